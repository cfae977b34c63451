package macromedia.jdbc.db2;

import java.sql.SQLException;

import macromedia.jdbc.base.BaseConnection;
import macromedia.jdbc.base.BaseDatabaseMetaData;
import macromedia.jdbc.base.BaseExceptions;
import macromedia.jdbc.base.BaseImplConnection;

/**
 * A connection to a DB2 server over DRDA.
 */
public class DB2Connection extends BaseConnection {

    private static String footprint = "$Revision:   3.0  $";

    DB2ImplConnection implConnection;

    public DB2Connection() {
        exceptions = new BaseExceptions(new DB2LocalMessages());
    }

    protected BaseImplConnection createImplConnection() throws SQLException {
        implConnection = new DB2ImplConnection(this);
        return implConnection;
    }

    /**
     * Answers the DatabaseMetaData facts the server told at logon: 1 user name, 2 product name,
     * 3 product version (the server's release level), 4 and 5 major and minor version, 6 driver
     * name. The catalog queries (7, 8) have no answer.
     */
    protected String getDatabaseMetaDataInfo(int item) throws SQLException {
        switch (item) {
        case BaseDatabaseMetaData.USER_NAME:
            return implConnection.getStringProperty(DB2Constants.STRN_USER);
        case BaseDatabaseMetaData.PRODUCT_NAME:
            return "DB2";
        case BaseDatabaseMetaData.PRODUCT_VERSION:
            return implConnection.serverReleaseLevel;
        case BaseDatabaseMetaData.MAJOR_VERSION:
            return String.valueOf(implConnection.getProductVersion() % 10);
        case BaseDatabaseMetaData.MINOR_VERSION:
            return String.valueOf(implConnection.productMinorVersion);
        case BaseDatabaseMetaData.DRIVER_NAME:
            return "DB2";
        default:
            return null;
        }
    }

}
