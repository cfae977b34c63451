package macromedia.jdbc.base;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.SQLException;

/**
 * The part of a result set that a driver implements. The front end sets implStatement after
 * getNextResultSet.
 */
public abstract class BaseImplResultSet {
    private static String footprint = "$Revision:   3.0  $";

    protected BaseImplStatement implStatement;

    public abstract void close() throws SQLException;

    /**
     * Moves to a row (1-based).
     * 
     * @return false when there is no such row.
     */
    public abstract boolean fetchAtPosition(int row) throws SQLException;

    /**
     * @param column The 1-based column.
     * @param requestedType The base type code the caller wants (1015 asks for an ASCII stream).
     */
    public abstract BaseData getData(int column, int requestedType) throws SQLException;

    public abstract int getScrollType();

    public abstract int getColumnAccess();

    public abstract void setFetchSize(int rows);

    /*
     * Writes and reads LOB locators to or from a local file.
     */

    public abstract void writeBlob(RandomAccessFile file, BaseImplBlob blob) throws SQLException, IOException;

    public abstract BaseImplBlob readBlob(RandomAccessFile file) throws SQLException, IOException;

    public abstract void writeClob(RandomAccessFile file, BaseImplClob clob) throws SQLException, IOException;

    public abstract BaseImplClob readClob(RandomAccessFile file) throws SQLException, IOException;

}
