package macromedia.jdbc.db2;

import java.util.Hashtable;

import macromedia.jdbc.base.BaseColumns;

/**
 * The columns of a DB2 result, with the FD:OCA type maps of its query description.
 */
public class DB2Columns extends BaseColumns {

    private static String footprint = "$Revision:   3.0  $";

    /**
     * Local FD:OCA type ids to their attributes.
     */
    private Hashtable fdocaMap = new Hashtable();

    /**
     * A later call with the same id replaces the earlier map.
     */
    public void setFDOCAMap(int localId, int[] attributes) {
        fdocaMap.put(Integer.valueOf(localId), attributes);
    }

    public int[] getFDOCAMap(int localId) {
        return (int[]) fdocaMap.get(Integer.valueOf(localId));
    }

}
