package macromedia.jdbc.db2.ddm;

/**
 * An SQLCA as the server returns it: SQLCODE, SQLSTATE, the procedure that found the error, the
 * message tokens and the extended group.
 */
public class ddmSqlCaGroup {

    private static String footprint = "$Revision:   3.0  $";

    private int sqlCode;

    private String sqlState;

    private String sqlErrProc;

    private String sqlErrMc;

    private ddmSqlCaXGroup xGroup;

    public void setSqlCode(int sqlCode) {
        this.sqlCode = sqlCode;
    }

    public int getSqlCode() {
        return sqlCode;
    }

    public void setSqlState(String sqlState) {
        this.sqlState = sqlState;
    }

    public String getSqlState() {
        return sqlState;
    }

    public void setSqlErrProc(String sqlErrProc) {
        this.sqlErrProc = sqlErrProc;
    }

    public String getSqlErrProc() {
        return sqlErrProc;
    }

    /**
     * Called once for each non-empty message field; a second field is appended to the first.
     */
    public void setSqlErrMc(String tokens) {
        if (sqlErrMc == null || sqlErrMc.length() == 0) {
            sqlErrMc = tokens;
        } else {
            sqlErrMc = sqlErrMc + (sqlErrMc.endsWith("?") ? "" : "?") + tokens;
        }
    }

    /**
     * Returns the message tokens separated by '?', or null when the server sent none.
     */
    public String getSqlErrorMessage() {
        return sqlErrMc;
    }

    public void setXGroup(ddmSqlCaXGroup xGroup) {
        this.xGroup = xGroup;
    }

    public ddmSqlCaXGroup getXGroup() {
        return xGroup;
    }

}
