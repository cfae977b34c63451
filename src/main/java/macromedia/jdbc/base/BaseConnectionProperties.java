package macromedia.jdbc.base;

import java.util.Properties;

/**
 * The connect properties of a connection (from the URL and the Properties given to the driver).
 */
public class BaseConnectionProperties extends Properties {
    private static String footprint = "$Revision:   3.0  $";

    /**
     * Returns the value of a property, or "" when it is not set.
     */
    public String get(String key) {
        return getProperty(key, "");
    }

}
