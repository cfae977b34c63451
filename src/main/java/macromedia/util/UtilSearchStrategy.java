package macromedia.util;

/**
 * Finds a byte pattern in a byte array.
 */
public abstract class UtilSearchStrategy
{
    static private String footprint = "$Revision:   3.0  $";

    /**
     * Returns the 0-based index of the first match at or after start, or -1 when there is none.
     */
    public abstract int find(byte[] data, byte[] pattern, int start) throws UtilException;
}
