package macromedia.jdbc.base;

import java.io.IOException;
import java.io.Reader;

/**
 * A Reader given by the application together with its declared length in characters.
 */
public class BaseCharacterStreamWrapper extends Reader {
    private static String footprint = "$Revision:   3.0  $";

    private Reader in;

    private long length;

    public BaseCharacterStreamWrapper(Reader in, long length) {
        this.in = in;
        this.length = length;
    }

    public long length() {
        return length;
    }

    public int read(char[] cbuf, int off, int len) throws IOException {
        return in.read(cbuf, off, len);
    }

    public void close() throws IOException {
        in.close();
    }

}
