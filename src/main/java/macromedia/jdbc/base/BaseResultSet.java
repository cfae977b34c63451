/*
 * Serves JDBC reads, cursor moves and row changes over a driver-level result set that fetches rows
 * only by increasing position. Each supported getXxx by index goes through getColumnData, which
 * checks the index and then prefers a value set by updateXxx, then the insert row, then the
 * current row; label forms first resolve the index with findColumn. Forward-only reading fetches
 * straight from the implementation result set, while every scroll method funnels into moveTo,
 * which appends rows to the file on demand and decodes one row into rowData. Pending values stay
 * in updates until updateRow or insertRow turns them into a prepared statement, and any cursor
 * move discards them.
 */
package macromedia.jdbc.base;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;
import java.util.Vector;

/**
 * A result set over the driver's forward-only implementation result set. A scroll-insensitive
 * result set keeps the rows it has read in a local temporary file. An updatable result set
 * changes its table through statements that name the row by its row id column.
 */
public class BaseResultSet implements ResultSet {
    private static String footprint = "$Revision:   3.0  $";

    /**
     * Owning statement: it supplies the exception factory, the row id column, the table name and
     * the connection for change statements, and it is checked for closure on each access.
     */
    private BaseStatement statement;

    /**
     * Builds each SQLException this class throws, either from a message number or from a caught
     * IOException.
     */
    private BaseExceptions exceptions;

    /**
     * Source of rows, fetched strictly by increasing position through fetchedRows; it also writes
     * and reads LOB locators in the row file.
     */
    private BaseImplResultSet implResultSet;

    /**
     * Column descriptions indexed from 1. findColumn matches names and labels against them, and
     * updateRow and insertRow take column names from them.
     */
    private BaseColumns columns;

    /**
     * The columns the application sees. The row id column of an updatable result set follows
     * them.
     */
    private int columnCount;

    /**
     * Count of all columns, including any row id column. Each cached row stores this many values,
     * so the row id stays readable at index allColumns.
     */
    private int allColumns;

    /**
     * The current row (1-based); 0 before the first row.
     */
    private int row = 0;

    /**
     * Position of the last row asked of the implementation result set. It counts rows skipped by
     * the table-type filter, so it can exceed the number of rows handed out.
     */
    private int fetchedRows = 0;

    /**
     * Set in forward-only mode once fetching fails; later next calls return false without fetching
     * again.
     */
    private boolean afterLast = false;

    /**
     * Null flag of the value last read through getColumnData, which wasNull returns.
     */
    private boolean wasNull = false;

    private boolean closed = false;

    /**
     * Value last given to setFetchSize, echoed by getFetchSize; 0 until it is set.
     */
    private int fetchSize = 0;

    /**
     * Set for a DatabaseMetaData result set, which closes its statement with it.
     */
    boolean closeStatement = false;

    /**
     * The table types that getTables asked for (column 4), or null for all.
     */
    String[] tableTypes;

    /*
     * Scroll-insensitive result sets: the rows read so far in a local file, where each row
     * starts, and the values of the current row.
     */

    private File scrollFile;

    /**
     * Non-null exactly when the result set is not forward-only. Many methods test this field to
     * choose the scrolling path.
     */
    private RandomAccessFile scrollData;

    /**
     * File position (as a Long) of the first value of each cached row. Element i holds row i + 1,
     * so the size is the number of rows cached.
     */
    private Vector rowOffsets;

    /**
     * Set once fetchRow reports no more rows, which stops cacheTo from fetching further.
     */
    private boolean allRowsRead = false;

    /**
     * Decoded values of the current row, of length allColumns. It is null before the first row or
     * past the last, and getRowData and getRow rely on that.
     */
    private BaseData[] rowData;

    /*
     * Updatable result sets: the row id column and table, and the values set by updateXxx.
     */

    private String rowIdColumn;

    /**
     * Table named in the generated UPDATE, DELETE and INSERT statements.
     */
    private String tableName;

    /**
     * Values from updateXxx, indexed by column index minus one, of length columnCount; null when
     * nothing is pending. An entry left null means that column is not changed.
     */
    private BaseParameter[] updates;

    /**
     * True between moveToInsertRow and the next cursor move or moveToCurrentRow; while it is set,
     * getColumnData answers null for columns without a set value.
     */
    private boolean onInsertRow = false;

    /**
     * A non-null row id column from the statement makes the result set updatable and hides its
     * last column from the application.
     */
    BaseResultSet(BaseStatement statement, BaseImplResultSet implResultSet, BaseColumns columns)
            throws SQLException {
        this.statement = statement;
        this.exceptions = statement.exceptions;
        this.implResultSet = implResultSet;
        this.columns = columns;
        // With no column descriptions the result set counts no columns, so every column index
        // fails the range check.
        allColumns = (columns == null) ? 0 : columns.count(0);
        rowIdColumn = statement.rowIdColumn;
        tableName = statement.tableName;
        // Example: 5 columns with a row id column give columnCount 4; column 5 is then reachable
        // only through getRowData(allColumns, ...).
        columnCount = (rowIdColumn != null) ? allColumns - 1 : allColumns;
        // Every type other than forward-only, scroll-sensitive included, is served from the local
        // row file.
        if (statement.resultSetType != ResultSet.TYPE_FORWARD_ONLY) {
            try {
                scrollFile = File.createTempFile("rows", ".tmp");
                // deleteOnExit covers a result set that is never closed; close deletes the file at
                // once.
                scrollFile.deleteOnExit();
                scrollData = new RandomAccessFile(scrollFile, "rw");
            } catch (IOException e) {
                // An IOException here fails construction, so no scrolling result set exists
                // without its file.
                throw exceptions.getException(e);
            }
            rowOffsets = new Vector();
        }
    }

    /**
     * Fetches the next row of the implementation result set, passing over rows of a table type
     * that was not asked for.
     */
    private boolean fetchRow() throws SQLException {
        // The pre-increment moves fetchedRows to the next position before each fetch, so positions
        // are asked in order 1, 2, 3 and a skipped row is never asked for again.
        while (implResultSet.fetchAtPosition(++fetchedRows)) {
            if (tableTypes == null) {
                return true;
            }
            // Column 4 is read as text and trimmed before a case-insensitive compare. A null type
            // matches no filter entry, so that row is passed over.
            String type = implResultSet.getData(4, 1010).getString(-1, exceptions);
            for (int i = 0; i < tableTypes.length; i++) {
                if (type != null && tableTypes[i].equalsIgnoreCase(type.trim())) {
                    return true;
                }
            }
        }
        // The implementation result set has no more rows. Callers record this in allRowsRead or
        // afterLast so that fetching is not retried.
        return false;
    }

    /**
     * Reads rows into the local file until it holds the wanted row or all rows.
     * 
     * @return true when the wanted row is there.
     */
    private boolean cacheTo(int wanted) throws SQLException {
        try {
            // Fetches until the cache holds wanted rows. For example, wanted 5 with 3 rows cached
            // fetches two more, or stops early when fetchRow runs out.
            while (!allRowsRead && rowOffsets.size() < wanted) {
                if (!fetchRow()) {
                    allRowsRead = true;
                    break;
                }
                // Rows are always appended at the end of the file. The seek is needed because
                // moveTo leaves the file pointer inside an earlier row after reading it.
                long position = scrollData.length();
                scrollData.seek(position);
                // The offset is recorded before the values are written, so element i points at the
                // type code of the first value of row i + 1.
                rowOffsets.addElement(Long.valueOf(position));
                // All columns, the row id included, are stored so that an updatable scrolling
                // result set can still find the row id of a cached row.
                for (int i = 1; i <= allColumns; i++) {
                    // Type 0 is the same request that getObject passes.
                    writeValue(implResultSet.getData(i, 0));
                }
            }
        } catch (IOException e) {
            throw exceptions.getException(e);
        }
        // Also true when the cache already held the row before this call; false means wanted lies
        // past the last row.
        return rowOffsets.size() >= wanted;
    }

    /**
     * Writes a value to the local file: its type code, then LOB locators through the
     * implementation result set, binary data as bytes and anything else as text.
     */
    private void writeValue(BaseData data) throws SQLException, IOException {
        // Each value starts with an int code. readValue branches on that code, so the two methods
        // must agree on the layout.
        if (data.isNull()) {
            scrollData.writeInt(1019);
        } else if (data.data instanceof BaseImplBlob) {
            scrollData.writeInt(1020);
            implResultSet.writeBlob(scrollData, (BaseImplBlob) data.data);
        } else if (data.data instanceof BaseImplClob) {
            scrollData.writeInt(1021);
            implResultSet.writeClob(scrollData, (BaseImplClob) data.data);
        } else if (data.data instanceof byte[] || data.type == 1014) {
            byte[] b = data.getBytes(-1, exceptions);
            scrollData.writeInt(1002);
            scrollData.writeInt(b.length);
            scrollData.write(b);
        } else {
            // Other values are stored as UTF-8 text; readValue returns them as String objects
            // tagged with the written code, so conversions on read start from text.
            byte[] b = data.getString(-1, exceptions).getBytes(StandardCharsets.UTF_8);
            // Values tagged 1015 or 1018, the codes getAsciiStream and getCharacterStream pass,
            // are stored under 1010, the code getString passes.
            scrollData.writeInt((data.type == 1015 || data.type == 1018) ? 1010 : data.type);
            scrollData.writeInt(b.length);
            scrollData.write(b);
        }
    }

    /**
     * Reads one value written by writeValue at the current file position and leaves the pointer at
     * the next value, so moveTo can read a row's columns in order.
     */
    private BaseData readValue() throws SQLException, IOException {
        int type = scrollData.readInt();
        if (type == 1019) {
            // A value written as null comes back with no data.
            return new BaseData(1019, null);
        } else if (type == 1020) {
            return new BaseData(1020, implResultSet.readBlob(scrollData));
        } else if (type == 1021) {
            return new BaseData(1021, implResultSet.readClob(scrollData));
        }
        // A length prefix is followed by exactly that many bytes. readFully throws EOFException,
        // an IOException, if the file is shorter.
        byte[] b = new byte[scrollData.readInt()];
        scrollData.readFully(b);
        // Only code 1002 yields bytes; every other code yields a String, whatever type it carried.
        return new BaseData(type, (type == 1002) ? b : new String(b, StandardCharsets.UTF_8));
    }

    /**
     * Throws the closed-state exception (6009) once this result set or its statement is closed.
     */
    private void validateClosedState() throws SQLException {
        // close sets this flag, which makes every later getter and move throw.
        if (closed) {
            throw exceptions.getException(6009);
        }
        statement.validateClosedState();
    }

    /**
     * Moves a scroll-insensitive result set to a row: 0 or less is before the first row, past
     * the last row is after it.
     */
    private boolean moveTo(int wanted) throws SQLException {
        // Forward-only result sets have no file, so every scroll method other than next fails here
        // with NOT_SUPPORTED.
        validateClosedState();
        if (scrollData == null) {
            throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
        }
        // Moving discards pending updates and leaves the insert row, even when the move fails.
        updates = null;
        onInsertRow = false;
        // Cleared first so that a move before the first row or past the last leaves no current
        // row.
        rowData = null;
        if (wanted < 1) {
            // Example: previous on row 1 asks for row 0 and lands before the first row.
            row = 0;
            return false;
        }
        // cacheTo fetches only up to wanted. Integer.MAX_VALUE therefore reads every remaining
        // row, which last, afterLast and a negative absolute rely on.
        if (!cacheTo(wanted)) {
            // row becomes one past the last row so that previous then reaches the last row. For
            // example, with 3 rows, row is 4 and previous asks for 3.
            row = rowOffsets.size() + 1;
            return false;
        }
        row = wanted;
        try {
            // Seeks to the row's first value; readValue then reads allColumns values in sequence.
            scrollData.seek(((Long) rowOffsets.elementAt(row - 1)).longValue());
            rowData = new BaseData[allColumns];
            for (int i = 0; i < allColumns; i++) {
                rowData[i] = readValue();
            }
        } catch (IOException e) {
            throw exceptions.getException(e);
        }
        return true;
    }

    /**
     * @return The value of a column of the current row, from the local file or the
     *         implementation result set.
     */
    private BaseData getRowData(int column, int type) throws SQLException {
        // In scroll mode the file copy answers and the type argument goes unused; conversion
        // happens in the returned BaseData.
        if (scrollData != null) {
            if (rowData == null) {
                // No decoded row means the cursor is before the first row or past the last.
                throw exceptions.getException(6004);
            }
            // Index column - 1 can reach the row id value at allColumns, which getRowId uses.
            return rowData[column - 1];
        }
        // row stays 0 until the first successful next.
        if (row == 0 || afterLast) {
            throw exceptions.getException(6004);
        }
        // Forward-only values come straight from the implementation, which receives the wanted
        // type.
        return implResultSet.getData(column, type);
    }

    /**
     * @return The value of a column: a value set by updateXxx, else that of the current row.
     */
    private BaseData getColumnData(int column, int type) throws SQLException {
        validateClosedState();
        // Only visible columns pass this check; the row id column at allColumns is rejected here.
        if (column < 1 || column > columnCount) {
            throw exceptions.getException(6001, new String[] {String.valueOf(column) });
        }
        BaseData data;
        // A value set by updateXxx wins over both the insert row and the stored row, so it can be
        // read back before updateRow.
        if (updates != null && updates[column - 1] != null) {
            data = updates[column - 1];
        } else if (onInsertRow) {
            // On the insert row, a column with no set value reads as null rather than as the
            // current row's value.
            data = new BaseData(1019, null);
        } else {
            data = getRowData(column, type);
        }
        // wasNull reflects this read, pending values included.
        wasNull = data.isNull();
        return data;
    }

    public boolean next() throws SQLException {
        // In scroll mode next is moveTo(row + 1). Past the last row (row = count + 1) this asks
        // beyond the end again and stays there.
        if (scrollData != null) {
            return moveTo(row + 1);
        }
        validateClosedState();
        updates = null;
        onInsertRow = false;
        // Once the end has been reached, fetching is not tried again.
        if (afterLast) {
            return false;
        }
        if (fetchRow()) {
            // row counts rows handed out, not positions fetched, so filtered rows do not count.
            row++;
            return true;
        }
        afterLast = true;
        return false;
    }

    public boolean previous() throws SQLException {
        return moveTo(row - 1);
    }

    public boolean first() throws SQLException {
        return moveTo(1);
    }

    public boolean last() throws SQLException {
        // First reads every row, which also moves row past the end, then moves to the last cached
        // row. With no rows this asks for row 0 and returns false, before the first row.
        moveTo(Integer.MAX_VALUE);
        return moveTo(rowOffsets.size());
    }

    /**
     * Moves to a row; a negative number counts back from the last row.
     */
    public boolean absolute(int rowNumber) throws SQLException {
        // Example: with 10 rows, absolute(-1) gives 10 + 1 - 1 = 10, the last row, and
        // absolute(-12) gives -1, clamped to 0, before the first row.
        if (rowNumber < 0) {
            moveTo(Integer.MAX_VALUE);
            rowNumber = Math.max(rowOffsets.size() + 1 + rowNumber, 0);
        }
        // A positive number past the end lands after the last row through moveTo.
        return moveTo(rowNumber);
    }

    public boolean relative(int rows) throws SQLException {
        // The offset counts from row, which is count + 1 past the last row. For example,
        // relative(-1) from there reaches the last row.
        return moveTo(row + rows);
    }

    public void beforeFirst() throws SQLException {
        moveTo(0);
    }

    public void afterLast() throws SQLException {
        // Reads all remaining rows, so row ends one past the count.
        moveTo(Integer.MAX_VALUE);
    }

    public int getRow() throws SQLException {
        // In scroll mode this is 0 whenever no row is decoded; in forward-only mode it is 0 past
        // the end and otherwise the count of rows handed out.
        if (scrollData != null) {
            return (rowData == null) ? 0 : row;
        }
        return afterLast ? 0 : row;
    }

    public boolean wasNull() throws SQLException {
        return wasNull;
    }

    public int findColumn(String columnLabel) throws SQLException {
        // A linear search over visible columns in order. The first column whose name or label
        // matches, ignoring case, wins, so duplicate names resolve to the lowest index, and the
        // row id column is never matched.
        for (int i = 1; i <= columnCount; i++) {
            BaseColumn column = columns.get(i);
            if (columnLabel.equalsIgnoreCase(column.name) || columnLabel.equalsIgnoreCase(column.label)) {
                return i;
            }
        }
        throw exceptions.getException(6002, new String[] {columnLabel });
    }

    public ResultSetMetaData getMetaData() throws SQLException {
        // Built anew on each call and given columnCount rather than allColumns.
        return new BaseResultSetMetaData(columns, columnCount, exceptions);
    }

    public Statement getStatement() throws SQLException {
        return statement;
    }

    public int getType() throws SQLException {
        // Reports scroll-insensitive whenever a file exists, even if a scroll-sensitive type was
        // asked for.
        return (scrollData != null) ? ResultSet.TYPE_SCROLL_INSENSITIVE : ResultSet.TYPE_FORWARD_ONLY;
    }

    public int getConcurrency() throws SQLException {
        // Updatable exactly when the statement supplied a row id column.
        return (rowIdColumn != null) ? ResultSet.CONCUR_UPDATABLE : ResultSet.CONCUR_READ_ONLY;
    }

    public void setFetchSize(int rows) throws SQLException {
        fetchSize = rows;
        // Passed on to the implementation; the local copy only feeds getFetchSize.
        implResultSet.setFetchSize(rows);
    }

    public int getFetchSize() throws SQLException {
        return fetchSize;
    }

    public void close() throws SQLException {
        // Repeated calls return at once, so the implementation and the statement are each closed
        // only once.
        if (closed) {
            return;
        }
        closed = true;
        implResultSet.close();
        if (scrollData != null) {
            try {
                // A failure to close the file is caught here, so the file is still deleted and the
                // statement still closed.
                scrollData.close();
            } catch (IOException e) {
            }
            scrollFile.delete();
        }
        // Only result sets flagged through closeStatement close their statement with them.
        if (closeStatement) {
            statement.close();
        }
    }

    public boolean isClosed() throws SQLException {
        return closed;
    }

    public String getString(int columnIndex) throws SQLException {
        // Each getter passes the type code it wants. In scroll mode getRowData does not use it,
        // and BaseData converts the stored value.
        return getColumnData(columnIndex, 1010).getString(-1, exceptions);
    }

    public boolean getBoolean(int columnIndex) throws SQLException {
        return getColumnData(columnIndex, 1009).getBoolean(exceptions);
    }

    public byte getByte(int columnIndex) throws SQLException {
        return getColumnData(columnIndex, 1001).getByte(exceptions);
    }

    public short getShort(int columnIndex) throws SQLException {
        return getColumnData(columnIndex, 1003).getShort(exceptions);
    }

    public int getInt(int columnIndex) throws SQLException {
        return getColumnData(columnIndex, 1004).getInteger(exceptions);
    }

    public long getLong(int columnIndex) throws SQLException {
        return getColumnData(columnIndex, 1005).getLong(exceptions);
    }

    public float getFloat(int columnIndex) throws SQLException {
        return getColumnData(columnIndex, 1006).getFloat(exceptions);
    }

    public double getDouble(int columnIndex) throws SQLException {
        return getColumnData(columnIndex, 1007).getDouble(exceptions);
    }

    public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        return getColumnData(columnIndex, 1008).getBigDecimal(exceptions);
    }

    public byte[] getBytes(int columnIndex) throws SQLException {
        return getColumnData(columnIndex, 1002).getBytes(-1, exceptions);
    }

    public Date getDate(int columnIndex) throws SQLException {
        return getColumnData(columnIndex, 1011).getDate(exceptions);
    }

    public Time getTime(int columnIndex) throws SQLException {
        return getColumnData(columnIndex, 1012).getTime(exceptions);
    }

    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        return getColumnData(columnIndex, 1013).getTimestamp(exceptions);
    }

    public InputStream getAsciiStream(int columnIndex) throws SQLException {
        return getColumnData(columnIndex, 1015).getAsciiStream(exceptions);
    }

    public InputStream getBinaryStream(int columnIndex) throws SQLException {
        return getColumnData(columnIndex, 1014).getBinaryStream(exceptions);
    }

    public Reader getCharacterStream(int columnIndex) throws SQLException {
        return getColumnData(columnIndex, 1018).getCharacterStream(exceptions);
    }

    public Object getObject(int columnIndex) throws SQLException {
        // getObject passes 0, the same code cacheTo uses when it copies rows.
        return getColumnData(columnIndex, 0).getObject(exceptions);
    }

    public Clob getClob(int columnIndex) throws SQLException {
        return getColumnData(columnIndex, 1021).getClob(exceptions);
    }

    public Blob getBlob(int columnIndex) throws SQLException {
        return getColumnData(columnIndex, 1020).getBlob(exceptions);
    }

    public String getString(String columnLabel) throws SQLException {
        // Label forms resolve the index first, so an unknown label fails with 6002 before any
        // closed-state check.
        return getString(findColumn(columnLabel));
    }

    public boolean getBoolean(String columnLabel) throws SQLException {
        return getBoolean(findColumn(columnLabel));
    }

    public byte getByte(String columnLabel) throws SQLException {
        return getByte(findColumn(columnLabel));
    }

    public short getShort(String columnLabel) throws SQLException {
        return getShort(findColumn(columnLabel));
    }

    public int getInt(String columnLabel) throws SQLException {
        return getInt(findColumn(columnLabel));
    }

    public long getLong(String columnLabel) throws SQLException {
        return getLong(findColumn(columnLabel));
    }

    public float getFloat(String columnLabel) throws SQLException {
        return getFloat(findColumn(columnLabel));
    }

    public double getDouble(String columnLabel) throws SQLException {
        return getDouble(findColumn(columnLabel));
    }

    public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
        return getBigDecimal(findColumn(columnLabel));
    }

    public byte[] getBytes(String columnLabel) throws SQLException {
        return getBytes(findColumn(columnLabel));
    }

    public Date getDate(String columnLabel) throws SQLException {
        return getDate(findColumn(columnLabel));
    }

    public Time getTime(String columnLabel) throws SQLException {
        return getTime(findColumn(columnLabel));
    }

    public Timestamp getTimestamp(String columnLabel) throws SQLException {
        return getTimestamp(findColumn(columnLabel));
    }

    public InputStream getAsciiStream(String columnLabel) throws SQLException {
        return getAsciiStream(findColumn(columnLabel));
    }

    public InputStream getBinaryStream(String columnLabel) throws SQLException {
        return getBinaryStream(findColumn(columnLabel));
    }

    public Reader getCharacterStream(String columnLabel) throws SQLException {
        return getCharacterStream(findColumn(columnLabel));
    }

    public Object getObject(String columnLabel) throws SQLException {
        return getObject(findColumn(columnLabel));
    }

    public Clob getClob(String columnLabel) throws SQLException {
        return getClob(findColumn(columnLabel));
    }

    public Blob getBlob(String columnLabel) throws SQLException {
        return getBlob(findColumn(columnLabel));
    }

    public void updateBoolean(int columnIndex, boolean x) throws SQLException {
        // Each updateXxx pairs a java.sql.Types code for the statement parameter with the type
        // code the matching getter passes, then stores the pair through setUpdate.
        setUpdate(columnIndex, new BaseParameter(Types.BIT, 1009, Boolean.valueOf(x)));
    }

    public void updateByte(int columnIndex, byte x) throws SQLException {
        setUpdate(columnIndex, new BaseParameter(Types.TINYINT, 1001, Byte.valueOf(x)));
    }

    public void updateShort(int columnIndex, short x) throws SQLException {
        setUpdate(columnIndex, new BaseParameter(Types.SMALLINT, 1003, Short.valueOf(x)));
    }

    public void updateInt(int columnIndex, int x) throws SQLException {
        setUpdate(columnIndex, new BaseParameter(Types.INTEGER, 1004, Integer.valueOf(x)));
    }

    public void updateLong(int columnIndex, long x) throws SQLException {
        setUpdate(columnIndex, new BaseParameter(Types.BIGINT, 1005, Long.valueOf(x)));
    }

    public void updateFloat(int columnIndex, float x) throws SQLException {
        setUpdate(columnIndex, new BaseParameter(Types.REAL, 1006, Float.valueOf(x)));
    }

    public void updateDouble(int columnIndex, double x) throws SQLException {
        setUpdate(columnIndex, new BaseParameter(Types.DOUBLE, 1007, Double.valueOf(x)));
    }

    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
        setUpdate(columnIndex, new BaseParameter(Types.DECIMAL, 1008, x));
    }

    public void updateString(int columnIndex, String x) throws SQLException {
        setUpdate(columnIndex, new BaseParameter(Types.VARCHAR, 1010, x));
    }

    public void updateBytes(int columnIndex, byte[] x) throws SQLException {
        setUpdate(columnIndex, new BaseParameter(Types.VARBINARY, 1002, x));
    }

    public void updateDate(int columnIndex, Date x) throws SQLException {
        setUpdate(columnIndex, new BaseParameter(Types.DATE, 1011, x));
    }

    public void updateTime(int columnIndex, Time x) throws SQLException {
        setUpdate(columnIndex, new BaseParameter(Types.TIME, 1012, x));
    }

    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
        setUpdate(columnIndex, new BaseParameter(Types.TIMESTAMP, 1013, x));
    }

    public void updateBoolean(String columnLabel, boolean x) throws SQLException {
        // Label forms resolve the column first, so an unknown label fails before setUpdate checks
        // that the result set is updatable.
        updateBoolean(findColumn(columnLabel), x);
    }

    public void updateByte(String columnLabel, byte x) throws SQLException {
        updateByte(findColumn(columnLabel), x);
    }

    public void updateShort(String columnLabel, short x) throws SQLException {
        updateShort(findColumn(columnLabel), x);
    }

    public void updateInt(String columnLabel, int x) throws SQLException {
        updateInt(findColumn(columnLabel), x);
    }

    public void updateLong(String columnLabel, long x) throws SQLException {
        updateLong(findColumn(columnLabel), x);
    }

    public void updateFloat(String columnLabel, float x) throws SQLException {
        updateFloat(findColumn(columnLabel), x);
    }

    public void updateDouble(String columnLabel, double x) throws SQLException {
        updateDouble(findColumn(columnLabel), x);
    }

    public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
        updateBigDecimal(findColumn(columnLabel), x);
    }

    public void updateString(String columnLabel, String x) throws SQLException {
        updateString(findColumn(columnLabel), x);
    }

    public void updateBytes(String columnLabel, byte[] x) throws SQLException {
        updateBytes(findColumn(columnLabel), x);
    }

    public void updateDate(String columnLabel, Date x) throws SQLException {
        updateDate(findColumn(columnLabel), x);
    }

    public void updateTime(String columnLabel, Time x) throws SQLException {
        updateTime(findColumn(columnLabel), x);
    }

    public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
        updateTimestamp(findColumn(columnLabel), x);
    }

    /*
     * Updates: the values set go to the table by updateRow or insertRow, through statements that
     * name the row by its row id.
     */

    private void setUpdate(int column, BaseParameter value) throws SQLException {
        // Only updatable result sets accept values. The same error 6006 is raised by insertRow off
        // the insert row and by getRowId on it.
        if (rowIdColumn == null) {
            throw exceptions.getException(6006);
        }
        if (column < 1 || column > columnCount) {
            throw exceptions.getException(6001, new String[] {String.valueOf(column) });
        }
        // The array is made on first use, so updates stays null when nothing has been set, which
        // updateRow treats as nothing to do.
        if (updates == null) {
            updates = new BaseParameter[columnCount];
        }
        // Setting a column twice keeps only the last value.
        updates[column - 1] = value;
    }

    public void updateNull(int columnIndex) throws SQLException {
        // The parameter's SQL type comes from that column's metadata, so the null is sent with the
        // column's own type.
        setUpdate(columnIndex, new BaseParameter(getMetaData().getColumnType(columnIndex), 1019, null));
    }

    public void updateNull(String columnLabel) throws SQLException {
        updateNull(findColumn(columnLabel));
    }

    public void updateObject(int columnIndex, Object x) throws SQLException {
        setUpdate(columnIndex, BasePreparedStatement.toParameter(x, exceptions));
    }

    public void updateObject(String columnLabel, Object x) throws SQLException {
        updateObject(findColumn(columnLabel), x);
    }

    /**
     * Runs an INSERT, UPDATE or DELETE with the values set as its first parameters and the row
     * id, if any, as its last.
     */
    private void runUpdate(String sql, BaseParameter rowId) throws SQLException {
        // A fresh forward-only, read-only statement on the same connection runs each change and is
        // closed in finally even when execution fails.
        BasePreparedStatement update = new BasePreparedStatement(statement.connection, sql,
            ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
        try {
            int n = 0;
            // Parameters are numbered from 1 in column order, skipping columns without a value.
            // This order must match the order in which updateRow and insertRow write their ?
            // markers.
            for (int i = 0; updates != null && i < columnCount; i++) {
                if (updates[i] != null) {
                    update.parameters.set(++n, 1, updates[i]);
                }
            }
            // The row id is bound last, matching the where clause at the end of the UPDATE and
            // DELETE text.
            if (rowId != null) {
                update.parameters.set(++n, 1, rowId);
            }
            update.executeUpdate();
        } finally {
            update.close();
        }
    }

    /**
     * @return The row id of the current row as a parameter.
     */
    private BaseParameter getRowId() throws SQLException {
        // There is no row id on the insert row or in a read-only result set.
        if (rowIdColumn == null || onInsertRow) {
            throw exceptions.getException(6006);
        }
        // The row id is the hidden last column, read as an integer; getRowData throws when the
        // cursor is not on a row.
        BaseData rowId = getRowData(allColumns, 1004);
        // It is sent as an INTEGER parameter, whatever the column's own type.
        return new BaseParameter(Types.INTEGER, 1004, Integer.valueOf(rowId.getInteger(exceptions)));
    }

    public void updateRow() throws SQLException {
        // The row id is fetched first, so updateRow off a row fails even with nothing set.
        BaseParameter rowId = getRowId();
        // With nothing pending, no statement is run.
        if (updates == null) {
            return;
        }
        StringBuffer sql = new StringBuffer("update " + tableName + " set ");
        int n = 0;
        for (int i = 0; i < columnCount; i++) {
            if (updates[i] != null) {
                // Example: values set for columns 2 and 4 give "set B = ?, D = ?", where B and D
                // are the column names; n tracks whether a separator is needed.
                sql.append((n++ > 0) ? ", " : "").append(columns.get(i + 1).name).append(" = ?");
            }
        }
        // Matching by row id limits the change to the current row.
        sql.append(" where " + rowIdColumn + " = ?");
        runUpdate(sql.toString(), rowId);
        // In scroll mode the decoded row takes the new values, so getters show them until the next
        // move, which decodes the row again from the file.
        for (int i = 0; rowData != null && i < columnCount; i++) {
            if (updates[i] != null) {
                rowData[i] = updates[i];
            }
        }
        // Cleared only after success, so the values stay pending if the statement fails.
        updates = null;
    }

    public void deleteRow() throws SQLException {
        BaseParameter rowId = getRowId();
        // Cleared before runUpdate, which would otherwise bind pending values ahead of the row id
        // and misnumber the single ? marker.
        updates = null;
        runUpdate("delete from " + tableName + " where " + rowIdColumn + " = ?", rowId);
    }

    /**
     * Inserts the values set on the insert row. A column without a value is left out, or given
     * DEFAULT where the database takes that keyword.
     */
    public void insertRow() throws SQLException {
        if (!onInsertRow) {
            throw exceptions.getException(6006);
        }
        // Asked of the implementation statement on each insert.
        boolean useDefault = statement.implStatement.supportsDefaultKeyword();
        StringBuffer names = new StringBuffer();
        StringBuffer values = new StringBuffer();
        for (int i = 0; i < columnCount; i++) {
            // With DEFAULT support every visible column is listed; without it only columns with
            // values appear. Example: with 3 columns and only column 2 set, this gives "(A, B, C)
            // values (default, ?, default)" or "(B) values (?)".
            if (updates[i] != null || useDefault) {
                names.append((names.length() > 0) ? ", " : "").append(columns.get(i + 1).name);
                values.append((values.length() > 0) ? ", " : "");
                values.append((updates[i] != null) ? "?" : "default");
            }
        }
        // runUpdate binds values in column order, the same order in which the ? markers were
        // written.
        runUpdate("insert into " + tableName + " (" + names + ") values (" + values + ")", null);
        // A fresh empty array keeps the cursor on the insert row, ready for the next row's values.
        updates = new BaseParameter[columnCount];
    }

    public void moveToInsertRow() throws SQLException {
        if (rowIdColumn == null) {
            throw exceptions.getException(6006);
        }
        // The current row position is kept; moveToCurrentRow or any move leaves the insert row.
        onInsertRow = true;
        // Starts with no values, so pending updates for the current row are dropped.
        updates = new BaseParameter[columnCount];
    }

    public void moveToCurrentRow() throws SQLException {
        // Drops pending values, whether they were for the insert row or the current row.
        onInsertRow = false;
        updates = null;
    }

    /*
     * The interface methods below are not supported.
     */

    public void cancelRowUpdates() throws SQLException {
        // Pending values can be dropped only through moveToCurrentRow or a cursor move.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void clearWarnings() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Array getArray(String columnLabel) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Array getArray(int columnIndex) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
        // Only the getBigDecimal form without a scale is served.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public String getCursorName() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Date getDate(String columnLabel, Calendar cal) throws SQLException {
        // Calendar forms of the date and time getters throw; only the plain forms convert values.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Date getDate(int columnIndex, Calendar cal) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getFetchDirection() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getHoldability() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Reader getNCharacterStream(String columnLabel) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Reader getNCharacterStream(int columnIndex) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public NClob getNClob(String columnLabel) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public NClob getNClob(int columnIndex) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public String getNString(String columnLabel) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public String getNString(int columnIndex) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Ref getRef(String columnLabel) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Ref getRef(int columnIndex) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public RowId getRowId(String columnLabel) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public RowId getRowId(int columnIndex) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public SQLXML getSQLXML(String columnLabel) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public SQLXML getSQLXML(int columnIndex) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Time getTime(String columnLabel, Calendar cal) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Time getTime(int columnIndex, Calendar cal) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public URL getURL(String columnLabel) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public URL getURL(int columnIndex) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public InputStream getUnicodeStream(String columnLabel) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public InputStream getUnicodeStream(int columnIndex) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public SQLWarning getWarnings() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean isAfterLast() throws SQLException {
        // The cursor position can be learned only through getRow, which returns 0 off any row.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean isBeforeFirst() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean isFirst() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean isLast() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean isWrapperFor(Class<?> type) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void refreshRow() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean rowDeleted() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean rowInserted() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean rowUpdated() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setFetchDirection(int direction) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public <T> T unwrap(Class<T> type) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateArray(String columnLabel, Array x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateArray(int columnIndex, Array x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateBlob(String columnLabel, Blob x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateBlob(String columnLabel, InputStream x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateBlob(int columnIndex, Blob x) throws SQLException {
        // LOB columns can be read through getBlob and getClob but not changed through this result
        // set.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateBlob(int columnIndex, InputStream x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateCharacterStream(int columnIndex, Reader reader, int length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateClob(String columnLabel, Clob x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateClob(String columnLabel, Reader reader) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateClob(int columnIndex, Clob x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateClob(int columnIndex, Reader reader) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateNCharacterStream(int columnIndex, Reader reader, long length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateNClob(String columnLabel, NClob x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateNClob(String columnLabel, Reader reader) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateNClob(int columnIndex, NClob x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateNClob(int columnIndex, Reader reader) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateNString(String columnLabel, String x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateNString(int columnIndex, String x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
        // Only the two-argument updateObject is served; forms with a scale or length throw.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateRef(String columnLabel, Ref x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateRef(int columnIndex, Ref x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateRowId(String columnLabel, RowId x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateRowId(int columnIndex, RowId x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

}
