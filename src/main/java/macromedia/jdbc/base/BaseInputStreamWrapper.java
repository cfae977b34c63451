/*
 * Passes every read and close straight to the wrapped stream and only carries the length the
 * application declared; length() returns that number as given and never checks it against the
 * bytes the stream actually yields.
 */
package macromedia.jdbc.base;

import java.io.IOException;
import java.io.InputStream;

/**
 * A stream given by the application together with its declared length in bytes.
 */
public class BaseInputStreamWrapper extends InputStream {
    private static String footprint = "$Revision:   3.0  $";

    private InputStream in;

    private long length;

    public BaseInputStreamWrapper(InputStream in, long length) {
        this.in = in;
        this.length = length;
    }

    public long length() {
        return length;
    }

    /**
     * available() is not overridden, so it reports 0 as InputStream does, whatever the wrapped
     * stream holds.
     */
    public int read() throws IOException {
        return in.read();
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    public void close() throws IOException {
        in.close();
    }

}
