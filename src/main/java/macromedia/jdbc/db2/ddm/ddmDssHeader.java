package macromedia.jdbc.db2.ddm;

/**
 * One DDM node of a DSS: an object or command header, a parameter with a scalar or with data, or
 * an entry of a list (manager levels, CCSID overrides) that is counted in its parent's length.
 */
public class ddmDssHeader {

    private static String footprint = "$Revision:   3.0  $";

    /**
     * Length of a node's LL and code point.
     */
    public static final int DSSLEN = 4;

    /**
     * Length of a node that carries a 2-byte scalar after its LL and code point.
     */
    public static final int LONGDSSLEN = 6;

    private int codePoint;

    private int length;

    private int intValue;

    private byte[] data;

    private boolean lengthInclusive;

    /**
     * @param codePoint The code point.
     * @param length The base length (DSSLEN for a parameter, or the full length given).
     * @param intValue The scalar value, or -1 for none.
     * @param data The data bytes, or null.
     * @param lengthInclusive True when the node is already counted in its parent's length.
     */
    public ddmDssHeader(int codePoint, int length, int intValue, byte[] data, boolean lengthInclusive) {
        this.codePoint = codePoint;
        this.length = length;
        this.intValue = intValue;
        this.data = data;
        this.lengthInclusive = lengthInclusive;
    }

    /**
     * Returns the full encoded length: the base length plus the data, or LONGDSSLEN for a bare
     * parameter that carries a scalar.
     */
    public int getLength() {
        if (data != null) {
            return length + data.length;
        }
        if (intValue > 0 && length == DSSLEN) {
            return LONGDSSLEN;
        }
        return length;
    }

    public int getCodePoint() {
        return codePoint;
    }

    public int getIntValue() {
        return intValue;
    }

    public byte[] getBinaryData() {
        return data;
    }

    public boolean isLengthInclusive() {
        return lengthInclusive;
    }

}
