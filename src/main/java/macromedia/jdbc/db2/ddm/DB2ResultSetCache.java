package macromedia.jdbc.db2.ddm;

/**
 * Bytes received for a result set or for parameter data, read from front to back. A column that
 * a block cuts off is kept and put in front of the next block.
 */
public class DB2ResultSetCache {

    private static String footprint = "$Revision:   3.0  $";

    private byte[] buffer;

    private int length;

    private int position;

    private byte[] partialColumn;

    /**
     * Set while a row is split between this cache's data and the next block.
     */
    public boolean hasPartialRow;

    /**
     * @param owner The object the data belongs to (not used).
     * @param initial The first bytes, or null.
     */
    public DB2ResultSetCache(Object owner, byte[] initial) {
        buffer = (initial == null) ? new byte[0] : initial;
        length = buffer.length;
    }

    public int getBufferLength() {
        return length;
    }

    public boolean hasMoreRows() {
        return position < length;
    }

    /**
     * Copies up to len unread bytes and returns how many were copied; 0 when nothing is left.
     */
    public int readBytes(byte[] b, int off, int len) {
        int n = Math.min(len, length - position);
        if (n <= 0) {
            return 0;
        }
        System.arraycopy(buffer, position, b, off, n);
        position += n;
        return n;
    }

    public void clear() {
        buffer = new byte[0];
        length = 0;
        position = 0;
        partialColumn = null;
        hasPartialRow = false;
    }

    /**
     * Appends a block after the unread bytes and any kept partial column.
     */
    public void updateResulSetCache(byte[] block) {
        int keep = length - position;
        int partLen = (partialColumn == null) ? 0 : partialColumn.length;
        int blockLen = (block == null) ? 0 : block.length;
        byte[] b = new byte[keep + partLen + blockLen];
        System.arraycopy(buffer, position, b, 0, keep);
        if (partLen > 0) {
            System.arraycopy(partialColumn, 0, b, keep, partLen);
        }
        if (blockLen > 0) {
            System.arraycopy(block, 0, b, keep + partLen, blockLen);
        }
        buffer = b;
        length = b.length;
        position = 0;
        partialColumn = null;
    }

    /**
     * Keeps the leading bytes of a column that the current block cuts off.
     */
    public void storePartialColumn(byte[] b) {
        partialColumn = b;
        hasPartialRow = true;
    }

}
