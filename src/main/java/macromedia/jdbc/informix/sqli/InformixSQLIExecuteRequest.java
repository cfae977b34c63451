package macromedia.jdbc.informix.sqli;

import macromedia.jdbc.informix.InformixImplStatement;

/**
 * A statement without result set (DDL, INSERT, UPDATE, DELETE, ...), prepared or not.
 */
public class InformixSQLIExecuteRequest extends InformixSQLIRequest {
    private static String footprint = "$Revision:   3.0  $";

    public InformixSQLIExecuteRequest(InformixSQLICommunication comm, InformixImplStatement statement, String sql) {
        super(comm, statement);
        this.sql = sql;
    }

}
