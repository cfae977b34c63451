package macromedia.jdbc.informix;

import java.io.IOException;
import java.io.OutputStream;

import macromedia.util.UtilByteOrderedDataWriter;
import macromedia.util.UtilException;

/**
 * Writes one TEXT or BYTE parameter value into the long data block: chunks of an int16 length
 * (at most 32000) and the bytes, padded to an even count, ended by a zero length.
 */
public class InformixLongOutputStream extends OutputStream {
    private static String footprint = "$Revision:   3.0  $";

    private static final int CHUNKSIZE = 32000;

    private UtilByteOrderedDataWriter writer;

    InformixLongOutputStream(UtilByteOrderedDataWriter writer) {
        this.writer = writer;
    }

    public void write(int b) throws IOException {
        write(new byte[] {(byte) b }, 0, 1);
    }

    public void write(byte[] bytes, int off, int len) throws IOException {
        try {
            while (len > 0) {
                int n = Math.min(len, CHUNKSIZE);
                writer.writeInt16(n);
                writer.writeBytes(bytes, off, n);
                if (n % 2 == 1) {
                    writer.writeInt8(0);
                }
                off += n;
                len -= n;
            }
        } catch (UtilException e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Ends the value.
     */
    public void close() throws IOException {
        try {
            writer.writeInt16(0);
        } catch (UtilException e) {
            throw new IOException(e.getMessage());
        }
    }

}
