package macromedia.jdbc.sqlserver.tds;

import java.io.IOException;
import java.io.OutputStream;

import macromedia.util.UtilDataConsumer;
import macromedia.util.UtilException;

/**
 * TDSPacketConsumer frames the bytes of a request message into TDS packets.
 *
 * Each packet has an 8-byte header: the message type, the status (1 on the last packet of the
 * message), the big-endian packet length including the header, the SPID (0), the packet id
 * (1, 2, ... within the message) and the window (0). send ends the message, so a send with
 * nothing put sends a header-only packet.
 */
class TDSPacketConsumer implements UtilDataConsumer {

    static private final String footprint = "$Revision:   3.0  $";

    private static final int PACKET_SIZE = 4096;

    private OutputStream out;
    private byte[] packet = new byte[PACKET_SIZE];
    private int position = 8;
    private int packetId = 1;
    private int messageType;

    TDSPacketConsumer(OutputStream out) {
        this.out = out;
    }

    void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void putByte(byte b) throws UtilException {
        if (position == PACKET_SIZE) writePacket(0);
        packet[position++] = b;
    }

    public void putArrayOfBytes(byte[] b, int off, int len) throws UtilException {
        while (len > 0) {
            if (position == PACKET_SIZE) writePacket(0);
            int n = Math.min(len, PACKET_SIZE - position);
            System.arraycopy(b, off, packet, position, n);
            position += n;
            off += n;
            len -= n;
        }
    }

    public void send() throws UtilException {
        writePacket(1);
        packetId = 1;
        try {
            out.flush();
        } catch (IOException ex) {
            throw new UtilException(1009);
        }
    }

    private void writePacket(int status) throws UtilException {
        packet[0] = (byte) messageType;
        packet[1] = (byte) status;
        packet[2] = (byte) (position >> 8);
        packet[3] = (byte) position;
        packet[4] = 0;
        packet[5] = 0;
        packet[6] = (byte) packetId++;
        packet[7] = 0;
        try {
            out.write(packet, 0, position);
        } catch (IOException ex) {
            throw new UtilException(1009);
        }
        position = 8;
    }
}
