package macromedia.util;

/**
 * A sink of bytes for a UtilByteOrderedDataWriter. send delivers what was put so far.
 */
public interface UtilDataConsumer
{
    public void putByte(byte b) throws UtilException;

    public void putArrayOfBytes(byte[] b, int off, int len) throws UtilException;

    public void send() throws UtilException;
}
