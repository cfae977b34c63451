package macromedia.jdbc.db2;

import java.util.ResourceBundle;

import macromedia.jdbc.base.BaseLocalMessages;

/**
 * The messages of the DB2 driver, read from the bundle macromedia/jdbc/db2/DB2Local.properties.
 */
public class DB2LocalMessages extends BaseLocalMessages {

    private static String footprint = "$Revision:   3.0  $";

    public DB2LocalMessages() {
        setResourceBundle(ResourceBundle.getBundle("macromedia.jdbc.db2.DB2Local"));
    }

}
