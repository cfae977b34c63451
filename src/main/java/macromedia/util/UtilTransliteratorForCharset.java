package macromedia.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * Converts through a Java charset given by name, e.g. "Cp037" (EBCDIC) for DDM strings or the
 * charset of a DB2 server's CCSID. A char the charset cannot hold is written as the charset's
 * replacement byte(s), and bytes that are no valid sequence decode to U+FFFD.
 */
public class UtilTransliteratorForCharset extends UtilTransliterator
{
    static private String footprint = "$Revision:   3.0  $";

    private Charset charset;
    private boolean fixedBytesPerChar;
    private int maxBytesPerChar;
    private int maxCharsPerByte;

    //constructor

    /**
     * An unknown name throws IllegalArgumentException (Charset.forName).
     */
    public UtilTransliteratorForCharset(String javaCharsetName) {
        super();
        setCacheSize(CHUNK);
        charset = Charset.forName(javaCharsetName);
        CharsetEncoder encoder = charset.newEncoder();
        fixedBytesPerChar = encoder.averageBytesPerChar() == encoder.maxBytesPerChar();
        maxBytesPerChar = (int)Math.ceil(encoder.maxBytesPerChar());
        maxCharsPerByte = (int)Math.ceil(charset.newDecoder().maxCharsPerByte());
        return;
    }

    public boolean isFixedBytesPerChar() {
        return fixedBytesPerChar;
    }


    public int getMaxBytesPerChar() {
        return maxBytesPerChar;
    }


    public int getMaxCharsPerByte() {
        return maxCharsPerByte;
    }


    public byte[] encode(String _in) throws UtilException
    {
        return _in.getBytes(charset);
    }


    /**
     * Returns a new array here; rlen[0] is its length.
     */
    public byte[] encode(String _in, int[] rlen) throws UtilException
    {
        byte[] o = _in.getBytes(charset);
        rlen[0] = o.length;
        return o;
    }


    /**
     * Each input byte is taken as a char 0-255 and written through the charset. End of stream
     * before bytesAvail is reached gives 1002, and an IOException gives 1009.
     */
    public void encode(InputStream is, int bytesAvail, OutputStream os) throws UtilException
    {
        try
        {
            OutputStreamWriter w = new OutputStreamWriter(os, charset);

            while (bytesAvail>0) {
                int len = Math.min(bytesAvail, CHUNK);
                int nread = is.read(bytesCache, 0, len);
                if (nread==-1) throw new UtilException(1002);
                for (int i=0; i<nread; i++)
                {
                    charsCache[i] = (char)(bytesCache[i] & 0xFF);
                }
                w.write(charsCache, 0, nread);
                bytesAvail -= nread;
            }
            // Flushed but not closed, which leaves os open for the caller.
            w.flush();
        }
        catch (IOException _ie)
        {
            throw new UtilException(1009);
        }
    }


    /**
     * bytesAvail counts chars read from r.
     */
    public void encode(Reader r, int bytesAvail, OutputStream os) throws UtilException
    {
        try
        {
            OutputStreamWriter w = new OutputStreamWriter(os, charset);

            while (bytesAvail>0) {
                int len = Math.min(bytesAvail, CHUNK);
                int nread = r.read(charsCache, 0, len);
                if (nread==-1) throw new UtilException(1002);
                w.write(charsCache, 0, nread);
                bytesAvail -= nread;
            }
            w.flush();
        }
        catch (IOException _ie)
        {
            throw new UtilException(1009);
        }
    }


    public String decode(byte[] in, int _i, int nBytes) throws UtilException
    {
        return new String(in, _i, nBytes, charset);
    }


    /**
     * Pads with spaces or cuts to stringLength chars.
     */
    public String decode(byte[] in, int _i, int nBytes, int stringLength) throws UtilException
    {
        String s = new String(in, _i, nBytes, charset);
        if (s.length() >= stringLength) return s.substring(0, stringLength);

        StringBuilder b = new StringBuilder(stringLength).append(s);
        while (b.length() < stringLength) b.append(' ');
        return b.toString();
    }


    public Reader decodeAsReader(InputStream is) throws UtilException
    {
        return new InputStreamReader(is, charset);
    }

    private static final int CHUNK = 256;
}
