package macromedia.util;

/**
 * Boyer-Moore-Horspool: compares from the end of the pattern, and on a mismatch moves the pattern
 * by the distance of the byte under its last position from the pattern's end.
 */
public class UtilBoyerMooreSearchStrategy extends UtilSearchStrategy
{
    static private String footprint = "$Revision:   3.0  $";

    public int find(byte[] data, byte[] pattern, int start) throws UtilException
    {
        int m = pattern.length;
        if (start < 0) start = 0;
        if (m == 0) return (start <= data.length) ? start : -1;

        // A byte not in the pattern moves it by its full length.
        int[] shift = new int[256];
        for (int i=0; i<256; i++) shift[i] = m;
        for (int i=0; i<m-1; i++) shift[pattern[i] & 0xFF] = m-1-i;

        int i = start;
        while (i <= data.length - m)
        {
            int j = m-1;
            while (j>=0 && data[i+j]==pattern[j]) j--;
            if (j < 0) return i;
            i += shift[data[i+m-1] & 0xFF];
        }
        return -1;
    }
}
