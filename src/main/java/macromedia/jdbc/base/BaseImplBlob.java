/*
 * Declares the operations a driver supplies for a Blob's bytes: length, reading and writing byte
 * ranges, truncation and closing, with the driver's BaseExceptions kept for subclasses to build
 * errors.
 */
package macromedia.jdbc.base;

import java.sql.SQLException;

/**
 * The data of a Blob as the driver holds it. Positions are 1-based.
 */
public abstract class BaseImplBlob {
    private static String footprint = "$Revision:   3.0  $";

    protected BaseExceptions exceptions;

    public BaseImplBlob(BaseExceptions exceptions) {
        this.exceptions = exceptions;
    }

    public abstract long getLength() throws SQLException;

    public abstract void close() throws SQLException;

    /**
     * The argument order differs from writeData: here the buffer and its offset come before the
     * Blob position.
     */
    public abstract int readData(byte[] buf, int offset, long pos, int len) throws SQLException;

    public abstract int writeData(long pos, byte[] buf, int offset, int len) throws SQLException;

    public abstract void truncate(long len) throws SQLException;

}
