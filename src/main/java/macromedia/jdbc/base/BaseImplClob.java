package macromedia.jdbc.base;

import java.sql.SQLException;

/**
 * The data of a Clob as the driver holds it, in bytes. Positions are 1-based.
 */
public abstract class BaseImplClob {
    private static String footprint = "$Revision:   3.0  $";

    protected BaseExceptions exceptions;

    public BaseImplClob(BaseExceptions exceptions) {
        this.exceptions = exceptions;
    }

    /**
     * The length in bytes.
     */
    public abstract long getLength() throws SQLException;

    public abstract void close() throws SQLException;

    /**
     * 1 for one byte per character (ISO-8859-1), 2 for two (UTF-16 big-endian).
     */
    public abstract int getCharacterEncoding();

    public abstract int readData(byte[] buf, int offset, long pos, int len) throws SQLException;

    public abstract int writeData(long pos, byte[] buf, int offset, int len) throws SQLException;

    public abstract boolean supportsSearch();

    /**
     * @return The 1-based position of the pattern at or after start, or -1.
     */
    public abstract long find(String pattern, long start) throws SQLException;

    public abstract void truncate(long len) throws SQLException;

}
