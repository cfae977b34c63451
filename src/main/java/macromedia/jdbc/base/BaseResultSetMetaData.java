/*
 * Answers ResultSetMetaData questions from a shared BaseColumns, taking the column count from the
 * constructor instead of from the BaseColumns size. Each supported getter calls getColumn first
 * and then returns one field of the BaseColumn. getColumn throws message 6001 with the column
 * number when the index is out of range. The remaining interface methods throw the not-supported
 * exception, which BaseExceptions builds as a SQLFeatureNotSupportedException when that id's
 * SQLState begins with 0A.
 */
package macromedia.jdbc.base;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * The description of the columns of a result set, read from its BaseColumns.
 */
public class BaseResultSetMetaData implements ResultSetMetaData {
    private static String footprint = "$Revision:   3.0  $";

    private BaseColumns columns;

    /**
     * This is the only upper bound on column numbers, so any columns that BaseColumns holds past
     * this count cannot be reached through this object.
     */
    private int columnCount;

    private BaseExceptions exceptions;

    BaseResultSetMetaData(BaseColumns columns, int columnCount, BaseExceptions exceptions) {
        this.columns = columns;
        this.columnCount = columnCount;
        this.exceptions = exceptions;
    }

    /**
     * Example: with columnCount 3, column 0 or 4 throws 6001 with "0" or "4" as the message
     * parameter. Column 2 passes the check and goes to columns.get(2), which is 1-based and reads
     * element 1.
     */
    private BaseColumn getColumn(int column) throws SQLException {
        if (column < 1 || column > columnCount) {
            throw exceptions.getException(6001, new String[] {String.valueOf(column) });
        }
        return columns.get(column);
    }

    public int getColumnCount() throws SQLException {
        return columnCount;
    }

    public String getColumnName(int column) throws SQLException {
        return getColumn(column).name;
    }

    /**
     * @return The label of the column, or its name when it has no label.
     */
    public String getColumnLabel(int column) throws SQLException {
        // Only a null label falls back to the name; an empty label is returned as it is.
        BaseColumn c = getColumn(column);
        return (c.label != null) ? c.label : c.name;
    }

    public int getColumnType(int column) throws SQLException {
        return getColumn(column).type;
    }

    public String getColumnTypeName(int column) throws SQLException {
        return getColumn(column).typeName;
    }

    public int getPrecision(int column) throws SQLException {
        return getColumn(column).precision;
    }

    public int getScale(int column) throws SQLException {
        return getColumn(column).scale;
    }

    public int getColumnDisplaySize(int column) throws SQLException {
        return getColumn(column).displaySize;
    }

    /**
     * The 0 and 1 held in BaseColumn are the same values as ResultSetMetaData.columnNoNulls and
     * columnNullable.
     */
    public int isNullable(int column) throws SQLException {
        return getColumn(column).isNullable;
    }

    public boolean isSigned(int column) throws SQLException {
        return getColumn(column).isSigned;
    }

    public boolean isReadOnly(int column) throws SQLException {
        return getColumn(column).isReadOnly;
    }

    public boolean isWritable(int column) throws SQLException {
        return getColumn(column).isWritable;
    }

    public boolean isDefinitelyWritable(int column) throws SQLException {
        return getColumn(column).isDefinitelyWritable;
    }

    public boolean isCaseSensitive(int column) throws SQLException {
        return getColumn(column).isCaseSensitive;
    }

    public boolean isSearchable(int column) throws SQLException {
        return getColumn(column).isSearchable;
    }

    /*
     * The interface methods below are not supported.
     */

    public String getCatalogName(int column) throws SQLException {
        // These methods throw without checking the column, so an out-of-range number gets the
        // not-supported error rather than 6001.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public String getColumnClassName(int column) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public String getSchemaName(int column) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public String getTableName(int column) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean isAutoIncrement(int column) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean isCurrency(int column) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * Even this method throws rather than returning false, so callers probing for a wrapper get an
     * exception.
     */
    public boolean isWrapperFor(Class<?> type) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public <T> T unwrap(Class<T> type) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

}
