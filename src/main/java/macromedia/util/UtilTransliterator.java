package macromedia.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

/**
 * Converts between Java chars and the bytes of one character set. Subclasses share the two
 * caches, which setCacheSize allocates; encode(String, int[]) and decode may hand out or reuse
 * them, so an instance serves one caller at a time.
 */
public abstract class UtilTransliterator
{
    static private String footprint = "$Revision:   3.0  $";

    protected byte[] bytesCache;
    protected char[] charsCache;

    //constructor

    public UtilTransliterator() {
        return;
    }

    /**
     * Allocates both caches with room for n bytes and n chars.
     */
    protected void setCacheSize(int n) {
        bytesCache = new byte[n];
        charsCache = new char[n];
    }

    public abstract boolean isFixedBytesPerChar();

    public abstract int getMaxBytesPerChar();

    public abstract int getMaxCharsPerByte();

    /**
     * Returns an array of exactly the encoded length.
     */
    public abstract byte[] encode(String _in) throws UtilException;

    /**
     * May return the shared cache. Only rlen[0] bytes are valid.
     */
    public abstract byte[] encode(String _in, int[] rlen) throws UtilException;

    /**
     * Encodes bytesAvail bytes read from is, each taken as a char 0-255.
     */
    public abstract void encode(InputStream is, int bytesAvail, OutputStream os) throws UtilException;

    /**
     * Encodes bytesAvail chars read from r.
     */
    public abstract void encode(Reader r, int bytesAvail, OutputStream os) throws UtilException;

    public abstract String decode(byte[] in, int _i, int nBytes) throws UtilException;

    /**
     * The result is padded with spaces or cut to stringLength chars.
     */
    public abstract String decode(byte[] in, int _i, int nBytes, int stringLength) throws UtilException;

    public abstract Reader decodeAsReader(InputStream is) throws UtilException;

    /**
     * Decodes through decodeAsReader and gives one byte per char, keeping the low byte of a char
     * above 0xFF as encoding to ASCII does.
     */
    public InputStream decodeAsAsciiStream(InputStream is) throws UtilException
    {
        final Reader r = decodeAsReader(is);
        return new InputStream() {
            public int read() throws IOException {
                int ch = r.read();
                return (ch==-1) ? -1 : (ch & 0xFF);
            }
            public int read(byte[] buf, int _i, int len) throws IOException {
                if (len == 0) return 0;
                char[] chars = new char[len];
                int n = r.read(chars, 0, len);
                for (int i=0; i<n; i++) buf[_i+i] = (byte)chars[i];
                return n;
            }
            public void close() throws IOException {
                r.close();
            }
        };
    }
}
