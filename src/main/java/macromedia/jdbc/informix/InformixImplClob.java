package macromedia.jdbc.informix;

import java.sql.SQLException;

import macromedia.jdbc.base.BaseImplClob;
import macromedia.jdbc.informix.sqli.InformixSQLICommunication;

/**
 * A smart large object (CLOB) on the server, known by its 72-byte locator and
 * opened when first used. The messages are those of a BLOB, so the work is done by one.
 */
public class InformixImplClob extends BaseImplClob {
    private static String footprint = "$Revision:   3.0  $";

    private InformixImplBlob lob;

    public InformixImplClob(InformixSQLICommunication comm, byte[] locator) {
        super(comm.exceptions);
        lob = new InformixImplBlob(comm, locator);
    }

    public byte[] getLocator() {
        return lob.getLocator();
    }

    public long getLength() throws SQLException {
        return lob.getLength();
    }

    public void close() throws SQLException {
        lob.close();
    }

    /**
     * One byte per character.
     */
    public int getCharacterEncoding() {
        return 1;
    }

    /**
     * The base searches the characters it reads.
     */
    public boolean supportsSearch() {
        return false;
    }

    public long find(String pattern, long start) throws SQLException {
        return -1;
    }

    public int readData(byte[] buf, int offset, long pos, int len) throws SQLException {
        return lob.readData(buf, offset, pos, len);
    }

    public int writeData(long pos, byte[] buf, int offset, int len) throws SQLException {
        return lob.writeData(pos, buf, offset, len);
    }

    public void truncate(long len) throws SQLException {
        lob.truncate(len);
    }

}
