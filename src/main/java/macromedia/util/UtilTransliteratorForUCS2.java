/*
 * Converts between Java strings and two bytes per char, big-endian by default or little-endian
 * after setToLittleEndian, and copies stream data through the same mapping. The byte-order flag is
 * read on every encode and decode call, including by Readers already returned from decodeAsReader,
 * so changing it affects all later work on the instance. Work arrays come from the base class's
 * bytesCache and charsCache, so a result of encode(String, int[]) may be the shared cache and can
 * be overwritten by the next call.
 */
package macromedia.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

public class UtilTransliteratorForUCS2 extends UtilTransliterator
{
    /**
     * When true, the high byte of each char comes first.
     */
    boolean isBigEndian;
    
    static private String footprint = "$Revision:   3.0  $";

    //constructor

    public UtilTransliteratorForUCS2() {
        super();
        setCacheSize(CHUNK);
        isBigEndian = true;
        return;
    }

    public boolean isFixedBytesPerChar() {
        return true;
    }
    
    
    public int getMaxBytesPerChar() {
        return 2;
    }
    

    public int getMaxCharsPerByte() {
        return 1;
    }
       

    public void setToBigEndian() {isBigEndian = true;}
    public void setToLittleEndian() {isBigEndian = false;}
         

    public byte[] encode(String _in) throws UtilException
    {
        byte[] o = new byte[_in.length()*2];
        if (rl == null) rl = new int[1];

        // A fresh array of exactly twice the string's length is swapped in as bytesCache so the
        // two-argument encode writes into it; finally restores the shared cache even if encoding
        // throws.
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
        // The output needs 2*n bytes; rlen[0] is set to 2*n because a reused cache can be longer.
        byte[] o = (2*n<=bytesCache.length)?bytesCache:new byte[2*n];
        
        if (n <= charsCache.length) {
            _in.getChars(0, n, charsCache, 0);
            
            // Example: char 0x20AC gives 0x20, 0xAC big-endian and 0xAC, 0x20 little-endian; >>> 8
            // picks the high byte and the cast keeps the low one.
            if (isBigEndian) {
                for (int i=0; i<n; i++) {
                    char ch = charsCache[i];
                    o[2*i] = (byte)(ch>>>8);
                    o[2*i+1] = (byte)ch;
                }
            }
            else {
                for (int i=0; i<n; i++) {
                    char ch = charsCache[i];
                    o[2*i] = (byte)ch;
                    o[2*i+1] = (byte)(ch>>>8);
                }
            }
        }
        else {
            // Strings longer than charsCache are read with charAt instead of a bulk copy, in the
            // same byte order.
            if (isBigEndian) {
                for (int i=0; i<n; i++) {
                    char ch = _in.charAt(i);
                    o[2*i] = (byte)(ch>>>8);
                    o[2*i+1] = (byte)ch;
                }
            }
            else {
                for (int i=0; i<n; i++) {
                    char ch = _in.charAt(i);
                    o[2*i] = (byte)ch;
                    o[2*i+1] = (byte)(ch>>>8);
                }
            }
        }

        rlen[0] = 2*n;
        return o;
    }
        


    // Output is UCS-2, so each input byte is expanded to two bytes.
    
    private byte temp[];
    
    public void encode(InputStream is, int bytesAvail, OutputStream os) throws UtilException
    {
        // Each input byte becomes one char with a zero high byte, so CHUNK bytes read into temp
        // produce 2*CHUNK output bytes, which is why bytesCache must be twice the size.
        if (bytesCache.length < 2*CHUNK) bytesCache = new byte[2*CHUNK];
        try
        {
            if (temp == null) temp = new byte[CHUNK];

            while (bytesAvail>0) {
                int len = Math.min(bytesAvail, CHUNK);
                int nread = is.read(temp, 0, len);
                if (nread==-1) throw new UtilException(1002);
                if (isBigEndian)
                {
                    for (int i=0; i<nread; i++)
                    {
                        int j = i*2;
                        
                        
                        // Big-endian puts the zero byte first: input 0x41 is written as 0x00,
                        // 0x41.
                        bytesCache[j] = 0;
                        bytesCache[j+1] = temp[i];
                    }
                }
                else
                {
                    for (int i=0; i<nread; i++)
                    {
                        int j = i*2;
                        bytesCache[j] = temp[i];
                        bytesCache[j+1] = 0;
                        
                    }
                }
                os.write(bytesCache, 0, nread*2);
                // bytesAvail counts input bytes, not the doubled output.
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
        if (bytesCache.length < 2*CHUNK) bytesCache = new byte[2*CHUNK];
        if (charsCache.length < CHUNK) charsCache = new char[CHUNK];
        try
        {
            // bytesAvail here counts chars read from the Reader; each char is split into its two
            // bytes in the chosen order.
            while (bytesAvail>0) {
                int len = Math.min(bytesAvail, CHUNK);
                int nread = r.read(charsCache, 0, len);
                if (nread==-1) throw new UtilException(1002);
                if (isBigEndian)
                {
                    for (int i=0; i<nread; i++)
                    {
                        int j = i*2;
                        char ch = charsCache[i];
                        
                        bytesCache[j] = (byte)(ch>>>8);
                        bytesCache[j+1] = (byte)ch;
                    }
                }
                else
                {
                                        for (int i=0; i<nread; i++)
                    {
                        int j = i*2;
                        char ch = charsCache[i];
                        
                        bytesCache[j] = (byte)ch;
                        bytesCache[j+1] = (byte)(ch>>>8);
                    }
                }

                os.write(bytesCache, 0, nread*2);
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
        // The last argument counts chars, not bytes: callers pass nBytes/2, and the loop consumes
        // two bytes of in, starting at _i, for each char written from _j.
        int j = 0;
        int i = 0;
        if (isBigEndian)
        {
            while(j<nBytes)
            {
                // The masks stop sign extension: bytes 0x20, 0xAC give 0x20AC big-endian and
                // 0xAC20 little-endian.
                int ntempo = ((in[i+_i]&0xFF)<<8) | (in[i+1+_i]&0xFF);
                out[j+_j] = (char)(ntempo);
                i += 2;
                j +=1;
            }
        }
        else
        {
            while(j<nBytes)
            {
                int ntempo = ((in[i+1+_i]&0xFF)<<8) | (in[i+_i]&0xFF);
                out[j+_j] = (char)(ntempo);
                i += 2;
                j +=1;
            }
        }
    }


    public String decode(byte[] in, int _i, int nBytes) throws UtilException 
    {
        // An odd trailing byte is dropped: nBytes 5 yields 2 chars.
        int n = nBytes/2;
        char[] out = (n>charsCache.length) ? new char[n] : charsCache;
        _decode(in, _i, out, 0, n);
        return new String(out, 0, n);
    }


    public String decode(byte[] in, int _i, int nBytes, int stringLength) throws UtilException
    {
        int n = nBytes/2;
        char[] out = (n> charsCache.length) ? new char[n] : charsCache;
        _decode(in, _i, out, 0, n);

        // Pads with spaces after the n decoded chars up to stringLength, or cuts the result short
        // when stringLength is below n.
        if (out.length < stringLength) {
            char[] out2 = new char[stringLength];
            System.arraycopy(out, 0, out2, 0, n);
            out = out2;
        }
        for(int i=n; i<stringLength; i++)
        {
            out[i] = ' ';
        }
        return new String(out, 0, stringLength);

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
                int b1 = in.read();
                int b2 = in.read();
                // Two stream reads make one char; if either hits end of stream the call returns
                // -1, so a lone last byte is discarded.
                if (b1==-1 || b2==-1) {
                    return(-1);
                } else if(isBigEndian)
                {
                    return(((b1&0xFF)<<8) | (b2&0xFF));
                } else {
                    return(((b2&0xFF)<<8) | (b1&0xFF));
                }

            }
            public int read(char[] buf, int _i, int nBytes) throws IOException
            {
                // nBytes arrives as a char count and is doubled into the number of bytes to
                // request.
                nBytes = nBytes *2;
                if (cache==null || cache.length < nBytes) cache = new byte[nBytes];
                nBytes = in.read(cache, 0, nBytes);
                if (nBytes<=0) return(nBytes);
                // An odd count ends in half a char, whose second byte is read before decoding.
                if (nBytes%2 == 1)
                {
                    int b = in.read();
                    // If the extra byte is not there, nBytes stays odd and the integer division
                    // below drops the half char.
                    if (b != -1) cache[nBytes++] = (byte)b;
                }
                _decode(cache, 0, buf, _i, nBytes/2);
                return(nBytes/2);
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
