package macromedia.jdbc.informix;

import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.SQLException;

import macromedia.jdbc.base.BaseImplConnection;
import macromedia.jdbc.base.BaseImplStatement;
import macromedia.jdbc.informix.sqli.InformixSQLICommunication;
import macromedia.jdbc.informix.sqli.InformixSQLILoginRequest;
import macromedia.jdbc.informix.sqli.InformixSQLIRequest;

/**
 * This class manages a connection to an Informix server.
 */

public class InformixImplConnection extends BaseImplConnection {
    private static String footprint = "$Revision:   3.2  $";

    InformixConnection connection;

    /**
     * All network communications for this connection.
     */

    InformixSQLICommunication comm;

    /**
     * Indicates whether the connection is in autocommit mode.
     */

    public boolean isAutoCommit = true;

    private static int cursorNumber = 1;

    /**
     * A statement object for general operations, such as DDL and autocommit controls.
     */

    private InformixSQLIRequest staticRequest = null;

    /**
     * Connection properties.
     */

    private String host;

    private int port;

    private String server;

    public String database;

    public String username;

    String password;

    /**
     * Information provided by the login request.
     */

    String databaseProductName = "";

    String databaseProductVersion = "";

    public boolean isAnsiDatabase;

    public int versionMajor;

    public int versionMinor;

    public int versionNumber;

    InformixImplConnection(InformixConnection connection) {
        this.connection = connection;
    }

    /**
     * Opens a connection to the Informix server using the connection properties. Sends a
     * login packet with the username and password.
     * 
     * @throws SQLException if there was a problem establishing the connection
     */

    public void open() throws SQLException {

        // Validate parameters.

        host = connectProps.get("serverName");
        port = Integer.parseInt(connectProps.get("portNumber"));
        server = connectProps.get("informixServer");
        database = connectProps.get("databaseName");
        username = connectProps.get("user");
        password = connectProps.get("password");

        if (server.length() == 0) {
            throw exceptions.getException(InformixLocalMessages.MUST_PROVIDE_SERVER);
        }

        if (username.length() == 0) {
            throw exceptions.getException(InformixLocalMessages.MUST_PROVIDE_USER);
        }

        // Establish the connection and send the username and password.

        try {
            comm = new InformixSQLICommunication(host, port, debug, this);

            InformixSQLILoginRequest request = new InformixSQLILoginRequest(comm, username, password, server,
                                                                            database);
            request.submitRequest();

            // Get data from the login response.

            databaseProductName = request.getDatabaseProductName();
            databaseProductVersion = request.getDatabaseProductVersion();
            isAnsiDatabase = request.getIsAnsiDatabase();

            int firstDot = databaseProductVersion.indexOf('.');
            int secondDot = databaseProductVersion.indexOf('.', firstDot + 1);

            try {
                versionMajor = Integer.parseInt(databaseProductVersion.substring(0, firstDot));
            } catch (Exception e) {
                versionMajor = 0;
            }

            try {
                versionMinor = Integer.parseInt(databaseProductVersion.substring(firstDot + 1, secondDot));
            } catch (Exception e) {
                versionMinor = 0;
            }

            versionNumber = (versionMajor * 1000) + versionMinor;

            // Create the static request object

            staticRequest = new InformixSQLIRequest(comm, null);

            // Now create (and save) a database meta-data.

            InformixImplDatabaseMetaData imdMetaData = new InformixImplDatabaseMetaData();
            imdMetaData.databaseName = request.getDatabaseName();
            imdMetaData.userName = request.getUsername();
            imdMetaData.databaseMajorVersion = Integer.valueOf(versionMajor);
            imdMetaData.databaseMinorVersion = Integer.valueOf(versionMinor);

            connection.databaseMetaData = imdMetaData;
        } catch (UnknownHostException e) {

            String[] message = {e.getMessage() };
            throw exceptions.getException(InformixLocalMessages.UNKNOWN_HOST, message, "08001");
        } catch (Exception e) {
            if (comm != null) {
                comm.close();
            }
            throw exceptions.getException(e, "08001");
        }

    }

    /**
     * Closes the connection.
     */

    public void close() {
        try {
            staticRequest.closeConnection();
            staticRequest = null;
        } catch (Exception e) {
        }
    }

    /**
     * Creates an <code>InformixImplStatement</code> object.
     * 
     * @param resultSetType One of <code>java.sql.ResultSet.TYPE_FORWARD_ONLY</code>
     *            or <code>java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE</code>
     * @param resultSetConcurrency One of {@link java.sql.ResultSet#CONCUR_READ_ONLY} or
     *            {@link java.sql.ResultSet#CONCUR_UPDATABLE}
     * @return A <code>InformixImplStatement</code> object.
     */

    protected BaseImplStatement createImplStatement(int resultSetType, int resultSetConcurrency)
            throws SQLException {
        return new InformixImplStatement(this, comm, resultSetType, resultSetConcurrency);
    }

    /*
     * Methods used by the Connection class.
     */

    protected void startManualTransactionMode() throws SQLException {
        // Non-Ansi databases need an explicit transaction start.
        if (!isAnsiDatabase) {
            staticRequest.startTransaction();
        }
        isAutoCommit = false;
    }

    protected void commitTransaction() throws SQLException {
        staticRequest.commitTransaction();
        // Start a new transaction for non-Ansi databases

        if (!isAnsiDatabase) {
            staticRequest.startTransaction();
        }
    }

    protected void rollbackTransaction() throws SQLException {
        staticRequest.rollbackTransaction();
        // Start a new transaction for non-Ansi databases

        if (!isAnsiDatabase) {
            staticRequest.startTransaction();
        }
    }

    protected void stopManualTransactionMode() throws SQLException {
        staticRequest.commitTransaction();
        isAutoCommit = true;
    }

    protected String getCatalog() throws SQLException {
        return this.database;
    }

    protected void setCatalog(String catalog) throws SQLException {
        staticRequest.executeSQL("database " + catalog);
        database = catalog;
    }

    protected int getTransactionIsolation() throws SQLException {
        return Connection.TRANSACTION_READ_COMMITTED;
    }

    protected void setTransactionIsolation(int level) throws SQLException {
        String sql = new String("set isolation to ");
        switch (level) {
        case Connection.TRANSACTION_NONE:
            break;
        case Connection.TRANSACTION_READ_UNCOMMITTED:
            sql = sql + "dirty read";
            break;
        case Connection.TRANSACTION_READ_COMMITTED:
            sql = sql + "committed read";
            break;
        case Connection.TRANSACTION_REPEATABLE_READ:
            sql = sql + "repeatable read";
            break;
        case Connection.TRANSACTION_SERIALIZABLE:
            sql = sql + "repeatable read";
            break;
        default:
            break;
        }

        staticRequest.executeSQL(sql);
    }

    /**
     * If a JDBC object needs a unique cursor id number, it can call this method. It is up
     * to the user to decide which number goes with which object.
     * 
     * @return A unique cursor id.
     */

    public int getNextCursorId() {
        synchronized (InformixImplConnection.class) {
            return cursorNumber++;
        }
    }

}
