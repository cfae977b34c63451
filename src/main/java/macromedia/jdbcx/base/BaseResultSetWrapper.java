/*
 * Presents a driver ResultSet, created for a logical pooled connection, through the ResultSet
 * interface and forwards each call to it while open. The constructor registers the wrapper with
 * its BaseConnectionWrapper. The wrapper leaves that list either through its own close, which
 * calls removeDependent, or through doClose, which the connection wrapper calls after emptying the
 * list itself. Both paths set realResultSet to null before closing the driver result set, so from
 * then on each forwarding call's NullPointerException becomes the connection wrapper's closed
 * exception. Values, streams and metadata are returned as the driver produces them, without
 * further wrapping.
 */
package macromedia.jdbcx.base;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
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
import java.util.Calendar;
import java.util.Map;

/**
 * Wraps a driver's ResultSet handed out through a logical (pooled) connection. Every call is
 * delegated; once the wrapper is closed, by its own close or with its connection wrapper, calls
 * fail with the connection's closed-state SQLException (6009) instead of reaching the driver.
 */
public class BaseResultSetWrapper
implements ResultSet, BaseDependent
{

private static String footprint =
	"$Revision:   3.0  $";

/**
 * Set by the constructor and cleared to null by doClose. Null is the only closed marker; a null
 * driver result set makes the wrapper closed from the start.
 */
private ResultSet realResultSet;
/**
 * Kept after doClose, so closedException can still reach the connection wrapper's exceptions.
 */
private BaseConnectionWrapper connectionWrapper;

/**
 * With rs null nothing is registered, so the connection wrapper's close never reaches this object;
 * with rs set, connWrapper must be non-null because registration calls it. The wrapper is listed
 * before any method can be called on it.
 */
BaseResultSetWrapper( ResultSet rs,
	BaseConnectionWrapper connWrapper )
{
	realResultSet = rs;
	connectionWrapper = connWrapper;
	// Registered, so that closing the logical connection closes this result set too.
	if( rs != null )
		connWrapper.addDependent(this);
}

//------------------------------------------------------------------
// Implementation of BaseDependent
//------------------------------------------------------------------
public void doClose()
{
	// The driver's result set is closed as well: the physical connection goes back to the pool.
	ResultSet rs = realResultSet;
	// Cleared before the driver's close, so the wrapper already reads as closed if that close
	// throws, and a later close or doClose finds null and returns without closing the driver
	// result set twice.
	realResultSet = null;
	// No removeDependent here: the connection wrapper has already emptied its list before calling
	// doClose, and a null driver result set means nothing is left to close.
	if( rs != null )
	{
		try
		{
			rs.close();
		}
		catch( SQLException sqlException )
		{
			// The wrapper is closed either way.
		}
	}
}

/**
 * The same object the wrapper forwards to, not a copy; calls made on it directly skip the closed
 * check and the mapping to the closed exception.
 */
public Object realObject()
{
	// Gives null once doClose has run.
	return realResultSet;
}

/**
 * Forwards to the connection wrapper, so a result set closed on its own reports the same 6009
 * exception as one closed with its connection, even while the connection itself is still open.
 */
SQLException closedException()
{
	return connectionWrapper.closedException();
}

/**
 * Order: field cleared, then deregistration, then the driver's close. If rs.close throws, the
 * SQLException reaches the caller, but the wrapper is already closed and off the list, so a second
 * close returns at once and the connection's close does not see it again.
 */
public void close()
throws SQLException
{
	// Closing a closed result set does nothing.
	ResultSet rs = realResultSet;
	if( rs == null )
		return;
	realResultSet = null;
	// Without this, the connection's vector would keep a strong reference to the closed wrapper
	// until the connection closes, so it could not be collected while the logical connection stays
	// open.
	connectionWrapper.removeDependent(this);
	rs.close();
}

/**
 * True when this wrapper is closed or when the driver result set reports itself closed; the field
 * is read once, so the null check and the call use the same object. It does not throw the closed
 * exception, but a SQLException from the driver's isClosed passes through.
 */
public boolean isClosed()
throws SQLException
{
	ResultSet rs = realResultSet;
	return ((rs == null) || rs.isClosed());
}

/**
 * Unlike the forwarding methods, this one checks the field explicitly: the open path dereferences
 * nothing, so no NullPointerException would signal the closed state.
 */
public Statement getStatement()
throws SQLException
{
	// The result sets wrapped here come from metadata calls; the driver's statement is not handed
	// out, so callers never reach the physical connection through it.
	if( realResultSet == null )
		throw closedException();
	return (null);
}

/**
 * JDBC row numbers: absolute(1) is the first row, absolute(-1) the last and absolute(0) moves
 * before the first; on a 10-row result absolute(-3) lands on row 8. The result is false when the
 * cursor ends before the first or after the last row.
 */
public boolean absolute(int row)
throws SQLException
{
	try
	{
		return (realResultSet.absolute(row));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * afterLast, beforeFirst, first, last, previous, relative and absolute need a scrollable driver
 * result set; getType tells which kind this one is.
 */
public void afterLast()
throws SQLException
{
	try
	{
		realResultSet.afterLast();
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void beforeFirst()
throws SQLException
{
	try
	{
		realResultSet.beforeFirst();
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The row-changing methods, cancelRowUpdates, deleteRow, insertRow, updateRow and the update
 * methods, need a driver result set with CONCUR_UPDATABLE concurrency; getConcurrency tells which
 * this one has.
 */
public void cancelRowUpdates()
throws SQLException
{
	try
	{
		realResultSet.cancelRowUpdates();
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Clears the warning chain of the driver result set, not that of the connection.
 */
public void clearWarnings()
throws SQLException
{
	try
	{
		realResultSet.clearWarnings();
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Removes the current row from the driver result set and from the database; not valid while on the
 * insert row.
 */
public void deleteRow()
throws SQLException
{
	try
	{
		realResultSet.deleteRow();
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Gives the 1-based column index for the label; when several columns share a label the first match
 * is taken, and the label getters below resolve names the same way.
 */
public int findColumn(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.findColumn(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean first()
throws SQLException
{
	try
	{
		return (realResultSet.first());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Array, Blob, Clob, NClob, Ref, RowId and SQLXML values come back as the driver's objects without
 * a wrapper; doClose closes only the driver result set, so this wrapper does nothing further with
 * them.
 */
public Array getArray(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getArray(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Array getArray(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getArray(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Streams and readers are the driver's own; they are meant to be read to the end before the next
 * getter call on the same row, which may close them.
 */
public InputStream getAsciiStream(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getAsciiStream(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public InputStream getAsciiStream(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getAsciiStream(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The value keeps the scale the driver gives; the overloads with a scale argument are the
 * deprecated forms of java.sql.ResultSet.
 */
public BigDecimal getBigDecimal(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getBigDecimal(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * scale is the number of digits to the right of the decimal point, passed to the driver unchanged.
 */
public BigDecimal getBigDecimal(int columnIndex, int scale)
throws SQLException
{
	try
	{
		return (realResultSet.getBigDecimal(columnIndex, scale));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public BigDecimal getBigDecimal(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getBigDecimal(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public BigDecimal getBigDecimal(String columnLabel, int scale)
throws SQLException
{
	try
	{
		return (realResultSet.getBigDecimal(columnLabel, scale));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public InputStream getBinaryStream(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getBinaryStream(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public InputStream getBinaryStream(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getBinaryStream(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Blob getBlob(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getBlob(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Blob getBlob(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getBlob(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Primitive getters give false, 0 or 0.0 for SQL NULL; wasNull right after the call is the way to
 * tell NULL from a stored zero or false.
 */
public boolean getBoolean(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getBoolean(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean getBoolean(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getBoolean(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public byte getByte(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getByte(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public byte getByte(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getByte(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The array is the one the driver returns; the wrapper neither copies nor checks it.
 */
public byte[] getBytes(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getBytes(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public byte[] getBytes(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getBytes(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Reader getCharacterStream(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getCharacterStream(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Reader getCharacterStream(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getCharacterStream(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Clob getClob(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getClob(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Clob getClob(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getClob(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * CONCUR_READ_ONLY or CONCUR_UPDATABLE; only the latter lets the update methods, insertRow,
 * updateRow and deleteRow succeed.
 */
public int getConcurrency()
throws SQLException
{
	try
	{
		return (realResultSet.getConcurrency());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The name comes from the driver; a SQLException the driver raises for it passes through
 * unchanged.
 */
public String getCursorName()
throws SQLException
{
	try
	{
		return (realResultSet.getCursorName());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Without a Calendar the driver builds the value in the JVM's default time zone; the Calendar
 * overloads let the caller choose the zone, and the same holds for getTime and getTimestamp.
 */
public Date getDate(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getDate(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Date getDate(int columnIndex, Calendar cal)
throws SQLException
{
	try
	{
		return (realResultSet.getDate(columnIndex, cal));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Date getDate(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getDate(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Date getDate(String columnLabel, Calendar cal)
throws SQLException
{
	try
	{
		return (realResultSet.getDate(columnLabel, cal));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public double getDouble(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getDouble(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public double getDouble(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getDouble(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * FETCH_FORWARD, FETCH_REVERSE or FETCH_UNKNOWN as the driver reports it; a hint for the order in
 * which rows are processed.
 */
public int getFetchDirection()
throws SQLException
{
	try
	{
		return (realResultSet.getFetchDirection());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The driver's current hint; 0 means the driver chooses.
 */
public int getFetchSize()
throws SQLException
{
	try
	{
		return (realResultSet.getFetchSize());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public float getFloat(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getFloat(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public float getFloat(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getFloat(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * HOLD_CURSORS_OVER_COMMIT or CLOSE_CURSORS_AT_COMMIT, telling whether a commit on the physical
 * connection closes the driver result set.
 */
public int getHoldability()
throws SQLException
{
	try
	{
		return (realResultSet.getHoldability());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Conversion and range checks are the driver's; the wrapper adds none and passes a conversion
 * SQLException through.
 */
public int getInt(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getInt(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public int getInt(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getInt(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public long getLong(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getLong(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public long getLong(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getLong(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The driver's ResultSetMetaData, neither wrapped nor registered as a dependent.
 */
public ResultSetMetaData getMetaData()
throws SQLException
{
	try
	{
		return (realResultSet.getMetaData());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Reader getNCharacterStream(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getNCharacterStream(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Reader getNCharacterStream(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getNCharacterStream(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public NClob getNClob(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getNClob(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public NClob getNClob(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getNClob(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * getNString and the N-stream getters are for NCHAR, NVARCHAR and LONGNVARCHAR columns.
 */
public String getNString(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getNString(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public String getNString(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getNString(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * This form maps user-defined types with the connection's type map; the Map overloads pass the
 * caller's map instead, and the Class overloads ask the driver for one target type, for example
 * getObject(1, Long.class).
 */
public Object getObject(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getObject(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public <T> T getObject(int columnIndex, Class<T> type)
throws SQLException
{
	try
	{
		return (realResultSet.getObject(columnIndex, type));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Object getObject(int columnIndex, Map<String, Class<?>> map)
throws SQLException
{
	try
	{
		return (realResultSet.getObject(columnIndex, map));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Object getObject(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getObject(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public <T> T getObject(String columnLabel, Class<T> type)
throws SQLException
{
	try
	{
		return (realResultSet.getObject(columnLabel, type));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Object getObject(String columnLabel, Map<String, Class<?>> map)
throws SQLException
{
	try
	{
		return (realResultSet.getObject(columnLabel, map));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Ref getRef(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getRef(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Ref getRef(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getRef(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * 0 when there is no current row, for example before the first or after the last row.
 */
public int getRow()
throws SQLException
{
	try
	{
		return (realResultSet.getRow());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public RowId getRowId(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getRowId(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public RowId getRowId(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getRowId(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public SQLXML getSQLXML(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getSQLXML(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public SQLXML getSQLXML(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getSQLXML(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public short getShort(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getShort(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public short getShort(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getShort(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * SQL NULL gives a null String here, so wasNull is not needed to tell it from a value.
 */
public String getString(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getString(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public String getString(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getString(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Time getTime(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getTime(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Time getTime(int columnIndex, Calendar cal)
throws SQLException
{
	try
	{
		return (realResultSet.getTime(columnIndex, cal));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Time getTime(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getTime(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Time getTime(String columnLabel, Calendar cal)
throws SQLException
{
	try
	{
		return (realResultSet.getTime(columnLabel, cal));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Timestamp keeps fractional seconds down to nanoseconds, which java.sql.Date and Time do not.
 */
public Timestamp getTimestamp(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getTimestamp(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Timestamp getTimestamp(int columnIndex, Calendar cal)
throws SQLException
{
	try
	{
		return (realResultSet.getTimestamp(columnIndex, cal));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Timestamp getTimestamp(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getTimestamp(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Timestamp getTimestamp(String columnLabel, Calendar cal)
throws SQLException
{
	try
	{
		return (realResultSet.getTimestamp(columnLabel, cal));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * TYPE_FORWARD_ONLY allows only next; TYPE_SCROLL_INSENSITIVE and TYPE_SCROLL_SENSITIVE also allow
 * previous, absolute, relative, first and last.
 */
public int getType()
throws SQLException
{
	try
	{
		return (realResultSet.getType());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public URL getURL(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getURL(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public URL getURL(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getURL(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Deprecated in java.sql.ResultSet; forwarded unchanged, so support depends on the driver.
 */
public InputStream getUnicodeStream(int columnIndex)
throws SQLException
{
	try
	{
		return (realResultSet.getUnicodeStream(columnIndex));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public InputStream getUnicodeStream(String columnLabel)
throws SQLException
{
	try
	{
		return (realResultSet.getUnicodeStream(columnLabel));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The warning chain of the driver result set; once the wrapper is closed this throws the closed
 * exception instead of giving a chain or null.
 */
public SQLWarning getWarnings()
throws SQLException
{
	try
	{
		return (realResultSet.getWarnings());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Valid only while the cursor is on the insert row, which moveToInsertRow reaches; the values come
 * from the update calls made there.
 */
public void insertRow()
throws SQLException
{
	try
	{
		realResultSet.insertRow();
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * False for a result with no rows, since the cursor is then neither after the last row nor on any
 * row.
 */
public boolean isAfterLast()
throws SQLException
{
	try
	{
		return (realResultSet.isAfterLast());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Also false for a result with no rows, so true on a fresh result set means at least one row
 * exists.
 */
public boolean isBeforeFirst()
throws SQLException
{
	try
	{
		return (realResultSet.isBeforeFirst());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean isFirst()
throws SQLException
{
	try
	{
		return (realResultSet.isFirst());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The driver may have to read one row ahead to answer this.
 */
public boolean isLast()
throws SQLException
{
	try
	{
		return (realResultSet.isLast());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * On a result with no rows this gives false and no row becomes current.
 */
public boolean last()
throws SQLException
{
	try
	{
		return (realResultSet.last());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Goes back from the insert row to the row that was current before moveToInsertRow; elsewhere it
 * has no effect.
 */
public void moveToCurrentRow()
throws SQLException
{
	try
	{
		realResultSet.moveToCurrentRow();
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Remembers the current row so moveToCurrentRow can return to it; on the insert row only the
 * getters, the update methods and insertRow are valid.
 */
public void moveToInsertRow()
throws SQLException
{
	try
	{
		realResultSet.moveToInsertRow();
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * On a closed wrapper this throws rather than returning false, so a loop over next ends with the
 * closed exception if the connection wrapper is closed while the loop runs.
 */
public boolean next()
throws SQLException
{
	try
	{
		return (realResultSet.next());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean previous()
throws SQLException
{
	try
	{
		return (realResultSet.previous());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Rereads the current row from the database; updates made since the last updateRow are lost, and
 * it is not valid on the insert row.
 */
public void refreshRow()
throws SQLException
{
	try
	{
		realResultSet.refreshRow();
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * relative(0) is valid and keeps the row; from row 5, relative(-2) moves to row 3 and relative(3)
 * to row 8. Moving past either end leaves the cursor before the first or after the last row.
 */
public boolean relative(int rows)
throws SQLException
{
	try
	{
		return (realResultSet.relative(rows));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Whether deletes, inserts and updates are detected is up to the driver; these pass its answer
 * through.
 */
public boolean rowDeleted()
throws SQLException
{
	try
	{
		return (realResultSet.rowDeleted());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean rowInserted()
throws SQLException
{
	try
	{
		return (realResultSet.rowInserted());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean rowUpdated()
throws SQLException
{
	try
	{
		return (realResultSet.rowUpdated());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * A hint; on a TYPE_FORWARD_ONLY result any direction other than FETCH_FORWARD raises a
 * SQLException.
 */
public void setFetchDirection(int direction)
throws SQLException
{
	try
	{
		realResultSet.setFetchDirection(direction);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * A hint; 0 leaves the choice to the driver.
 */
public void setFetchSize(int rows)
throws SQLException
{
	try
	{
		realResultSet.setFetchSize(rows);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Update methods change the current row or the insert row inside the driver result set; nothing is
 * sent until updateRow or insertRow, and cancelRowUpdates drops changes not yet sent.
 */
public void updateArray(int columnIndex, Array x)
throws SQLException
{
	try
	{
		realResultSet.updateArray(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateArray(String columnLabel, Array x)
throws SQLException
{
	try
	{
		realResultSet.updateArray(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Without a length the driver reads the stream to its end.
 */
public void updateAsciiStream(int columnIndex, InputStream x)
throws SQLException
{
	try
	{
		realResultSet.updateAsciiStream(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The int and long length forms go to the matching driver overload, so the driver, not the
 * wrapper, decides how lengths and unsupported forms are handled.
 */
public void updateAsciiStream(int columnIndex, InputStream x, int length)
throws SQLException
{
	try
	{
		realResultSet.updateAsciiStream(columnIndex, x, length);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateAsciiStream(int columnIndex, InputStream x, long length)
throws SQLException
{
	try
	{
		realResultSet.updateAsciiStream(columnIndex, x, length);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateAsciiStream(String columnLabel, InputStream x)
throws SQLException
{
	try
	{
		realResultSet.updateAsciiStream(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateAsciiStream(String columnLabel, InputStream x, int length)
throws SQLException
{
	try
	{
		realResultSet.updateAsciiStream(columnLabel, x, length);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateAsciiStream(String columnLabel, InputStream x, long length)
throws SQLException
{
	try
	{
		realResultSet.updateAsciiStream(columnLabel, x, length);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateBigDecimal(int columnIndex, BigDecimal x)
throws SQLException
{
	try
	{
		realResultSet.updateBigDecimal(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateBigDecimal(String columnLabel, BigDecimal x)
throws SQLException
{
	try
	{
		realResultSet.updateBigDecimal(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Same overload pattern as updateAsciiStream, for binary data.
 */
public void updateBinaryStream(int columnIndex, InputStream x)
throws SQLException
{
	try
	{
		realResultSet.updateBinaryStream(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateBinaryStream(int columnIndex, InputStream x, int length)
throws SQLException
{
	try
	{
		realResultSet.updateBinaryStream(columnIndex, x, length);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateBinaryStream(int columnIndex, InputStream x, long length)
throws SQLException
{
	try
	{
		realResultSet.updateBinaryStream(columnIndex, x, length);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateBinaryStream(String columnLabel, InputStream x)
throws SQLException
{
	try
	{
		realResultSet.updateBinaryStream(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateBinaryStream(String columnLabel, InputStream x, int length)
throws SQLException
{
	try
	{
		realResultSet.updateBinaryStream(columnLabel, x, length);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateBinaryStream(String columnLabel, InputStream x, long length)
throws SQLException
{
	try
	{
		realResultSet.updateBinaryStream(columnLabel, x, length);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The InputStream forms send a stream's bytes, with or without a length; the Blob forms store an
 * existing Blob.
 */
public void updateBlob(int columnIndex, InputStream x)
throws SQLException
{
	try
	{
		realResultSet.updateBlob(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateBlob(int columnIndex, Blob x)
throws SQLException
{
	try
	{
		realResultSet.updateBlob(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateBlob(int columnIndex, InputStream x, long length)
throws SQLException
{
	try
	{
		realResultSet.updateBlob(columnIndex, x, length);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateBlob(String columnLabel, InputStream x)
throws SQLException
{
	try
	{
		realResultSet.updateBlob(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateBlob(String columnLabel, Blob x)
throws SQLException
{
	try
	{
		realResultSet.updateBlob(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateBlob(String columnLabel, InputStream x, long length)
throws SQLException
{
	try
	{
		realResultSet.updateBlob(columnLabel, x, length);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Primitive updates cannot carry SQL NULL; updateNull does that.
 */
public void updateBoolean(int columnIndex, boolean x)
throws SQLException
{
	try
	{
		realResultSet.updateBoolean(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateBoolean(String columnLabel, boolean x)
throws SQLException
{
	try
	{
		realResultSet.updateBoolean(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateByte(int columnIndex, byte x)
throws SQLException
{
	try
	{
		realResultSet.updateByte(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateByte(String columnLabel, byte x)
throws SQLException
{
	try
	{
		realResultSet.updateByte(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateBytes(int columnIndex, byte[] x)
throws SQLException
{
	try
	{
		realResultSet.updateBytes(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateBytes(String columnLabel, byte[] x)
throws SQLException
{
	try
	{
		realResultSet.updateBytes(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateCharacterStream(int columnIndex, Reader reader)
throws SQLException
{
	try
	{
		realResultSet.updateCharacterStream(columnIndex, reader);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateCharacterStream(int columnIndex, Reader reader, int length)
throws SQLException
{
	try
	{
		realResultSet.updateCharacterStream(columnIndex, reader, length);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateCharacterStream(int columnIndex, Reader reader, long length)
throws SQLException
{
	try
	{
		realResultSet.updateCharacterStream(columnIndex, reader, length);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateCharacterStream(String columnLabel, Reader reader)
throws SQLException
{
	try
	{
		realResultSet.updateCharacterStream(columnLabel, reader);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateCharacterStream(String columnLabel, Reader reader, int length)
throws SQLException
{
	try
	{
		realResultSet.updateCharacterStream(columnLabel, reader, length);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateCharacterStream(String columnLabel, Reader reader, long length)
throws SQLException
{
	try
	{
		realResultSet.updateCharacterStream(columnLabel, reader, length);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Same split for character data: Reader forms with or without a length, and forms taking a Clob.
 */
public void updateClob(int columnIndex, Reader reader)
throws SQLException
{
	try
	{
		realResultSet.updateClob(columnIndex, reader);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateClob(int columnIndex, Clob x)
throws SQLException
{
	try
	{
		realResultSet.updateClob(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateClob(int columnIndex, Reader reader, long length)
throws SQLException
{
	try
	{
		realResultSet.updateClob(columnIndex, reader, length);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateClob(String columnLabel, Reader reader)
throws SQLException
{
	try
	{
		realResultSet.updateClob(columnLabel, reader);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateClob(String columnLabel, Clob x)
throws SQLException
{
	try
	{
		realResultSet.updateClob(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateClob(String columnLabel, Reader reader, long length)
throws SQLException
{
	try
	{
		realResultSet.updateClob(columnLabel, reader, length);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The ResultSet interface has no Calendar forms of the date, time and timestamp updates.
 */
public void updateDate(int columnIndex, Date x)
throws SQLException
{
	try
	{
		realResultSet.updateDate(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateDate(String columnLabel, Date x)
throws SQLException
{
	try
	{
		realResultSet.updateDate(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateDouble(int columnIndex, double x)
throws SQLException
{
	try
	{
		realResultSet.updateDouble(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateDouble(String columnLabel, double x)
throws SQLException
{
	try
	{
		realResultSet.updateDouble(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateFloat(int columnIndex, float x)
throws SQLException
{
	try
	{
		realResultSet.updateFloat(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateFloat(String columnLabel, float x)
throws SQLException
{
	try
	{
		realResultSet.updateFloat(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateInt(int columnIndex, int x)
throws SQLException
{
	try
	{
		realResultSet.updateInt(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateInt(String columnLabel, int x)
throws SQLException
{
	try
	{
		realResultSet.updateInt(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateLong(int columnIndex, long x)
throws SQLException
{
	try
	{
		realResultSet.updateLong(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateLong(String columnLabel, long x)
throws SQLException
{
	try
	{
		realResultSet.updateLong(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Reader data for national character columns, with or without a length.
 */
public void updateNCharacterStream(int columnIndex, Reader reader)
throws SQLException
{
	try
	{
		realResultSet.updateNCharacterStream(columnIndex, reader);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateNCharacterStream(int columnIndex, Reader reader, long length)
throws SQLException
{
	try
	{
		realResultSet.updateNCharacterStream(columnIndex, reader, length);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateNCharacterStream(String columnLabel, Reader reader)
throws SQLException
{
	try
	{
		realResultSet.updateNCharacterStream(columnLabel, reader);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateNCharacterStream(String columnLabel, Reader reader, long length)
throws SQLException
{
	try
	{
		realResultSet.updateNCharacterStream(columnLabel, reader, length);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateNClob(int columnIndex, Reader reader)
throws SQLException
{
	try
	{
		realResultSet.updateNClob(columnIndex, reader);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateNClob(int columnIndex, NClob x)
throws SQLException
{
	try
	{
		realResultSet.updateNClob(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateNClob(int columnIndex, Reader reader, long length)
throws SQLException
{
	try
	{
		realResultSet.updateNClob(columnIndex, reader, length);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateNClob(String columnLabel, Reader reader)
throws SQLException
{
	try
	{
		realResultSet.updateNClob(columnLabel, reader);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateNClob(String columnLabel, NClob x)
throws SQLException
{
	try
	{
		realResultSet.updateNClob(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateNClob(String columnLabel, Reader reader, long length)
throws SQLException
{
	try
	{
		realResultSet.updateNClob(columnLabel, reader, length);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * For national character columns; the string goes into the row being built.
 */
public void updateNString(int columnIndex, String x)
throws SQLException
{
	try
	{
		realResultSet.updateNString(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateNString(String columnLabel, String x)
throws SQLException
{
	try
	{
		realResultSet.updateNString(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Puts SQL NULL into the row being built; like the other updates it reaches the database only
 * through updateRow or insertRow.
 */
public void updateNull(int columnIndex)
throws SQLException
{
	try
	{
		realResultSet.updateNull(columnIndex);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateNull(String columnLabel)
throws SQLException
{
	try
	{
		realResultSet.updateNull(columnLabel);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateObject(int columnIndex, Object x)
throws SQLException
{
	try
	{
		realResultSet.updateObject(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * For DECIMAL and NUMERIC values scaleOrLength is the number of digits after the decimal point;
 * for InputStream and Reader values it is the length of the data.
 */
public void updateObject(int columnIndex, Object x, int scaleOrLength)
throws SQLException
{
	try
	{
		realResultSet.updateObject(columnIndex, x, scaleOrLength);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateObject(String columnLabel, Object x)
throws SQLException
{
	try
	{
		realResultSet.updateObject(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateObject(String columnLabel, Object x, int scaleOrLength)
throws SQLException
{
	try
	{
		realResultSet.updateObject(columnLabel, x, scaleOrLength);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateRef(int columnIndex, Ref x)
throws SQLException
{
	try
	{
		realResultSet.updateRef(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateRef(String columnLabel, Ref x)
throws SQLException
{
	try
	{
		realResultSet.updateRef(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Not valid on the insert row; it sends the pending updates of the current row through the driver.
 */
public void updateRow()
throws SQLException
{
	try
	{
		realResultSet.updateRow();
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateRowId(int columnIndex, RowId x)
throws SQLException
{
	try
	{
		realResultSet.updateRowId(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateRowId(String columnLabel, RowId x)
throws SQLException
{
	try
	{
		realResultSet.updateRowId(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateSQLXML(int columnIndex, SQLXML x)
throws SQLException
{
	try
	{
		realResultSet.updateSQLXML(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateSQLXML(String columnLabel, SQLXML x)
throws SQLException
{
	try
	{
		realResultSet.updateSQLXML(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateShort(int columnIndex, short x)
throws SQLException
{
	try
	{
		realResultSet.updateShort(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateShort(String columnLabel, short x)
throws SQLException
{
	try
	{
		realResultSet.updateShort(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateString(int columnIndex, String x)
throws SQLException
{
	try
	{
		realResultSet.updateString(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateString(String columnLabel, String x)
throws SQLException
{
	try
	{
		realResultSet.updateString(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateTime(int columnIndex, Time x)
throws SQLException
{
	try
	{
		realResultSet.updateTime(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateTime(String columnLabel, Time x)
throws SQLException
{
	try
	{
		realResultSet.updateTime(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateTimestamp(int columnIndex, Timestamp x)
throws SQLException
{
	try
	{
		realResultSet.updateTimestamp(columnIndex, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void updateTimestamp(String columnLabel, Timestamp x)
throws SQLException
{
	try
	{
		realResultSet.updateTimestamp(columnLabel, x);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Refers to the last getter call on the driver result set; because each getter goes to the same
 * driver object, it reflects the last getter made through this wrapper, unless the object from
 * realObject was used in between.
 */
public boolean wasNull()
throws SQLException
{
	try
	{
		return (realResultSet.wasNull());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Answered by the driver result set; the wrapper does not check its own class.
 */
public boolean isWrapperFor(Class<?> iface)
throws SQLException
{
	try
	{
		return (realResultSet.isWrapperFor(iface));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Unwrapping is done by the driver result set too, so what comes back is the driver's answer, not
 * this wrapper.
 */
public <T> T unwrap(Class<T> iface)
throws SQLException
{
	try
	{
		return (realResultSet.unwrap(iface));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

}
