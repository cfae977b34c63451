/*
 * Runs one SQL statement on DB2 through the ddmDss requests and holds the state those requests
 * read and fill in. prepareSQL records the statement type and marker count, splits a procedure
 * call into name and arguments, and gets a statement id. execute then picks immediate execution,
 * an opened query or an executed statement; before the request it turns the first parameter set
 * into FD:OCA descriptor and data bytes, which ddmDss can fetch through writeFdoDescriptors and
 * writeFdoParamerterData. The requests receive this statement, and the reply's SQLCA, package
 * section list, result set and output parameter data are kept through the public setters and
 * readers; decode turns the server's bytes back into values. getNextResultType hands out the
 * result kind once, and close gives back the section the constructor allocated.
 */
package macromedia.jdbc.db2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.Vector;

import macromedia.jdbc.base.BaseClob;
import macromedia.jdbc.base.BaseColumn;
import macromedia.jdbc.base.BaseColumns;
import macromedia.jdbc.base.BaseData;
import macromedia.jdbc.base.BaseImplResultSet;
import macromedia.jdbc.base.BaseImplStatement;
import macromedia.jdbc.base.BaseParameter;
import macromedia.jdbc.base.BaseParameters;
import macromedia.jdbc.db2.ddm.DB2Packet;
import macromedia.jdbc.db2.ddm.DB2ResultSetCache;
import macromedia.jdbc.db2.ddm.ddmDss;
import macromedia.jdbc.db2.ddm.ddmPkgCsn;
import macromedia.jdbc.db2.ddm.ddmSqlCaGroup;
import macromedia.util.UtilByteOrderedDataReader;
import macromedia.util.UtilByteOrderedDataWriter;
import macromedia.util.UtilException;

/**
 * This class implements the operations of a <code>Statement</code>, <code>PreparedStatement</code>
 * or <code>CallableStatement</code> on DB2 through the ddmDss flows: execute immediate, prepare,
 * describe, execute with parameters, open query and procedure calls. It also encodes the
 * parameter data (FD:OCA) and decodes the values the server returns.
 */
public class DB2ImplStatement extends BaseImplStatement {

    private static String footprint = "$Revision:   3.0  $";

    /**
     * Package id endings: the package of cursors kept open over a commit, and the package of
     * cursors a commit closes.
     */
    public static final String CSR_PRESERVE_STR = "H";

    public static final String CSR_CLOSE_STR = "N";

    /**
     * Statement type of a procedure call (the type the SQL object gives it).
     */
    public static final int CSR_CALLABLE = 3;

    public boolean WithHoldCursor;

    /**
     * Marker count from the SQL object at prepare; execute uses it as the parameter count except
     * for procedure calls, which count their arguments instead.
     */
    public int paramCount;

    /**
     * Filled when the statement is described; describeParameters reads it right after
     * DrdaDescribeStmt.
     */
    public DB2Columns infoColumns = new DB2Columns();

    /**
     * Type from the SQL object: 1 sends execute through DrdaOpenQuery, CSR_CALLABLE makes prepare
     * parse the call.
     */
    public int stmtType;

    public boolean blockCursor;

    public String ProcedureName;

    private DB2ImplConnection implConnection;

    /**
     * Section allocated from the connection in the constructor and released to it in close.
     */
    private int section;

    /**
     * Id returned by DrdaPrepareStmt; it also names the cursor when the reply has no package
     * section list.
     */
    private byte[] stmtId;

    /**
     * Set only by prepare(); execute prepares unprepared statements itself without setting it, so
     * such statements are prepared again on every execute.
     */
    private boolean prepared;

    private DB2Columns columns = new DB2Columns();

    private int columnCount;

    /**
     * The arguments of a procedure call: a literal's value, or "?" for a marker.
     */
    private String[] callArguments;

    /**
     * Rebuilt on each execute with parameters; readFdoDescriptions and readFdoParameterData read
     * the output side of the same object.
     */
    private DB2Parameters parameters;

    private byte[] fdoDescriptors;

    private byte[] fdoData;

    /**
     * Cleared at the start of execute so initResultSet falls back to stmtId unless this reply sets
     * a new list.
     */
    private ddmPkgCsn[] packageSet;

    /**
     * Cleared at the start of execute; after it, the extended group's third error field gives the
     * update count.
     */
    private ddmSqlCaGroup sqlCa;

    private DB2ImplResultSet resultSet;

    // Result type: 2 = result set, 3 = update count, 1 = no further result
    private int resultType = 1;

    /**
     * -1 unless the last execute produced an update count.
     */
    private int rowsAffected = -1;

    DB2ImplStatement(DB2ImplConnection implConnection) {
        this.implConnection = implConnection;
        section = implConnection.allocateSection();
        WithHoldCursor = implConnection.getBooleanProperty(DB2Constants.BOOL_WITHHOLDCURSORS);
    }

    public DB2ImplConnection getImplConnection() {
        return implConnection;
    }

    public void prepare() throws SQLException {
        prepared = true;
        prepareSQL();
    }

    /**
     * The open result set is closed first because a new prepare replaces the statement id its
     * cursor uses.
     */
    private void prepareSQL() throws SQLException {
        closeResultSet();
        String text = sql.getFormatted();
        stmtType = sql.getType();
        paramCount = sql.getParameterCount();
        if (stmtType == CSR_CALLABLE) {
            parseCall(text);
        }
        stmtId = ddmDss.DrdaPrepareStmt(this, text, section);
    }

    /**
     * Executes the statement: a plain statement without markers, other than a query or call, at
     * once (EXCSQLIMM); queries through OPNQRY; anything else through EXCSQLSTT with the
     * parameter data. In autocommit mode an update is committed.
     */
    public void execute() throws SQLException {
        // Resets per-execution state; resultType starts as an update count and only the query or
        // result-set paths change it.
        closeResultSet();
        resultType = 3;
        sqlCa = null;
        packageSet = null;
        // Immediate execution needs no statement id: for example an unprepared type 2 statement
        // with no markers goes straight to EXCSQLIMM.
        if (!prepared && sql.getType() == 2 && sql.getParameterCount() == 0) {
            ddmDss.DrdaExcSqlImm(this, sql.getFormatted(), section, 0);
        } else {
            if (!prepared) {
                prepareSQL();
            }
            // A procedure call sends one value per argument, literals included, so "call p(5, ?)"
            // gives count 2 although only one marker exists.
            int count = (stmtType == CSR_CALLABLE) ? callArguments.length : paramCount;
            parameters = null;
            if (count > 0) {
                // Only the first parameter set is sent; with no set, values stays null and
                // DB2Parameters gets no values.
                BaseParameters values = parameterSets.isEmpty() ? null
                    : (BaseParameters) parameterSets.elementAt(0);
                // Each info is replaced by a DB2ParameterInfo because readFdoParameterData casts
                // them to read dataOffset.
                for (int i = 0; values != null && i < values.count(); i++) {
                    if (!(values.getParameterInfo(i) instanceof DB2ParameterInfo)) {
                        values.setParameterInfo(i, new DB2ParameterInfo());
                    }
                }
                parameters = new DB2Parameters(this, implConnection, values,
                    (stmtType == CSR_CALLABLE) ? callArguments : null, count);
                if (parameters.hasLiterals) {
                    // The server describes and returns one value per argument, literals included,
                    // so the reply is read through the parameters in the places of the arguments.
                    BaseParameters arguments = new BaseParameters(count);
                    // Parameters are 1-based; slot 1 holds the input value and slot 2 the
                    // registered output.
                    for (int i = 1; i <= count; i++) {
                        arguments.set(i, 1, parameters.getIndexedParameter(i, 1));
                        arguments.set(i, 2, parameters.getIndexedParameter(i, 2));
                        arguments.setParameterInfo(i - 1, new DB2ParameterInfo());
                    }
                    parameters = new DB2Parameters(this, implConnection, arguments, null, count);
                }
                encodeParameters(count);
            }
            if (stmtType == 1) {
                ddmDss.DrdaOpenQuery(this, stmtId, count);
                // When the open reply created no result set, an empty one in closed state is made
                // so the caller still sees a result set.
                if (resultSet == null) {
                    initResultSet(null, false).setCloseState(true);
                }
                resultType = 2;
            } else if (ddmDss.DrdaExcSqlStt(this, stmtId, count) == 1) {
                resultType = 2;
            }
        }
        rowsAffected = -1;
        if (resultType == 3) {
            // Without an extended group the count is 0, not -1.
            rowsAffected = (sqlCa != null && sqlCa.getXGroup() != null) ? sqlCa.getXGroup().getErr(3) : 0;
            // Committed only when the result is an update count, so an open cursor is not affected
            // by this commit.
            if (implConnection.autoCommit) {
                implConnection.commitTransaction();
            }
        }
    }

    /**
     * Splits "call name(arg, ...)" into the procedure name and its arguments.
     */
    private void parseCall(String text) {
        // Drops the first word and the spaces after it, so for "call proc(1, 'a,b', ?)"
        // ProcedureName becomes "proc" and the arguments "1", "a,b" and "?".
        String s = text.trim();
        s = s.substring(s.indexOf(' ') + 1).trim();
        int open = s.indexOf('(');
        ProcedureName = ((open < 0) ? s : s.substring(0, open)).trim();
        Vector args = new Vector();
        if (open >= 0) {
            int close = s.lastIndexOf(')');
            // Without a closing parenthesis the list runs to the end of the text.
            String list = s.substring(open + 1, (close > open) ? close : s.length());
            int depth = 0;
            int start = 0;
            boolean quoted = false;
            // The loop goes one past the end and reads a comma there, so the last argument is
            // flushed like the others.
            for (int i = 0; i <= list.length(); i++) {
                char c = (i < list.length()) ? list.charAt(i) : ',';
                // A doubled quote inside a literal toggles twice and so leaves the scan inside the
                // literal.
                if (c == '\'') {
                    quoted = !quoted;
                } else if (!quoted && c == '(') {
                    depth++;
                } else if (!quoted && c == ')') {
                    depth--;
                } else if (!quoted && depth == 0 && c == ',') {
                    String arg = list.substring(start, i).trim();
                    // A quoted literal loses its outer quotes and doubled quotes become single
                    // ones; a lone quote of length 1 is kept as is.
                    if (arg.length() > 1 && arg.startsWith("'") && arg.endsWith("'")) {
                        arg = arg.substring(1, arg.length() - 1).replace("''", "'");
                    }
                    // Empty pieces are dropped, so "call p()" gives no arguments.
                    if (arg.length() > 0) {
                        args.addElement(arg);
                    }
                    start = i + 1;
                }
            }
        }
        callArguments = new String[args.size()];
        args.copyInto(callArguments);
    }

    /**
     * Encodes the parameters as FD:OCA: the descriptors (a group header every 84 parameters,
     * then type, length high and low byte for each) and the data (for each parameter a null
     * indicator, 0x00 or 0xFF, then the value in the byte order this client announced).
     */
    private void encodeParameters(int count) throws SQLException {
        ByteArrayOutputStream desc = new ByteArrayOutputStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        boolean little = implConnection.sendsLittleEndian();
        for (int i = 1; i <= count; i++) {
            // A header starts each group of up to 84 parameters, its first byte 3 plus 3 per
            // parameter: for 100 parameters, 255 at i = 1 and 51 at i = 85.
            if ((i - 1) % 84 == 0) {
                desc.write(3 + 3 * Math.min(84, count - i + 1));
                desc.write(0x76);
                desc.write(0xD0);
            }
            BaseParameter p = parameters.getIndexedParameter(i, 1);
            BaseParameter out = parameters.getIndexedParameter(i, 2);
            // A pure OUT parameter has no input value, so its registered type decides the
            // descriptor; with neither, VARCHAR is used.
            int type = (p != null) ? p.sqlType : (out != null) ? out.sqlType : Types.VARCHAR;
            // A missing input value is sent as NULL, which is how output-only parameters go out.
            boolean isNull = (p == null || p.isNull());
            byte[] v = null;
            // Defaults used in the descriptor of a NULL decimal, whose value sets no precision or
            // scale.
            int precision = 31;
            int scale = 0;
            switch (type) {
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.BIT:
            case Types.BOOLEAN:
                type = Types.SMALLINT;
                if (!isNull) {
                    // Booleans go as 1 or 0 in a 2-byte integer.
                    int n = (p.data instanceof Boolean) ? (p.getBoolean(implConnection.exceptions) ? 1 : 0)
                        : p.getShort(implConnection.exceptions);
                    v = toBytes(n, 2, little);
                }
                break;
            case Types.INTEGER:
                if (!isNull) {
                    v = toBytes(p.getInteger(implConnection.exceptions), 4, little);
                }
                break;
            case Types.REAL:
                if (!isNull) {
                    v = toBytes(Float.floatToIntBits(p.getFloat(implConnection.exceptions)), 4, little);
                }
                break;
            case Types.FLOAT:
            case Types.DOUBLE:
                type = Types.DOUBLE;
                if (!isNull) {
                    v = toBytes(Double.doubleToLongBits(p.getDouble(implConnection.exceptions)), 8, little);
                }
                break;
            case Types.BIGINT:
            case Types.NUMERIC:
            case Types.DECIMAL:
                type = Types.DECIMAL;
                if (!isNull) {
                    BigDecimal bd = p.getBigDecimal(implConnection.exceptions);
                    // A negative scale is raised to 0 first: 1.2E+3 becomes 1200 with scale 0,
                    // since the descriptor byte cannot hold a negative scale.
                    if (bd.scale() < 0) {
                        bd = bd.setScale(0);
                    }
                    scale = bd.scale();
                    // Precision at least scale + 1 leaves room for a leading digit: 0.05 has
                    // precision 1 and scale 2, so 3 is sent.
                    precision = Math.max(bd.precision(), scale + 1);
                    v = toPackedDecimal(bd, precision);
                }
                break;
            case Types.DATE:
                if (!isNull) {
                    v = encode(p.getDate(implConnection.exceptions).toString());
                }
                break;
            case Types.TIME:
                if (!isNull) {
                    // The time goes as hh.mm.ss, with dots in place of the colons of
                    // Time.toString.
                    v = encode(p.getTime(implConnection.exceptions).toString().replace(':', '.'));
                }
                break;
            case Types.TIMESTAMP:
                if (!isNull) {
                    LocalDateTime t = p.getTimestamp(implConnection.exceptions).toLocalDateTime();
                    // Nanoseconds are cut to microseconds, the six fraction digits of the text
                    // form.
                    v = encode(String.format("%04d-%02d-%02d-%02d.%02d.%02d.%06d", t.getYear(),
                        t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond(),
                        t.getNano() / 1000));
                }
                break;
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
            case Types.BLOB:
                type = Types.VARBINARY;
                if (!isNull) {
                    // Byte values carry a 2-byte length ahead of the bytes, as character values do
                    // below.
                    v = withLength(p.getBytes(-1, implConnection.exceptions));
                }
                break;
            case Types.CLOB:
            case Types.LONGVARCHAR:
                type = Types.LONGVARCHAR;
                if (!isNull) {
                    v = withLength(encode(clobText(p)));
                }
                break;
            default:
                type = Types.VARCHAR;
                if (!isNull) {
                    v = withLength(encode(p.getString(-1, implConnection.exceptions)));
                }
                break;
            }
            // For most types the descriptor's last two bytes are the length from jdbc2DrdaType,
            // high byte first; a decimal sends its precision and scale there instead.
            int[] drda = ddmDss.jdbc2DrdaType(type, true);
            desc.write(drda[0]);
            desc.write((type == Types.DECIMAL) ? precision : drda[1] >> 8);
            desc.write((type == Types.DECIMAL) ? scale : drda[1] & 0xFF);
            // The null indicator comes first for every parameter; a NULL has no value bytes after
            // it.
            data.write(isNull ? 0xFF : 0x00);
            if (!isNull) {
                data.write(v, 0, v.length);
            }
        }
        fdoDescriptors = desc.toByteArray();
        fdoData = data.toByteArray();
    }

    /**
     * Reads a CLOB or character stream parameter through a DB2ImplClob (one byte per char).
     */
    private String clobText(BaseParameter p) throws SQLException {
        DB2ImplClob clob;
        // A CLOB already backed by a DB2ImplClob is read directly; otherwise its character stream,
        // or the parameter's, is loaded into a new DB2ImplClob.
        if (p.data instanceof BaseClob && ((BaseClob) p.data).getNativeImplClob() instanceof DB2ImplClob) {
            clob = (DB2ImplClob) ((BaseClob) p.data).getNativeImplClob();
        } else {
            Reader reader = (p.data instanceof Clob) ? ((Clob) p.data).getCharacterStream()
                : p.getCharacterStream(implConnection.exceptions);
            clob = new DB2ImplClob(reader, implConnection);
        }
        // ISO-8859-1 maps each byte to the char with the same code, so the bytes come back as
        // chars unchanged.
        return new String(clob.getData(), 0, (int) clob.getLength(), java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    private byte[] encode(String s) throws SQLException {
        return implConnection.getStringBytes(s, false, false);
    }

    /**
     * The 2-byte length is written high byte first whatever order the values use: 3 bytes get the
     * prefix 00 03.
     */
    private static byte[] withLength(byte[] b) {
        byte[] r = new byte[b.length + 2];
        r[0] = (byte) (b.length >> 8);
        r[1] = (byte) b.length;
        System.arraycopy(b, 0, r, 2, b.length);
        return r;
    }

    /**
     * Writes the low size bytes of value: 0x0102 with size 2 gives 02 01 when little and 01 02
     * otherwise.
     */
    private static byte[] toBytes(long value, int size, boolean little) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            b[little ? i : size - 1 - i] = (byte) (value >> (8 * i));
        }
        return b;
    }

    /**
     * Packs a decimal: one digit per half byte, precision / 2 + 1 bytes, the last half byte the
     * sign (C plus, D minus).
     */
    static byte[] toPackedDecimal(BigDecimal value, int precision) {
        // Worked example: -12.5 with precision 3 takes 2 bytes; digits "125" fill half bytes 2, 1
        // and 0 from the right, giving 0x12 then 0x5D with the sign.
        byte[] b = new byte[precision / 2 + 1];
        String digits = value.unscaledValue().abs().toString();
        int nibble = b.length * 2 - 2;
        // Digits are placed from the lowest upward; the precision encodeParameters passes is at
        // least the digit count, so none are left over.
        for (int i = digits.length() - 1; i >= 0 && nibble >= 0; i--, nibble--) {
            b[nibble / 2] |= (digits.charAt(i) - '0') << ((nibble % 2 == 0) ? 4 : 0);
        }
        b[b.length - 1] |= (value.signum() < 0) ? 0x0D : 0x0C;
        return b;
    }

    /**
     * Decodes a value in the server's representation.
     * 
     * @param type The JDBC type of the value.
     * @param scale The scale of a decimal.
     * @param b The bytes of the row or parameter data.
     * @param start Where the value begins, at its null indicator when nullable.
     * @param end Where the value ends.
     * @return The value as base data (type 1019 for NULL).
     */
    BaseData decode(int type, int scale, byte[] b, int start, int end, boolean nullable) throws SQLException {
        if (nullable) {
            // An indicator of 0xFF, or no bytes at all, means NULL.
            if (start >= end || (b[start] & 0xFF) == 0xFF) {
                return new BaseData(1019, null);
            }
            start++;
        }
        // Values arrive in the server's byte order, which may differ from the order this client
        // sends.
        boolean big = implConnection.getDb2Communication().isInBigEndian;
        try {
            switch (type) {
            case Types.SMALLINT:
                return new BaseData(1003, Short.valueOf((short) toLong(b, start, 2, big)));
            case Types.INTEGER:
                return new BaseData(1004, Integer.valueOf((int) toLong(b, start, 4, big)));
            case Types.REAL:
                int bits = (int) toLong(b, start, 4, big);
                // Servers with IBM floats send hexadecimal floating point, converted to IEEE bits
                // before building the Java value.
                if (implConnection.hasIbmFloats()) {
                    bits = ddmDss.ibm2IeeeSingleFloat(bits);
                }
                return new BaseData(1006, Float.valueOf(Float.intBitsToFloat(bits)));
            case Types.FLOAT:
            case Types.DOUBLE:
                long lbits = toLong(b, start, 8, big);
                if (implConnection.hasIbmFloats()) {
                    lbits = ddmDss.ibm2IeeeDoubleFloat(lbits);
                }
                return new BaseData(1007, Double.valueOf(Double.longBitsToDouble(lbits)));
            case Types.DECIMAL:
            case Types.NUMERIC:
                StringBuffer digits = new StringBuffer();
                // Each byte gives its high half byte, and each but the last its low one too, since
                // the last low half is the sign: 0x12 0x5D with scale 1 reads "125", sign D, so
                // -12.5.
                for (int i = start; i < end; i++) {
                    digits.append((char) ('0' + ((b[i] >> 4) & 0x0F)));
                    if (i < end - 1) {
                        digits.append((char) ('0' + (b[i] & 0x0F)));
                    }
                }
                BigInteger unscaled = new BigInteger(digits.toString());
                int sign = b[end - 1] & 0x0F;
                // Both D and B half bytes count as minus; any other sign is plus.
                return new BaseData(1008, new BigDecimal((sign == 0x0D || sign == 0x0B) ? unscaled.negate() : unscaled, scale));
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
                // Fixed-length binary has no length prefix; the varying types skip their 2 bytes.
                if (type != Types.BINARY) {
                    start += 2;
                }
                byte[] bytes = new byte[end - start];
                System.arraycopy(b, start, bytes, 0, bytes.length);
                return new BaseData(1002, bytes);
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
                // Varying character values skip their 2-byte length and fall through to the text
                // decoding below.
                start += 2;
            default:
                String s = implConnection.ServerCharSetTransliterator.decode(b, start, end - start);
                if (type == Types.DATE) {
                    return new BaseData(1011, Date.valueOf(s.trim()));
                }
                if (type == Types.TIME) {
                    return new BaseData(1012, Time.valueOf(s.trim().replace('.', ':')));
                }
                // The first 10 characters are the date, character 10 is the separator turned into
                // a space, characters 11 to 18 are the time with dots made colons, and the rest is
                // the fraction.
                if (type == Types.TIMESTAMP) {
                    // ISO text yyyy-mm-dd-hh.mm.ss.nnnnnn
                    return new BaseData(1013, Timestamp.valueOf(s.substring(0, 10) + " "
                        + s.substring(11, 19).replace('.', ':') + s.substring(19).trim()));
                }
                return new BaseData(1010, s);
            }
        } catch (UtilException e) {
            throw implConnection.exceptions.getException(e);
        }
    }

    /**
     * Reads size bytes as one integer; when big is false the last byte is the most significant.
     */
    private static long toLong(byte[] b, int start, int size, boolean big) {
        long v = 0;
        for (int i = 0; i < size; i++) {
            v = (v << 8) | (b[start + (big ? i : size - 1 - i)] & 0xFF);
        }
        // Values shorter than 8 bytes are sign-extended: FF FE read as 2 bytes gives -2.
        return (size < 8) ? (v << (64 - 8 * size)) >> (64 - 8 * size) : v;
    }

    public BaseColumns describeColumns(BaseColumns columns) throws SQLException {
        // Metadata result sets keep the columns passed in; other statements answer with the
        // columns their own describe filled.
        if (databaseMetaDataResultSet != 0) {
            return columns;
        }
        return this.columns;
    }

    /**
     * Describes the parameter markers: servers that describe input (not of the UDB family, DDM
     * level 6 and up) through DSCSQLSTT, others by the values set.
     */
    public void describeParameters(BaseParameters params) throws SQLException {
        int count = params.count();
        BaseColumns described = null;
        // Only non-call statements with markers are described by the server, and only when the
        // connection is not UDB-compatible and runs DDM level 6 or higher.
        if (count > 0 && stmtType != CSR_CALLABLE && !implConnection.isUDBCompatible()
                && implConnection.getDb2Communication().ddmLevel >= 6) {
            ddmDss.DrdaDescribeStmt(this, stmtId);
            described = infoColumns;
        }
        for (int i = 0; i < count; i++) {
            DB2ParameterInfo info = new DB2ParameterInfo();
            info.mode = 1;
            info.nullable = 1;
            // A marker the description does not cover gets its type from the value set, or VARCHAR
            // when none is set.
            if (described != null && i < described.count(0)) {
                BaseColumn column = described.get(i + 1);
                info.setType(column.type);
                info.nativeTypeName = column.typeName;
                info.precision = column.precision;
                info.scale = column.scale;
                info.signed = column.isSigned;
                info.nullable = column.isNullable;
            } else {
                BaseParameter value = params.get(i + 1, 1);
                info.setType((value == null) ? Types.VARCHAR : value.sqlType);
            }
            params.setParameterInfo(i, info);
        }
    }

    public BaseImplResultSet getNextResultSet() throws SQLException {
        return resultSet;
    }

    /**
     * The type is returned once and then reset to 1, so a second call reports no further result.
     */
    public int getNextResultType() throws SQLException {
        int type = resultType;
        resultType = 1;
        return type;
    }

    public int getNextRowsAffectedCount() throws SQLException {
        return rowsAffected;
    }

    /**
     * The result set is closed before the section is given back to the connection.
     */
    public void close() throws SQLException {
        closeResultSet();
        implConnection.releaseSection(section);
    }

    private void closeResultSet() throws SQLException {
        if (resultSet != null) {
            resultSet.close();
            resultSet = null;
        }
    }

    /**
     * Keeps the SQLCA of a reply; a negative SQLCODE becomes an SQLException.
     */
    public void setSqlCa(ddmSqlCaGroup sqlCa) throws SQLException {
        this.sqlCa = sqlCa;
        // Warnings and success keep the SQLCA only; a negative code is handed to
        // DB2JdbcPacket.ExceptionMessage.
        if (sqlCa != null && sqlCa.getSqlCode() < 0) {
            DB2JdbcPacket.ExceptionMessage(sqlCa, implConnection);
        }
    }

    public DB2Columns getColumnsDesc() {
        return columns;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setPackageSet(ddmPkgCsn[] packageSet) {
        this.packageSet = packageSet;
    }

    /**
     * Creates the result set of an opened cursor: the statement's own, or for a procedure call
     * the one named by the first entry of the reply's package section list.
     */
    public DB2ImplResultSet initResultSet(Object owner, boolean keepOpen) {
        // The first entry of the package section list wins over stmtId; later entries are not used
        // here.
        byte[] cursor = (packageSet != null && packageSet.length > 0 && packageSet[0] != null)
            ? packageSet[0].getPkgNamCsn() : stmtId;
        resultSet = new DB2ImplResultSet(this, cursor);
        return resultSet;
    }

    public byte[] writeFdoDescriptors() {
        return fdoDescriptors;
    }

    public byte[] writeFdoParamerterData() {
        return fdoData;
    }

    /**
     * Reads the descriptors of the output parameter data of a procedure call.
     */
    public void readFdoDescriptions(DB2ResultSetCache cache) throws SQLException {
        // The whole cache is read into one array and handed to DB2Packet.setDesc for the current
        // parameters.
        byte[] b = new byte[cache.getBufferLength()];
        cache.readBytes(b, 0, b.length);
        try {
            DB2Packet.setDesc(new UtilByteOrderedDataReader(new DB2BufferedDataProvider(b)), parameters,
                parameters.count());
        } catch (IOException e) {
            throw implConnection.exceptions.getException(e);
        }
    }

    /**
     * Reads the output parameter data of a procedure call (a null SQLCA, then a null indicator and
     * value per parameter) and sets the value of each registered OUT parameter.
     */
    public void readFdoParameterData(DB2ResultSetCache cache) throws SQLException {
        // Skips the single byte ahead of the values, the null indicator of the SQLCA.
        cache.readBytes(new byte[1], 0, 1);
        DB2BufferedDataConsumer consumer = new DB2BufferedDataConsumer();
        int count = parameters.count();
        byte[] row = null;
        try {
            // If the offsets cannot be computed or any exception is thrown, row stays null and no
            // OUT value is set.
            if (DB2Packet.computeColumnOffSets(parameters, cache, new UtilByteOrderedDataWriter(consumer), count, 0)) {
                row = consumer.getBuffer();
            }
        } catch (Exception e) {
        }
        for (int i = 1; row != null && i <= count; i++) {
            BaseParameter out = parameters.getIndexedParameter(i, 2);
            if (out != null) {
                // A value runs from its parameter's offset to the next parameter's offset, the
                // last one to the end of the row.
                int start = ((DB2ParameterInfo) parameters.baseParams.getParameterInfo(i - 1)).dataOffset;
                int end = (i < count) ? ((DB2ParameterInfo) parameters.baseParams.getParameterInfo(i)).dataOffset
                    : row.length;
                BaseData value = decode(out.sqlType, out.scale, row, start, end, true);
                out.setData(value.type, value.data);
            }
        }
    }

}
