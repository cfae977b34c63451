package macromedia.util;

/**
 * Buffers the reads from another provider. With cacheAdditionalData(true), the default, each
 * read of the wrapped provider asks for a whole buffer, so small reads over a socket are served
 * from memory. With false, reads pass straight through, for data that is already in memory.
 */
public class UtilBufferedDataProvider implements UtilDataProvider
{
    static private String footprint = "$Revision:   3.0  $";

    private UtilDataProvider provider;
    private boolean cacheAdditional;
    private byte[] buffer;
    private int position;
    private int count;

    //constructor

    public UtilBufferedDataProvider(UtilDataProvider provider)
    {
        this.provider = provider;
        this.cacheAdditional = true;
        this.buffer = new byte[BUFFER_SIZE];
    }

    public void cacheAdditionalData(boolean cache)
    {
        cacheAdditional = cache;
    }

    public int getArrayOfBytes(byte[] b, int off, int len) throws UtilException
    {
        if (len == 0) return 0;
        if (position == count)
        {
            if (!cacheAdditional || len >= buffer.length)
            {
                return provider.getArrayOfBytes(b, off, len);
            }
            int n = provider.getArrayOfBytes(buffer, 0, buffer.length);
            if (n <= 0) return -1;
            position = 0;
            count = n;
        }
        int n = Math.min(len, count - position);
        System.arraycopy(buffer, position, b, off, n);
        position += n;
        return n;
    }

    /**
     * Drops the bytes read ahead, then those the wrapped provider holds.
     */
    public void empty() throws UtilException
    {
        position = 0;
        count = 0;
        provider.empty();
    }

    public void receive() throws UtilException
    {
        provider.receive();
    }

    private static final int BUFFER_SIZE = 8192;
}
