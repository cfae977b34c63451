/*
 * Checks BaseData's conversions with JUnit. Strings held under 1010 are converted to each type id
 * and back, held values are read through other getters, a held null gives null or zero, and bad
 * input raises a SQLException. Every getter gets a BaseExceptions built without local messages.
 */
package macromedia.jdbc.base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

class BaseDataTest {

    private final BaseExceptions ex = new BaseExceptions(null);

    /**
     * Holds s as type 1010, which the case table pairs with String, and asks for the given type.
     * The -1 is the limit argument, which the scale and length cases below set to 2.
     */
    private Object convert(String s, int type) throws SQLException {
        return new BaseData(1010, s).getObject(type, -1, null, ex);
    }

    @Test
    void stringToEachTypeAndBack() throws SQLException {
        Object[][] cases = {
            {1001, "12", Byte.class}, {1002, "0A1BFF", byte[].class}, {1003, "-300", Short.class},
            {1004, "70000", Integer.class}, {1005, "9000000000", Long.class}, {1006, "1.5", Float.class},
            {1007, "2.25", Double.class}, {1008, "123.450", BigDecimal.class}, {1009, "true", Boolean.class},
            {1010, "abc", String.class}, {1011, "2024-02-29", Date.class}, {1012, "13:45:10", Time.class},
            {1013, "2024-02-29 13:45:10.5", Timestamp.class}};
        for (Object[] c : cases) {
            int type = (Integer) c[0];
            Object value = convert((String) c[1], type);
            assertEquals(c[2], value.getClass(), "type " + type);
            // The round trip expects each sample to come back unchanged, so 123.450 keeps its
            // trailing zero and 0A1BFF keeps its upper-case hex.
            assertEquals(c[1], new BaseData(type, value).getString(-1, ex), "type " + type);
        }
        // padded CHAR data, a cut-off fraction, a scale and a length limit
        assertEquals(42, new BaseData(1010, " 42 ").getInteger(ex));
        assertEquals(7L, new BaseData(1010, "7.9").getLong(ex));
        // With a limit of 2, 1.235 becomes 1.24, so the third digit rounds up at 5. For type 1010
        // the same argument cuts abc to ab.
        assertEquals(new BigDecimal("1.24"), new BaseData(1010, "1.235").getObject(1008, 2, null, ex));
        assertEquals("ab", new BaseData(1010, "abc").getObject(1010, 2, null, ex));
        assertEquals(Timestamp.valueOf("2024-02-29 00:00:00"), new BaseData(1010, "2024-02-29").getTimestamp(ex));
        assertFalse(new BaseData(1010, "0").getBoolean(ex));
    }

    @Test
    void conversionsBetweenHeldTypes() throws SQLException {
        BaseData ts = new BaseData(1013, Timestamp.valueOf("2024-03-01 08:30:00"));
        assertEquals(Date.valueOf("2024-03-01"), ts.getDate(ex));
        assertEquals(Time.valueOf("08:30:00"), ts.getTime(ex));
        assertEquals(Timestamp.valueOf("2024-03-01 00:00:00"), new BaseData(1011, Date.valueOf("2024-03-01")).getTimestamp(ex));
        assertEquals(1, new BaseData(1009, Boolean.TRUE).getInteger(ex));
        assertTrue(new BaseData(1004, 5).getBoolean(ex));
        // Expects 0.1, the double's shortest decimal form, not the long exact binary value that
        // new BigDecimal(0.1) would give.
        assertEquals(new BigDecimal("0.1"), new BaseData(1007, 0.1d).getBigDecimal(ex));
        // -3.7 gives -3 and 7.9 above gives 7, so fractions are cut toward zero, not rounded.
        assertEquals(-3, new BaseData(1007, -3.7d).getShort(ex));
        assertEquals("line", new BaseData(1018, new StringReader("line")).getString(-1, ex));
        assertEquals("asc", new BaseData(1015, new ByteArrayInputStream("asc".getBytes(StandardCharsets.ISO_8859_1))).getString(-1, ex));
        // Bytes from a stream held under 1014 come out as two hex digits each, so {1, 2} gives
        // 0102.
        assertEquals("0102", new BaseData(1014, new ByteArrayInputStream(new byte[] {1, 2})).getString(-1, ex));
        assertEquals(Integer.valueOf(9), new BaseData(1005, 9L).getObject(1004, -1, null, ex));
    }

    @Test
    void nullGivesNullOrZero() throws SQLException {
        BaseData d = new BaseData(1019, null);
        assertTrue(d.isNull());
        assertNull(d.getString(-1, ex));
        assertNull(d.getBytes(-1, ex));
        assertNull(d.getBigDecimal(ex));
        assertNull(d.getTimestamp(ex));
        assertNull(d.getObject(1004, -1, null, ex));
        // Primitive getters give 0 or false for a null, while the object getters above give null.
        assertEquals(0, d.getInteger(ex));
        assertEquals(0.0, d.getDouble(ex));
        assertFalse(d.getBoolean(ex));
        // setData gives the same instance a new type and value, so it no longer reads as null.
        d.setData(1010, "1");
        assertFalse(d.isNull());
        assertEquals(1, d.getInteger(ex));
    }

    @Test
    void badValueGivesConversionException() {
        // A string that is no integer fails with SQLState 22018 and code 6024, and the message
        // quotes the value.
        SQLException e = assertThrows(SQLException.class, () -> convert("abc", 1004));
        assertEquals("22018", e.getSQLState());
        assertEquals(6024, e.getErrorCode());
        assertTrue(e.getMessage().contains("\"abc\""), e.getMessage());
        // Each case must fail on its own: 70000 exceeds a short, month 13, minute 61 with a
        // trailing x, yes as a boolean, ABC's odd count of hex digits, a byte array as a date and
        // NaN as an integer.
        assertAll(
            () -> assertThrows(SQLException.class, () -> convert("70000", 1003)),
            () -> assertThrows(SQLException.class, () -> convert("2024-13-45", 1011)),
            () -> assertThrows(SQLException.class, () -> convert("10:61:00x", 1012)),
            () -> assertThrows(SQLException.class, () -> convert("yes", 1009)),
            () -> assertThrows(SQLException.class, () -> convert("ABC", 1002)),
            () -> assertThrows(SQLException.class, () -> convert("x", 1021)),
            () -> assertThrows(SQLException.class, () -> new BaseData(1002, new byte[1]).getDate(ex)),
            () -> assertThrows(SQLException.class, () -> new BaseData(1007, Double.NaN).getInteger(ex)));
    }

}
