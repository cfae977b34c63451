/*
 * Hands out one logical java.sql.Connection over a physical BaseConnection and forwards each
 * Connection call to it while open. The field realConnection carries the shared open/closed state:
 * close sets it to null, and after that each forwarding call's NullPointerException is replaced by
 * the 6009 SQLException built from the physical connection's BaseExceptions. getMetaData caches
 * one BaseDatabaseMetaDataWrapper behind a weak reference. BaseResultSetWrapper objects join the
 * dependents vector through addDependent and leave it through removeDependent. close runs doClose
 * on the live metadata wrapper first and then on each registered dependent, leaving the physical
 * connection open.
 */
package macromedia.jdbcx.base;

import java.lang.ref.WeakReference;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Executor;

import macromedia.jdbc.base.BaseConnection;
import macromedia.jdbc.base.BaseExceptions;

/**
 * The logical connection a pool hands out over one of its physical connections. Every call is
 * delegated to the physical connection until close. close does not close the physical
 * connection, which stays with the pool: it closes the objects handed out through this wrapper
 * (its dependents) and leaves the wrapper closed, so that every later call fails with the
 * closed-state SQLException (6009).
 */
public class BaseConnectionWrapper
implements Connection
{

private static String footprint =
	"$Revision:   3.0  $";

/**
 * Set by the constructor and cleared to null by close. Null is the only closed marker; the
 * delegating methods turn the NullPointerException it raises into closedException.
 */
private Connection realConnection;
/**
 * The physical connection's exceptions. The dependents build their closed-state exception
 * from it, also after close.
 */
BaseExceptions exceptions;
/**
 * The result set wrappers handed out through the metadata wrapper and not closed yet.
 */
private Vector<BaseDependent> dependents = new Vector<BaseDependent>();
/**
 * The metadata wrapper of getMetaData. It is held weakly, so that the collector may reclaim it
 * once the caller drops it; its finalize then calls notifyMetaDataGarbage.
 */
private WeakReference<BaseDatabaseMetaDataWrapper> metaDataWrapper;

/**
 * The exceptions are taken now because closedException must still work after close has dropped
 * realConnection; a null connection fails here with a NullPointerException when its exceptions
 * field is read.
 */
public BaseConnectionWrapper( BaseConnection connection )
{
	realConnection = connection;
	exceptions = connection.exceptions;
}

/**
 * Called from the BaseResultSetWrapper constructor for each non-null driver result set; Vector's
 * methods are synchronized, so registration needs no lock on this wrapper.
 */
void addDependent( BaseDependent dependent )
{
	dependents.addElement(dependent);
}

/**
 * Called by BaseResultSetWrapper.close. removeElement drops the first element that equals the
 * argument and does nothing when it is absent, as it is once close has emptied the vector.
 * BaseResultSetWrapper does not override equals, so matching is by identity.
 */
void removeDependent( BaseDependent dependent )
{
	dependents.removeElement(dependent);
}

/**
 * Synchronized with getMetaData and close, so the check and the clear below cannot interleave with
 * a fresh reference being stored or the field being cleared.
 */
synchronized void notifyMetaDataGarbage()
{
	// Runs on the finalizer thread, whether this wrapper is open or closed. The weak reference
	// is cleared before its object is finalized, so only a cleared one is dropped here; a newer
	// metadata wrapper that is still in use stays.
	if( (metaDataWrapper != null) && (metaDataWrapper.get() == null) )
		metaDataWrapper = null;
}

/**
 * Built from the stored exceptions rather than from realConnection, so it works in the closed
 * state it reports; BaseResultSetWrapper.closedException forwards here.
 */
SQLException closedException()
{
	return exceptions.getException(6009);
}

/**
 * Synchronized with getMetaData, so a metadata wrapper cannot be created and stored while close is
 * reading and clearing metaDataWrapper.
 */
public synchronized void close()
throws SQLException
{
	// Closing a closed connection does nothing. The physical connection is not closed: it
	// belongs to the pool.
	if( realConnection == null )
		return;
	// Cleared first, so isClosed and each later forwarding call see the closed state even if one
	// of the doClose calls below ends with a runtime exception.
	realConnection = null;

	// get gives null when the collector has already cleared the reference; then there is no
	// metadata wrapper left to close.
	BaseDatabaseMetaDataWrapper metaData = null;
	if( metaDataWrapper != null )
		metaData = metaDataWrapper.get();
	if( metaData != null )
		metaData.doClose();
	// Dropped so that a getMetaData call after close finds no cache and reaches the null
	// realConnection, which leads to the closed exception.
	metaDataWrapper = null;

	// The vector is copied and emptied before any doClose runs, so the loop walks a fixed array;
	// with three registered result sets the array holds three entries, the vector holds none, and
	// a concurrent removeDependent finds nothing to remove.
	BaseDependent[] open = new BaseDependent[dependents.size()];
	dependents.copyInto(open);
	dependents.removeAllElements();
	// BaseResultSetWrapper.doClose does not call back into removeDependent, and a later close on
	// that result set returns at once because its driver result set is already null.
	for( int i = 0; i < open.length; i++ )
		open[i].doClose();
}

/**
 * Answered from the field alone, without asking the physical connection: true once close has run,
 * whatever state the physical connection is in.
 */
public boolean isClosed()
throws SQLException
{
	return (realConnection == null);
}

/**
 * Worked case: the first call builds wrapper W and a weak reference to it; later calls return the
 * same W while the caller still holds it; once W is collected, get gives null and the next call
 * builds a new one. After close, metaDataWrapper is null, so the call reaches getMetaData on the
 * null realConnection and ends in the closed exception.
 */
public synchronized DatabaseMetaData getMetaData()
throws SQLException
{
	try
	{
		// One metadata wrapper per logical connection while the caller keeps it.
		BaseDatabaseMetaDataWrapper metaData = null;
		if( metaDataWrapper != null )
			metaData = metaDataWrapper.get();
		if( metaData == null )
		{
			// The metadata wrapper receives this connection wrapper, the object
			// BaseResultSetWrapper needs both for registering and for its closed exception.
			metaData = new BaseDatabaseMetaDataWrapper(
				realConnection.getMetaData(), this);
			// Only a weak reference is stored; the strong one goes to the caller, so the cached
			// wrapper lasts only while something else refers to it.
			metaDataWrapper = new WeakReference<BaseDatabaseMetaDataWrapper>(metaData);
		}
		return (metaData);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Both setClientInfo overloads report the closed state through clientInfoClosedException; failures
 * raised by the driver as SQLClientInfoException pass through unchanged.
 */
public void setClientInfo(String name, String value)
throws SQLClientInfoException
{
	try
	{
		realConnection.setClientInfo(name, value);
	}
	catch( NullPointerException nullPointerException )
	{
		throw clientInfoClosedException();
	}
}

public void setClientInfo(Properties properties)
throws SQLClientInfoException
{
	try
	{
		realConnection.setClientInfo(properties);
	}
	catch( NullPointerException nullPointerException )
	{
		throw clientInfoClosedException();
	}
}

private SQLClientInfoException clientInfoClosedException()
{
	// setClientInfo may only throw SQLClientInfoException, so the closed state is carried over.
	SQLException e = closedException();
	// The failed-properties map is null and the 6009 exception is kept as the cause, so the caller
	// sees its message, SQLState and error code unchanged.
	return new SQLClientInfoException(e.getMessage(), e.getSQLState(),
		e.getErrorCode(), null, e);
}

/**
 * The abort goes to the physical connection itself; this wrapper's realConnection stays set, so
 * isClosed still gives false afterwards.
 */
public void abort(Executor executor)
throws SQLException
{
	try
	{
		realConnection.abort(executor);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void clearWarnings()
throws SQLException
{
	try
	{
		realConnection.clearWarnings();
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Transaction state lives on the physical connection: close neither commits nor rolls back, so
 * work left open here stays with that connection.
 */
public void commit()
throws SQLException
{
	try
	{
		realConnection.commit();
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Array createArrayOf(String typeName, Object[] elements)
throws SQLException
{
	try
	{
		return (realConnection.createArrayOf(typeName, elements));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Blob createBlob()
throws SQLException
{
	try
	{
		return (realConnection.createBlob());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Clob createClob()
throws SQLException
{
	try
	{
		return (realConnection.createClob());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public NClob createNClob()
throws SQLException
{
	try
	{
		return (realConnection.createNClob());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public SQLXML createSQLXML()
throws SQLException
{
	try
	{
		return (realConnection.createSQLXML());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Statement createStatement()
throws SQLException
{
	try
	{
		return (realConnection.createStatement());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Statement createStatement(int resultSetType, int resultSetConcurrency)
throws SQLException
{
	try
	{
		return (realConnection.createStatement(resultSetType, resultSetConcurrency));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
throws SQLException
{
	try
	{
		return (realConnection.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Struct createStruct(String typeName, Object[] attributes)
throws SQLException
{
	try
	{
		return (realConnection.createStruct(typeName, attributes));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean getAutoCommit()
throws SQLException
{
	try
	{
		return (realConnection.getAutoCommit());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public String getCatalog()
throws SQLException
{
	try
	{
		return (realConnection.getCatalog());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Properties getClientInfo()
throws SQLException
{
	try
	{
		return (realConnection.getClientInfo());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public String getClientInfo(String name)
throws SQLException
{
	try
	{
		return (realConnection.getClientInfo(name));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public int getHoldability()
throws SQLException
{
	try
	{
		return (realConnection.getHoldability());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public int getNetworkTimeout()
throws SQLException
{
	try
	{
		return (realConnection.getNetworkTimeout());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public String getSchema()
throws SQLException
{
	try
	{
		return (realConnection.getSchema());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public int getTransactionIsolation()
throws SQLException
{
	try
	{
		return (realConnection.getTransactionIsolation());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Map<String, Class<?>> getTypeMap()
throws SQLException
{
	try
	{
		return (realConnection.getTypeMap());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public SQLWarning getWarnings()
throws SQLException
{
	try
	{
		return (realConnection.getWarnings());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean isReadOnly()
throws SQLException
{
	try
	{
		return (realConnection.isReadOnly());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean isValid(int timeout)
throws SQLException
{
	try
	{
		return (realConnection.isValid(timeout));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public String nativeSQL(String sql)
throws SQLException
{
	try
	{
		return (realConnection.nativeSQL(sql));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public CallableStatement prepareCall(String sql)
throws SQLException
{
	try
	{
		return (realConnection.prepareCall(sql));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
throws SQLException
{
	try
	{
		return (realConnection.prepareCall(sql, resultSetType, resultSetConcurrency));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
throws SQLException
{
	try
	{
		return (realConnection.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public PreparedStatement prepareStatement(String sql)
throws SQLException
{
	try
	{
		return (realConnection.prepareStatement(sql));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
throws SQLException
{
	try
	{
		return (realConnection.prepareStatement(sql, columnIndexes));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public PreparedStatement prepareStatement(String sql, String[] columnNames)
throws SQLException
{
	try
	{
		return (realConnection.prepareStatement(sql, columnNames));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
throws SQLException
{
	try
	{
		return (realConnection.prepareStatement(sql, autoGeneratedKeys));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
throws SQLException
{
	try
	{
		return (realConnection.prepareStatement(sql, resultSetType, resultSetConcurrency));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
throws SQLException
{
	try
	{
		return (realConnection.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void releaseSavepoint(Savepoint savepoint)
throws SQLException
{
	try
	{
		realConnection.releaseSavepoint(savepoint);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void rollback()
throws SQLException
{
	try
	{
		realConnection.rollback();
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void rollback(Savepoint savepoint)
throws SQLException
{
	try
	{
		realConnection.rollback(savepoint);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Settings made through the setters, such as auto-commit, catalog, read-only, holdability and
 * isolation, land on the physical connection, and close does not restore them.
 */
public void setAutoCommit(boolean autoCommit)
throws SQLException
{
	try
	{
		realConnection.setAutoCommit(autoCommit);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void setCatalog(String catalog)
throws SQLException
{
	try
	{
		realConnection.setCatalog(catalog);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void setHoldability(int holdability)
throws SQLException
{
	try
	{
		realConnection.setHoldability(holdability);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void setNetworkTimeout(Executor executor, int milliseconds)
throws SQLException
{
	try
	{
		realConnection.setNetworkTimeout(executor, milliseconds);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void setReadOnly(boolean readOnly)
throws SQLException
{
	try
	{
		realConnection.setReadOnly(readOnly);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Savepoints come from and go back to the physical connection as they are; nothing here ties a
 * savepoint to this logical connection.
 */
public Savepoint setSavepoint()
throws SQLException
{
	try
	{
		return (realConnection.setSavepoint());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Savepoint setSavepoint(String name)
throws SQLException
{
	try
	{
		return (realConnection.setSavepoint(name));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void setSchema(String schema)
throws SQLException
{
	try
	{
		realConnection.setSchema(schema);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void setTransactionIsolation(int level)
throws SQLException
{
	try
	{
		realConnection.setTransactionIsolation(level);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public void setTypeMap(Map<String, Class<?>> map)
throws SQLException
{
	try
	{
		realConnection.setTypeMap(map);
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Answered by the physical connection; this wrapper's own class is not checked, so the question is
 * about the driver's connection.
 */
public boolean isWrapperFor(Class<?> iface)
throws SQLException
{
	try
	{
		return (realConnection.isWrapperFor(iface));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Unwrapping is likewise done by the physical connection, so the result does not depend on this
 * wrapper's class.
 */
public <T> T unwrap(Class<T> iface)
throws SQLException
{
	try
	{
		return (realConnection.unwrap(iface));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

}
