package macromedia.jdbc.db2;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.sql.ResultSet;
import java.sql.SQLException;

import macromedia.jdbc.base.BaseData;
import macromedia.jdbc.base.BaseExceptions;
import macromedia.jdbc.base.BaseImplBlob;
import macromedia.jdbc.base.BaseImplClob;
import macromedia.jdbc.base.BaseImplResultSet;
import macromedia.jdbc.db2.ddm.DB2Packet;
import macromedia.jdbc.db2.ddm.DB2ResultSetCache;
import macromedia.jdbc.db2.ddm.ddmDss;
import macromedia.util.UtilByteOrderedDataWriter;

/**
 * This class implements the operations of a <code>ResultSet</code> over a DB2 cursor: it keeps
 * the query blocks the server sent, cuts one row at a time out of them, asks for more blocks
 * (CNTQRY) while the cursor is open, and decodes the column values.
 */
public class DB2ImplResultSet extends BaseImplResultSet {

    private static String footprint = "$Revision:   3.0  $";

    private DB2ImplStatement statement;

    /**
     * The PKGNAMCSN that names the cursor in CNTQRY and CLSQRY.
     */
    private byte[] cursorId;

    private DB2ResultSetCache cache = new DB2ResultSetCache(null, null);

    /**
     * True once the server has ended or closed the cursor; the rows kept may still be read.
     */
    private boolean closed;

    /**
     * The first block of an opened cursor comes without the indicators of its first row.
     */
    private boolean firstRowPrefixRead = true;

    private DB2BufferedDataConsumer rowConsumer;

    /**
     * The first column not yet cut while a row is split between two blocks, or -1.
     */
    private int resumeColumn = -1;

    private byte[] row;

    DB2ImplResultSet(DB2ImplStatement statement, byte[] cursorId) {
        this.statement = statement;
        this.cursorId = cursorId;
    }

    public DB2ImplStatement getStatement() {
        return statement;
    }

    public void setCloseState(boolean closed) {
        this.closed = closed;
    }

    public boolean isClose() {
        return closed;
    }

    /**
     * Adds a block of rows (QRYDTA) to the rows kept.
     */
    public void setResultSetCache(byte[] qrydta, boolean moreChained) {
        cache.updateResulSetCache(qrydta);
    }

    /**
     * Closes the cursor on the server unless it has ended already.
     */
    public void close() throws SQLException {
        if (!closed) {
            ddmDss.DrdaCloseQuery(this, statement, cursorId);
        }
        closed = true;
    }

    /**
     * Moves to the next row, asking the server for more blocks while the cursor is open.
     */
    public boolean fetchAtPosition(int wantedRowNumber) throws SQLException {
        DB2Columns columns = statement.getColumnsDesc();
        int count = statement.getColumnCount();
        while (true) {
            if (resumeColumn < 0 && cache.hasMoreRows()) {
                // each row begins with a null SQLCA (FF) and the data group indicator (00); a
                // row with an SQLCA ends the data
                if (!firstRowPrefixRead) {
                    byte[] prefix = new byte[2];
                    cache.readBytes(prefix, 0, 2);
                    if ((prefix[0] & 0xFF) != 0xFF) {
                        cache.clear();
                        closed = true;
                        return false;
                    }
                }
                firstRowPrefixRead = false;
                rowConsumer = new DB2BufferedDataConsumer();
                resumeColumn = 0;
            }
            if (resumeColumn >= 0) {
                boolean complete = false;
                try {
                    complete = DB2Packet.computeColumnOffSets(columns, cache,
                        new UtilByteOrderedDataWriter(rowConsumer), count, resumeColumn);
                } catch (IOException e) {
                }
                if (complete) {
                    resumeColumn = -1;
                    try {
                        row = rowConsumer.getBuffer();
                    } catch (Exception e) {
                    }
                    return true;
                }
                for (resumeColumn = 0; resumeColumn < count && ((DB2Column) columns.get(resumeColumn + 1)).complete; resumeColumn++) {
                }
            }
            if (closed) {
                return false;
            }
            ddmDss.DrdaCntQry(this, cursorId, false, true, 0);
        }
    }

    /**
     * Returns a column of the current row; a character column asked for as a Clob (1021) comes
     * as a DB2ImplClob.
     */
    public BaseData getData(int columnNumber, int requestedType) throws SQLException {
        DB2Column column = (DB2Column) statement.getColumnsDesc().get(columnNumber);
        BaseData data = statement.decode(column.type, column.scale, row, column.db2DataOffset,
            column.db2CntOffset, column.isNullable != 0);
        if (requestedType == 1021 && data.type == 1010) {
            data.setData(1021, new DB2ImplClob(new StringReader((String) data.data), statement.getImplConnection()));
        }
        return data;
    }

    public int getScrollType() {
        return ResultSet.TYPE_FORWARD_ONLY;
    }

    public int getColumnAccess() {
        return 2;
    }

    public void setFetchSize(int rows) {
    }

    /*
     * Writes and reads Clobs to or from a local file: the length, then one byte per char.
     */

    public void writeClob(RandomAccessFile file, BaseImplClob clob) throws SQLException, IOException {
        int length = (int) clob.getLength();
        file.writeInt(length);
        file.write(((DB2ImplClob) clob).getData(), 0, length);
    }

    public BaseImplClob readClob(RandomAccessFile file) throws SQLException, IOException {
        byte[] b = new byte[file.readInt()];
        file.readFully(b);
        return new DB2ImplClob(new StringReader(new String(b, java.nio.charset.StandardCharsets.ISO_8859_1)),
            statement.getImplConnection());
    }

    public void writeBlob(RandomAccessFile file, BaseImplBlob blob) throws SQLException, IOException {
        throw statement.getImplConnection().exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public BaseImplBlob readBlob(RandomAccessFile file) throws SQLException, IOException {
        throw statement.getImplConnection().exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

}
