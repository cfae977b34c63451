/*
 * Registers an Informix driver with DriverManager when the class loads, and gives the base driver
 * the URL prefix, the property names for host and port, and a new InformixConnection for each
 * connect.
 */
package macromedia.jdbc.informix;

import java.sql.DriverManager;
import java.sql.SQLException;

import macromedia.jdbc.base.BaseConnection;
import macromedia.jdbc.base.BaseDriver;

/**
 * The JDBC driver for URLs jdbc:informix://host:port;name=value;...
 */
public class InformixDriver extends BaseDriver {
    private static String footprint = "$Revision:   3.0  $";

    static {
        try {
            // A failed registration is ignored.
            DriverManager.registerDriver(new InformixDriver());
        } catch (SQLException e) {
        }
    }

    protected String getURLPrefix() {
        return "jdbc:informix:";
    }

    protected String getHostPropertyName() {
        return "serverName";
    }

    protected String getPortPropertyName() {
        return "portNumber";
    }

    protected BaseConnection createConnection() throws SQLException {
        return new InformixConnection();
    }

}
