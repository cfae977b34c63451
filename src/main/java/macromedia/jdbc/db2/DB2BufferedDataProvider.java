package macromedia.jdbc.db2;

import macromedia.util.UtilDataProvider;
import macromedia.util.UtilException;

/**
 * Serves the bytes of one array in order, for reading a reply object that is already in memory.
 * At the end of the array it reports the end of the data, so a reader reading past it fails.
 */
public class DB2BufferedDataProvider implements UtilDataProvider {

    private static String footprint = "$Revision:   3.0  $";

    private byte[] data;

    private int position;

    public DB2BufferedDataProvider(byte[] data) {
        this.data = (data == null) ? new byte[0] : data;
    }

    public int getArrayOfBytes(byte[] b, int off, int len) throws UtilException {
        if (position >= data.length) {
            return -1;
        }
        int n = Math.min(len, data.length - position);
        System.arraycopy(data, position, b, off, n);
        position += n;
        return n;
    }

    public void empty() throws UtilException {
        position = data.length;
    }

    public void receive() throws UtilException {
    }

}
