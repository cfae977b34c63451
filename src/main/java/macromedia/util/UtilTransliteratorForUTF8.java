/*
 * Converts between Java strings and UTF-8 of one to three bytes per char using a hand-written
 * encoder and a strict decoder, while the stream methods go through JDK readers and writers with
 * the charset named in encoding. String conversions reuse the base class's bytesCache and
 * charsCache, which the stream methods also use as staging buffers. Malformed input to decode
 * raises UtilException 1009.
 */
package macromedia.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

// String that represent UTF-8 ecoding.

public class UtilTransliteratorForUTF8 extends UtilTransliterator
{ 
    static private String footprint = "$Revision:   3.0  $";
    

    //constructor

    public UtilTransliteratorForUTF8() throws UtilException {
        super();
        setCacheSize(CHUNK);
        return;
    }

    public boolean isFixedBytesPerChar() {
        return false;   // Since UTF8 is dynamic
    }
    
    
    public int getMaxBytesPerChar() {
        return 3;
    }
    

    public int getMaxCharsPerByte() {
        return 1;
    }
 
    public byte[] encode(String _in) throws UtilException
    {
        if (rl == null) rl = new int[1];
        byte[] in = encode(_in, rl);
        // The two-argument encode returns a buffer sized for three bytes per char, so only its
        // first rl[0] bytes are copied into an exact-length result.
        byte[] out = new byte[rl[0]];
        System.arraycopy(in, 0, out, 0, rl[0]);
        return out;
    }


    public byte[] encode(String _in, int[] rlen) throws UtilException 
    {
        int n = _in.length();
        // n*3 bytes always suffice because no char takes more than three bytes here.
        byte[] o = (n*3<=bytesCache.length)?bytesCache:new byte[n*3];
        char[] i = (n<=charsCache.length)?charsCache:new char[n];

        _in.getChars(0, n, i, 0);

        int p = 0;
        for (int _i = 0; _i < n; ++_i) {
            char c = i[_i];
            // Char 0 falls outside this range and goes to the two-byte branch as 0xC0, 0x80.
            // Examples: 0xE9 gives 0xC3, 0xA9 and 0x20AC gives 0xE2, 0x82, 0xAC; each half of a
            // surrogate pair is written as its own three-byte sequence.
            if (c >= 0x0001 && c <= 0x007F) {
                o[p++] = (byte) c;
            } else if (c > 0x07FF) {
                o[p++] = (byte) (0xE0 | ((c >> 12) & 0x0F));
                o[p++] = (byte) (0x80 | ((c >>  6) & 0x3F));
                o[p++] = (byte) (0x80 | ((c >>  0) & 0x3F));
            } else {
                o[p++] = (byte) (0xC0 | ((c >>  6) & 0x1F));
                o[p++] = (byte) (0x80 | ((c >>  0) & 0x3F));
            }
        }
        rlen[0] = p;
        return o;
    }



    // Input bytes are taken as single-byte characters, output is UTF8

    public void encode(InputStream is, int bytesAvail, OutputStream os) throws UtilException
    {
        if (bytesCache.length < CHUNK) bytesCache = new byte[CHUNK];
        if (charsCache.length < CHUNK) charsCache = new char[CHUNK];

        try
        {
        
            // The writer is flushed at the end but not closed, so os stays open for the caller.
            OutputStreamWriter w = new OutputStreamWriter(os, encoding);

            while (bytesAvail>0) {
                int len = Math.min(bytesAvail, CHUNK);
                int nread = is.read(bytesCache, 0, len);
                if (nread==-1) throw new UtilException(1002);
                for (int i=0; i<nread; i++)
                {
                    // Each byte is widened as unsigned to a char from 0 to 255, so bytes from 0x80
                    // up come out as two UTF-8 bytes.
                    charsCache[i] = (char)(bytesCache[i] &0xFF);
                }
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
        


    public void encode(Reader r, int bytesAvail, OutputStream os) throws UtilException
    {
        if (charsCache.length < CHUNK) charsCache = new char[CHUNK];
        
        try
        {
        
            OutputStreamWriter w = new OutputStreamWriter(os, encoding);

            // bytesAvail counts chars taken from the Reader, not output bytes.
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
        







    /**
     * Decodes _n bytes of i from _i into out from index 0 and returns the number of chars written;
     * out needs room for _n chars, since each byte yields at most one.
     */
    private int _decode(byte[] i, int _i, int _n, char[] out) throws UtilException
    {
        int irl = 0;
        int p = 0;
        
        while (p < _n) {
            int b1 = i[p + _i] &0xFF;
            // The high nibble picks the length: 0 to 7 one byte, 12 or 13 two, 14 three; 8 to 11
            // (a lone continuation byte) and 15 fall to the default and throw 1009.
            switch (b1 >> 4) {

                // 0xxxxxxx
            case 0: case 1: case 2: case 3:
            case 4: case 5: case 6: case 7: {
                p++;
                out[irl++] = (char)b1;
                break;
            }

                // 110xxxxx 10xxxxxx
            case 12: case 13: {
                // A sequence running past _n, or a following byte not of the form 10xxxxxx, throws
                // 1009.
                p += 2;
                if (p > _n) {
                    throw new UtilException(1009);
                }
                int b2 = i[_i + p - 1];
                if ((b2 & 0xC0) != 0x80) {
                    throw new UtilException(1009);
                }
                // Example: 0xC3, 0xA9 gives (0x03 << 6) | 0x29 = 0xE9.
                out[irl++] = (char)(((b1 & 0x1F) << 6) | ((b2 & 0x3F) << 0));
                break;
            }

                // 1110xxxx 10xxxxxx 10xxxxxx
            case 14: {
                p += 3;
                if (p > _n) {
                    throw new UtilException(1009);
                }
                int b2 = i[_i + p - 2];
                int b3 = i[_i + p - 1];
                if (((b2 & 0xC0) != 0x80) ||
                    ((b3 & 0xC0) != 0x80)) {
                    throw new UtilException(1009);
                }
                // Example: 0xE2, 0x82, 0xAC gives 0x2000 | 0x80 | 0x2C = 0x20AC.
                out[irl++] = (char)(((b1 & 0x0F) << 12) |
                                   ((b2 & 0x3F) << 6) |
                                   ((b3 & 0x3F) << 0));
                break;
            }

            default:
            {

                throw new UtilException(1009);
            }
            }
        }

        return(irl);
    }






    public String decode(byte[] in, int _i, int _n) throws UtilException 
    {
        char[] out = (_n*1<=charsCache.length) ? charsCache : new char[_n*1];
        int irl = _decode(in, _i, _n, out);
        return new String(out, 0, irl);
    }


    public String decode(byte[] in, int _i, int _n, int stringLength) throws UtilException
    {
        char[] out = (_n*1<=charsCache.length) ? charsCache : new char[_n*1];

        int irl = _decode(in, _i, _n, out);

        // Pads with spaces after the irl decoded chars up to stringLength, or cuts the result
        // short when stringLength is smaller.
        if (out.length < stringLength) {
            char[] out2 = new char[stringLength];
            System.arraycopy(out, 0, out2, 0, irl);
            out = out2;
        }
        for(int i=irl; i<stringLength; i++)
        {
            out[i] = ' ';
        }
        return new String(out, 0, stringLength);

    }

  
    public Reader decodeAsReader(InputStream is) throws UtilException
    {
        
        try
        {
            return new InputStreamReader(is,encoding);
        }    
        catch (UnsupportedEncodingException _e)
        {
            // An unknown charset name is reported as UtilException 1007 carrying that name.
            throw new UtilException(1007, encoding);
        }


    }

  
    /**
     * Charset name passed to the JDK reader and writer.
     */
    private String encoding = "UTF8";
    private static final int CHUNK = 256;
    private int rl[];
}
