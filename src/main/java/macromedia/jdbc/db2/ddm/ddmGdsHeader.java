package macromedia.jdbc.db2.ddm;

/**
 * The 6-byte header of a received DSS: length, GDS id (0xD0), DSS type with its chain flags, and
 * correlation id.
 */
public class ddmGdsHeader {

    private static String footprint = "$Revision:   3.0  $";

    private int length;

    private int gdsId;

    private int dssType;

    private int correlationId;

    public ddmGdsHeader(short length, short gdsId, short dssType, short correlationId) {
        this.length = length;
        this.gdsId = gdsId & 0xFF;
        this.dssType = dssType & 0xFF;
        this.correlationId = correlationId & 0xFFFF;
    }

    public int getLength() {
        return length;
    }

    public int getGdsId() {
        return gdsId;
    }

    public int getDssType() {
        return dssType;
    }

    public int getCorrelationId() {
        return correlationId;
    }

}
