package macromedia.jdbc.base;

import java.util.Vector;

/**
 * The columns of a result, in order.
 */
public class BaseColumns {
    private static String footprint = "$Revision:   3.0  $";

    private Vector columns = new Vector();

    /**
     * @param column The 1-based column number.
     */
    public BaseColumn get(int column) {
        return (BaseColumn) columns.elementAt(column - 1);
    }

    /**
     * @return The number of columns; the argument is not used.
     */
    public int count(int x) {
        return columns.size();
    }

    public void reset() {
        columns.removeAllElements();
    }

    public void add(BaseColumn column) {
        columns.addElement(column);
    }

}
