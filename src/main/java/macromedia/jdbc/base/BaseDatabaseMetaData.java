/*
 * Implements DatabaseMetaData over a BaseConnection. Simple facts are fetched by item code through
 * getInfo, which turns a null answer from getDatabaseMetaDataInfo into NOT_SUPPORTED. getTables
 * and getColumns first describe their result columns, then get the catalog SQL for their item and
 * build a BasePreparedStatement marked as serving a metadata result. They bind the patterns,
 * execute it, and return the result set with closeStatement set and the table types attached. The
 * driver version methods return constants, and every other interface method throws NOT_SUPPORTED
 * from the connection's exceptions builder.
 */
package macromedia.jdbc.base;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The database metadata of a connection. The facts come from the connection's
 * getDatabaseMetaDataInfo; the catalog result sets run the SQL it gives through an
 * implementation statement that serves DatabaseMetaData results.
 */
public class BaseDatabaseMetaData implements DatabaseMetaData {
    private static String footprint = "$Revision:   3.0  $";

    /*
     * The items of BaseConnection.getDatabaseMetaDataInfo. Major and minor versions are given
     * as decimal strings. The catalog SQL takes the patterns as parameters (a null pattern is
     * "%"): schema and table for getTables, schema, table and column for getColumns; it selects
     * the columns that getTables and getColumns describe, in their order.
     */

    public static final int USER_NAME = 1;

    /**
     * Returned by getDatabaseProductName exactly as the connection gives it.
     */
    public static final int PRODUCT_NAME = 2;

    public static final int PRODUCT_VERSION = 3;

    /**
     * getDatabaseMajorVersion parses this with Integer.parseInt, so an answer that is not decimal
     * throws NumberFormatException rather than an SQLException.
     */
    public static final int MAJOR_VERSION = 4;

    /**
     * Parsed the same way as the major version, by getDatabaseMinorVersion.
     */
    public static final int MINOR_VERSION = 5;

    public static final int DRIVER_NAME = 6;

    /**
     * Its SQL takes two parameters, the schema pattern and then the table pattern, which getTables
     * binds in that order.
     */
    public static final int TABLES_SQL = 7;

    /**
     * Its SQL takes three parameters, the schema, table and column patterns, bound in that order.
     */
    public static final int COLUMNS_SQL = 8;

    /**
     * Ten names. getTables marks no number columns, so all ten are described as nullable,
     * read-only VARCHAR, and the SQL has to select them in this order.
     */
    private static final String[] TABLES_COLUMNS = {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME",
        "TABLE_TYPE", "REMARKS", "TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "SELF_REFERENCING_COL_NAME",
        "REF_GENERATION" };

    /**
     * Twenty-four names. Positions listed in COLUMNS_NUMBERS are described as INTEGER and the rest
     * as VARCHAR. For example, position 5, DATA_TYPE, is INTEGER, while 18, IS_NULLABLE, stays a
     * string.
     */
    private static final String[] COLUMNS_COLUMNS = {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME",
        "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE", "BUFFER_LENGTH", "DECIMAL_DIGITS",
        "NUM_PREC_RADIX", "NULLABLE", "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE", "SQL_DATETIME_SUB",
        "CHAR_OCTET_LENGTH", "ORDINAL_POSITION", "IS_NULLABLE", "SCOPE_CATALOG", "SCOPE_SCHEMA",
        "SCOPE_TABLE", "SOURCE_DATA_TYPE", "IS_AUTOINCREMENT", "IS_GENERATEDCOLUMN" };

    /**
     * The columns of getColumns that are numbers (1-based); all others are strings.
     */
    private static final int[] COLUMNS_NUMBERS = {5, 7, 8, 9, 10, 11, 14, 15, 16, 17, 22 };

    /**
     * Supplies the facts, the exceptions builder and the connection that catalog statements run
     * on.
     */
    private BaseConnection connection;

    /**
     * Package-private. BaseConnection.getMetaData builds a new instance on every call.
     */
    BaseDatabaseMetaData(BaseConnection connection) {
        this.connection = connection;
    }

    /**
     * @return A fact from the connection; one it has no answer for is not supported.
     */
    private String getInfo(int item) throws SQLException {
        String info = connection.getDatabaseMetaDataInfo(item);
        // Null means the subclass has no answer for this item, and it becomes NOT_SUPPORTED
        // instead of reaching the caller.
        if (info == null) {
            throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
        }
        return info;
    }

    /**
     * Runs catalog SQL through a statement that serves a DatabaseMetaData result.
     * 
     * @param item The item of the SQL, TABLES_SQL or COLUMNS_SQL.
     * @param kind The value of databaseMetaDataResultSet: 1 for getTables, 2 for getColumns.
     * @param names The names of the result columns.
     * @param numbers The result columns that are numbers.
     * @param patterns The values of the parameters.
     * @param tableTypes The table types to keep, or null for all.
     */
    private ResultSet getCatalogResult(int item, int kind, String[] names, int[] numbers, String[] patterns,
            String[] tableTypes) throws SQLException {
        // Builds the column descriptions that the statement is handed through metaDataColumns, one
        // for each name and in the same order.
        BaseColumns columns = new BaseColumns();
        for (int i = 0; i < names.length; i++) {
            BaseColumn column = new BaseColumn();
            column.name = names[i];
            column.label = names[i];
            column.type = Types.VARCHAR;
            column.typeName = "VARCHAR";
            // Scans numbers once for each column, with i + 1 as the 1-based position. For example,
            // i = 4 matches 5, so DATA_TYPE becomes INTEGER.
            for (int j = 0; j < numbers.length; j++) {
                if (numbers[j] == i + 1) {
                    column.type = Types.INTEGER;
                    column.typeName = "INTEGER";
                }
            }
            // 1 is the nullable value of isNullable. Every catalog column is described as nullable
            // and read-only, and the other BaseColumn fields keep their defaults.
            column.isNullable = 1;
            column.isReadOnly = true;
            columns.add(column);
        }

        // getInfo runs before the statement is built, so missing SQL throws NOT_SUPPORTED before
        // any statement exists.
        BasePreparedStatement statement = new BasePreparedStatement(connection, getInfo(item),
            ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
        // The implementation statement is marked with its kind before execution.
        statement.implStatement.databaseMetaDataResultSet = kind;
        statement.metaDataColumns = columns;
        for (int i = 0; i < patterns.length; i++) {
            // Patterns bind to parameters 1 to n in array order, and a null pattern is sent as
            // "%".
            statement.setString(i + 1, (patterns[i] == null) ? "%" : patterns[i]);
        }
        BaseResultSet resultSet = (BaseResultSet) statement.executeQuery();
        // Both fields are set on the returned result set after execution. This method does not
        // close the statement itself.
        resultSet.closeStatement = true;
        resultSet.tableTypes = tableTypes;
        return resultSet;
    }

    /**
     * The catalog argument is not used: the catalog is the connection's database.
     */
    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types)
            throws SQLException {
        // No column is marked as a number, so all ten are strings. The types array is handed on
        // unchecked, and null is allowed.
        return getCatalogResult(TABLES_SQL, 1, TABLES_COLUMNS, new int[0],
            new String[] {schemaPattern, tableNamePattern }, types);
    }

    /**
     * The catalog argument is not used: the catalog is the connection's database.
     */
    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern,
            String columnNamePattern) throws SQLException {
        // Table types do not apply to columns, so null goes in their place.
        return getCatalogResult(COLUMNS_SQL, 2, COLUMNS_COLUMNS, COLUMNS_NUMBERS,
            new String[] {schemaPattern, tableNamePattern, columnNamePattern }, null);
    }

    public String getURL() throws SQLException {
        // Returns the URL stored by BaseConnection.open, with no call to the database.
        return connection.url;
    }

    public String getUserName() throws SQLException {
        // This and the next fact getters each pass their item code to getInfo and return its
        // answer.
        return getInfo(USER_NAME);
    }

    public String getDatabaseProductName() throws SQLException {
        return getInfo(PRODUCT_NAME);
    }

    public String getDatabaseProductVersion() throws SQLException {
        return getInfo(PRODUCT_VERSION);
    }

    public int getDatabaseMajorVersion() throws SQLException {
        // For example, an answer of "12" gives 12.
        return Integer.parseInt(getInfo(MAJOR_VERSION));
    }

    public int getDatabaseMinorVersion() throws SQLException {
        return Integer.parseInt(getInfo(MINOR_VERSION));
    }

    public String getDriverName() throws SQLException {
        return getInfo(DRIVER_NAME);
    }

    public String getDriverVersion() throws SQLException {
        // A constant string that matches getDriverMajorVersion 3 and getDriverMinorVersion 0
        // below. None of the three asks the connection.
        return "3.0";
    }

    /**
     * Declared without throws, because it never reaches the connection.
     */
    public int getDriverMajorVersion() {
        return 3;
    }

    public int getDriverMinorVersion() {
        return 0;
    }

    public Connection getConnection() throws SQLException {
        // Returns the same BaseConnection this object was built with.
        return connection;
    }

    /*
     * The interface methods below are not supported.
     */

    public boolean allProceduresAreCallable() throws SQLException {
        // Each unsupported method builds its exception from connection.exceptions. open fills that
        // in when a subclass left it null, so the messages follow the subclass's local messages
        // whenever it set them.
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean allTablesAreSelectable() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * Like the other methods that take a result set type, this throws without looking at its
     * argument.
     */
    public boolean deletesAreDetected(int type) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean generatedKeyAlwaysReturned() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * Result-set methods other than getTables and getColumns throw instead of returning an empty
     * result.
     */
    public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern,
            String attributeNamePattern) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope,
            boolean nullable) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public String getCatalogSeparator() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public String getCatalogTerm() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * getTables and getColumns ignore their catalog argument, and catalogs are not listed either.
     */
    public ResultSet getCatalogs() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public ResultSet getClientInfoProperties() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public ResultSet getColumnPrivileges(String catalog, String schema, String table,
            String columnNamePattern) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public ResultSet getCrossReference(String parentCatalog, String parentSchema,
            String parentTable, String foreignCatalog, String foreignSchema, String foreignTable)
            throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * Unlike BaseConnection.getTransactionIsolation, which can ask the implementation connection,
     * this method makes no call.
     */
    public int getDefaultTransactionIsolation() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public String getExtraNameCharacters() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public ResultSet getFunctionColumns(String catalog, String schemaPattern,
            String functionNamePattern, String columnNamePattern) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern)
            throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * The quote string is not reported, so callers cannot learn from here how to quote
     * identifiers.
     */
    public String getIdentifierQuoteString() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique,
            boolean approximate) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * The JDBC version is not reported, while the driver version methods above return constants.
     */
    public int getJDBCMajorVersion() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getJDBCMinorVersion() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getMaxBinaryLiteralLength() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getMaxCatalogNameLength() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getMaxCharLiteralLength() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getMaxColumnNameLength() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getMaxColumnsInGroupBy() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getMaxColumnsInIndex() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getMaxColumnsInOrderBy() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getMaxColumnsInSelect() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getMaxColumnsInTable() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getMaxConnections() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getMaxCursorNameLength() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getMaxIndexLength() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getMaxProcedureNameLength() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getMaxRowSize() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getMaxSchemaNameLength() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getMaxStatementLength() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getMaxStatements() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getMaxTableNameLength() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getMaxTablesInSelect() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getMaxUserNameLength() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public String getNumericFunctions() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * Key lists are not built from the catalog SQL. Only TABLES_SQL and COLUMNS_SQL have items.
     */
    public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public ResultSet getProcedureColumns(String catalog, String schemaPattern,
            String procedureNamePattern, String columnNamePattern) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public String getProcedureTerm() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern)
            throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public ResultSet getPseudoColumns(String catalog, String schemaPattern,
            String tableNamePattern, String columnNamePattern) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getResultSetHoldability() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public RowIdLifetime getRowIdLifetime() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public String getSQLKeywords() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public int getSQLStateType() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public String getSchemaTerm() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * Schema patterns are accepted by getTables and getColumns, yet schemas themselves are not
     * listed here.
     */
    public ResultSet getSchemas() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public String getSearchStringEscape() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public String getStringFunctions() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern)
            throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern)
            throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public String getSystemFunctions() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern)
            throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * Table types are not listed here, and the types array given to getTables is not checked
     * against any list.
     */
    public ResultSet getTableTypes() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public String getTimeDateFunctions() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * Type information is not listed, although getColumns reports DATA_TYPE and TYPE_NAME for each
     * column.
     */
    public ResultSet getTypeInfo() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types)
            throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean insertsAreDetected(int type) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean isCatalogAtStart() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * Like BaseConnection.isReadOnly, this throws.
     */
    public boolean isReadOnly() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * As in BaseConnection, isWrapperFor throws instead of answering false.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean locatorsUpdateCopy() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean nullPlusNonNullIsNull() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean nullsAreSortedAtEnd() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean nullsAreSortedAtStart() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean nullsAreSortedHigh() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean nullsAreSortedLow() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean othersDeletesAreVisible(int type) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean othersInsertsAreVisible(int type) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean othersUpdatesAreVisible(int type) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean ownDeletesAreVisible(int type) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean ownInsertsAreVisible(int type) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean ownUpdatesAreVisible(int type) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean storesLowerCaseIdentifiers() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean storesMixedCaseIdentifiers() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean storesUpperCaseIdentifiers() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsANSI92EntryLevelSQL() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsANSI92FullSQL() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsANSI92IntermediateSQL() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsAlterTableWithAddColumn() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsAlterTableWithDropColumn() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * Batch support is not reported either way.
     */
    public boolean supportsBatchUpdates() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsCatalogsInDataManipulation() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsCatalogsInProcedureCalls() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsCatalogsInTableDefinitions() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsColumnAliasing() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsConvert() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsConvert(int fromType, int toType) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsCoreSQLGrammar() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsCorrelatedSubqueries() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsDifferentTableCorrelationNames() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsExpressionsInOrderBy() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsExtendedSQLGrammar() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsFullOuterJoins() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsGetGeneratedKeys() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsGroupBy() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsGroupByBeyondSelect() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsGroupByUnrelated() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsIntegrityEnhancementFacility() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsLikeEscapeClause() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsLimitedOuterJoins() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsMinimumSQLGrammar() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsMixedCaseIdentifiers() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsMultipleOpenResults() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * Whether multiple result sets are supported is not reported.
     */
    public boolean supportsMultipleResultSets() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsMultipleTransactions() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsNamedParameters() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsNonNullableColumns() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsOrderByUnrelated() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsOuterJoins() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsPositionedDelete() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsPositionedUpdate() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsResultSetHoldability(int holdability) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsResultSetType(int type) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * The savepoint methods on BaseConnection throw as well.
     */
    public boolean supportsSavepoints() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsSchemasInDataManipulation() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsSchemasInIndexDefinitions() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsSchemasInProcedureCalls() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsSchemasInTableDefinitions() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsSelectForUpdate() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsStatementPooling() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * prepareCall still builds callable statements, even though this question is not answered.
     */
    public boolean supportsStoredProcedures() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsSubqueriesInComparisons() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsSubqueriesInExists() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsSubqueriesInIns() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsSubqueriesInQuantifieds() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsTableCorrelationNames() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * commit and rollback are forwarded in manual mode, but this question is not answered.
     */
    public boolean supportsTransactions() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsUnion() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean supportsUnionAll() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * Like unwrap on BaseConnection, this throws for every requested type.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean updatesAreDetected(int type) throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean usesLocalFilePerTable() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    /**
     * This last method fails the same way as the others, through the connection's exceptions
     * builder.
     */
    public boolean usesLocalFiles() throws SQLException {
        throw connection.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

}
