package macromedia.jdbc.base;

import java.sql.SQLWarning;

/**
 * Collects the warnings of a connection, statement or result set as one chain.
 */
public class BaseWarnings {
    private static String footprint = "$Revision:   3.0  $";

    private SQLWarning warnings;

    public void add(SQLWarning warning) {
        if (warnings == null) {
            warnings = warning;
        } else {
            warnings.setNextWarning(warning);
        }
    }

}
