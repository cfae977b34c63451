package macromedia.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A temporary buffer in memory: bytes written to getOutputStream are read back from the start
 * by getInputStream, and truncate releases them.
 */
public class UtilPagedTempBuffer
{
    static private String footprint = "$Revision:   3.0  $";

    private ByteArrayOutputStream data;

    //constructor

    public UtilPagedTempBuffer()
    {
        data = new ByteArrayOutputStream();
    }

    public OutputStream getOutputStream()
    {
        return data;
    }

    /**
     * A stream over the bytes written so far.
     */
    public InputStream getInputStream()
    {
        return new ByteArrayInputStream(data.toByteArray());
    }

    public void truncate()
    {
        data = new ByteArrayOutputStream();
    }
}
