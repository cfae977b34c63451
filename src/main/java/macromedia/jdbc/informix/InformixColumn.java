package macromedia.jdbc.informix;

import java.sql.Types;

import macromedia.jdbc.base.BaseColumn;
import macromedia.jdbc.base.BaseData;

/**
 * A result column or a parameter target as the server describes it, with the value of the
 * current row.
 */
public class InformixColumn extends BaseColumn {
    private static String footprint = "$Revision:   3.0  $";

    /**
     * The Informix type code.
     */
    public int nativeType;

    /**
     * The extended type id of a smart large object: 10 blob, 11 clob.
     */
    public int extId;

    /**
     * The DATETIME qualifier: (digits << 8) | (start unit << 4) | end unit.
     */
    public int qualifier;

    /**
     * The value of the current row; null for SQL NULL.
     */
    public Object data;

    /**
     * The holder that getData returns for this column.
     */
    public BaseData baseData = new BaseData(1019, null);

    /**
     * The base type code of data.
     */
    public int baseDataType;

    /**
     * Sets the JDBC type, type name, base data type and flags from nativeType, extId and
     * qualifier; a DATETIME gets its digits as precision, a DATE and a number of fixed size the
     * decimal digits of its largest value.
     * 
     * @return false for a type code the driver does not know.
     */
    public boolean setTypeFromNativeType() {
        displaySize = precision;
        isSigned = false;
        isSearchable = true;
        isWritable = true;
        switch (nativeType) {
        case 0:
        case 15:
            setType(Types.CHAR, nativeType == 0 ? "char" : "nchar", 1010);
            isCaseSensitive = true;
            return true;
        case 13:
        case 16:
        case 43:
            setType(Types.VARCHAR, nativeType == 13 ? "varchar" : nativeType == 16 ? "nvarchar" : "lvarchar", 1010);
            isCaseSensitive = true;
            return true;
        case 7:
            setType(Types.DATE, "date", 1011);
            precision = 10;
            return true;
        case 10:
            if ((qualifier & 0xFF) >> 4 >= 6) {
                setType(Types.TIME, "datetime", 1012);
            } else {
                setType(Types.TIMESTAMP, "datetime", 1013);
            }
            precision = qualifier >> 8;
            displaySize = precision;
            return true;
        case 11:
            setType(Types.LONGVARBINARY, "byte", 1014);
            return true;
        case 12:
            setType(Types.LONGVARCHAR, "text", 1018);
            return true;
        case 44:
            if (extId == 11) {
                setType(Types.CLOB, "clob", 1021);
            } else {
                setType(Types.BLOB, "blob", 1020);
            }
            return true;
        case 45:
            setType(Types.BIT, "boolean", 1009);
            return true;
        }
        isSigned = true;
        switch (nativeType) {
        case 1:
            setType(Types.SMALLINT, "smallint", 1003);
            precision = 5;
            return true;
        case 2:
            setType(Types.INTEGER, "integer", 1004);
            precision = 10;
            return true;
        case 17:
            setType(Types.BIGINT, "int8", 1005);
            precision = 19;
            return true;
        case 3:
            setType(Types.FLOAT, "float", 1007);
            precision = 15;
            return true;
        case 4:
            setType(Types.REAL, "smallfloat", 1006);
            precision = 7;
            return true;
        case 5:
            setType(Types.DECIMAL, "decimal", 1008);
            return true;
        }
        return false;
    }

    private void setType(int type, String typeName, int baseDataType) {
        this.type = type;
        this.typeName = typeName;
        this.baseDataType = baseDataType;
    }

}
