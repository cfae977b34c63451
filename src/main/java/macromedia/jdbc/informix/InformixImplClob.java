package macromedia.jdbc.informix;

import java.sql.SQLException;

import macromedia.jdbc.base.BaseImplClob;
import macromedia.jdbc.informix.sqli.InformixSQLICommunication;
import macromedia.jdbc.informix.sqli.InformixSQLIRequest;
import macromedia.jdbc.informix.sqli.InformixSQLISmartLob;
import macromedia.util.UtilException;

/**
 * A smart large object (CLOB) on the server, known by its 72-byte locator and
 * opened when first used.
 */
public class InformixImplClob extends BaseImplClob {
    private static String footprint = "$Revision:   3.0  $";

    private InformixSQLICommunication comm;

    private byte[] locator;

    private int fd = -1;

    public InformixImplClob(InformixSQLICommunication comm, byte[] locator) {
        super(comm.exceptions);
        this.comm = comm;
        this.locator = locator;
    }

    public byte[] getLocator() {
        return locator;
    }

    private InformixSQLIRequest open() throws UtilException, SQLException {
        InformixSQLIRequest request = new InformixSQLIRequest(comm, null);
        if (fd < 0) {
            fd = InformixSQLISmartLob.lobOpen(comm.getSmartLob(), request, locator);
        }
        return request;
    }

    public long getLength() throws SQLException {
        try {
            return InformixSQLISmartLob.lobLength(comm.getSmartLob(), open(), fd);
        } catch (UtilException e) {
            throw exceptions.getException(e);
        }
    }

    public void close() throws SQLException {
        try {
            if (fd >= 0) {
                InformixSQLISmartLob.lobClose(comm.getSmartLob(), new InformixSQLIRequest(comm, null), fd);
                fd = -1;
            }
        } catch (UtilException e) {
            throw exceptions.getException(e);
        }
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
        try {
            byte[] b = InformixSQLISmartLob.lobRead(comm.getSmartLob(), open(), fd, pos - 1, len);
            System.arraycopy(b, 0, buf, offset, b.length);
            return b.length;
        } catch (UtilException e) {
            throw exceptions.getException(e);
        }
    }

    public int writeData(long pos, byte[] buf, int offset, int len) throws SQLException {
        try {
            InformixSQLISmartLob.lobWrite(comm.getSmartLob(), open(), fd, pos - 1, buf, offset, len);
            return len;
        } catch (UtilException e) {
            throw exceptions.getException(e);
        }
    }

    public void truncate(long len) throws SQLException {
        try {
            InformixSQLISmartLob.lobTruncate(comm.getSmartLob(), open(), fd, len);
        } catch (UtilException e) {
            throw exceptions.getException(e);
        }
    }

}
