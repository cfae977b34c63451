/*
 * Registers a DB2 driver with DriverManager when the class loads, and gives its base class the URL
 * prefix, the host and port property names, and the connection class to build.
 */
package macromedia.jdbc.db2;

import java.sql.DriverManager;
import java.sql.SQLException;

import macromedia.jdbc.base.BaseConnection;
import macromedia.jdbc.base.BaseDriver;

/**
 * The DB2 driver: URLs jdbc:db2://host:port;name=value;... with the property names of
 * DB2ImplConnection.
 */
public class DB2Driver extends BaseDriver {

    private static String footprint = "$Revision:   3.0  $";

    static {
        // A failed registration is ignored, so loading the class never throws.
        try {
            DriverManager.registerDriver(new DB2Driver());
        } catch (SQLException e) {
        }
    }

    protected String getURLPrefix() {
        return "jdbc:db2:";
    }

    /**
     * DB2ImplConnection.open reads serverName and portNumber to open its socket.
     */
    protected String getHostPropertyName() {
        return "serverName";
    }

    protected String getPortPropertyName() {
        return "portNumber";
    }

    protected BaseConnection createConnection() throws SQLException {
        return new DB2Connection();
    }

}
