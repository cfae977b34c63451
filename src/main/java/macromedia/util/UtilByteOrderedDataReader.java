package macromedia.util;

/**
 * Reads integers, bytes and strings from a UtilDataProvider, big-endian unless setToLittleEndian
 * is called. It keeps no bytes of its own: every read goes to the provider, and reading past the
 * end of the data throws UtilException 1002.
 */
public class UtilByteOrderedDataReader
{
    static private String footprint = "$Revision:   3.0  $";

    private UtilDataProvider provider;
    private boolean isBigEndian;
    private UtilTransliterator transliterator;
    private byte[] work;

    //constructor

    public UtilByteOrderedDataReader(UtilDataProvider provider)
    {
        this.provider = provider;
        this.isBigEndian = true;
        this.transliterator = new UtilTransliteratorForASCII();
        this.work = new byte[8];
    }

    public void setToBigEndian() {isBigEndian = true;}
    public void setToLittleEndian() {isBigEndian = false;}

    public UtilTransliterator getTransliterator()
    {
        return transliterator;
    }

    public void setTransliterator(UtilTransliterator transliterator)
    {
        this.transliterator = transliterator;
    }

    /**
     * Drops the unread bytes of the current message.
     */
    public void empty() throws UtilException
    {
        provider.empty();
    }

    /**
     * Waits for the next message.
     */
    public void receive() throws UtilException
    {
        provider.receive();
    }

    /**
     * Fills len bytes of b or throws 1002 when the data ends first.
     */
    private void readFully(byte[] b, int off, int len) throws UtilException
    {
        if (readBytes(b, off, len) < len) throw new UtilException(1002);
    }

    /**
     * The value of n bytes of work in the current order.
     */
    private long value(int n) throws UtilException
    {
        readFully(work, 0, n);
        long v = 0;
        for (int i=0; i<n; i++)
        {
            int b = work[isBigEndian ? i : n-1-i] & 0xFF;
            v = (v << 8) | b;
        }
        return v;
    }

    public byte readInt8() throws UtilException
    {
        return (byte)value(1);
    }

    public short readInt16() throws UtilException
    {
        return (short)value(2);
    }

    public int readUnsignedInt16() throws UtilException
    {
        return (int)value(2);
    }

    public int readInt32() throws UtilException
    {
        return (int)value(4);
    }

    public long readInt64() throws UtilException
    {
        return value(8);
    }

    /**
     * Reads len bytes into b at off. When the data ends early the count read so far is returned;
     * when it ends before the first byte, 1002 is thrown.
     */
    public int readBytes(byte[] b, int off, int len) throws UtilException
    {
        int done = 0;
        while (done < len)
        {
            int n = provider.getArrayOfBytes(b, off+done, len-done);
            if (n <= 0)
            {
                if (done == 0) throw new UtilException(1002);
                break;
            }
            done += n;
        }
        return done;
    }

    public void readAndDiscardBytes(int n) throws UtilException
    {
        byte[] skip = new byte[Math.min(Math.max(n, 0), 4096)];
        while (n > 0)
        {
            int len = Math.min(n, skip.length);
            readFully(skip, 0, len);
            n -= len;
        }
    }

    /**
     * Reads nBytes bytes and decodes them with the transliterator.
     */
    public String readString(int nBytes) throws UtilException
    {
        byte[] b = new byte[nBytes];
        readFully(b, 0, nBytes);
        return transliterator.decode(b, 0, nBytes);
    }
}
