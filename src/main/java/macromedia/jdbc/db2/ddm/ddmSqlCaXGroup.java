package macromedia.jdbc.db2.ddm;

/**
 * The extended part of an SQLCA: database name, the SQLERRD values and the SQLWARN flags.
 */
public class ddmSqlCaXGroup {

    private static String footprint = "$Revision:   3.0  $";

    public static final int ERR_SET_SIZE = 6;

    public static final int WARN_SET_SIZE = 11;

    private String rdbName;

    private int[] err = new int[ERR_SET_SIZE];

    private String[] warn = new String[WARN_SET_SIZE];

    public void setRdbName(String rdbName) {
        this.rdbName = rdbName;
    }

    /**
     * @param index The 1-based SQLERRD index.
     */
    public void setErr(int index, int value) {
        err[index - 1] = value;
    }

    /**
     * @param index The 1-based SQLERRD index; SQLERRD3 holds the number of rows changed.
     */
    public int getErr(int index) {
        return err[index - 1];
    }

    /**
     * @param index The 1-based SQLWARN index.
     */
    public void setWarn(int index, String flag) {
        warn[index - 1] = flag;
    }

}
