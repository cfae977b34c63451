/*
 * Fetches a long text or binary column value from the server on the first read, then serves it
 * from memory as a byte stream. The first read sends a fetch request carrying the bytes given to
 * the constructor, collects the reply chunks in a list, and copies them into one array sized to
 * their total. Both read methods advance the shared position numBytesRead. Calling close marks the
 * data as fetched and used up, so later reads return -1 without contacting the server.
 */
package macromedia.jdbc.informix;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import macromedia.jdbc.informix.sqli.InformixSQLICommunication;
import macromedia.jdbc.informix.sqli.InformixSQLIDefine;
import macromedia.util.UtilByteOrderedDataReader;
import macromedia.util.UtilByteOrderedDataWriter;
import macromedia.util.UtilException;

public class InformixLongInputStream extends InputStream {

    private static String footprint = "$Revision:   3.1  $";

    private InformixImplStatement stmt;

    private InformixSQLICommunication comm;

    /*
     * Reading and writing from stream
     */
    protected UtilByteOrderedDataReader reader = null;

    protected UtilByteOrderedDataWriter writer = null;

    private byte[] blobRequestData;

    private byte[] blobData;

    private boolean isFetched;

    /**
     * Sum of all reply chunk lengths; it stays 0 until the fetch runs, and the two read methods
     * compare numBytesRead against it.
     */
    private int totalDataSize;

    private int numBytesRead;

    InformixLongInputStream(InformixImplStatement stmt, byte[] b) {
        this.stmt = stmt;
        this.blobRequestData = b;
        comm = stmt.comm;
        reader = comm.getReader();
        writer = comm.getWriter();
        totalDataSize = 0;
        numBytesRead = 0;
        isFetched = false;
        blobData = null;
    }

    private void fetchLongData() throws UtilException, SQLException {
        isFetched = true;

        // Get Long Data handshake protocol

        stmt.request.writePacket(InformixSQLIDefine.SQ_ID);
        writer.writeInt16(InformixSQLIDefine.SQ_FETCHBLOB);
        // The column's raw bytes follow the request code unchanged and tell the server which value
        // to send back.
        writer.writeBytes(blobRequestData, 0, blobRequestData.length);
        stmt.request.writePacket(InformixSQLIDefine.SQ_EOT);
        writer.send();

        List imDataArray = null;
        byte chunk[] = null;

        // Receive the packet reply data

        while (true) {
            reader.readInt16(); // SQ_FETCHBLOB

            short currLength = reader.readInt16();
            totalDataSize += currLength;
            // A zero length ends the reply; any other length is followed by that many data bytes.
            if (currLength == 0) {
                break;
            } else {
                if (imDataArray == null) {
                    imDataArray = new ArrayList();
                }
                chunk = new byte[currLength];
                reader.readBytes(chunk, 0, currLength);
                imDataArray.add(chunk);
                // An odd-length chunk carries one pad byte, e.g. 5 data bytes then 1 pad, which
                // must be consumed so the next loop pass reads a tag and length rather than data.
                if (currLength % 2 == 1) {
                    reader.readInt8();// Remove the padded byte.
                }
            }
        }
        // Throw remaining packet information away.

        stmt.request.processReply();

        blobData = new byte[totalDataSize];

        // Chunks are collected in a list so that blobData is allocated once at full size.

        if (totalDataSize == 0) {
            return;
        }

        int numSegs = imDataArray.size();
        int offset = 0;
        for (int i = 0; i < numSegs; ++i) {
            byte[] segment = (byte[]) imDataArray.get(i);
            System.arraycopy(segment, 0, blobData, offset, segment.length);
            offset += segment.length;
        }

    }

    public int read() throws IOException {
        try {
            if (!isFetched) {
                fetchLongData();
            }

            if (numBytesRead >= totalDataSize) {
                return -1;
            }
            // Masking maps a signed byte such as -1 to 255, so -1 is returned only at the end of
            // the data.
            return (blobData[numBytesRead++] & 0xFF);
        } catch (SQLException e) {
            throw new IOException(e.getMessage());
        } catch (UtilException e) {
            throw new IOException(e.getMessage());
        }
    }

    public int read(byte[] b, int offset, int len) throws IOException {
        try {
            if (!isFetched) {
                fetchLongData();
            }
            if (numBytesRead >= totalDataSize) {
                return -1;
            }
            // Clamps to the bytes left: with 100 in total and 90 read, a request for 50 copies 10.
            if (len > totalDataSize - numBytesRead) {
                len = totalDataSize - numBytesRead;
            }
            System.arraycopy(blobData, numBytesRead, b, offset, len);
            numBytesRead += len;
            return len;
        } catch (SQLException e) {
            throw new IOException(e.getMessage());
        } catch (UtilException e) {
            throw new IOException(e.getMessage());
        }

    }

    public void close() {
        isFetched = true;
        numBytesRead = totalDataSize;
    }

}
