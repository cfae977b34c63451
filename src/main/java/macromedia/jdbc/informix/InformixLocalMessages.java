package macromedia.jdbc.informix;

import macromedia.jdbc.base.BaseLocalMessages;

/**
 * This class contains all error messages specific to Informix.
 */

public class InformixLocalMessages extends BaseLocalMessages {
    private static String footprint = "$Revision:   3.3  $";

    /*
     * First number of the Informix-specific message range.
     */

    private static int myMessageBegin = -50000;

    public static final int MUST_PROVIDE_SERVER = myMessageBegin + 0;

    public static final int MUST_PROVIDE_USER = myMessageBegin + 1;

    public static final int UNKNOWN_HOST = myMessageBegin + 2;

    public static final int UNSUPPORTED_TYPE = myMessageBegin + 3;

    public static final int ROW_TRUNCATED = myMessageBegin + 4;

}
