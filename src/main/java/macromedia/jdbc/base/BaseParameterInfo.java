package macromedia.jdbc.base;

/**
 * The description of one parameter marker (what ParameterMetaData reports).
 */
public class BaseParameterInfo {
    private static String footprint = "$Revision:   3.0  $";

    /**
     * A java.sql.Types value.
     */
    public int type;

    public String nativeTypeName;

    public int precision;

    public int scale;

    public boolean signed;

    /**
     * 0 = no nulls, 1 = nullable.
     */
    public int nullable;

    /**
     * 1 = IN (as ParameterMetaData.parameterModeIn).
     */
    public int mode;

    public BaseParameterInfo() {
    }

    public void setType(int jdbcType) {
        type = jdbcType;
    }

}
