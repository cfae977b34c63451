package macromedia.jdbc.informix;

import java.sql.SQLException;

import macromedia.jdbc.base.BaseColumns;
import macromedia.util.UtilException;

/**
 * What the login tells about the database, and the catalog result sets: their SQL over the
 * system catalog tables systables and syscolumns, and the rewriting of the catalog's codes into
 * the values that DatabaseMetaData.getTables and getColumns report.
 */
public class InformixImplDatabaseMetaData {
    private static String footprint = "$Revision:   3.0  $";

    /**
     * The columns of getTables; the parameters are the owner and table name patterns.
     */
    static final String TABLES_SQL = "select '', owner, tabname, tabtype, '', '', '', '', '', ''"
        + " from systables where owner like ? and tabname like ? and tabid >= 100"
        + " order by tabtype, owner, tabname";

    /**
     * The columns of getColumns; the parameters are the owner, table and column name
     * patterns. Columns 5, 7, 9, 11 and 18 are rewritten by fetch.
     */
    static final String COLUMNS_SQL = "select '', t.owner, t.tabname, c.colname, c.coltype, '', c.collength, 0,"
        + " c.extended_id, 10, c.coltype, '', '', 0, 0, c.collength, c.colno, '', '', '', '', 0, 'NO', 'NO'"
        + " from systables t, syscolumns c where t.tabid = c.tabid and t.owner like ? and t.tabname like ?"
        + " and c.colname like ? and t.tabid >= 100 order by t.owner, t.tabname, c.colno";

    String databaseName;

    String userName;

    Integer databaseMajorVersion;

    Integer databaseMinorVersion;

    /**
     * Fetches the next row of a catalog result set and rewrites its values in the request's
     * columns.
     */
    static boolean fetch(InformixImplResultSet rs) throws SQLException, UtilException {
        if (!rs.request.fetch()) {
            return false;
        }
        rs.request.buildRow();
        BaseColumns columns = rs.request.columns;
        InformixImplStatement statement = rs.getStatement();
        ((InformixColumn) columns.get(1)).data = statement.implConnection.database;
        if (statement.databaseMetaDataResultSet == 1) {
            InformixColumn tabtype = (InformixColumn) columns.get(4);
            tabtype.data = "V".equals(tabtype.data) ? "VIEW" : "TABLE";
            return true;
        }

        // coltype: the type code, 0x100 for NOT NULL; collength: the length, the DATETIME
        // qualifier or, for DECIMAL, (precision << 8) | scale.

        int coltype = ((Number) ((InformixColumn) columns.get(5)).data).intValue();
        int collength = ((Number) ((InformixColumn) columns.get(7)).data).intValue();
        InformixColumn type = new InformixColumn();
        type.nativeType = coltype & 0xFF;
        type.extId = ((Number) ((InformixColumn) columns.get(9)).data).intValue();
        type.qualifier = collength;
        type.precision = collength;
        type.setTypeFromNativeType();
        boolean isDecimal = type.nativeType == 5;
        ((InformixColumn) columns.get(5)).data = Integer.valueOf(type.type);
        ((InformixColumn) columns.get(6)).data = type.typeName;
        ((InformixColumn) columns.get(7)).data = Integer.valueOf(isDecimal ? collength >> 8 : type.precision);
        ((InformixColumn) columns.get(9)).data = Integer.valueOf(isDecimal ? collength & 0xFF : 0);
        ((InformixColumn) columns.get(11)).data = Integer.valueOf((coltype & 0x100) != 0 ? 0 : 1);
        ((InformixColumn) columns.get(18)).data = (coltype & 0x100) != 0 ? "NO" : "YES";
        return true;
    }

}
