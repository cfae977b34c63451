package macromedia.util;

/**
 * Writes integers, bytes and strings to a UtilDataConsumer, big-endian unless setToLittleEndian
 * is called. Nothing is buffered here: every write reaches the consumer at once, and send calls
 * the consumer's send.
 */
public class UtilByteOrderedDataWriter
{
    static private String footprint = "$Revision:   3.0  $";

    private UtilDataConsumer consumer;
    private boolean isBigEndian;
    private UtilTransliterator transliterator;
    private byte[] work;
    private int[] rl;

    //constructor

    public UtilByteOrderedDataWriter(UtilDataConsumer consumer)
    {
        this.consumer = consumer;
        this.isBigEndian = true;
        this.transliterator = new UtilTransliteratorForASCII();
        this.work = new byte[8];
        this.rl = new int[1];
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
     * Writes the low n bytes of v in the current order.
     */
    private void put(long v, int n) throws UtilException
    {
        for (int i=0; i<n; i++)
        {
            work[isBigEndian ? n-1-i : i] = (byte)(v >>> (8*i));
        }
        consumer.putArrayOfBytes(work, 0, n);
    }

    public void writeInt8(int v) throws UtilException
    {
        consumer.putByte((byte)v);
    }

    public void writeInt16(int v) throws UtilException
    {
        put(v, 2);
    }

    public void writeInt32(int v) throws UtilException
    {
        put(v, 4);
    }

    public void writeBytes(byte[] b) throws UtilException
    {
        consumer.putArrayOfBytes(b, 0, b.length);
    }

    public void writeBytes(byte[] b, int off, int len) throws UtilException
    {
        if (len > 0) consumer.putArrayOfBytes(b, off, len);
    }

    public void writeFillerBytes(byte value, int count) throws UtilException
    {
        for (int i=0; i<count; i++) consumer.putByte(value);
    }

    /**
     * Writes the byte count as int16 and then the string encoded with the transliterator.
     * Returns the byte count.
     */
    public int writeStringWithLength16(String s) throws UtilException
    {
        byte[] b = transliterator.encode(s, rl);
        int n = rl[0];
        writeInt16(n);
        writeBytes(b, 0, n);
        return n;
    }

    public void writeIEEE32BitFloat(float f) throws UtilException
    {
        put(Float.floatToIntBits(f), 4);
    }

    public void writeIEEE64BitDouble(double d) throws UtilException
    {
        put(Double.doubleToLongBits(d), 8);
    }

    public void send() throws UtilException
    {
        consumer.send();
    }
}
