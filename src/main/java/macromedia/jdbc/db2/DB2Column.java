package macromedia.jdbc.db2;

import macromedia.jdbc.base.BaseColumn;

/**
 * A column of a DB2 result, with where its value lies in the current row.
 */
public class DB2Column extends BaseColumn {

    private static String footprint = "$Revision:   3.0  $";

    /**
     * Start of the column in the row, its null indicator included.
     */
    public int db2DataOffset;

    /**
     * End of the column in the row.
     */
    public int db2CntOffset;

    /**
     * False while the column is split between two query blocks.
     */
    public boolean complete;

    public DB2Column(int jdbcType) {
        type = jdbcType;
    }

}
