package macromedia.jdbc.base;

/**
 * The description of one result column (what ResultSetMetaData reports).
 */
public class BaseColumn {
    private static String footprint = "$Revision:   3.0  $";

    /**
     * A java.sql.Types value.
     */
    public int type;

    public String typeName;

    public String name;

    public String label;

    public int precision;

    public int scale;

    public int binaryLen;

    public int displaySize;

    public boolean isSigned;

    /**
     * 0 = no nulls, 1 = nullable.
     */
    public int isNullable;

    public boolean isReadOnly;

    public boolean isWritable;

    public boolean isDefinitelyWritable;

    public boolean isCaseSensitive;

    public boolean isSearchable;

}
