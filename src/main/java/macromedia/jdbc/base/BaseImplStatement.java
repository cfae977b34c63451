package macromedia.jdbc.base;

import java.sql.SQLException;
import java.util.Vector;

/**
 * The part of a statement that a driver implements. The front end sets sql, fetchSize,
 * parameterSets (element 0 is the current BaseParameters) and databaseMetaDataResultSet.
 */
public abstract class BaseImplStatement {
    private static String footprint = "$Revision:   3.0  $";

    protected BaseSQL sql;

    protected int fetchSize;

    protected Vector parameterSets = new Vector();

    /**
     * Non-zero when the statement serves a DatabaseMetaData result.
     */
    public int databaseMetaDataResultSet;

    public abstract void prepare() throws SQLException;

    public abstract void execute() throws SQLException;

    public abstract BaseColumns describeColumns(BaseColumns columns) throws SQLException;

    public abstract void describeParameters(BaseParameters params) throws SQLException;

    public abstract BaseImplResultSet getNextResultSet() throws SQLException;

    /**
     * @return 2 for a result set, 3 for an update count, 1 when there are no more results.
     */
    public abstract int getNextResultType() throws SQLException;

    /**
     * @return The update count of the current result, or -1.
     */
    public abstract int getNextRowsAffectedCount() throws SQLException;

    public abstract void close() throws SQLException;

    /**
     * The name of the column that identifies a row for updatable result sets, or null.
     */
    public String getRowIdColumnName() {
        return null;
    }

    /**
     * Whether INSERT may use the DEFAULT keyword for a column without a value.
     */
    public boolean supportsDefaultKeyword() {
        return true;
    }

}
