/*
 * Holds one prepared SQL statement and the IN values an application binds to it, for the driver's
 * BaseImplStatement to send. The constructor hands the SQL, a BaseParameters sized to its markers
 * and the fetch size to the driver statement and prepares it once. Every typed setter funnels
 * through setParameter, which checks the index and stores a BaseParameter pairing a java.sql.Types
 * value with a base type code; streams, readers and LOBs of other drivers go in as wrappers
 * holding their declared lengths. Execution goes through BaseStatement's executeImpl; the methods
 * taking SQL text, batching and the remaining setters fail with NOT_SUPPORTED.
 */
package macromedia.jdbc.base;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

/**
 * A prepared statement. The SQL is prepared once; the values set go into the IN slot of the
 * statement's BaseParameters, streams wrapped together with their lengths.
 */
public class BasePreparedStatement extends BaseStatement implements PreparedStatement {
    private static String footprint = "$Revision:   3.0  $";

    /**
     * The marker values of this statement; slot 1 of each argument holds what the setters store,
     * and the same object is registered with the driver statement.
     */
    BaseParameters parameters;

    BasePreparedStatement(BaseConnection connection, String sql, int resultSetType, int resultSetConcurrency)
            throws SQLException {
        // The superclass constructor must run first so that implStatement, exceptions and
        // fetchSize exist for the steps below.
        super(connection, resultSetType, resultSetConcurrency);
        // The SQL must be set before the next line, which reads the marker count from
        // implStatement.sql.
        setSQL(sql);
        parameters = new BaseParameters(implStatement.sql.getParameterCount());
        // Registered before prepare so the driver statement can find the values of this statement
        // in its parameterSets.
        implStatement.parameterSets.addElement(parameters);
        implStatement.fetchSize = fetchSize;
        // Prepare runs last, once the SQL, the parameter set and the fetch size are in place; if
        // it throws, the constructor fails and no statement is returned.
        implStatement.prepare();
    }

    /**
     * Puts a value into the IN slot of a parameter; a null value is SQL NULL.
     */
    void setParameter(int parameterIndex, int sqlType, int type, Object data) throws SQLException {
        // Index must lie in 1..count; with 2 markers, setInt(3, 5) throws 6003 with "3" as the
        // message parameter and stores nothing.
        if (parameterIndex < 1 || parameterIndex > parameters.count()) {
            throw exceptions.getException(6003, new String[] {String.valueOf(parameterIndex) });
        }
        // A null value keeps the caller's sqlType but switches the base type to 1019, so
        // setString(1, null) stores VARCHAR with 1019; any earlier value of the marker is
        // replaced.
        parameters.set(parameterIndex, 1, new BaseParameter(sqlType, (data == null) ? 1019 : type, data));
    }

    /**
     * @return The parameter for a Java object, by its class.
     */
    static BaseParameter toParameter(Object x, BaseExceptions exceptions) throws SQLException {
        // Maps a value by its class to the same sqlType and base type pair the matching typed
        // setter uses, so setObject(1, "a") stores what setString(1, "a") stores.
        if (x == null) {
            return new BaseParameter(Types.NULL, 1019, null);
        } else if (x instanceof String) {
            return new BaseParameter(Types.VARCHAR, 1010, x);
        } else if (x instanceof Integer) {
            return new BaseParameter(Types.INTEGER, 1004, x);
        } else if (x instanceof Short) {
            return new BaseParameter(Types.SMALLINT, 1003, x);
        } else if (x instanceof Byte) {
            return new BaseParameter(Types.TINYINT, 1001, x);
        } else if (x instanceof Long) {
            return new BaseParameter(Types.BIGINT, 1005, x);
        } else if (x instanceof Float) {
            return new BaseParameter(Types.REAL, 1006, x);
        } else if (x instanceof Double) {
            return new BaseParameter(Types.DOUBLE, 1007, x);
        } else if (x instanceof BigDecimal) {
            return new BaseParameter(Types.DECIMAL, 1008, x);
        } else if (x instanceof Boolean) {
            return new BaseParameter(Types.BIT, 1009, x);
        } else if (x instanceof byte[]) {
            return new BaseParameter(Types.VARBINARY, 1002, x);
        } else if (x instanceof Date) {
            return new BaseParameter(Types.DATE, 1011, x);
        } else if (x instanceof Time) {
            return new BaseParameter(Types.TIME, 1012, x);
        } else if (x instanceof Timestamp) {
            return new BaseParameter(Types.TIMESTAMP, 1013, x);
        } else if (x instanceof Clob) {
            return new BaseParameter(Types.CLOB, 1021, x);
        } else if (x instanceof Blob) {
            return new BaseParameter(Types.BLOB, 1020, x);
        }
        // A class not listed, such as Character or java.util.Date, is refused rather than
        // converted.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean execute() throws SQLException {
        return executeImpl();
    }

    public ResultSet executeQuery() throws SQLException {
        // The result is read from the state executeImpl leaves behind, so the order of these two
        // calls matters.
        executeImpl();
        return getQueryResult();
    }

    public int executeUpdate() throws SQLException {
        executeImpl();
        // A negative update count, such as -1 when the statement produced no count, is reported as
        // 0.
        return Math.max(getUpdateCount(), 0);
    }

    /**
     * Clears only the IN slot; OUT registrations in slot 2 and the driver's parameter descriptions
     * stay.
     */
    public void clearParameters() throws SQLException {
        for (int i = 1; i <= parameters.count(); i++) {
            parameters.set(i, 1, null);
        }
    }

    public ParameterMetaData getParameterMetaData() throws SQLException {
        // The driver describes the markers on each call, and the metadata returned reads the same
        // BaseParameters object, so it shows the descriptions of the latest call.
        implStatement.describeParameters(parameters);
        return new BaseParameterMetaData(parameters, exceptions);
    }

    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        setParameter(parameterIndex, sqlType, 1019, null);
    }

    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
        // The type name is ignored; the result is the same as the two-argument setNull.
        setParameter(parameterIndex, sqlType, 1019, null);
    }

    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
        setParameter(parameterIndex, Types.BIT, 1009, Boolean.valueOf(x));
    }

    public void setByte(int parameterIndex, byte x) throws SQLException {
        setParameter(parameterIndex, Types.TINYINT, 1001, Byte.valueOf(x));
    }

    public void setShort(int parameterIndex, short x) throws SQLException {
        setParameter(parameterIndex, Types.SMALLINT, 1003, Short.valueOf(x));
    }

    public void setInt(int parameterIndex, int x) throws SQLException {
        setParameter(parameterIndex, Types.INTEGER, 1004, Integer.valueOf(x));
    }

    public void setLong(int parameterIndex, long x) throws SQLException {
        setParameter(parameterIndex, Types.BIGINT, 1005, Long.valueOf(x));
    }

    public void setFloat(int parameterIndex, float x) throws SQLException {
        setParameter(parameterIndex, Types.REAL, 1006, Float.valueOf(x));
    }

    public void setDouble(int parameterIndex, double x) throws SQLException {
        setParameter(parameterIndex, Types.DOUBLE, 1007, Double.valueOf(x));
    }

    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
        setParameter(parameterIndex, Types.DECIMAL, 1008, x);
    }

    public void setString(int parameterIndex, String x) throws SQLException {
        setParameter(parameterIndex, Types.VARCHAR, 1010, x);
    }

    public void setBytes(int parameterIndex, byte[] x) throws SQLException {
        setParameter(parameterIndex, Types.VARBINARY, 1002, x);
    }

    public void setDate(int parameterIndex, Date x) throws SQLException {
        setParameter(parameterIndex, Types.DATE, 1011, x);
    }

    public void setTime(int parameterIndex, Time x) throws SQLException {
        setParameter(parameterIndex, Types.TIME, 1012, x);
    }

    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
        setParameter(parameterIndex, Types.TIMESTAMP, 1013, x);
    }

    /**
     * The value is first turned into a BaseParameter to choose its types, then stored again
     * through setParameter so the index check applies.
     */
    public void setObject(int parameterIndex, Object x) throws SQLException {
        BaseParameter p = toParameter(x, exceptions);
        setParameter(parameterIndex, p.sqlType, p.type, p.data);
    }

    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
        // Widened to long so both overloads store the same wrapper.
        setAsciiStream(parameterIndex, x, (long) length);
    }

    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
        // The length is stored with the stream and not checked here; a null stream becomes SQL
        // NULL with LONGVARCHAR kept as its sqlType.
        setParameter(parameterIndex, Types.LONGVARCHAR, 1015,
            (x == null) ? null : new BaseInputStreamWrapper(x, length));
    }

    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
        setBinaryStream(parameterIndex, x, (long) length);
    }

    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
        // Same as the ASCII stream but with LONGVARBINARY and base type 1014.
        setParameter(parameterIndex, Types.LONGVARBINARY, 1014,
            (x == null) ? null : new BaseInputStreamWrapper(x, length));
    }

    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
        setCharacterStream(parameterIndex, reader, (long) length);
    }

    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
        // The reader is kept with its declared length in a BaseCharacterStreamWrapper; a null
        // reader becomes SQL NULL.
        setParameter(parameterIndex, Types.LONGVARCHAR, 1018,
            (reader == null) ? null : new BaseCharacterStreamWrapper(reader, length));
    }

    /**
     * A Clob of these drivers is sent as it is; any other Clob as its characters.
     */
    public void setClob(int parameterIndex, Clob x) throws SQLException {
        // A null Clob also takes this branch and is stored as SQL NULL through setParameter.
        if (x == null || x instanceof BaseClob) {
            setParameter(parameterIndex, Types.CLOB, 1021, x);
        } else {
            // The foreign Clob's character stream and length are fetched now, at set time, so any
            // SQLException from them surfaces here rather than at execute.
            setParameter(parameterIndex, Types.CLOB, 1018,
                new BaseCharacterStreamWrapper(x.getCharacterStream(), x.length()));
        }
    }

    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
        // Stored the same way as a foreign Clob, with CLOB as the sqlType and 1018 as the base
        // type.
        setParameter(parameterIndex, Types.CLOB, 1018,
            (reader == null) ? null : new BaseCharacterStreamWrapper(reader, length));
    }

    /**
     * A Blob of these drivers is sent as it is; any other Blob as its bytes.
     */
    public void setBlob(int parameterIndex, Blob x) throws SQLException {
        // A null Blob also takes this branch and is stored as SQL NULL.
        if (x == null || x instanceof BaseBlob) {
            setParameter(parameterIndex, Types.BLOB, 1020, x);
        } else {
            // The foreign Blob's stream and length are fetched now; the value is then sent as
            // bytes with base type 1014, the code setBinaryStream uses, but with BLOB as its
            // sqlType.
            setParameter(parameterIndex, Types.BLOB, 1014,
                new BaseInputStreamWrapper(x.getBinaryStream(), x.length()));
        }
    }

    public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
        // Like setBinaryStream with a long length, except that the sqlType recorded is BLOB.
        setParameter(parameterIndex, Types.BLOB, 1014,
            (inputStream == null) ? null : new BaseInputStreamWrapper(inputStream, length));
    }

    /*
     * A prepared statement runs only the SQL it was prepared with.
     */

    public boolean execute(String sql) throws SQLException {
        // The SQL text is fixed at construction; running other SQL through this object is refused.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public ResultSet executeQuery(String sql) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int executeUpdate(String sql) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /*
     * The interface methods below are not supported.
     */

    public void addBatch() throws SQLException {
        // Batching is refused, so each set of values must be executed on its own.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public ResultSetMetaData getMetaData() throws SQLException {
        // Result columns are not described before execution through this method.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setArray(int parameterIndex, Array x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * Streams without a length are refused; only the overloads that take a length are stored.
     */
    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setBlob(int parameterIndex, InputStream x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setClob(int parameterIndex, Reader reader) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * The Calendar variants of the date and time setters are refused, while the plain setDate,
     * setTime and setTimestamp are stored.
     */
    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setNCharacterStream(int parameterIndex, Reader reader) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setNCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setNClob(int parameterIndex, NClob x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setNClob(int parameterIndex, Reader reader) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setNString(int parameterIndex, String value) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * Only the one-argument setObject maps a value by its class; a target type or scale is refused
     * rather than ignored.
     */
    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setRef(int parameterIndex, Ref x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setRowId(int parameterIndex, RowId x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setSQLXML(int parameterIndex, SQLXML x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setURL(int parameterIndex, URL x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * The Unicode stream setter is refused; setCharacterStream with a length is the supported way
     * to send characters.
     */
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

}
