/*
 * Converts between Java strings and one byte per char, and copies stream data through the same
 * mapping. Encoding keeps the low eight bits of each char and decoding widens each byte as
 * unsigned, so chars above 0xFF do not round-trip. Work arrays come from the base class's
 * bytesCache and charsCache, so a result of encode(String, int[]) may be the shared cache and can
 * be overwritten by the next call on the same instance.
 */
package macromedia.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

public class UtilTransliteratorForASCII extends UtilTransliterator
{
    static private String footprint = "$Revision:   3.0  $";

    //constructor

    public UtilTransliteratorForASCII() {
        super();
        setCacheSize(CHUNK);
        return;
    }

    public boolean isFixedBytesPerChar() {
        return true;
    }
    
    
    public int getMaxBytesPerChar() {
        return 1;
    }
    

    public int getMaxCharsPerByte() {
        return 1;
    }
       
    

    public byte[] encode(String _in) throws UtilException
    {
        byte[] o = new byte[_in.length()];
        if (rl == null) rl = new int[1];

        // A fresh array of exactly the string's length is swapped in as bytesCache so the
        // two-argument encode writes into it; the finally block restores the shared cache even if
        // encoding throws.
        byte[] oldCache = this.bytesCache;
        byte[] in;

        try
        {
            this.bytesCache = o;
            in = encode(_in, rl);
        }
        finally
        {
            this.bytesCache = oldCache;
        }

        return in;
    }


    public byte[] encode(String _in, int[] rlen) throws UtilException 
    {
        int n = _in.length();
        // The shared cache can be longer than n, so rlen[0] tells callers how many bytes are
        // valid.
        byte[] o = (n<=bytesCache.length)?bytesCache:new byte[n];
        
        if (n <= charsCache.length) {
            _in.getChars(0, n, charsCache, 0);
            
            for (int i=0; i<n; i++) {
                // The cast keeps only the low byte: 'A' (0x41) gives 0x41, and 0x0141 gives 0x41
                // too.
                o[i] = (byte)charsCache[i];
            }
        }
        else {
            for (int i=0; i<n; i++) {
                o[i] = (byte)(_in.charAt(i));
            }
        }

        rlen[0] = n;
        return o;
    }
        


    public void encode(InputStream is, int bytesAvail, OutputStream os) throws UtilException
    {
        // Bytes pass through unchanged in pieces of at most CHUNK; a short read just loops again,
        // an early end of stream throws 1002, and any IOException becomes 1009.
        if (bytesCache.length < CHUNK) bytesCache = new byte[CHUNK];

        try
        {
            while (bytesAvail>0) {
                int len = Math.min(bytesAvail, CHUNK);
                int nread = is.read(bytesCache, 0, len);
                if (nread==-1) throw new UtilException(1002);
                os.write(bytesCache, 0, nread);
                bytesAvail -= nread;
            }
        }
        catch (IOException _ie)
        {
            throw new UtilException(1009);
        }
    }
        


    public void encode(Reader r, int bytesAvail, OutputStream os) throws UtilException
    {
        if (bytesCache.length < CHUNK) bytesCache = new byte[CHUNK];
        if (charsCache.length < CHUNK) charsCache = new char[CHUNK];

        try
        {
            // Here bytesAvail counts chars read from the Reader, each narrowed to its low byte
            // before writing.
            while (bytesAvail>0) {
                int len = Math.min(bytesAvail, CHUNK);
                int nread = r.read(charsCache, 0, len);
                if (nread==-1) throw new UtilException(1002);
                
                int i;
                for (i=0; i<nread; i++) bytesCache[i] = (byte)charsCache[i];
                os.write(bytesCache, 0, i);
                bytesAvail -= nread;
            }
        }
        catch (IOException _ie)
        {
            throw new UtilException(1009);
        }
    }
        

    final void _decode(byte[] in, int _i, char[] out, int _j, int nBytes)
    {
        for (int i=0; i<nBytes; i++)
        {
            // The mask reads the byte as unsigned: byte 0xE9 (-23 signed) becomes char 233.
            out[i+_j] = (char)(in[i+_i] & 0xFF); 
        }
    }


    public String decode(byte[] in, int _i, int nBytes) throws UtilException 
    {
        char[] out = (nBytes>charsCache.length) ? new char[nBytes] : charsCache;

        _decode(in, _i, out, 0, nBytes);
        return new String(out, 0, nBytes);
    }

    public String decode(byte[] in, int _i, int nBytes, int stringLength) throws UtilException
    {
        char[] out = (nBytes>charsCache.length) ? new char[nBytes] : charsCache;

        _decode(in, _i, out, 0, nBytes);
        // The result is exactly stringLength chars: nBytes 3 and stringLength 5 turn "abc" into
        // "abc" plus two spaces, while a smaller stringLength cuts it short.
        if (out.length < stringLength) {
            char[] out2 = new char[stringLength];
            System.arraycopy(out, 0, out2, 0, nBytes);
            out = out2;
        }
        for(int i=nBytes; i<stringLength; i++)
        {
            out[i] = ' ';
        }
        return new String(out, 0, stringLength);

    }


 
    public InputStream decodeAsAsciiStream(InputStream is) throws UtilException
    {
        return(is);
    }

    InputStream _in;
    
    public synchronized Reader decodeAsReader(
        final InputStream is
      ) throws UtilException
    {
        // The anonymous Reader copies _in in its initializer; synchronized stops a concurrent call
        // from replacing _in before that copy is made.
        _in = is;
        return new Reader() {
            private InputStream in;
            private int length;
            private byte[] cache;
            {in = _in;}
            public int read() throws IOException {
                int ch = in.read();
                if (ch==-1) {
                    return(-1);
                } else {
                    return(ch&0xFF);
                }
            }
            // nBytes is a char count: up to that many bytes are read into a buffer grown on
            // demand, one char each; end of stream (-1) or 0 is returned as is.
            public int read(char[] buf, int _i, int nBytes) throws IOException
            {
                if (cache==null || cache.length < nBytes) cache = new byte[nBytes];
                nBytes = in.read(cache, 0, nBytes);
                if (nBytes<=0) return(nBytes);
                _decode(cache, 0, buf, _i, nBytes);
                return(nBytes);
            }
            public void close() throws IOException
            {
                in.close();
            }
        };
    }

    private static final int CHUNK = 256;
    private int rl[];
}
