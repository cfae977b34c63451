/*
 * Adapts the base JDBC connection to Informix. The constructor sets up localized messages and the
 * procedure call keyword. createImplConnection builds the protocol-level connection and keeps it.
 * getDatabaseMetaDataInfo answers the base metadata's questions from that connection, from
 * databaseMetaData and from the catalog SQL of InformixImplDatabaseMetaData.
 */
package macromedia.jdbc.informix;

import java.sql.SQLException;
import java.util.ResourceBundle;

import macromedia.jdbc.base.BaseConnection;
import macromedia.jdbc.base.BaseDatabaseMetaData;
import macromedia.jdbc.base.BaseExceptions;
import macromedia.jdbc.base.BaseImplConnection;

/**
 * A JDBC connection to an Informix server.
 */
public class InformixConnection extends BaseConnection {
    private static String footprint = "$Revision:   3.0  $";

    /**
     * Set by InformixImplConnection.open.
     */
    InformixImplDatabaseMetaData databaseMetaData;

    private InformixImplConnection implConnection;

    public InformixConnection() {
        // Exceptions take their texts from the InformixLocal resource bundle; getBundle throws
        // MissingResourceException when the bundle cannot be found, so construction fails then.
        InformixLocalMessages messages = new InformixLocalMessages();
        messages.setResourceBundle(ResourceBundle.getBundle("macromedia.jdbc.informix.InformixLocal"));
        exceptions = new BaseExceptions(messages);
        procedureCallKeyword = "execute procedure";
    }

    /**
     * The reference is kept so that getDatabaseMetaDataInfo can read the product name and version
     * from it.
     */
    protected BaseImplConnection createImplConnection() throws SQLException {
        implConnection = new InformixImplConnection(this);
        return implConnection;
    }

    /**
     * The user name and version items read databaseMetaData, so they depend on an opened
     * connection; any item not listed gives null.
     */
    protected String getDatabaseMetaDataInfo(int item) throws SQLException {
        switch (item) {
        case BaseDatabaseMetaData.USER_NAME:
            return databaseMetaData.userName;
        case BaseDatabaseMetaData.PRODUCT_NAME:
            return implConnection.databaseProductName;
        case BaseDatabaseMetaData.PRODUCT_VERSION:
            return implConnection.databaseProductVersion;
        case BaseDatabaseMetaData.MAJOR_VERSION:
            return databaseMetaData.databaseMajorVersion.toString();
        case BaseDatabaseMetaData.MINOR_VERSION:
            return databaseMetaData.databaseMinorVersion.toString();
        case BaseDatabaseMetaData.DRIVER_NAME:
            return "Informix";
        case BaseDatabaseMetaData.TABLES_SQL:
            return InformixImplDatabaseMetaData.TABLES_SQL;
        case BaseDatabaseMetaData.COLUMNS_SQL:
            return InformixImplDatabaseMetaData.COLUMNS_SQL;
        }
        return null;
    }

}
