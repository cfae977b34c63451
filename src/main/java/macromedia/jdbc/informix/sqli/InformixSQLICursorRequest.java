package macromedia.jdbc.informix.sqli;

import java.sql.SQLException;

import macromedia.jdbc.informix.InformixImplStatement;
import macromedia.util.UtilException;

/**
 * A query (or a procedure call that returns rows) read through a cursor.
 */
public class InformixSQLICursorRequest extends InformixSQLIRequest {
    private static String footprint = "$Revision:   3.0  $";

    public InformixSQLICursorRequest(InformixSQLICommunication comm, InformixImplStatement statement, String sql,
            int resultSetType, int resultSetConcurrency) {
        super(comm, statement);
        this.sql = sql;
    }

    /**
     * Opens the cursor, preparing and describing the statement first unless it is prepared.
     */
    public void openCursor() throws SQLException {
        try {
            if (stmtId < 0) {
                writePrepare();
            } else {
                writePacket(InformixSQLIDefine.SQ_ID);
            }
            writer.writeInt16(InformixSQLIDefine.SQ_OPEN);
        } catch (UtilException e) {
            throw comm.exceptions.getException(e);
        }
        startCursor();
    }

    /**
     * Opens the cursor of the prepared statement with its parameters.
     */
    public void openPreparedCursor() throws SQLException {
        openPrepared();
    }

}
