package macromedia.util;

/**
 * A source of bytes for a UtilByteOrderedDataReader: a socket, a buffer over another provider,
 * the bytes of one DB2 reply held in memory, or the packets of a TDS reply.
 */
public interface UtilDataProvider
{
    /**
     * Reads up to len bytes into b at off. Blocks until at least one byte is there and returns
     * the count, or -1 at the end of the data.
     */
    public int getArrayOfBytes(byte[] b, int off, int len) throws UtilException;

    /**
     * Drops the unread bytes of the current message. Plain streams do nothing.
     */
    public void empty() throws UtilException;

    /**
     * Waits for and prepares the next message. Plain streams do nothing.
     */
    public void receive() throws UtilException;
}
