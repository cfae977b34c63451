/*
 * Keeps OUT parameter state in the inherited parameters table: registerOutParameter checks the
 * 1-based index and places a fresh BaseParameter, carrying the SQL type, a base type code from
 * getBaseType and the scale, in slot 2 of that index. Each index-based getter goes through
 * getOutData, which rejects an out-of-range or unregistered index with error 6003, records the
 * value's null state in wasNull and hands the BaseData to the matching conversion. Registration
 * must come before any getter for that index, and every by-name or Calendar variant throws before
 * touching any state.
 */
package macromedia.jdbc.base;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;

/**
 * A procedure call. An OUT parameter is registered in slot 2 of its parameter; the driver sets
 * the value it returns into that same object, where the getters read it.
 */
public class BaseCallableStatement extends BasePreparedStatement implements CallableStatement {
    private static String footprint = "$Revision:   3.0  $";

    /**
     * Null state of the most recent read that got past the index check; starts false, a lookup
     * rejected by getOutData leaves it unchanged, but a conversion that fails afterwards has
     * already updated it.
     */
    private boolean wasNull = false;

    /**
     * Package-private, so only code in macromedia.jdbc.base can create one; all arguments go
     * unchanged to BasePreparedStatement.
     */
    BaseCallableStatement(BaseConnection connection, String sql, int resultSetType, int resultSetConcurrency)
            throws SQLException {
        super(connection, sql, resultSetType, resultSetConcurrency);
    }

    /**
     * @return The base type code that a java.sql.Types value is read as.
     */
    static int getBaseType(int sqlType) {
        switch (sqlType) {
        // BIT and BOOLEAN share one code, so a BIT OUT parameter is registered with the same base
        // type as a BOOLEAN one.
        case Types.BIT:
        case Types.BOOLEAN:
            return 1009;
        case Types.TINYINT:
            return 1001;
        case Types.SMALLINT:
            return 1003;
        case Types.INTEGER:
            return 1004;
        case Types.BIGINT:
            return 1005;
        case Types.REAL:
            return 1006;
        // Types.FLOAT shares the code of DOUBLE, not that of REAL.
        case Types.FLOAT:
        case Types.DOUBLE:
            return 1007;
        case Types.NUMERIC:
        case Types.DECIMAL:
            return 1008;
        // All three binary types share one code; only the SQL type kept in the BaseParameter still
        // tells them apart.
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
            return 1002;
        case Types.DATE:
            return 1011;
        case Types.TIME:
            return 1012;
        case Types.TIMESTAMP:
            return 1013;
        case Types.BLOB:
            return 1020;
        case Types.CLOB:
            return 1021;
        // Any type not listed, for example Types.VARCHAR, Types.CHAR or Types.OTHER, falls through
        // to this code.
        default:
            return 1010;
        }
    }

    public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
        // Delegates with scale 0; the three-argument index form is the only registration that
        // stores anything, since the named and type-name forms throw.
        registerOutParameter(parameterIndex, sqlType, 0);
    }

    public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
        // Valid indexes run from 1 to parameters.count(); for 0 or count + 1 error 6003 is raised
        // with the index as its only argument.
        if (parameterIndex < 1 || parameterIndex > parameters.count()) {
            throw exceptions.getException(6003, new String[] {String.valueOf(parameterIndex) });
        }
        // A new object replaces any earlier registration for this index, so registering again
        // drops a value the driver had set into the old one. Example: registerOutParameter(2,
        // Types.INTEGER) stores BaseParameter(Types.INTEGER, 1004, null) with scale 0 at (2, 2).
        BaseParameter out = new BaseParameter(sqlType, getBaseType(sqlType), null);
        // Scale is set on the object after construction; the two-argument registration passes 0
        // here.
        out.scale = scale;
        parameters.set(parameterIndex, 2, out);
    }

    /**
     * @return The value of a registered OUT parameter, with wasNull set.
     */
    private BaseData getOutData(int parameterIndex) throws SQLException {
        // An index in range but never registered fails the same way as an out-of-range one, so the
        // error does not tell the two apart.
        if (parameterIndex < 1 || parameterIndex > parameters.count()
            || parameters.get(parameterIndex, 2) == null) {
            throw exceptions.getException(6003, new String[] {String.valueOf(parameterIndex) });
        }
        BaseData data = parameters.get(parameterIndex, 2);
        // Set before any conversion runs, so it reflects the fetched value even if the conversion
        // that follows throws.
        wasNull = data.isNull();
        return data;
    }

    public boolean wasNull() throws SQLException {
        // Answers for the last getter that got past getOutData, whichever index it read; it is
        // false until then.
        return wasNull;
    }

    public String getString(int parameterIndex) throws SQLException {
        return getOutData(parameterIndex).getString(-1, exceptions);
    }

    public boolean getBoolean(int parameterIndex) throws SQLException {
        // Each typed getter converts the same stored BaseData on demand, so reading one OUT
        // parameter with getString and then getInt runs two separate conversions of one value.
        return getOutData(parameterIndex).getBoolean(exceptions);
    }

    public byte getByte(int parameterIndex) throws SQLException {
        // Narrow integer reads rely on the stored BaseData's own conversion; no range check is
        // done in this class.
        return getOutData(parameterIndex).getByte(exceptions);
    }

    public short getShort(int parameterIndex) throws SQLException {
        return getOutData(parameterIndex).getShort(exceptions);
    }

    public int getInt(int parameterIndex) throws SQLException {
        return getOutData(parameterIndex).getInteger(exceptions);
    }

    public long getLong(int parameterIndex) throws SQLException {
        return getOutData(parameterIndex).getLong(exceptions);
    }

    public float getFloat(int parameterIndex) throws SQLException {
        return getOutData(parameterIndex).getFloat(exceptions);
    }

    public double getDouble(int parameterIndex) throws SQLException {
        return getOutData(parameterIndex).getDouble(exceptions);
    }

    public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
        // getBigDecimal(int, int) further down throws, so this is the only index-based BigDecimal
        // read.
        return getOutData(parameterIndex).getBigDecimal(exceptions);
    }

    public byte[] getBytes(int parameterIndex) throws SQLException {
        return getOutData(parameterIndex).getBytes(-1, exceptions);
    }

    public Date getDate(int parameterIndex) throws SQLException {
        // getDate, getTime and getTimestamp read by index only in these Calendar-free forms; each
        // Calendar overload below throws.
        return getOutData(parameterIndex).getDate(exceptions);
    }

    public Time getTime(int parameterIndex) throws SQLException {
        return getOutData(parameterIndex).getTime(exceptions);
    }

    public Timestamp getTimestamp(int parameterIndex) throws SQLException {
        return getOutData(parameterIndex).getTimestamp(exceptions);
    }

    public Clob getClob(int parameterIndex) throws SQLException {
        // Returns whatever Clob the stored BaseData produces; by-name getClob and both getNClob
        // forms throw.
        return getOutData(parameterIndex).getClob(exceptions);
    }

    public Blob getBlob(int parameterIndex) throws SQLException {
        // A Blob OUT value comes from BaseData.getBlob; getBlob(String) throws.
        return getOutData(parameterIndex).getBlob(exceptions);
    }

    public Object getObject(int parameterIndex) throws SQLException {
        // The only getObject overload here that returns a value; the Class and Map forms throw.
        return getOutData(parameterIndex).getObject(exceptions);
    }

    public Reader getCharacterStream(int parameterIndex) throws SQLException {
        // getNCharacterStream(int) throws, so this is the index-based stream read for character
        // OUT values.
        return getOutData(parameterIndex).getCharacterStream(exceptions);
    }

    /*
     * The interface methods below are not supported.
     */

    public Array getArray(String parameterName) throws SQLException {
        // Each method from here on throws an exception built for BaseExceptions.NOT_SUPPORTED
        // before reading or changing anything, so wasNull and every registration stay as they
        // were.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Array getArray(int parameterIndex) throws SQLException {
        // Array OUT values cannot be read even by index.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public BigDecimal getBigDecimal(String parameterName) throws SQLException {
        // Every by-name getter throws, even for types whose index form works, so callers must know
        // the position of each OUT parameter.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
        // The scale form throws even though getBigDecimal(int) works; any rounding to a scale is
        // left to the caller.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Blob getBlob(String parameterName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean getBoolean(String parameterName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public byte getByte(String parameterName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public byte[] getBytes(String parameterName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Reader getCharacterStream(String parameterName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Clob getClob(String parameterName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Date getDate(String parameterName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Date getDate(String parameterName, Calendar cal) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public double getDouble(String parameterName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public float getFloat(String parameterName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getInt(String parameterName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public long getLong(String parameterName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Reader getNCharacterStream(String parameterName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Reader getNCharacterStream(int parameterIndex) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public NClob getNClob(String parameterName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public NClob getNClob(int parameterIndex) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public String getNString(String parameterName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public String getNString(int parameterIndex) throws SQLException {
        // National-character reads throw by index too; getString(int) is the index-based text
        // read.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Object getObject(String parameterName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public <T> T getObject(String parameterName, Class<T> type) throws SQLException {
        // The typed getObject forms throw, by name and by index alike.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Ref getRef(String parameterName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Ref getRef(int parameterIndex) throws SQLException {
        // Ref, RowId, SQLXML and URL reads throw both by index and by name.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public RowId getRowId(String parameterName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public RowId getRowId(int parameterIndex) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public SQLXML getSQLXML(String parameterName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public SQLXML getSQLXML(int parameterIndex) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public short getShort(String parameterName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public String getString(String parameterName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Time getTime(String parameterName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Time getTime(String parameterName, Calendar cal) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
        // Calendar-based TIME reads throw by index as well as by name.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Timestamp getTimestamp(String parameterName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public URL getURL(String parameterName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public URL getURL(int parameterIndex) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void registerOutParameter(String parameterName, int sqlType) throws SQLException {
        // Named registrations throw, so an OUT parameter can only be registered by index.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException {
        // The type-name form throws even by index; it is the only index-based registration that
        // does.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setAsciiStream(String parameterName, InputStream x) throws SQLException {
        // Every setter below addresses a parameter by name and throws; values for IN parameters go
        // through the index-based setters this class inherits.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setBinaryStream(String parameterName, InputStream x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setBlob(String parameterName, Blob x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setBlob(String parameterName, InputStream x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setBlob(String parameterName, InputStream x, long length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setBoolean(String parameterName, boolean x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setByte(String parameterName, byte x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setBytes(String parameterName, byte[] x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setCharacterStream(String parameterName, Reader reader) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setClob(String parameterName, Clob x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setClob(String parameterName, Reader reader) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setClob(String parameterName, Reader reader, long length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setDate(String parameterName, Date x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setDate(String parameterName, Date x, Calendar cal) throws SQLException {
        // Named date, time and timestamp setters throw with or without a Calendar.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setDouble(String parameterName, double x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setFloat(String parameterName, float x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setInt(String parameterName, int x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setLong(String parameterName, long x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setNCharacterStream(String parameterName, Reader reader) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setNCharacterStream(String parameterName, Reader reader, long length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setNClob(String parameterName, NClob x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setNClob(String parameterName, Reader reader) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setNClob(String parameterName, Reader reader, long length) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setNString(String parameterName, String value) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setNull(String parameterName, int sqlType) throws SQLException {
        // setNull by name throws, so a NULL IN value must be set by index.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setNull(String parameterName, int sqlType, String typeName) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setObject(String parameterName, Object x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException {
        // setObject by name throws in all three of its forms.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setRowId(String parameterName, RowId x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setSQLXML(String parameterName, SQLXML x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setShort(String parameterName, short x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setString(String parameterName, String x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setTime(String parameterName, Time x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setTime(String parameterName, Time x, Calendar cal) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setTimestamp(String parameterName, Timestamp x) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setURL(String parameterName, URL x) throws SQLException {
        // Last of the named setters; like the rest, it throws without touching the parameter
        // table.
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

}
