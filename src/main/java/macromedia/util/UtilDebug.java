package macromedia.util;

/**
 * Debug checks. A failed assertion is written to System.err and the caller goes on.
 */
public class UtilDebug
{
    static private String footprint = "$Revision:   3.0  $";

    public static void assert_(String message, boolean condition)
    {
        if (!condition)
        {
            System.err.println("Assertion failed: " + message);
        }
    }
}
