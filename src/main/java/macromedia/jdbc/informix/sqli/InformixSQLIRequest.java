/*
 * Drives the SQLI conversation for one statement, or for connection-level commands. A caller
 * writes a batch of int16 message codes and arguments into the connection's writer; exchange then
 * appends SQ_EOT, sends, and reads reply items until SQ_EOT. The reply fills stmtId and columns
 * from SQ_DESCRIBE, buffers SQ_TUPLE rows, stores SQ_DONE counts and chains SQ_ERR errors. A
 * statement is first prepared or executed. A prepared statement is then executed, or its cursor is
 * opened, walked with fetch and buildRow, and ended with closeCursor and closeStatement.
 */
package macromedia.jdbc.informix.sqli;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.LinkedList;

import macromedia.jdbc.base.BaseColumns;
import macromedia.jdbc.informix.InformixColumn;
import macromedia.jdbc.informix.InformixImplConnection;
import macromedia.jdbc.informix.InformixImplStatement;
import macromedia.jdbc.informix.InformixLocalMessages;
import macromedia.jdbc.informix.InformixParameter;
import macromedia.util.UtilByteOrderedDataReader;
import macromedia.util.UtilByteOrderedDataWriter;
import macromedia.util.UtilException;

/**
 * One SQLI request: builds the messages of a statement (or of the connection when there is no
 * statement), sends them and reads the reply items up to SQ_EOT. Replies fill the column
 * descriptions, the rows fetched, the rows affected and the server errors.
 */
public class InformixSQLIRequest {
    private static String footprint = "$Revision:   3.0  $";

    protected InformixSQLICommunication comm;

    protected InformixImplStatement statement;

    protected UtilByteOrderedDataReader reader;

    protected UtilByteOrderedDataWriter writer;

    /**
     * The result columns, or for an INSERT or UPDATE the parameter targets in parameter order.
     */
    public BaseColumns columns = new BaseColumns();

    protected String sql;

    /**
     * The server's statement id, -1 while not prepared.
     */
    protected int stmtId = -1;

    /**
     * The statement type from the last describe; types 4 and 6 set numberOfColumns to zero.
     */
    protected int stmtType;

    protected int numberOfColumns;

    protected int rowsAffected;

    /**
     * Rows asked for in each SQ_FETCH, sent as an int16.
     */
    protected int fetchSize;

    protected int inputParameterCount;

    protected InformixParameter[] inputParameters;

    /**
     * Set by startCursor and cleared by closeCursor and closeStatement; fetch asks the server for
     * rows only while it is set.
     */
    protected boolean cursorOpen;

    /**
     * The bytes of the last SQ_LODATA item.
     */
    byte[] lobData;

    /**
     * Rows from SQ_TUPLE items, waiting for fetch to hand them out oldest first.
     */
    private LinkedList rows = new LinkedList();

    /**
     * The row that fetch last took off rows; null once fetch finds no more rows.
     */
    private Object[] currentRow;

    /**
     * Whether buildRow has copied currentRow into columns yet; fetch clears it for each new row.
     */
    private boolean rowBuilt;

    /**
     * Set by SQ_NODATA so that fetch stops asking the server; startCursor clears it.
     */
    private boolean endOfData;

    public InformixSQLIRequest(InformixSQLICommunication comm, InformixImplStatement statement) {
        this.comm = comm;
        this.statement = statement;
        // The reader and writer belong to the communication and are shared by every request of the
        // connection.
        reader = comm.getReader();
        writer = comm.getWriter();
    }

    public InformixSQLICommunication getSQLICommunication() {
        return comm;
    }

    /**
     * Writes a message code; SQ_ID is followed by this request's statement id.
     */
    public void writePacket(int code) throws UtilException {
        writer.writeInt16(code);
        if (code == InformixSQLIDefine.SQ_ID) {
            // stmtId follows SQ_ID, so the packet names the statement that the last describe
            // reported, or -1 before any describe.
            writer.writeInt16(stmtId);
        }
    }

    /**
     * Sends the messages written so far.
     */
    public void submitRequest() throws UtilException, SQLException {
        writer.send();
    }

    /**
     * Reads the reply items up to SQ_EOT and throws the server's errors.
     */
    public void processReply() throws UtilException, SQLException {
        // The first SQ_ERR becomes the thrown exception and later ones are chained to it. Throwing
        // waits for SQ_EOT, so the whole reply is consumed and the next reply starts at its first
        // item.
        SQLException error = null;
        while (true) {
            int code = reader.readInt16();
            switch (code) {
            case InformixSQLIDefine.SQ_EOT:
                if (error != null) {
                    throw error;
                }
                return;
            case InformixSQLIDefine.SQ_ERR:
                int sqlCode = reader.readInt32();
                String sqlState = readString();
                // The message is the last string of the item, read after SQLSTATE; SQLCODE becomes
                // the vendor code.
                SQLException e = new SQLException(readString(), sqlState, sqlCode);
                if (error == null) {
                    error = e;
                } else {
                    error.setNextException(e);
                }
                break;
            case InformixSQLIDefine.SQ_DESCRIBE:
                readDescribe();
                break;
            case InformixSQLIDefine.SQ_TUPLE:
                // Rows are decoded with the columns of the latest describe, so a SQ_DESCRIBE has
                // to come before the tuples.
                rows.add(readRow());
                break;
            case InformixSQLIDefine.SQ_DONE:
                rowsAffected = reader.readInt32();
                break;
            case InformixSQLIDefine.SQ_NODATA:
                endOfData = true;
                break;
            case InformixSQLIDefine.SQ_LODATA:
                lobData = readBytes(reader.readInt32());
                // An odd count is followed by a pad byte: 5 data bytes take 6 bytes on the wire.
                if (lobData.length % 2 == 1) {
                    reader.readInt8();
                }
                break;
            default:
                processItem(code);
            }
        }
    }

    /**
     * Reads a reply item that the base request does not know.
     */
    protected void processItem(int code) throws UtilException, SQLException {
        // Any code that neither the switch above nor a subclass handles ends reading with a
        // UtilException, and the rest of the reply stays unread.
        throw new UtilException(1009);
    }

    /**
     * Ends the batch, sends it and reads the reply.
     */
    protected void exchange() throws SQLException {
        try {
            // Every batch ends with SQ_EOT before it is sent; a UtilException from writing,
            // sending or reading becomes an SQLException.
            writePacket(InformixSQLIDefine.SQ_EOT);
            submitRequest();
            processReply();
        } catch (UtilException e) {
            throw comm.exceptions.getException(e);
        }
    }

    protected void writeString(String s) throws UtilException {
        // Strings are padded to an even count: when the count returned is odd, a zero byte
        // follows, so a 3-byte string takes the length, 3 bytes and one pad byte.
        if (writer.writeStringWithLength16(s) % 2 == 1) {
            writer.writeInt8(0);
        }
    }

    protected String readString() throws UtilException {
        // Mirrors writeString: an unsigned int16 length and the bytes, then a pad byte that is
        // skipped when the length is odd.
        int n = reader.readUnsignedInt16();
        String s = reader.readString(n);
        if (n % 2 == 1) {
            reader.readInt8();
        }
        return s;
    }

    /**
     * Commits after a statement when an ANSI database is in autocommit mode.
     */
    protected void writeAutoCommit() throws UtilException {
        InformixImplConnection connection = comm.getImplConnection();
        // The commit joins the same batch, so the statement and its commit go to the server in one
        // send.
        if (connection.isAutoCommit && connection.isAnsiDatabase) {
            writePacket(InformixSQLIDefine.SQ_COMMIT);
        }
    }

    private void command(int code) throws SQLException {
        try {
            writePacket(code);
        } catch (UtilException e) {
            throw comm.exceptions.getException(e);
        }
        // Writes one code and exchanges it alone; the transaction calls and SQ_EXIT use this.
        exchange();
    }

    public void closeConnection() throws SQLException {
        try {
            command(InformixSQLIDefine.SQ_EXIT);
        } finally {
            // The socket is closed even when SQ_EXIT fails.
            comm.close();
        }
    }

    public void startTransaction() throws SQLException {
        command(InformixSQLIDefine.SQ_BEGIN);
    }

    public void commitTransaction() throws SQLException {
        command(InformixSQLIDefine.SQ_COMMIT);
    }

    public void rollbackTransaction() throws SQLException {
        command(InformixSQLIDefine.SQ_ROLLBACK);
    }

    /**
     * Executes SQL at once, without parameters or result.
     */
    public void executeSQL(String sql) throws SQLException {
        try {
            writePacket(InformixSQLIDefine.SQ_COMMAND);
            writeString(sql);
        } catch (UtilException e) {
            throw comm.exceptions.getException(e);
        }
        exchange();
    }

    public void setFetchSize(int fetchSize) {
        this.fetchSize = fetchSize;
    }

    public void setInputParameterCount(int count) {
        inputParameterCount = count;
    }

    public void setInputParameters(InformixParameter[] parameters) {
        inputParameters = parameters;
    }

    public int getNumberOfColumns() {
        return numberOfColumns;
    }

    public int getRowsAffected() {
        return rowsAffected;
    }

    /**
     * Prepares and describes the statement.
     */
    public void prepare() throws SQLException {
        try {
            // The describe in the reply sets stmtId, stmtType and the columns.
            writePrepare();
        } catch (UtilException e) {
            throw comm.exceptions.getException(e);
        }
        exchange();
    }

    protected void writePrepare() throws UtilException {
        writer.writeInt16(InformixSQLIDefine.SQ_PREPARE);
        // The marker count comes from setInputParameterCount, so it has to be set before the
        // statement is prepared.
        writer.writeInt16(inputParameterCount);
        writeString(sql);
    }

    /**
     * Executes an unprepared statement that has no result set.
     */
    public void execute() throws SQLException {
        try {
            // Prepare, execute and release go in one batch, so one round trip does the whole
            // statement.
            writePrepare();
            writer.writeInt16(InformixSQLIDefine.SQ_EXECUTE);
            writer.writeInt16(InformixSQLIDefine.SQ_RELEASE);
            writeAutoCommit();
        } catch (UtilException e) {
            throw comm.exceptions.getException(e);
        }
        try {
            exchange();
        } finally {
            // The release in the batch frees the server statement, so the id from the describe is
            // dropped, also when the exchange throws.
            stmtId = -1;
        }
    }

    /**
     * Executes the prepared statement with its parameters.
     */
    public void executePrepared() throws SQLException {
        try {
            // The parameters, SQ_EXECUTE and any autocommit go to the prepared statement in one
            // batch.
            writeParameters();
            writePacket(InformixSQLIDefine.SQ_EXECUTE);
            writeAutoCommit();
        } catch (UtilException e) {
            throw comm.exceptions.getException(e);
        }
        exchange();
    }

    /**
     * Uploads the smart large objects, then writes SQ_ID and the parameter block.
     */
    protected void writeParameters() throws UtilException, SQLException {
        if (inputParameters != null) {
            // writeLobs runs before SQ_ID is written, so its work comes ahead of this statement's
            // messages.
            InformixParameter.writeLobs(inputParameters, comm);
        }
        writePacket(InformixSQLIDefine.SQ_ID);
        if (inputParameters != null) {
            writer.writeInt16(InformixSQLIDefine.SQ_BIND);
            InformixParameter.writeAllParameters(inputParameters, comm);
        }
    }

    /**
     * Opens the cursor of the prepared statement with its parameters.
     */
    protected void openPrepared() throws SQLException {
        try {
            writeParameters();
            // The cursor is closed and reopened in the same batch, so reopening a prepared query
            // needs no separate closeCursor call.
            writer.writeInt16(InformixSQLIDefine.SQ_CLOSE);
            writer.writeInt16(InformixSQLIDefine.SQ_OPEN);
        } catch (UtilException e) {
            throw comm.exceptions.getException(e);
        }
        startCursor();
    }

    protected void startCursor() throws SQLException {
        // Rows of any earlier cursor are dropped before the exchange, because the reply to the
        // open may already carry SQ_TUPLE rows.
        rows.clear();
        currentRow = null;
        endOfData = false;
        cursorOpen = true;
        exchange();
    }

    public void closeCursor() throws SQLException {
        if (cursorOpen) {
            // Cleared before writing, so a close that fails is not tried again.
            cursorOpen = false;
            try {
                writePacket(InformixSQLIDefine.SQ_ID);
                writer.writeInt16(InformixSQLIDefine.SQ_CLOSE);
                // In an ANSI database with autocommit on, closing the cursor also commits.
                writeAutoCommit();
            } catch (UtilException e) {
                throw comm.exceptions.getException(e);
            }
            exchange();
        }
    }

    /**
     * Releases the statement on the server; does nothing when it is not prepared.
     */
    public void closeStatement() throws SQLException {
        cursorOpen = false;
        if (stmtId >= 0) {
            try {
                writePacket(InformixSQLIDefine.SQ_ID);
                writer.writeInt16(InformixSQLIDefine.SQ_CLOSE);
                writer.writeInt16(InformixSQLIDefine.SQ_RELEASE);
            } catch (UtilException e) {
                throw comm.exceptions.getException(e);
            }
            // The id is dropped before the exchange, so a release that fails is not tried again.
            stmtId = -1;
            exchange();
        }
    }

    /**
     * Moves to the next row, fetching the next batch from the server when needed.
     * 
     * @return false after the last row.
     */
    public boolean fetch() throws UtilException, SQLException {
        // The server is asked only when the buffer is empty, no SQ_NODATA has come and the cursor
        // is open; each SQ_FETCH asks for fetchSize rows.
        if (rows.isEmpty() && !endOfData && cursorOpen) {
            writePacket(InformixSQLIDefine.SQ_ID);
            writer.writeInt16(InformixSQLIDefine.SQ_FETCH);
            writer.writeInt16(fetchSize);
            exchange();
        }
        // A buffer still empty after asking means there are no more rows; currentRow becomes null,
        // so buildRow does nothing.
        if (rows.isEmpty()) {
            currentRow = null;
            return false;
        }
        currentRow = (Object[]) rows.removeFirst();
        rowBuilt = false;
        return true;
    }

    /**
     * Puts the values of the current row into the columns, once per row.
     */
    public void buildRow() throws SQLException {
        // Column i+1 takes row value i because columns are numbered from 1; further calls for the
        // same row do no work.
        if (!rowBuilt && currentRow != null) {
            for (int i = 0; i < currentRow.length; i++) {
                ((InformixColumn) columns.get(i + 1)).data = currentRow[i];
            }
            rowBuilt = true;
        }
    }

    private void readDescribe() throws UtilException, SQLException {
        stmtType = reader.readInt16();
        stmtId = reader.readInt16();
        int count = reader.readInt16();
        // A describe replaces the columns, so those of an earlier statement are gone.
        columns = new BaseColumns();
        for (int i = 0; i < count; i++) {
            columns.add(readColumn());
        }
        // Statement types 4 and 6 count as having no result columns, but their described columns
        // are still kept in columns.
        numberOfColumns = (stmtType == 4 || stmtType == 6) ? 0 : count;
        if (statement != null) {
            // The statement learns its server id and type from the describe.
            statement.setStatementId(stmtId);
            statement.setStatementType(stmtType);
        }
    }

    private InformixColumn readColumn() throws UtilException, SQLException {
        InformixColumn c = new InformixColumn();
        c.name = readString();
        c.label = c.name;
        c.nativeType = reader.readInt16();
        c.extId = reader.readInt16();
        c.precision = reader.readInt32();
        c.scale = reader.readInt16();
        c.qualifier = reader.readInt16();
        c.isNullable = reader.readInt16();
        // A type code that setTypeFromNativeType does not know stops the describe with
        // UNSUPPORTED_TYPE, naming that code.
        if (!c.setTypeFromNativeType()) {
            String[] params = {String.valueOf(c.nativeType) };
            throw comm.exceptions.getException(InformixLocalMessages.UNSUPPORTED_TYPE, params);
        }
        return c;
    }

    private Object[] readRow() throws UtilException, SQLException {
        int n = columns.count(0);
        Object[] row = new Object[n];
        for (int i = 0; i < n; i++) {
            InformixColumn c = (InformixColumn) columns.get(i + 1);
            // An indicator of -1 leaves the slot null for SQL NULL; any other indicator means a
            // value follows.
            if (reader.readInt16() != -1) {
                row[i] = readValue(c);
            }
        }
        return row;
    }

    /**
     * Reads one value, encoded as InformixParameter encodes a parameter of the type.
     */
    private Object readValue(InformixColumn c) throws UtilException, SQLException {
        switch (c.nativeType) {
        case 1:
            return Short.valueOf(reader.readInt16());
        case 2:
            return Integer.valueOf(reader.readInt32());
        case 17:
            // An int8 comes as an int16 sign and two int32 halves, low half first: a high half of
            // 1 and a low half of 0 make 4294967296, which is negated when the sign is negative.
            short sign = reader.readInt16();
            long low = reader.readInt32() & 0xFFFFFFFFL;
            long magnitude = ((long) reader.readInt32() << 32) | low;
            return Long.valueOf(sign < 0 ? -magnitude : magnitude);
        case 3:
            return Double.valueOf(Double.longBitsToDouble(reader.readInt64()));
        case 4:
            return Float.valueOf(Float.intBitsToFloat(reader.readInt32()));
        case 5:
            BigDecimal bd = readDecimal();
            try {
                // The value is brought to the column's scale. If that needs rounding, the
                // ArithmeticException is caught and the decoded scale stays: 1.25 read for scale 1
                // stays 1.25.
                bd = bd.setScale(c.scale);
            } catch (ArithmeticException e) {
            }
            return bd;
        case 7:
            // The int32 counts days from the base day in the code; 0 gives that day itself and
            // negative counts go earlier.
            return Date.valueOf(LocalDate.of(1899, 12, 31).plusDays(reader.readInt32()));
        case 10:
            return readDateTime(c.qualifier);
        case 11:
        case 12:
            // TEXT and BYTE columns carry a fixed 56-byte descriptor here.
            return readBytes(56);
        case 44:
            // A smart large object column carries a 72-byte locator, the kind that the
            // InformixImplBlob and InformixImplClob constructors take.
            return readBytes(72);
        case 45:
            // A boolean is an int32 that is skipped, then the value byte and a pad byte.
            reader.readInt32();
            boolean b = reader.readInt8() != 0;
            reader.readInt8();
            return Boolean.valueOf(b);
        default:
            // Character types and any other code are read as a length-prefixed string.
            return readString();
        }
    }

    private byte[] readBytes(int n) throws UtilException {
        byte[] b = new byte[n];
        reader.readBytes(b, 0, n);
        return b;
    }

    /**
     * Reads the base-100 digit pairs of a DECIMAL or DATETIME value.
     * 
     * @return The exponent byte followed by the digit pairs.
     */
    private int[] readDigitPairs() throws UtilException {
        // The count includes the exponent byte at index 0; an odd count is followed by a pad byte.
        int n = reader.readInt16();
        int[] pairs = new int[n];
        for (int i = 0; i < n; i++) {
            pairs[i] = reader.readInt8() & 0xFF;
        }
        if (n % 2 == 1) {
            reader.readInt8();
        }
        return pairs;
    }

    /**
     * Reads a decimal: 0.d1d2... x 100^exponent, negative numbers as the 100's complement of
     * their magnitude less one unit of the last pair.
     */
    private BigDecimal readDecimal() throws UtilException {
        int[] pairs = readDigitPairs();
        int e = pairs[0];
        // A clear high bit in the exponent byte marks a negative number.
        boolean negative = (e & 0x80) == 0;
        boolean zero = true;
        BigInteger unscaled = BigInteger.ZERO;
        for (int i = 1; i < pairs.length; i++) {
            // Zero is tested on the raw pairs, so a value with only the exponent byte is zero too.
            zero = zero && pairs[i] == 0;
            unscaled = unscaled.multiply(BigInteger.valueOf(100))
                .add(BigInteger.valueOf(negative ? 99 - pairs[i] : pairs[i]));
        }
        if (zero) {
            return BigDecimal.ZERO;
        }
        if (negative) {
            e ^= 0x7F;
            unscaled = unscaled.add(BigInteger.ONE).negate();
        }
        // Example: pairs 0xC1, 12, 34 give unscaled 1234 and exponent 1, so the scale is
        // 2*(3-1-1)=2 and the value 12.34. Pairs 0x3E, 87, 66 give 12 and 33, plus one and negated
        // -1234; the exponent byte becomes 0x3E^0x7F=0x41, so the value is -12.34.
        int exponent = (e & 0x7F) - 0x40;
        return new BigDecimal(unscaled, 2 * (pairs.length - 1 - exponent));
    }

    /**
     * Reads a DATETIME: one digit pair per unit from the qualifier's start unit (two for the
     * year), then up to three pairs of fraction digits.
     */
    private Object readDateTime(int qualifier) throws UtilException {
        int[] pairs = readDigitPairs();
        int[] units = {1900, 1, 1, 0, 0, 0 };
        // The start and end units sit in the qualifier's low byte; units step by 2 from 0 for the
        // year to 10 for seconds, and units[u/2] holds year, month, day, hour, minute and second.
        int start = (qualifier & 0xFF) >> 4;
        int end = qualifier & 0xF;
        int p = 1;
        // Units outside the qualifier keep their defaults. With start 0 and end 10, pairs 1 and 2
        // form the year (12 and 34 make 1234), then one pair each is read for month, day, hour,
        // minute and second.
        for (int u = start; u <= Math.min(end, 10); u += 2) {
            if (u == 0) {
                units[0] = pairs[p] * 100 + pairs[p + 1];
                p += 2;
            } else {
                units[u / 2] = pairs[p++];
            }
        }
        int micros = 0;
        for (int i = 0; i < 3; i++) {
            // Fraction pairs are read only when the end unit is past seconds and pairs remain;
            // three pairs give six digits of microseconds and missing pairs count as zero, so
            // pairs 12 and 34 make 123400.
            micros = micros * 100 + (end > 10 && p < pairs.length ? pairs[p++] : 0);
        }
        // A qualifier that starts at the hour or later gives a Time without fractions; otherwise
        // the result is a Timestamp whose nanoseconds are the microseconds times 1000.
        if (start >= 6) {
            return Time.valueOf(LocalTime.of(units[3], units[4], units[5]));
        }
        return Timestamp.valueOf(LocalDateTime.of(units[0], units[1], units[2], units[3], units[4], units[5],
            micros * 1000));
    }

}
