/*
 * Puts java.sql.Connection on top of a driver-specific implementation connection. A subclass
 * supplies createImplConnection and getDatabaseMetaDataInfo. open must run before anything else,
 * because it sets the url, the exceptions builder and implConnection, and the transaction, catalog
 * and isolation methods all forward to implConnection. The statement factories wrap this
 * connection in BaseStatement, BasePreparedStatement or BaseCallableStatement. Autocommit and the
 * isolation level are cached here, so the implementation connection is only called when a value
 * changes or is first needed. Every method after setClientInfo throws the NOT_SUPPORTED exception.
 */
package macromedia.jdbc.base;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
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

/**
 * A connection. It creates the driver's implementation connection, hands it the connect
 * properties, the exceptions and the debug setting, opens it, and maps the JDBC calls onto it.
 */
public abstract class BaseConnection implements Connection {
    private static String footprint = "$Revision:   3.0  $";

    /**
     * Builds this driver's exceptions. A subclass assigns it with its own local messages;
     * when it is left null the base messages are used.
     */
    public BaseExceptions exceptions;

    /**
     * The native keyword that a <code>{call ...}</code> escape becomes.
     */
    public String procedureCallKeyword = "call";

    /**
     * Created by open. The transaction, catalog and isolation methods all forward to it, so open
     * has to come first.
     */
    BaseImplConnection implConnection;

    /**
     * Kept so BaseDatabaseMetaData.getURL can return it exactly as it was passed to open.
     */
    String url;

    /**
     * The statements not yet closed; close closes them.
     */
    Vector statements = new Vector();

    /**
     * Starts as true, so a new connection is in autocommit mode without any call to the
     * implementation connection.
     */
    private boolean autoCommit = true;

    /**
     * Set once by close and never cleared. validateClosedState checks it.
     */
    private boolean closed = false;

    /**
     * The isolation level of the last setTransactionIsolation that succeeded, or -1 before any.
     */
    private int isolationLevel = -1;

    /**
     * @return A new implementation connection for this connection.
     */
    protected abstract BaseImplConnection createImplConnection() throws SQLException;

    /**
     * Answers a fact for DatabaseMetaData: one of the item codes of BaseDatabaseMetaData
     * (user name, product name and version, major and minor version, driver name, and the
     * catalog SQL of getTables and getColumns).
     * 
     * @return The fact, or null when the database has no answer.
     */
    protected abstract String getDatabaseMetaDataInfo(int item) throws SQLException;

    /**
     * Creates and opens the implementation connection.
     */
    void open(String url, BaseConnectionProperties props) throws SQLException {
        // Stored first, so getURL has the value even if a later step of opening throws.
        this.url = url;
        // This check has to come before createImplConnection so that the implementation connection
        // is handed a builder that is not null.
        if (exceptions == null) {
            exceptions = new BaseExceptions(new BaseLocalMessages());
        }
        implConnection = createImplConnection();
        // The properties, the exceptions builder and the debug flag are all set before
        // implConnection.open, so open can already use them.
        implConnection.connectProps = props;
        implConnection.exceptions = exceptions;
        // props.get returns "" for an unset key, so a missing debug property gives false rather
        // than a null pointer. Any letter case of true turns debug on, for example "TRUE".
        implConnection.debug = props.get("debug").equalsIgnoreCase("true");
        implConnection.open();
    }

    /**
     * Throws the closed-state exception (6009) once this connection is closed.
     */
    void validateClosedState() throws SQLException {
        // Methods that skip this check, such as the statement factories, getAutoCommit and
        // isClosed, still run after close.
        if (closed) {
            throw exceptions.getException(6009);
        }
    }

    /**
     * Forward-only and read-only are the defaults that every factory taking no type arguments
     * passes on.
     */
    public Statement createStatement() throws SQLException {
        return new BaseStatement(this, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    }

    /**
     * The type and concurrency are handed to BaseStatement without any check here.
     */
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        return new BaseStatement(this, resultSetType, resultSetConcurrency);
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return new BasePreparedStatement(this, sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
            throws SQLException {
        return new BasePreparedStatement(this, sql, resultSetType, resultSetConcurrency);
    }

    public CallableStatement prepareCall(String sql) throws SQLException {
        return new BaseCallableStatement(this, sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
            throws SQLException {
        return new BaseCallableStatement(this, sql, resultSetType, resultSetConcurrency);
    }

    /**
     * The closed check comes first, so changing the mode on a closed connection fails with 6009
     * even when the mode would not change.
     */
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        validateClosedState();
        // Returns early when the mode is unchanged, so the implementation connection is never
        // asked to start or stop manual mode twice in a row.
        if (autoCommit == this.autoCommit) {
            return;
        }
        // true leaves manual transaction mode and false enters it.
        if (autoCommit) {
            implConnection.stopManualTransactionMode();
        } else {
            implConnection.startManualTransactionMode();
        }
        // The flag is updated only after the implementation call returns, so a switch that throws
        // leaves the old mode recorded.
        this.autoCommit = autoCommit;
    }

    public boolean getAutoCommit() throws SQLException {
        // Answers from the cached flag with no closed check, so it still answers after close.
        return autoCommit;
    }

    /**
     * Commits the transaction; in autocommit mode there is none.
     */
    public void commit() throws SQLException {
        validateClosedState();
        // In autocommit mode this returns quietly instead of raising an error, and nothing reaches
        // the implementation connection.
        if (!autoCommit) {
            implConnection.commitTransaction();
        }
    }

    /**
     * Rolls the transaction back; in autocommit mode there is none.
     */
    public void rollback() throws SQLException {
        validateClosedState();
        // As with commit, a rollback in autocommit mode does nothing and reports no error.
        if (!autoCommit) {
            implConnection.rollbackTransaction();
        }
    }

    public void close() throws SQLException {
        // A second call finds closed already true and does nothing, so close can be called more
        // than once.
        if (!closed) {
            // closed is set before the statements are closed, so validateClosedState rejects other
            // calls from this point on, even if a statement's close throws.
            closed = true;
            // This loop removes nothing itself. It ends only once each BaseStatement.close has
            // taken its statement out of statements.
            while (!statements.isEmpty()) {
                try {
                    ((BaseStatement) statements.firstElement()).close();
                } catch (SQLException e) { // the connection is closed all the same
                }
            }
            // The implementation connection is closed last, after every statement in the vector.
            implConnection.close();
        }
    }

    public boolean isClosed() throws SQLException {
        return closed;
    }

    public DatabaseMetaData getMetaData() throws SQLException {
        // Builds a new metadata object on every call. It keeps this connection and reads its facts
        // only when asked.
        return new BaseDatabaseMetaData(this);
    }

    public void setCatalog(String catalog) throws SQLException {
        validateClosedState();
        // The catalog is passed through as given, null included, and nothing is cached here.
        implConnection.setCatalog(catalog);
    }

    public String getCatalog() throws SQLException {
        validateClosedState();
        // Always asks the implementation connection, unlike getTransactionIsolation, which can
        // answer from its cache.
        return implConnection.getCatalog();
    }

    public void setTransactionIsolation(int level) throws SQLException {
        validateClosedState();
        // isolationLevel is recorded only after the implementation accepts the level, so a call
        // that throws leaves the previous value in place.
        implConnection.setTransactionIsolation(level);
        isolationLevel = level;
    }

    public int getTransactionIsolation() throws SQLException {
        validateClosedState();
        // Until a set succeeds (the value is still -1), the level comes from the implementation
        // connection. After that the cached value is returned with no call. For example, after
        // setTransactionIsolation(2) this returns 2.
        return (isolationLevel < 0) ? implConnection.getTransactionIsolation() : isolationLevel;
    }

    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        // The interface only lets this method throw SQLClientInfoException, so the NOT_SUPPORTED
        // exception is built first and then rewrapped.
        SQLException e = exceptions.getException(BaseExceptions.NOT_SUPPORTED);
        // Keeps the message, SQL state and error code, and chains the original as the cause. The
        // map of failed properties is null.
        throw new SQLClientInfoException(e.getMessage(), e.getSQLState(), e.getErrorCode(), null, e);
    }

    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        // Delegates so that both overloads fail the same way, whatever properties are passed.
        setClientInfo(null, null);
    }

    /*
     * The interface methods below are not supported.
     */

    public void abort(Executor executor) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * Even clearWarnings throws, so a caller that clears warnings as a routine step gets
     * NOT_SUPPORTED.
     */
    public void clearWarnings() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Blob createBlob() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Clob createClob() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public NClob createNClob() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public SQLXML createSQLXML() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * The overload that takes holdability throws, while the two-argument createStatement works.
     */
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
            throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Properties getClientInfo() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public String getClientInfo(String name) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getHoldability() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getNetworkTimeout() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public String getSchema() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Map<String, Class<?>> getTypeMap() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * getWarnings throws instead of returning null.
     */
    public SQLWarning getWarnings() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean isReadOnly() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean isValid(int timeout) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * isWrapperFor throws instead of answering false.
     */
    public boolean isWrapperFor(Class<?> type) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public String nativeSQL(String sql) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * As with createStatement, only the prepareCall overloads without holdability are supported.
     */
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
            int resultSetHoldability) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public PreparedStatement prepareStatement(String sql, String[] names) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * Asking for generated keys, by flag, by column names or by column indexes, is not supported
     * in any of these overloads.
     */
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
            int resultSetHoldability) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public PreparedStatement prepareStatement(String sql, int[] indexes) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * The savepoint variant of rollback throws, while rollback() with no argument is forwarded in
     * manual mode.
     */
    public void rollback(Savepoint savepoint) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setHoldability(int holdability) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setReadOnly(boolean readOnly) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Savepoint setSavepoint() throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Savepoint setSavepoint(String name) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setSchema(String schema) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * unwrap throws for every requested type, this class included.
     */
    public <T> T unwrap(Class<T> type) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

}
