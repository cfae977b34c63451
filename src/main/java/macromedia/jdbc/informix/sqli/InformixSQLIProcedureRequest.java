package macromedia.jdbc.informix.sqli;

import java.sql.SQLException;

import macromedia.jdbc.informix.InformixImplStatement;

/**
 * A prepared procedure call; when the procedure returns rows they are read through a cursor.
 */
public class InformixSQLIProcedureRequest extends InformixSQLIRequest {
    private static String footprint = "$Revision:   3.0  $";

    public InformixSQLIProcedureRequest(InformixSQLICommunication comm, InformixImplStatement statement,
            String sql, int resultSetType, int resultSetConcurrency) {
        super(comm, statement);
        this.sql = sql;
    }

    public void executePrepared() throws SQLException {
        if (numberOfColumns > 0) {
            openPrepared();
        } else {
            super.executePrepared();
        }
    }

}
