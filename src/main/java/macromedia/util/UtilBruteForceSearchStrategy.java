/*
 * Finds the first index at or after start where pattern matches data, trying each position in
 * turn, and returns -1 when none matches.
 */
package macromedia.util;

/**
 * Tries every position from start on. Meant for short patterns.
 */
public class UtilBruteForceSearchStrategy extends UtilSearchStrategy
{
    static private String footprint = "$Revision:   3.0  $";

    public int find(byte[] data, byte[] pattern, int start) throws UtilException
    {
        if (start < 0) start = 0;
        // A pattern longer than data makes last negative, so the loop never runs.
        int last = data.length - pattern.length;
        for (int i=start; i<=last; i++)
        {
            int j = 0;
            while (j<pattern.length && data[i+j]==pattern[j]) j++;
            if (j == pattern.length) return i;
        }
        return -1;
    }
}
