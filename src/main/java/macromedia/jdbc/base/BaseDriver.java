package macromedia.jdbc.base;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The JDBC driver. It parses a URL of the form <code>prefix//host:port;name=value;...</code>
 * into the connect properties and opens a connection. A subclass names the URL prefix and the
 * properties that take the host and the port, and creates the connection object.
 */
public abstract class BaseDriver implements Driver {
    private static String footprint = "$Revision:   3.0  $";

    private BaseExceptions exceptions = new BaseExceptions(new BaseLocalMessages());

    /**
     * @return The URL prefix this driver accepts, such as "jdbc:informix:".
     */
    protected abstract String getURLPrefix();

    /**
     * @return The name of the connect property that takes the host of the URL.
     */
    protected abstract String getHostPropertyName();

    /**
     * @return The name of the connect property that takes the port of the URL.
     */
    protected abstract String getPortPropertyName();

    /**
     * @return A new, not yet opened connection of this driver.
     */
    protected abstract BaseConnection createConnection() throws SQLException;

    /**
     * Opens a connection. The host, port and name=value pairs of the URL become connect
     * properties; the entries of info (user, password, ...) are added over them.
     * 
     * @return The connection, or null when the URL is not one of this driver.
     */
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }

        String rest = url.substring(getURLPrefix().length());
        int semicolon = rest.indexOf(';');
        String hostPort = (semicolon < 0) ? rest : rest.substring(0, semicolon);
        int colon = hostPort.lastIndexOf(':');
        if (!hostPort.startsWith("//") || colon < 2) {
            throw exceptions.getException(6007, new String[] {url });
        }

        BaseConnectionProperties props = new BaseConnectionProperties();
        props.setProperty(getHostPropertyName(), hostPort.substring(2, colon));
        props.setProperty(getPortPropertyName(), hostPort.substring(colon + 1));
        if (semicolon >= 0) {
            String[] pairs = rest.substring(semicolon + 1).split(";");
            for (int i = 0; i < pairs.length; i++) {
                int equals = pairs[i].indexOf('=');
                if (equals > 0) {
                    props.setProperty(pairs[i].substring(0, equals).trim(),
                        pairs[i].substring(equals + 1).trim());
                }
            }
        }
        if (info != null) {
            for (String name : info.stringPropertyNames()) {
                props.setProperty(name, info.getProperty(name));
            }
        }

        BaseConnection connection = createConnection();
        connection.open(url, props);
        return connection;
    }

    public boolean acceptsURL(String url) throws SQLException {
        return url != null && url.startsWith(getURLPrefix());
    }

    public int getMajorVersion() {
        return 3;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw (SQLFeatureNotSupportedException) exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /*
     * The interface methods below are not supported.
     */

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties properties) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

}
