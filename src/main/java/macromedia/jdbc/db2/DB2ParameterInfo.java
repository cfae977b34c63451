package macromedia.jdbc.db2;

import macromedia.jdbc.base.BaseParameterInfo;

/**
 * A parameter of a DB2 statement, with where its value lies in the parameter data the server
 * returned.
 */
public class DB2ParameterInfo extends BaseParameterInfo {

    private static String footprint = "$Revision:   3.0  $";

    public int dataOffset;

}
