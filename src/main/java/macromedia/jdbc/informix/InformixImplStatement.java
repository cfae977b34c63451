package macromedia.jdbc.informix;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

import macromedia.jdbc.base.BaseColumn;
import macromedia.jdbc.base.BaseColumns;
import macromedia.jdbc.base.BaseImplResultSet;
import macromedia.jdbc.base.BaseImplStatement;
import macromedia.jdbc.base.BaseParameterInfo;
import macromedia.jdbc.base.BaseParameters;
import macromedia.jdbc.informix.sqli.InformixSQLICommunication;
import macromedia.jdbc.informix.sqli.InformixSQLICursorRequest;
import macromedia.jdbc.informix.sqli.InformixSQLIExecuteRequest;
import macromedia.jdbc.informix.sqli.InformixSQLIProcedureRequest;
import macromedia.jdbc.informix.sqli.InformixSQLIRequest;

/**
 * This class implements all operations requested by a <code>Statement</code> or
 * <code>PreparedStatement</code>, often by calling the <code>InformixSQLIRequest</code>
 * object.
 */
public class InformixImplStatement extends BaseImplStatement {

    private static String footprint = "$Revision:   3.2  $";

    private int stmtId = -1;

    private int stmtType = 0;

    private boolean isPrepared = false;

    private String preparedSql = "";

    private String nativeSql = "";

    // Result type: 2 = result set, 3 = update count, 1 = no further result
    private int resultType = 0;

    private int numRows = 0;

    private int numInputs = 0;

    InformixImplConnection implConnection = null;

    InformixSQLICommunication comm = null;

    InformixSQLIRequest request = null;

    boolean isCursor;

    private int resultSetType;
    private int resultSetConcurrency;

    InformixImplStatement(InformixImplConnection implConnection, InformixSQLICommunication comm,
            int resultSetType, int resultSetConcurrency) {

        this.implConnection = implConnection;
        this.comm = comm;
        this.resultSetType = resultSetType;
        this.resultSetConcurrency = resultSetConcurrency;
    }

    /**
     * Prepares a statement for execution, creating the request that matches the statement
     * type.
     * 
     */

    public void prepare() throws SQLException {

        // Mark the statement as prepared and close the previous request, unless the SQL is the same.

        isPrepared = true;
        if (request != null && !sql.getFormatted().equals(preparedSql)) { // Close the prepared statement.
            request.closeStatement();
            request = null;
        }

        // Don't prepare it again if it is the same as the current statement.

        nativeSql = sql.getFormatted();
        if (nativeSql.equals(preparedSql))
            return;

        // Do the preparing.

        numInputs = sql.getParameterCount();

        preparedSql = nativeSql;
        resultType = 3;
        isCursor = false;
        if (sql.getType() == 1) { // select
            request = new InformixSQLICursorRequest(comm, this, preparedSql, this.resultSetType,
                this.resultSetConcurrency);
            request.setInputParameterCount(numInputs);
            request.setFetchSize(fetchSize);
            request.prepare();
            resultType = 2;
            isCursor = true;
        } else if (sql.getType() == 3) { // procedure call
            request = new InformixSQLIProcedureRequest(comm, this, preparedSql, this.resultSetType,
                this.resultSetConcurrency);
            request.setInputParameterCount(numInputs);
            request.setFetchSize(fetchSize);
            request.prepare();
            if (request.getNumberOfColumns() > 0) {
                resultType = 2;
                isCursor = true;
            }
        } else {
            request = new InformixSQLIExecuteRequest(comm, this, preparedSql);
            request.setInputParameterCount(numInputs);
            request.setFetchSize(fetchSize);
            request.prepare();
        }
    }

    /**
     * Executes a statement. A prepared statement is executed with its parameters bound;
     * otherwise a new request is created for the statement and executed.
     * 
     * @throws SQLException if an I/O error occurred during execution.
     */

    public void execute() throws SQLException {
        if (isPrepared) {
            if (numInputs > 0) {
                InformixParameter[] params = InformixParameter.prepareParamData(
                    (BaseParameters) parameterSets.elementAt(0), request.columns, stmtType,
                    comm.getImplConnection().versionNumber, comm.exceptions, comm.warnings);
                request.setInputParameters(params);
            }

            resultType = 3;
            if (sql.getType() == 1) {
                ((InformixSQLICursorRequest) request).openPreparedCursor();
                resultType = 2;
                isCursor = true;
            } else if (sql.getType() == 3) {
                request.executePrepared();
                if (request.getNumberOfColumns() > 0) {
                    resultType = 2;
                    isCursor = true;
                }
            } else {
                request.executePrepared();
            }
        } else { // Unprepared statement.
            // Close the previous prepared statement.

            if (request != null) {
                request.closeStatement();
                request = null;
            }
            nativeSql = processSQL();
            resultType = 3;
            isCursor = false;
            if (sql.getType() == 1) {
                request = new InformixSQLICursorRequest(comm, this, nativeSql, this.resultSetType,
                    this.resultSetConcurrency);
                request.setFetchSize(fetchSize);
                ((InformixSQLICursorRequest) request).openCursor();
                resultType = 2;
                isCursor = true;
            } else if (sql.getType() == 3) {
                request = new InformixSQLICursorRequest(comm, this, nativeSql, this.resultSetType,
                    this.resultSetConcurrency);
                request.setFetchSize(fetchSize);
                request.prepare();
                if (request.getNumberOfColumns() > 0) {

                    resultType = 2;
                    isCursor = true;
                    ((InformixSQLICursorRequest) request).openCursor();
                } else {
                    request.executePrepared();
                }
            } else {
                request = new InformixSQLIExecuteRequest(comm, this, nativeSql);
                request.setFetchSize(fetchSize);
                request.execute();
            }
        }

    }

    private String processSQL() throws SQLException {
        return sql.getFormatted();
    }

    /**
     * Generates information about the implementation descriptors (columns in the
     * result).
     * 
     * @param columns The output <code>BaseColumns</code> object.
     * @return The columns passed in for meta-data result sets, otherwise the request's
     *         columns, or null if there are none.
     * @throws SQLException if an I/O error occurred during execution, getting error
     *             messages, or handling warnings.
     */

    public BaseColumns describeColumns(BaseColumns columns) throws SQLException {
        if (databaseMetaDataResultSet != 0)
            return columns;

        if (stmtType == 6 || stmtType == 4) {
            return null;
        }

        if (request == null) {
            return null; // Statement is not prepared.
        }

        return request.columns;

    }

    /**
     * Generates information about the implementation parameter markers (parameters in
     * the statement).
     * 
     * @param params The output <code>BaseParameters</code> object.
     * @throws SQLException if an I/O error occurred during execution, getting error
     *             messages, or handling warnings.
     */

    public void describeParameters(BaseParameters params) throws SQLException {
        if (stmtType == 6 || stmtType == 4) {

            BaseColumns cols = request.columns;
            int numParams = cols.count(0);
            for (int i = 1; i <= numParams; i++) {
                BaseColumn bc = cols.get(i);
                BaseParameterInfo pi = new BaseParameterInfo();

                pi.setType(bc.type);
                pi.signed = bc.isSigned;
                pi.nullable = bc.isNullable;
                pi.precision = bc.precision;
                pi.scale = bc.scale;
                pi.nativeTypeName = bc.typeName;
                pi.mode = ParameterMetaData.parameterModeIn;
                params.setParameterInfo(i - 1, pi);
            }
        }
    }

    /**
     * Returns the next result set associated with the executed statement.
     * 
     * @return A result set reading from the current request.
     */

    public BaseImplResultSet getNextResultSet() throws SQLException {
        return new InformixImplResultSet(request, this.resultSetType, this.resultSetConcurrency);
    }

    /**
     * Gets the result type of the respective result.
     * 
     * @return The result type of the respective result.
     */

    public int getNextResultType() throws SQLException {
        int type = resultType;
        resultType = 1;
        return type;
    }

    /**
     * Returns the update count of the next result, or -1 if there is none.
     * 
     * @return The update count of the next result, or -1 if there is none.
     */

    public int getNextRowsAffectedCount() throws SQLException {
        if (request == null || (stmtType == 2)) {
            return -1;
        }
        return request.getRowsAffected();
    }

    /**
     * Closes the statement's request, if any.
     * 
     */

    public void close() throws SQLException {
        if (request != null) {
            request.closeStatement();
        }
        preparedSql = "";
    }

    private boolean isAutoCommit() {
        return implConnection.isAutoCommit;
    }

    private boolean isQuery() {
        return (sql.getType() == 1);
    }

    // Statement ids

    public int getStatementId() {
        return this.stmtId;
    }

    public void setStatementId(int stmtId) {
        this.stmtId = stmtId;
    }

    // Statement types

    public int getStatementType() {
        return this.stmtType;
    }

    public void setStatementType(int stmtType) {
        this.stmtType = stmtType;
    }

    public String getRowIdColumnName() {
        return "rowid";
    }

    public boolean supportsDefaultKeyword() {
        return false;
    }

}
