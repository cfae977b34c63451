package macromedia.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketException;

/**
 * Reads from a socket's input stream. A closed connection is the end of the data (-1), and an
 * IOException, such as a read timeout, gives 1009.
 */
public class UtilSocketDataProvider implements UtilDataProvider
{
    static private String footprint = "$Revision:   3.0  $";

    private Socket socket;
    private InputStream in;

    //constructor

    public UtilSocketDataProvider(Socket socket) throws IOException
    {
        this.socket = socket;
        this.in = socket.getInputStream();
    }

    /**
     * Sets the read timeout in seconds; 0 waits for ever. On a closed socket it does nothing,
     * and the next read reports the failure.
     */
    public void setTimeoutValue(int seconds)
    {
        try
        {
            socket.setSoTimeout(seconds * 1000);
        }
        catch (SocketException _e)
        {
        }
    }

    public int getArrayOfBytes(byte[] b, int off, int len) throws UtilException
    {
        try
        {
            if (len == 0) return 0;
            return in.read(b, off, len);
        }
        catch (IOException _e)
        {
            throw new UtilException(1009);
        }
    }

    public void empty() throws UtilException
    {
    }

    public void receive() throws UtilException
    {
    }
}
