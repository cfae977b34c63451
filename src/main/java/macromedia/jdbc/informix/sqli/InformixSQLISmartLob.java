package macromedia.jdbc.informix.sqli;

import java.sql.SQLException;

import macromedia.util.UtilException;

/**
 * The smart large object messages. A smart large object is known by its 72-byte locator and,
 * while open, by a descriptor.
 */
public class InformixSQLISmartLob {
    private static String footprint = "$Revision:   3.0  $";

    InformixSQLISmartLob() {
    }

    /**
     * Creates and opens a new smart large object.
     * 
     * @param lobDesc Gets the 72-byte locator.
     * @return The descriptor.
     */
    public static int lobCreate(InformixSQLISmartLob lob, InformixSQLIRequest request, byte[] lobDesc)
            throws UtilException, SQLException {
        request.writePacket(InformixSQLIDefine.SQ_LOCREATE);
        request.exchange();
        System.arraycopy(request.lobData, 0, lobDesc, 0, 72);
        return request.getRowsAffected();
    }

    /**
     * @return The descriptor of the object the locator names.
     */
    public static int lobOpen(InformixSQLISmartLob lob, InformixSQLIRequest request, byte[] locator)
            throws UtilException, SQLException {
        request.writePacket(InformixSQLIDefine.SQ_LOOPEN);
        request.writer.writeBytes(locator, 0, 72);
        request.exchange();
        return request.getRowsAffected();
    }

    public static void lobClose(InformixSQLISmartLob lob, InformixSQLIRequest request, int fd)
            throws UtilException, SQLException {
        request.writePacket(InformixSQLIDefine.SQ_LOCLOSE);
        request.writer.writeInt16(fd);
        request.exchange();
    }

    public static long lobLength(InformixSQLISmartLob lob, InformixSQLIRequest request, int fd)
            throws UtilException, SQLException {
        request.writePacket(InformixSQLIDefine.SQ_LOLENGTH);
        request.writer.writeInt16(fd);
        request.exchange();
        return request.getRowsAffected();
    }

    /**
     * @param offset The 0-based offset.
     * @return The bytes read, fewer than count at the end.
     */
    public static byte[] lobRead(InformixSQLISmartLob lob, InformixSQLIRequest request, int fd, long offset,
            int count) throws UtilException, SQLException {
        request.writePacket(InformixSQLIDefine.SQ_LOREAD);
        request.writer.writeInt16(fd);
        request.writer.writeInt32((int) offset);
        request.writer.writeInt32(count);
        request.exchange();
        return request.lobData;
    }

    /**
     * @param offset The 0-based offset.
     */
    public static void lobWrite(InformixSQLISmartLob lob, InformixSQLIRequest request, int fd, long offset,
            byte[] b, int off, int count) throws UtilException, SQLException {
        request.writePacket(InformixSQLIDefine.SQ_LOWRITE);
        request.writer.writeInt16(fd);
        request.writer.writeInt32((int) offset);
        request.writer.writeInt32(count);
        request.writer.writeBytes(b, off, count);
        if (count % 2 == 1) {
            request.writer.writeInt8(0);
        }
        request.exchange();
    }

    public static void lobTruncate(InformixSQLISmartLob lob, InformixSQLIRequest request, int fd, long length)
            throws UtilException, SQLException {
        request.writePacket(InformixSQLIDefine.SQ_LOTRUNCATE);
        request.writer.writeInt16(fd);
        request.writer.writeInt32((int) length);
        request.exchange();
    }

}
