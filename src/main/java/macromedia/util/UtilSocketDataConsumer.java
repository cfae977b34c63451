/*
 * Sends a writer's bytes over a socket. putByte and putArrayOfBytes only hand bytes to a
 * BufferedOutputStream over the socket's output stream, which writes through once its buffer
 * fills, and send flushes the rest. Every IOException becomes UtilException 1009, and the
 * IOException's own message is not kept.
 */
package macromedia.util;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Writes to a socket's output stream through a buffer; send flushes it. An IOException gives 1009.
 */
public class UtilSocketDataConsumer implements UtilDataConsumer
{
    static private String footprint = "$Revision:   3.0  $";

    private OutputStream out;

    //constructor

    public UtilSocketDataConsumer(Socket socket) throws IOException
    {
        this.out = new BufferedOutputStream(socket.getOutputStream());
    }

    public void putByte(byte b) throws UtilException
    {
        try
        {
            out.write(b);
        }
        catch (IOException _e)
        {
            throw new UtilException(1009);
        }
    }

    public void putArrayOfBytes(byte[] b, int off, int len) throws UtilException
    {
        try
        {
            out.write(b, off, len);
        }
        catch (IOException _e)
        {
            throw new UtilException(1009);
        }
    }

    public void send() throws UtilException
    {
        try
        {
            // Without this call, the tail of a message can stay in the buffer and never reach the
            // peer.
            out.flush();
        }
        catch (IOException _e)
        {
            throw new UtilException(1009);
        }
    }
}
