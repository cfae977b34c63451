/*
 * Forwards length, writes, truncation and release to the wrapped BaseImplBlob, and builds every
 * read from getBytes, which copies bytes out of it. The streams and both position searches first
 * load the whole content into one array, with its length cast to int.
 */
package macromedia.jdbc.base;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

import macromedia.util.UtilBruteForceSearchStrategy;
import macromedia.util.UtilException;

/**
 * The java.sql.Blob the application sees, over the driver's BaseImplBlob. Positions are 1-based.
 */
public class BaseBlob implements Blob {
    private static String footprint = "$Revision:   3.0  $";

    private BaseImplBlob implBlob;

    public BaseBlob(BaseImplBlob implBlob) {
        this.implBlob = implBlob;
    }

    public BaseImplBlob getNativeImplBlob() {
        return implBlob;
    }

    public long length() throws SQLException {
        return implBlob.getLength();
    }

    public byte[] getBytes(long pos, int length) throws SQLException {
        // Clamps the request to the bytes left from pos: with length 10, pos 4 and a request of
        // 20, min(20, 10 - 4 + 1) gives 7; a pos past the end gives zero or less, so an empty
        // array.
        byte[] b = new byte[(int) Math.max(0, Math.min(length, length() - pos + 1))];
        if (b.length == 0) {
            return b;
        }
        int read = implBlob.readData(b, 0, pos, b.length);
        // A non-negative count below the request trims the result to the bytes actually read.
        if (read >= 0 && read < b.length) {
            byte[] part = new byte[read];
            System.arraycopy(b, 0, part, 0, read);
            return part;
        }
        return b;
    }

    public InputStream getBinaryStream() throws SQLException {
        return new ByteArrayInputStream(getBytes(1, (int) length()));
    }

    public InputStream getBinaryStream(long pos, long length) throws SQLException {
        return new ByteArrayInputStream(getBytes(pos, (int) length));
    }

    public long position(byte[] pattern, long start) throws SQLException {
        try {
            // The search is 0-based, so start 1 becomes index 0 (any start below 1 also becomes
            // 0), and a match at index 3 is returned as 4.
            int i = new UtilBruteForceSearchStrategy().find(getBytes(1, (int) length()), pattern,
                (int) Math.max(0, start - 1));
            return i < 0 ? -1 : i + 1;
        } catch (UtilException e) {
            throw implBlob.exceptions.getException(e);
        }
    }

    public long position(Blob pattern, long start) throws SQLException {
        return position(pattern.getBytes(1, (int) pattern.length()), start);
    }

    public int setBytes(long pos, byte[] bytes) throws SQLException {
        return setBytes(pos, bytes, 0, bytes.length);
    }

    public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException {
        implBlob.writeData(pos, bytes, offset, len);
        // Returns len as given, not a count reported by writeData.
        return len;
    }

    public OutputStream setBinaryStream(long pos) throws SQLException {
        throw implBlob.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void truncate(long len) throws SQLException {
        implBlob.truncate(len);
    }

    public void free() throws SQLException {
        implBlob.close();
    }

}
