package macromedia.jdbc.sqlserver.tds;

import java.io.IOException;
import java.io.InputStream;

import macromedia.util.UtilDataProvider;
import macromedia.util.UtilException;

/**
 * TDSPacketProvider hands out the data of a reply message without the TDS packet headers.
 *
 * receive reads the header of the reply's first packet; the data of the following packets is
 * read on demand. At the end of the message (the last packet, status bit 1, is used up)
 * getArrayOfBytes returns -1 until the next receive.
 */
class TDSPacketProvider implements UtilDataProvider {

    static private final String footprint = "$Revision:   3.0  $";

    private InputStream in;
    private byte[] header = new byte[8];

    /**
     * Unread data bytes of the current packet.
     */
    private int remaining = 0;

    /**
     * Whether the current packet is the last of its message.
     */
    private boolean lastPacket = true;

    TDSPacketProvider(InputStream in) {
        this.in = in;
    }

    boolean isMessageEnded() {
        return remaining == 0 && lastPacket;
    }

    public int getArrayOfBytes(byte[] b, int off, int len) throws UtilException {
        if (len == 0) return 0;
        while (remaining == 0) {
            if (lastPacket) return -1;
            readHeader();
        }
        int n = read(b, off, Math.min(len, remaining));
        remaining -= n;
        return n;
    }

    public void empty() throws UtilException {
        byte[] b = new byte[512];
        while (getArrayOfBytes(b, 0, b.length) > 0) {
        }
    }

    public void receive() throws UtilException {
        readHeader();
    }

    private void readHeader() throws UtilException {
        int off = 0;
        while (off < 8) {
            off += read(header, off, 8 - off);
        }
        lastPacket = (header[1] & 1) != 0;
        remaining = (((header[2] & 0xff) << 8) | (header[3] & 0xff)) - 8;
    }

    private int read(byte[] b, int off, int len) throws UtilException {
        int n;
        try {
            n = in.read(b, off, len);
        } catch (IOException ex) {
            throw new UtilException(1009);
        }
        if (n < 0) throw new UtilException(1002);
        return n;
    }
}
