package macromedia.jdbc.base;

/**
 * A parameter value: the base data plus the java.sql.Types value it is sent as.
 */
public class BaseParameter extends BaseData {
    private static String footprint = "$Revision:   3.0  $";

    /**
     * A java.sql.Types value.
     */
    public int sqlType;

    public int scale;

    public BaseParameter(int sqlType, int type, Object data) {
        super(type, data);
        this.sqlType = sqlType;
    }

}
