/*
 * Maps the character positions and lengths of java.sql.Clob onto the byte offsets of the wrapped
 * BaseImplClob: an encoding code of 2 means two bytes per character, decoded as UTF-16BE, and any
 * other code means one byte, as ISO-8859-1. Reads copy into Strings, and whole-content operations
 * load everything with the length cast to int.
 */
package macromedia.jdbc.base;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * The java.sql.Clob the application sees, over the driver's BaseImplClob. Positions are 1-based
 * and count characters.
 */
public class BaseClob implements Clob {
    private static String footprint = "$Revision:   3.0  $";

    private BaseImplClob implClob;

    public BaseClob(BaseImplClob implClob) {
        this.implClob = implClob;
    }

    public BaseImplClob getNativeImplClob() {
        return implClob;
    }

    private int bytesPerChar() {
        return implClob.getCharacterEncoding() == 2 ? 2 : 1;
    }

    private Charset charset() {
        return bytesPerChar() == 2 ? StandardCharsets.UTF_16BE : StandardCharsets.ISO_8859_1;
    }

    public long length() throws SQLException {
        // Bytes divided by bytes per character: 10 bytes in two-byte mode give 5 characters.
        return implClob.getLength() / bytesPerChar();
    }

    public String getSubString(long pos, int length) throws SQLException {
        int n = (int) Math.max(0, Math.min(length, length() - pos + 1));
        if (n == 0) {
            return "";
        }
        byte[] b = new byte[n * bytesPerChar()];
        // Converts the 1-based character position to a 1-based byte position: pos 3 in two-byte
        // mode starts at byte (3 - 1) * 2 + 1 = 5.
        int read = implClob.readData(b, 0, (pos - 1) * bytesPerChar() + 1, b.length);
        // Decodes only the bytes read; a negative count gives an empty string.
        return new String(b, 0, Math.max(0, read), charset());
    }

    public Reader getCharacterStream() throws SQLException {
        return new StringReader(getSubString(1, (int) length()));
    }

    public Reader getCharacterStream(long pos, long length) throws SQLException {
        return new StringReader(getSubString(pos, (int) length));
    }

    public InputStream getAsciiStream() throws SQLException {
        // String.getBytes replaces characters outside ISO-8859-1 with '?'.
        return new ByteArrayInputStream(getSubString(1, (int) length()).getBytes(StandardCharsets.ISO_8859_1));
    }

    public long position(String pattern, long start) throws SQLException {
        // The impl's own search runs only in one-byte mode, where character and byte positions
        // coincide, so start and result need no conversion; otherwise indexOf runs 0-based on the
        // whole text and treats a start of 0 or below as the beginning.
        if (bytesPerChar() == 1 && implClob.supportsSearch()) {
            return implClob.find(pattern, start);
        }
        int i = getSubString(1, (int) length()).indexOf(pattern, (int) start - 1);
        return i < 0 ? -1 : i + 1;
    }

    public long position(Clob pattern, long start) throws SQLException {
        return position(pattern.getSubString(1, (int) pattern.length()), start);
    }

    public int setString(long pos, String str) throws SQLException {
        byte[] b = str.getBytes(charset());
        implClob.writeData((pos - 1) * bytesPerChar() + 1, b, 0, b.length);
        // Returns the character count, not the number of bytes written.
        return str.length();
    }

    public int setString(long pos, String str, int offset, int len) throws SQLException {
        // An offset and len outside str make substring throw StringIndexOutOfBoundsException
        // before anything is written.
        return setString(pos, str.substring(offset, offset + len));
    }

    public OutputStream setAsciiStream(long pos) throws SQLException {
        throw implClob.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public Writer setCharacterStream(long pos) throws SQLException {
        throw implClob.exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public void truncate(long len) throws SQLException {
        implClob.truncate(len * bytesPerChar());
    }

    public void free() throws SQLException {
        implClob.close();
    }

}
