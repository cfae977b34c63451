/*
 * Wraps a driver's DatabaseMetaData so that JDBC metadata calls are forwarded to the real object
 * while the wrapper stays tied to a BaseConnectionWrapper. Most forwarding methods dereference
 * realDatabaseMetaData inside a try block. Once doClose has set that field to null, the
 * dereference raises NullPointerException, which is caught and replaced by the SQLException that
 * closedException obtains from the connection wrapper. Methods that return a ResultSet wrap it in
 * a BaseResultSetWrapper built with the same connection wrapper, and getConnection returns that
 * wrapper, so callers are not handed the driver's own connection. finalize notifies the connection
 * wrapper when this object is collected.
 */
package macromedia.jdbcx.base;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;

/**
 * Implementing BaseDependent lets this object be detached through doClose and lets its wrapped
 * object be reached through realObject; the DatabaseMetaData half is pure forwarding.
 */
public class BaseDatabaseMetaDataWrapper
implements DatabaseMetaData, BaseDependent
{

private static String footprint =
	"$Revision:   3.1  $";
	
/**
 * The driver's metadata object that receives every forwarded call. It is null after doClose, and
 * that null is the only closed-state marker the class keeps: no separate flag exists.
 */
private DatabaseMetaData realDatabaseMetaData;
/**
 * The owning connection wrapper. It is passed to each BaseResultSetWrapper, returned by
 * getConnection, notified on finalization and used to build the closed error. It is never
 * reassigned after construction.
 */
private BaseConnectionWrapper connectionWrapper;

/**
 * Called by the garbage collector before this wrapper is reclaimed. The connection wrapper is told
 * first, and then Object's finalize runs so the normal finalization chain is kept.
 */
protected void finalize() throws Throwable
{
	connectionWrapper.notifyMetaDataGarbage();
	super.finalize();
}

//------------------------------------------------------------------
// Implementation of BaseDependent
//------------------------------------------------------------------
public void doClose()
{
	// Only the reference is dropped; the driver's metadata object is not closed or released here.
	// From this point each try-wrapped method fails at its first dereference and throws
	// closedException's result. getConnection fails through its own explicit null check.
	realDatabaseMetaData = null;
}

/**
 * Returns the wrapped driver object, or null once doClose has run, so callers must expect null
 * after detachment.
 */
public Object realObject()
{
	return realDatabaseMetaData;
}

/**
 * Package-private, so only code in macromedia.jdbcx.base can create one; code outside the package
 * receives instances through the DatabaseMetaData interface.
 */
BaseDatabaseMetaDataWrapper( DatabaseMetaData md,
	BaseConnectionWrapper connWrapper )
{
	// Both references are stored as given, with no null check. A null md makes the wrapper behave
	// as already closed from its first call.
	realDatabaseMetaData = md;
	connectionWrapper = connWrapper;
}

/**
 * Typical forwarding shape: the call runs on the real object, and its result or any SQLException
 * passes through unchanged. Only a NullPointerException, such as the one raised when doClose has
 * cleared realDatabaseMetaData, is turned into the closed error.
 */
public boolean allProceduresAreCallable()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.allProceduresAreCallable());
	}
	catch( NullPointerException nullPointerException )
	{
		// closedException returns the exception rather than throwing it, so this throw is what
		// leaves the method. The caught NullPointerException is dropped and is not attached as a
		// cause.
		throw closedException();
	}
}

public boolean allTablesAreSelectable()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.allTablesAreSelectable());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Worked trace after doClose: realDatabaseMetaData is null, so .getURL() throws
 * NullPointerException, the catch calls closedException, and the caller receives the SQLException
 * built from code 6009 instead of a URL string.
 */
public String getURL()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getURL());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The user name comes from the driver's metadata object, not from anything stored in this wrapper
 * or its connection wrapper.
 */
public String getUserName()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getUserName());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The flag is read from the driver on every call; the wrapper caches nothing, so a later call
 * reflects the driver's current answer.
 */
public boolean isReadOnly()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.isReadOnly());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The four nulls-sorted queries are forwarded one by one, and the wrapper does not check that
 * their answers agree with each other.
 */
public boolean nullsAreSortedHigh()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.nullsAreSortedHigh());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean nullsAreSortedLow()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.nullsAreSortedLow());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean nullsAreSortedAtStart()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.nullsAreSortedAtStart());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean nullsAreSortedAtEnd()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.nullsAreSortedAtEnd());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Product name and version come from the driver unchanged; this wrapper layer does not add itself
 * to either string.
 */
public String getDatabaseProductName()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getDatabaseProductName());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public String getDatabaseProductVersion()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getDatabaseProductVersion());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}
	
/**
 * Reports the underlying driver's name, not this wrapper layer, because the value is passed
 * through as returned.
 */
public String getDriverName()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getDriverName());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public String getDriverVersion()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getDriverVersion());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * There is no try block here because DatabaseMetaData declares this method without SQLException.
 * After doClose the NullPointerException therefore reaches the caller as is, rather than the
 * closed error.
 */
public int getDriverMajorVersion()
{
	return (realDatabaseMetaData.getDriverMajorVersion());
}

/**
 * Same as getDriverMajorVersion: it is unguarded, so a cleared realDatabaseMetaData surfaces as a
 * NullPointerException.
 */
public int getDriverMinorVersion()
{
	return (realDatabaseMetaData.getDriverMinorVersion());
}

public boolean usesLocalFiles()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.usesLocalFiles());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean usesLocalFilePerTable()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.usesLocalFilePerTable());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The identifier-case queries from here through storesMixedCaseQuotedIdentifiers forward without
 * translation, so callers building quoted names get the driver's own rules.
 */
public boolean supportsMixedCaseIdentifiers()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsMixedCaseIdentifiers());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean storesUpperCaseIdentifiers()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.storesUpperCaseIdentifiers());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean storesLowerCaseIdentifiers()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.storesLowerCaseIdentifiers());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}


public boolean storesMixedCaseIdentifiers()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.storesMixedCaseIdentifiers());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsMixedCaseQuotedIdentifiers()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsMixedCaseQuotedIdentifiers());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean storesUpperCaseQuotedIdentifiers()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.storesUpperCaseQuotedIdentifiers());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean storesLowerCaseQuotedIdentifiers()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.storesLowerCaseQuotedIdentifiers());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean storesMixedCaseQuotedIdentifiers()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.storesMixedCaseQuotedIdentifiers());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The quote string is returned exactly as the driver gives it, including a space if the driver
 * reports that quoting is unsupported, as JDBC specifies.
 */
public String getIdentifierQuoteString()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getIdentifierQuoteString());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The keyword and function lists that follow are comma-separated strings from the driver; the
 * wrapper neither parses nor merges them.
 */
public String getSQLKeywords()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getSQLKeywords());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public String getNumericFunctions()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getNumericFunctions());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public String getStringFunctions()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getStringFunctions());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public String getSystemFunctions()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getSystemFunctions());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public String getTimeDateFunctions()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getTimeDateFunctions());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The escape string is the driver's, so patterns passed to the ResultSet methods below must be
 * escaped with this value, because those methods hand patterns over untouched.
 */
public String getSearchStringEscape()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getSearchStringEscape());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public String getExtraNameCharacters()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getExtraNameCharacters());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsAlterTableWithAddColumn()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsAlterTableWithAddColumn());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsAlterTableWithDropColumn()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsAlterTableWithDropColumn());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsColumnAliasing()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsColumnAliasing());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean nullPlusNonNullIsNull()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.nullPlusNonNullIsNull());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The no-argument overload asks only whether CONVERT is supported at all; the two-argument
 * overload below asks about a specific pair of types.
 */
public boolean supportsConvert()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsConvert());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Type codes are forwarded unchanged; for example, supportsConvert(Types.INTEGER, Types.VARCHAR)
 * passes 4 and 12 straight to the driver, and the wrapper adds no mapping of its own.
 */
public boolean supportsConvert(int fromType, int toType)
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsConvert(fromType, toType));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsTableCorrelationNames()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsTableCorrelationNames());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsDifferentTableCorrelationNames()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsDifferentTableCorrelationNames());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsExpressionsInOrderBy()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsExpressionsInOrderBy());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsOrderByUnrelated()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsOrderByUnrelated());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The GROUP BY, ORDER BY and LIKE capability flags in this stretch are plain pass-throughs with
 * the shared closed handling.
 */
public boolean supportsGroupBy()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsGroupBy());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}	
}

public boolean supportsGroupByUnrelated()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsGroupByUnrelated());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}
	
public boolean supportsGroupByBeyondSelect()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsGroupByBeyondSelect());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsLikeEscapeClause()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsLikeEscapeClause());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsMultipleResultSets()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsMultipleResultSets());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsMultipleTransactions()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsMultipleTransactions());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsNonNullableColumns()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsNonNullableColumns());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsMinimumSQLGrammar()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsMinimumSQLGrammar());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}
	
public boolean supportsCoreSQLGrammar()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsCoreSQLGrammar());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsExtendedSQLGrammar()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsExtendedSQLGrammar());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Each ANSI92 level is queried separately on the driver; the wrapper does not derive one level's
 * answer from another.
 */
public boolean supportsANSI92EntryLevelSQL()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsANSI92EntryLevelSQL());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsANSI92IntermediateSQL()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsANSI92IntermediateSQL());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsANSI92FullSQL()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsANSI92FullSQL());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}
	
public boolean supportsIntegrityEnhancementFacility()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsIntegrityEnhancementFacility());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsOuterJoins()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsOuterJoins());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsFullOuterJoins()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsFullOuterJoins());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsLimitedOuterJoins()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsLimitedOuterJoins());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The vendor terms for schema, procedure and catalog are returned verbatim from the driver.
 */
public String getSchemaTerm()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getSchemaTerm());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}	
}

public String getProcedureTerm()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getProcedureTerm());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public String getCatalogTerm()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getCatalogTerm());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}	
}

public boolean isCatalogAtStart()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.isCatalogAtStart());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}	
}

/**
 * The separator and isCatalogAtStart are consulted together when building qualified names; both
 * come from the same driver object, so they stay consistent.
 */
public String getCatalogSeparator()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getCatalogSeparator());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The schema and catalog placement flags from here through supportsCatalogsInPrivilegeDefinitions
 * are each forwarded individually.
 */
public boolean supportsSchemasInDataManipulation()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsSchemasInDataManipulation());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsSchemasInProcedureCalls()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsSchemasInProcedureCalls());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsSchemasInTableDefinitions()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsSchemasInTableDefinitions());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}


public boolean supportsSchemasInIndexDefinitions()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsSchemasInIndexDefinitions());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsSchemasInPrivilegeDefinitions()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsSchemasInPrivilegeDefinitions());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsCatalogsInDataManipulation()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsCatalogsInDataManipulation());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsCatalogsInProcedureCalls()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsCatalogsInProcedureCalls());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}	

public boolean supportsCatalogsInTableDefinitions()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsCatalogsInTableDefinitions());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsCatalogsInIndexDefinitions()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsCatalogsInIndexDefinitions());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsCatalogsInPrivilegeDefinitions()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsCatalogsInPrivilegeDefinitions());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}
	

/**
 * The positioned DELETE and UPDATE flags and the SELECT FOR UPDATE flag are forwarded unchanged.
 */
public boolean supportsPositionedDelete()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsPositionedDelete());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsPositionedUpdate()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsPositionedUpdate());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsSelectForUpdate()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsSelectForUpdate());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsStoredProcedures()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsStoredProcedures());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsSubqueriesInComparisons()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsSubqueriesInComparisons());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsSubqueriesInExists()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsSubqueriesInExists());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}
	
public boolean supportsSubqueriesInIns()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsSubqueriesInIns());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsSubqueriesInQuantifieds()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsSubqueriesInQuantifieds());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsCorrelatedSubqueries()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsCorrelatedSubqueries());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsUnion()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsUnion());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsUnionAll()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsUnionAll());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Whether cursors and statements stay open across commit or rollback is the driver's answer; this
 * wrapper does nothing extra at commit time.
 */
public boolean supportsOpenCursorsAcrossCommit()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsOpenCursorsAcrossCommit());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsOpenCursorsAcrossRollback()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsOpenCursorsAcrossRollback());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsOpenStatementsAcrossCommit()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsOpenStatementsAcrossCommit());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsOpenStatementsAcrossRollback()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsOpenStatementsAcrossRollback());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The limits from here down come straight from the driver. A 0, which JDBC uses for no limit or
 * unknown, is returned as 0 and not replaced.
 */
public int getMaxBinaryLiteralLength()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getMaxBinaryLiteralLength());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public int getMaxCharLiteralLength()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getMaxCharLiteralLength());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}	

public int getMaxColumnNameLength()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getMaxColumnNameLength());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public int getMaxColumnsInGroupBy()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getMaxColumnsInGroupBy());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public int getMaxColumnsInIndex()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getMaxColumnsInIndex());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}	

public int getMaxColumnsInOrderBy()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getMaxColumnsInOrderBy());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public int getMaxColumnsInSelect()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getMaxColumnsInSelect());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public int getMaxColumnsInTable()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getMaxColumnsInTable());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The driver reports this maximum; the wrapper does not count or enforce connections itself.
 */
public int getMaxConnections()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getMaxConnections());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public int getMaxCursorNameLength()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getMaxCursorNameLength());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public int getMaxIndexLength()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getMaxIndexLength());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public int getMaxSchemaNameLength()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getMaxSchemaNameLength());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public int getMaxProcedureNameLength()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getMaxProcedureNameLength());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public int getMaxCatalogNameLength()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getMaxCatalogNameLength());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public int getMaxRowSize()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getMaxRowSize());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}
	
/**
 * This tells how to read getMaxRowSize just above; both values come from the same driver object.
 */
public boolean doesMaxRowSizeIncludeBlobs()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.doesMaxRowSizeIncludeBlobs());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public int getMaxStatementLength()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getMaxStatementLength());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public int getMaxStatements()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getMaxStatements());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public int getMaxTableNameLength()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getMaxTableNameLength());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public int getMaxTablesInSelect()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getMaxTablesInSelect());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public int getMaxUserNameLength()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getMaxUserNameLength());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Returns one of the java.sql.Connection isolation constants as the driver reports it, for example
 * 2 for TRANSACTION_READ_COMMITTED.
 */
public int getDefaultTransactionIsolation()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getDefaultTransactionIsolation());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}
	
public boolean supportsTransactions()
throws SQLException
{
	try
	{

		return (realDatabaseMetaData.supportsTransactions());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The level is forwarded as given;
 * supportsTransactionIsolationLevel(Connection.TRANSACTION_SERIALIZABLE) passes 8 to the driver
 * and returns its answer.
 */
public boolean supportsTransactionIsolationLevel(int level)
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsTransactionIsolationLevel(level));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsDataDefinitionAndDataManipulationTransactions()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsDataDefinitionAndDataManipulationTransactions());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsDataManipulationTransactionsOnly()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsDataManipulationTransactionsOnly());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean dataDefinitionCausesTransactionCommit()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.dataDefinitionCausesTransactionCommit());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean dataDefinitionIgnoredInTransactions()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.dataDefinitionIgnoredInTransactions());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Each metadata query returns a new BaseResultSetWrapper around the driver's result set, carrying
 * connectionWrapper, so two calls give two independent wrappers.
 */
public ResultSet getProcedures(String catalog, String schemaPattern,
	String procedureNamePattern)
throws SQLException
{
	try
	{
		ResultSet resultSet = realDatabaseMetaData.getProcedures(catalog,
			schemaPattern, procedureNamePattern);
	
		// The wrapper is built only after the driver call returns. If getProcedures throws
		// SQLException, nothing is wrapped and the exception propagates unchanged.
		return (new BaseResultSetWrapper(resultSet, connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The four arguments are forwarded in order; null and pattern semantics are entirely the driver's.
 */
public ResultSet getProcedureColumns(String catalog, String schemaPattern,
	String procedureNamePattern, String columnNamePattern)
throws SQLException
{
	try
	{
		ResultSet resultSet = realDatabaseMetaData.getProcedureColumns(catalog,
			schemaPattern, procedureNamePattern, columnNamePattern);

		return (new BaseResultSetWrapper(resultSet, connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/*******************************************
*
* create a ResultSet instance using the result of each method call from
* each DatabaseMetaData object. 
* 
* the created BaseResultSetWrapper object will keep a pointer of the 
* Connection object.  
*/
public ResultSet getTables(String catalog, String schemaPattern, String
	tableNamePattern, String types[])
throws SQLException
{
	try
	{
		// The catalog, the patterns and the types array are handed over as received, so filtering
		// is done only by the driver.
		ResultSet resultSet = realDatabaseMetaData.getTables(catalog, 
			schemaPattern, tableNamePattern, types);

		return (new BaseResultSetWrapper(resultSet, connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}	
}

/**
 * The no-argument form; the overload near the end of the class adds catalog and schema filters and
 * wraps its result the same way.
 */
public ResultSet getSchemas()
throws SQLException
{
	try
	{
		ResultSet resultSet = realDatabaseMetaData.getSchemas();

		return (new BaseResultSetWrapper(resultSet, connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}	
}

public ResultSet getCatalogs()
throws SQLException
{
	try
	{
		ResultSet resultSet = realDatabaseMetaData.getCatalogs();

		return (new BaseResultSetWrapper(resultSet, connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}	
}

public ResultSet getTableTypes()
throws SQLException
{
	try
	{
		ResultSet resultSet = realDatabaseMetaData.getTableTypes();

		return (new BaseResultSetWrapper(resultSet, connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}	
}

/**
 * Column metadata is wrapped like every other result here, so closing or reading it goes through
 * BaseResultSetWrapper rather than directly through the driver.
 */
public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern)
throws SQLException
{
	try
	{
		ResultSet resultSet = realDatabaseMetaData.getColumns(catalog,
			schemaPattern, tableNamePattern, columnNamePattern);

		return (new BaseResultSetWrapper(resultSet,connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern)
throws SQLException
{
	try
	{
		ResultSet resultSet = realDatabaseMetaData.getColumnPrivileges(catalog,
			schema, table, columnNamePattern);

		return (new BaseResultSetWrapper(resultSet,connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public ResultSet getTablePrivileges(String catalog, String schemaPattern, String
	tableNamePattern)
throws SQLException
{
	try
	{
		ResultSet resultSet = realDatabaseMetaData.getTablePrivileges(catalog,
			schemaPattern, tableNamePattern);

		return (new BaseResultSetWrapper(resultSet,connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * scope and nullable are forwarded unchanged; scope is one of the bestRow constants, for example 2
 * for bestRowSession.
 */
public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable)
throws SQLException
{
	try
	{
		ResultSet resultSet = realDatabaseMetaData.getBestRowIdentifier(catalog,
			schema, table, scope, nullable);

		return (new BaseResultSetWrapper(resultSet,connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public ResultSet getVersionColumns(String catalog, String schema,String table)
throws SQLException
{
	try
	{
		// Version columns are queried for one table, not a pattern, and the result is wrapped
		// before it is returned.
		ResultSet resultSet = realDatabaseMetaData.getVersionColumns(catalog, schema,table);

		return (new BaseResultSetWrapper(resultSet,connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public ResultSet getPrimaryKeys(String catalog, String schema, String table)
throws SQLException
{
	try
	{
		// The primary, imported and exported key queries share this shape: one driver call, then
		// one wrapper around its result.
		ResultSet resultSet = realDatabaseMetaData.getPrimaryKeys(catalog, schema, table);

		return (new BaseResultSetWrapper(resultSet,connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public ResultSet getImportedKeys(String catalog, String schema, String table)
throws SQLException
{
	try
	{
		ResultSet resultSet = realDatabaseMetaData.getImportedKeys(catalog, schema, table);

		return (new BaseResultSetWrapper(resultSet,connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public ResultSet getExportedKeys(String catalog, String schema, String table)
throws SQLException
{
	try
	{
		ResultSet resultSet = realDatabaseMetaData.getExportedKeys(catalog, schema, table);

		return (new BaseResultSetWrapper(resultSet,connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}


public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable)
throws SQLException
{
	try
	{
		// The six names are forwarded in the same order, parent triple first and then foreign
		// triple; swapping them would reverse the relationship being asked about.
		ResultSet resultSet = realDatabaseMetaData.getCrossReference(parentCatalog, parentSchema, parentTable, foreignCatalog, foreignSchema, foreignTable);
	
		return (new BaseResultSetWrapper(resultSet,connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public ResultSet getTypeInfo()
throws SQLException
{
	try
	{
		// The type list comes from the driver and is wrapped; no types are added or removed here.
		ResultSet resultSet = realDatabaseMetaData.getTypeInfo();
	
		return (new BaseResultSetWrapper(resultSet,connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate)
throws SQLException
{
	try
	{
		// unique and approximate are passed through, so with unique true only unique indexes come
		// back, as the driver decides.
		ResultSet resultSet = realDatabaseMetaData.getIndexInfo(catalog,
			schema, table, unique, approximate);
	
		return (new BaseResultSetWrapper(resultSet,connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * type is a ResultSet type constant, for example 1003 for TYPE_FORWARD_ONLY, and is passed through
 * unchanged.
 */
public boolean supportsResultSetType(int type)
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsResultSetType(type));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}
	
public boolean supportsResultSetConcurrency(int type, int concurrency)
throws SQLException
{
	try
	{
		// Both constants are forwarded as a pair; for example, TYPE_SCROLL_INSENSITIVE (1004) with
		// CONCUR_READ_ONLY (1007) asks about exactly that combination.
		return (realDatabaseMetaData.supportsResultSetConcurrency(type,
			concurrency));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The visibility and detection queries through insertsAreDetected each take a ResultSet type and
 * forward it unchanged.
 */
public boolean ownUpdatesAreVisible(int type)
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.ownUpdatesAreVisible(type));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean ownDeletesAreVisible(int type)
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.ownDeletesAreVisible(type));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean ownInsertsAreVisible(int type)
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.ownInsertsAreVisible(type));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean othersUpdatesAreVisible(int type)
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.othersUpdatesAreVisible(type));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean othersDeletesAreVisible(int type)
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.othersDeletesAreVisible(type));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean othersInsertsAreVisible(int type)
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.othersInsertsAreVisible(type));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The detection flags describe the driver's result sets; they are forwarded unchanged.
 */
public boolean updatesAreDetected(int type)
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.updatesAreDetected(type));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}	
}

public boolean deletesAreDetected(int type)
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.deletesAreDetected(type));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean insertsAreDetected(int type)
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.insertsAreDetected(type));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsBatchUpdates()
throws SQLException
{
	try
	{
		// Batch support is the driver's; this wrapper does not batch anything itself.
		return (realDatabaseMetaData.supportsBatchUpdates());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public ResultSet getUDTs(String catalog, String schemaPattern, String
		typeNamePattern, int[] types)
throws SQLException
{
	try
	{
		// The types array of java.sql.Types codes is handed over as is, and null is not replaced.
		ResultSet resultSet = 
			realDatabaseMetaData.getUDTs(catalog, schemaPattern,
			typeNamePattern, types);
	
		return (new BaseResultSetWrapper(resultSet,connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public Connection getConnection()
throws SQLException
{
	// No call on realDatabaseMetaData happens in this method, so this explicit check is what makes
	// getConnection fail after doClose.
	if( realDatabaseMetaData == null )
		throw closedException();

	// The connection wrapper is returned rather than the driver's connection, so work done through
	// it stays inside the wrapper layer.
	return (connectionWrapper);
}

SQLException closedException()
{
	// Builds, but does not throw, the exception for code 6009 from the connection wrapper's
	// exceptions object. Every caught NullPointerException and the null check in getConnection use
	// this one source.
	return connectionWrapper.exceptions.getException(6009);
}

public boolean supportsSavepoints()
throws SQLException
{
	try
	{
		// The savepoint, named-parameter, multiple-open-results and generated-keys flags that
		// follow are plain pass-throughs.
		return (realDatabaseMetaData.supportsSavepoints());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsNamedParameters()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsNamedParameters());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsMultipleOpenResults()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsMultipleOpenResults());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsGetGeneratedKeys()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsGetGeneratedKeys());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public ResultSet getSuperTypes(String catalog,
                               String schemaPattern,
                               String typeNamePattern)
throws SQLException
{
	try
	{
		// The type hierarchy result is wrapped immediately after the driver returns it, as with
		// the other ResultSet methods.
		ResultSet resultSet = realDatabaseMetaData.getSuperTypes(
			catalog, schemaPattern, typeNamePattern);
		return (new BaseResultSetWrapper(resultSet, connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public ResultSet getSuperTables(String catalog,
                                String schemaPattern,
                                String tableNamePattern)
throws SQLException
{
	try
	{
		// The super-tables result gets the same wrapping and the same closed handling as
		// getSuperTypes.
		ResultSet resultSet = realDatabaseMetaData.getSuperTables(
			catalog, schemaPattern, tableNamePattern);
		return (new BaseResultSetWrapper(resultSet, connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public ResultSet getAttributes(String catalog,
                               String schemaPattern,
                               String typeNamePattern,
                               String attributeNamePattern)
throws SQLException
{
	try
	{
		// Four filters are forwarded in order; the attribute rows come back wrapped.
		ResultSet resultSet = realDatabaseMetaData.getAttributes(
			catalog, schemaPattern, typeNamePattern, attributeNamePattern);
		return (new BaseResultSetWrapper(resultSet, connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsResultSetHoldability(int holdability)
throws SQLException
{
	try
	{
		// holdability is a ResultSet constant, for example 1 for HOLD_CURSORS_OVER_COMMIT, and it
		// is forwarded unchanged.
		return (realDatabaseMetaData.supportsResultSetHoldability(holdability));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public int getResultSetHoldability()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getResultSetHoldability());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * Unlike getDriverMajorVersion, this method declares SQLException, so it gets the try and reports
 * a closed wrapper as the closed error.
 */
public int getDatabaseMajorVersion()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getDatabaseMajorVersion());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}	
}

public int getDatabaseMinorVersion()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getDatabaseMinorVersion());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

/**
 * The JDBC version pair is the driver's, not a version claimed by this wrapper.
 */
public int getJDBCMajorVersion()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getJDBCMajorVersion());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public int getJDBCMinorVersion()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.getJDBCMinorVersion());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public int getSQLStateType()
throws SQLException
{
  try
  {
    // Returns the driver's SQLSTATE convention constant; SQLException objects from forwarded calls
    // are not rewritten to match it.
    return (realDatabaseMetaData.getSQLStateType());
  }
  catch (NullPointerException nullPointerException)
  {
    throw closedException();
  }
}

public boolean locatorsUpdateCopy()
throws SQLException
{
  try
  {
    return (realDatabaseMetaData.locatorsUpdateCopy());
  }
  catch (NullPointerException nullPointerException)
  {
    throw closedException();
  }
}

public boolean supportsStatementPooling()
throws SQLException
{
  try
  {
    return (realDatabaseMetaData.supportsStatementPooling());
  }
  catch (NullPointerException nullPointerException)
  {
    throw closedException();
  }
} 

public RowIdLifetime getRowIdLifetime()
throws SQLException
{
	try
	{
		// The RowIdLifetime enum value is returned directly; unlike ResultSet results, nothing is
		// wrapped.
		return (realDatabaseMetaData.getRowIdLifetime());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public ResultSet getSchemas(String catalog, String schemaPattern)
throws SQLException
{
	try
	{
		// The catalog-filtered overload of getSchemas; it wraps its result just as the no-argument
		// form does.
		ResultSet resultSet = realDatabaseMetaData.getSchemas(catalog,
			schemaPattern);

		return (new BaseResultSetWrapper(resultSet, connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean supportsStoredFunctionsUsingCallSyntax()
throws SQLException
{
	try
	{
		return (realDatabaseMetaData.supportsStoredFunctionsUsingCallSyntax());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean autoCommitFailureClosesAllResultSets()
throws SQLException
{
	try
	{
		// The driver's answer is passed through; this wrapper does not track result sets across
		// auto-commit failures.
		return (realDatabaseMetaData.autoCommitFailureClosesAllResultSets());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public ResultSet getClientInfoProperties()
throws SQLException
{
	try
	{
		// The client info property list is wrapped; the wrapper does not add properties of its
		// own.
		ResultSet resultSet = realDatabaseMetaData.getClientInfoProperties();

		return (new BaseResultSetWrapper(resultSet, connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public ResultSet getFunctions(String catalog, String schemaPattern,
	String functionNamePattern)
throws SQLException
{
	try
	{
		// The function queries mirror getProcedures and getProcedureColumns: forward all filters,
		// then wrap the result.
		ResultSet resultSet = realDatabaseMetaData.getFunctions(catalog,
			schemaPattern, functionNamePattern);

		return (new BaseResultSetWrapper(resultSet, connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public ResultSet getFunctionColumns(String catalog, String schemaPattern,
	String functionNamePattern, String columnNamePattern)
throws SQLException
{
	try
	{
		ResultSet resultSet = realDatabaseMetaData.getFunctionColumns(catalog,
			schemaPattern, functionNamePattern, columnNamePattern);

		return (new BaseResultSetWrapper(resultSet, connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public ResultSet getPseudoColumns(String catalog, String schemaPattern,
	String tableNamePattern, String columnNamePattern)
throws SQLException
{
	try
	{
		// Pseudo columns are requested with the same four filters as getColumns and are wrapped
		// the same way.
		ResultSet resultSet = realDatabaseMetaData.getPseudoColumns(catalog,
			schemaPattern, tableNamePattern, columnNamePattern);

		return (new BaseResultSetWrapper(resultSet, connectionWrapper));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean generatedKeyAlwaysReturned()
throws SQLException
{
	try
	{
		// The driver's answer is passed through unchanged.
		return (realDatabaseMetaData.generatedKeyAlwaysReturned());
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public <T> T unwrap(Class<T> iface)
throws SQLException
{
	try
	{
		// unwrap goes straight to the driver object, so it answers about the driver's interfaces,
		// and the returned object bypasses this wrapper's closed handling.
		return (realDatabaseMetaData.unwrap(iface));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

public boolean isWrapperFor(Class<?> iface)
throws SQLException
{
	try
	{
		// The question is put to the driver object, not to this wrapper, so the answer reflects
		// what the driver itself wraps.
		return (realDatabaseMetaData.isWrapperFor(iface));
	}
	catch( NullPointerException nullPointerException )
	{
		throw closedException();
	}
}

}
