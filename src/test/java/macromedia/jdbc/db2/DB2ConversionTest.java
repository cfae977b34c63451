/*
 * Calls the static conversions of ddmDss directly, without any connection. It covers IEEE floats
 * to IBM hexadecimal floats and back in single and double width, the decimal text built from four
 * IBM bytes, and the mappings between JDBC, DRDA, DB2 and base type codes. The float cases sit at
 * the edges of the IBM range, where values overflow to infinity or underflow to zero.
 */
package macromedia.jdbc.db2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Types;

import org.junit.jupiter.api.Test;

import macromedia.jdbc.db2.ddm.ddmDss;

/**
 * The conversions the DB2 client offers (IBM and IEEE floats both ways, the decimal
 * string of an IBM float, the type mappings of ddmDss).
 */
class DB2ConversionTest {

    /**
     * Converts through long bit patterns, IEEE to IBM and back, so exact equality shows that no
     * bits were lost.
     */
    private static double roundTrip(double d) {
        return Double.longBitsToDouble(ddmDss.ibm2IeeeDoubleFloat(ddmDss.ieee2IbmDoubleFloat(Double.doubleToLongBits(d))));
    }

    @Test
    void convertsIbmAndIeeeFloatsBothWays() {
        // In IBM form the top bit is the sign, the next seven bits an exponent of 16 biased by 64,
        // and the rest the fraction. So 1.0 is 0.1 hex times 16^1, which gives 0x41 and fraction
        // 0x100000. And -118.625 is -0x76.A, or 0.76A times 16^2, which gives 0xC2 with the sign
        // set and fraction 0x76A000.
        assertEquals(0x41100000, ddmDss.ieee2IbmSingleFloat(Float.floatToIntBits(1.0f)));
        assertEquals(0xC276A000, ddmDss.ieee2IbmSingleFloat(Float.floatToIntBits(-118.625f)));
        assertEquals(-118.625f, Float.intBitsToFloat(ddmDss.ibm2IeeeSingleFloat(0xC276A000)));
        // A zero fraction reads as 0.0 whatever the exponent. The largest IBM single, about
        // 7.2e75, lies far beyond the IEEE float range and becomes infinity.
        assertEquals(0.0f, Float.intBitsToFloat(ddmDss.ibm2IeeeSingleFloat(0x45000000)));
        assertEquals(Float.POSITIVE_INFINITY, Float.intBitsToFloat(ddmDss.ibm2IeeeSingleFloat(0x7FFFFFFF)));
        assertEquals(0x4110000000000000L, ddmDss.ieee2IbmDoubleFloat(Double.doubleToLongBits(1.0)));
        assertEquals(0xC276A00000000000L, ddmDss.ieee2IbmDoubleFloat(Double.doubleToLongBits(-118.625)));
        // All of these fit in the IBM double range, which reaches about 7.2e75. Its 56-bit
        // fraction keeps at least 53 bits after hex normalization, so each value comes back
        // exactly.
        for (double d : new double[] {0.1, -2.25e10, 1e-70, 0.0, 5.0e75, -7.0e75}) {
            assertEquals(d, roundTrip(d));
        }
        assertEquals(Double.POSITIVE_INFINITY, roundTrip(Double.POSITIVE_INFINITY));
        // 1e-300 lies below the smallest IBM double, about 5.4e-79, and so comes back as zero.
        assertEquals(0.0, roundTrip(1e-300));
    }

    @Test
    void buildsTheDecimalStringOfAnIbmFloat() {
        float[] values = {0.0f, 0.5f, -0.375f, 0.1875f, 3.0f, 1024.75f};
        for (float f : values) {
            int ibm = ddmDss.ieee2IbmSingleFloat(Float.floatToIntBits(f));
            byte[] b = {(byte) (ibm >>> 24), (byte) (ibm >>> 16), (byte) (ibm >>> 8), (byte) ibm};
            // buildDecimalString also rewrites the array in place: afterwards it holds the IEEE
            // bytes of the same float, which the next line checks.
            assertEquals(String.valueOf((double) f), ddmDss.buildDecimalString(b, false));
            int ieee = Float.floatToIntBits(f);
            assertArrayEquals(new byte[] {(byte) (ieee >>> 24), (byte) (ieee >>> 16), (byte) (ieee >>> 8), (byte) ieee}, b);
        }
        // Read as IBM, these bytes have exponent 0x40 (16^0) and fraction 0x800000, which is 0.5.
        assertEquals(String.valueOf(0.5), ddmDss.buildDecimalString(new byte[] {0x40, (byte) 0x80, 0, 0}, true));
        // The result is compared as an object: for four 0xFF bytes a Float negative infinity is
        // expected rather than a string.
        assertEquals(Float.valueOf(Float.NEGATIVE_INFINITY),
            ddmDss.buildDecimalString(new byte[] {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF}, false));
    }

    @Test
    void mapsTypes() {
        assertArrayEquals(new int[] {3, 4}, ddmDss.jdbc2DrdaType(Types.INTEGER, true));
        assertArrayEquals(new int[] {14, 0}, ddmDss.jdbc2DrdaType(Types.DECIMAL, false));
        assertArrayEquals(new int[] {51, 32672}, ddmDss.jdbc2DrdaType(Types.VARCHAR, true));
        assertArrayEquals(new int[] {10, 8}, ddmDss.jdbc2DrdaType(Types.BIGINT, false));
        // The same DB2 code gives BINARY or CHAR depending on the boolean flag.
        assertEquals(Types.BINARY, ddmDss.DB2ToJdbcType(453, true));
        assertEquals(Types.CHAR, ddmDss.DB2ToJdbcType(453, false));
        assertEquals(Types.FLOAT, ddmDss.DB2ToJdbcType(480, false));
        assertEquals(Types.CHAR, ddmDss.DB2ToJdbcType(492, false));
        assertEquals(449, ddmDss.JdbcToDB2Type(Types.VARCHAR, true));
        assertEquals(386, ddmDss.JdbcToDB2Type(Types.OTHER, true));
        assertEquals(Types.DECIMAL, ddmDss.Drda2JdbcType(0x0F));
        assertEquals(Types.LONGVARCHAR, ddmDss.Drda2JdbcType(0x35));
        assertEquals("CHAR FOR BIT DATA", ddmDss.Drda2Db2TypeName(0x27));
        assertEquals("CLOB", ddmDss.Drda2Db2TypeName(0xCA));
        assertEquals(1, ddmDss.isNullableType(0x03));
        assertEquals(0, ddmDss.isNullableType(0xCB));
        assertEquals(1011, ddmDss.Jdbc2BaseType(Types.DATE));
        assertEquals(1010, ddmDss.Jdbc2BaseType(Types.CHAR));
        assertEquals(Types.VARCHAR, ddmDss.Base2JdbcType(1010));
        assertEquals(Types.CHAR, ddmDss.Base2JdbcType(1001));
    }

}
