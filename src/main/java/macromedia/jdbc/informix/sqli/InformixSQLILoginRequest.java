/*
 * Runs the login exchange. submitRequest writes user, password, server and database in one
 * SQ_LOGIN batch, sends it and reads the reply, in which processItem takes the SQ_INFO item. The
 * getters then return what SQ_INFO carried, or empty strings and false if it never came.
 */
package macromedia.jdbc.informix.sqli;

import java.sql.SQLException;

import macromedia.util.UtilException;

/**
 * The login: sends user, password, server and database, and reads what the server says about
 * itself and the database.
 */
public class InformixSQLILoginRequest extends InformixSQLIRequest {
    private static String footprint = "$Revision:   3.0  $";

    private String user;

    private String password;

    private String server;

    private String database;

    private String databaseProductName = "";

    private String databaseProductVersion = "";

    private boolean isAnsiDatabase;

    private String databaseName = "";

    private String username = "";

    public InformixSQLILoginRequest(InformixSQLICommunication comm, String user, String password, String server,
            String database) {
        // A login has no statement, so a description in its reply updates no statement.
        super(comm, null);
        this.user = user;
        this.password = password;
        this.server = server;
        this.database = database;
    }

    /**
     * Does the whole login exchange; a refusal throws the server's error.
     */
    public void submitRequest() throws UtilException, SQLException {
        writePacket(InformixSQLIDefine.SQ_LOGIN);
        writeString(user);
        writeString(password);
        writeString(server);
        writeString(database);
        writePacket(InformixSQLIDefine.SQ_EOT);
        // The base submitRequest only sends; the reply is read next.
        super.submitRequest();
        processReply();
    }

    protected void processItem(int code) throws UtilException, SQLException {
        // Every other code goes to the base, which always throws, so the reads below happen only
        // for SQ_INFO.
        if (code != InformixSQLIDefine.SQ_INFO) {
            super.processItem(code);
        }
        // Read in the order that SQ_INFO lays them out: product name, version, ANSI flag, database
        // and user.
        databaseProductName = readString();
        databaseProductVersion = readString();
        isAnsiDatabase = reader.readInt16() != 0;
        databaseName = readString();
        username = readString();
    }

    public String getDatabaseProductName() {
        return databaseProductName;
    }

    public String getDatabaseProductVersion() {
        return databaseProductVersion;
    }

    public boolean getIsAnsiDatabase() {
        return isAnsiDatabase;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getUsername() {
        return username;
    }

}
