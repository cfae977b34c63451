package macromedia.jdbc.informix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.InformixServerStandIn;

/**
 * Prepared statements with every parameter type, procedure calls, TEXT and BYTE,
 * through DriverManager against the SQLI stand-in; BIGINT signs, a TEXT/BYTE fetch that fails.
 */
public class InformixStatementTest {

    /**
     * Started once before the tests and closed after the connection in stop().
     */
    static InformixServerStandIn server;

    static Connection c;

    @BeforeAll
    static void start() throws Exception {
        server = new InformixServerStandIn(0, "informix", "secret", false).start();
        c = InformixConnectionTest.connect(server, "stores");
    }

    @AfterAll
    static void stop() throws Exception {
        c.close();
        server.close();
    }

    /**
     * The procedure behind "execute procedure squares(n)": rows 1..n with their squares.
     */
    public static ResultSet squares(Integer n) {
        // Columns are named n and square so callers can read them by label.
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("n", Types.INTEGER, 10, 0);
        rs.addColumn("square", Types.INTEGER, 10, 0);
        // A null argument makes the loop run zero times, giving an empty result; for n = 3 the
        // rows are (1,1), (2,4), (3,9).
        for (int i = 1; n != null && i <= n; i++) {
            rs.addRow(i, i * i);
        }
        return rs;
    }

    @Test
    void preparedSelectExecutedTwice() throws Exception {
        c.createStatement().executeUpdate("create table cities (name varchar(20), people integer)");
        // The non-ASCII name checks that strings round-trip through the server's character
        // handling.
        c.createStatement().executeUpdate("insert into cities values ('Bonn', 300000), ('Köln', 1000000), ('Ulm', 120000)");
        PreparedStatement ps = c.prepareStatement("select name from cities where people > ? and name <> ? order by name");
        ps.setInt(1, 200000);
        ps.setString(2, "Bonn");
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        // Only Köln has more than 200000 people and is not Bonn; the escape spells the same name
        // as the literal above.
        assertEquals("K\u00f6ln", rs.getString(1));
        assertFalse(rs.next());
        // Rebinding and re-executing the same prepared statement must reuse it with the new
        // values.
        ps.setInt(1, 100000);
        ps.setString(2, "x");
        rs = ps.executeQuery();
        int n = 0;
        while (rs.next()) {
            n++;
        }
        // All three cities exceed 100000 and none is named x.
        assertEquals(3, n);
        ps.close();
    }

    @Test
    void preparedInsertOfEveryTypeAndItsParameterMetaData() throws Exception {
        c.createStatement().executeUpdate("create table params (c char(3), v varchar(10), s smallint, i integer, b int8,"
            + " d decimal(12,3), r smallfloat, f float, dt date, tm datetime hour to second,"
            + " ts datetime year to fraction(5), bo boolean, n integer)");
        // Thirteen markers, one per column of params, in declaration order.
        PreparedStatement ps = c.prepareStatement("insert into params values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        ParameterMetaData pm = ps.getParameterMetaData();
        assertEquals(13, pm.getParameterCount());
        assertEquals(Types.CHAR, pm.getParameterType(1));
        assertEquals(Types.DECIMAL, pm.getParameterType(6));
        // Scale 3 comes from the decimal(12,3) column behind marker 6.
        assertEquals(3, pm.getScale(6));
        assertEquals(Types.TIME, pm.getParameterType(10));
        assertEquals(ParameterMetaData.parameterModeIn, pm.getParameterMode(1));
        BigDecimal[] decimals = {new BigDecimal("-98765.432"), BigDecimal.ZERO, new BigDecimal("0.001") };
        for (int row = 0; row < decimals.length; row++) {
            ps.setString(1, "ab");
            ps.setString(2, "row" + row);
            ps.setShort(3, (short) -32768);
            ps.setInt(4, Integer.MIN_VALUE);
            // Row 0 stores a negative BIGINT, the other rows a positive one larger than an int.
            ps.setLong(5, row == 0 ? -5L : 123456789012L);
            ps.setBigDecimal(6, decimals[row]);
            ps.setFloat(7, 1.5f);
            ps.setDouble(8, -2.25e10);
            ps.setDate(9, Date.valueOf("2004-02-29"));
            ps.setTime(10, Time.valueOf("13:14:15"));
            ps.setTimestamp(11, Timestamp.valueOf("1999-12-31 23:59:59.12345"));
            ps.setBoolean(12, row == 0);
            ps.setNull(13, Types.INTEGER);
            assertEquals(1, ps.executeUpdate());
        }
        ResultSet rs = c.createStatement().executeQuery("select * from params order by v");
        for (int row = 0; row < decimals.length; row++) {
            assertTrue(rs.next());
            // char(3) pads the two-character value with one space.
            assertEquals("ab ", rs.getString(1));
            assertEquals("row" + row, rs.getString(2));
            assertEquals(-32768, rs.getShort(3));
            assertEquals(Integer.MIN_VALUE, rs.getInt(4));
            assertEquals(row == 0 ? -5L : 123456789012L, rs.getLong(5));
            // compareTo ignores scale, so 0 and 0.000 count as equal.
            assertEquals(0, decimals[row].compareTo(rs.getBigDecimal(6)));
            assertEquals(1.5f, rs.getFloat(7));
            assertEquals(-2.25e10, rs.getDouble(8));
            assertEquals(Date.valueOf("2004-02-29"), rs.getDate(9));
            assertEquals(Time.valueOf("13:14:15"), rs.getTime(10));
            assertEquals(Timestamp.valueOf("1999-12-31 23:59:59.12345"), rs.getTimestamp(11));
            assertEquals(row == 0, rs.getBoolean(12));
            // A null integer reads as 0; only wasNull() tells it from a stored zero.
            assertEquals(0, rs.getInt(13));
            assertTrue(rs.wasNull());
        }
        assertFalse(rs.next());
    }

    @Test
    void procedureCallsReturningRows() throws Exception {
        Statement s = c.createStatement();
        // The alias points squares at the static method above, found by this class's name.
        s.executeUpdate("create alias squares for \"" + getClass().getName() + ".squares\"");
        CallableStatement cs = c.prepareCall("{call squares(?)}");
        cs.setInt(1, 3);
        ResultSet rs = cs.executeQuery();
        for (int i = 1; i <= 3; i++) {
            assertTrue(rs.next());
            assertEquals(i * i, rs.getInt(2));
        }
        assertFalse(rs.next());
        // Informix's execute procedure form; with argument 2 the second row holds square 4.
        rs = s.executeQuery("execute procedure squares(2)");
        assertTrue(rs.next());
        assertTrue(rs.next());
        assertEquals(4, rs.getInt("square"));
        assertFalse(rs.next());
        // The call escape also works through a plain Statement.
        rs = s.executeQuery("{call squares(1)}");
        assertTrue(rs.next());
        assertFalse(rs.next());
        assertThrows(SQLException.class, () -> s.executeQuery("execute procedure no_such_procedure(1)"));
    }

    @Test
    void textAndByteFromEverySourceReadEveryWay() throws Exception {
        c.createStatement().executeUpdate("create table docs (id integer, t text, b byte)");
        // 40003 ASCII characters, so the ASCII stream's byte count equals text.length().
        String text = "x".repeat(40000) + "end";
        byte[] bytes = new byte[70001];
        for (int i = 0; i < bytes.length; i++) {
            // The cast wraps i into a byte, so the 70001 bytes repeat every 256.
            bytes[i] = (byte) i;
        }
        PreparedStatement ps = c.prepareStatement("insert into docs values (?, ?, ?)");
        for (int id = 1; id <= 4; id++) {
            ps.setInt(1, id);
            if (id == 1) {
                ps.setString(2, text);
                ps.setBytes(3, bytes);
            } else if (id == 2) {
                ps.setCharacterStream(2, new StringReader(text), text.length());
                ps.setBinaryStream(3, new ByteArrayInputStream(bytes), bytes.length);
            } else if (id == 3) {
                ps.setAsciiStream(2, new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII)), text.length());
                ps.setNull(3, Types.LONGVARBINARY);
            } else {
                ps.setNull(2, Types.LONGVARCHAR);
                // An empty BYTE value, which must read back as an empty array and not null.
                ps.setBytes(3, new byte[0]);
            }
            ps.executeUpdate();
        }
        ResultSet rs = c.createStatement().executeQuery("select t, b from docs order by id");
        assertTrue(rs.next());
        c.createStatement().executeQuery("select t from docs").close(); // another cursor closes first
        assertEquals(text, rs.getString(1));
        // The first cursor's TEXT and BYTE remain readable after the other cursor was opened and
        // closed.
        assertArrayEquals(bytes, rs.getBytes(2));
        assertTrue(rs.next());
        try (InputStream in = rs.getAsciiStream(1)) {
            assertEquals(text, new String(in.readAllBytes(), StandardCharsets.US_ASCII));
        }
        try (InputStream in = rs.getBinaryStream(2)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        assertTrue(rs.next());
        try (Reader r = rs.getCharacterStream(1)) {
            StringBuilder sb = new StringBuilder();
            // Reads one character at a time until read() returns -1.
            for (int ch = r.read(); ch >= 0; ch = r.read()) {
                sb.append((char) ch);
            }
            assertEquals(text, sb.toString());
        }
        assertNull(rs.getBytes(2));
        assertTrue(rs.wasNull());
        assertTrue(rs.next());
        assertNull(rs.getString(1));
        // The empty array stored in row 4 reads back with length 0, not as null.
        assertEquals(0, rs.getBytes(2).length);
        assertFalse(rs.next());
        Connection other = InformixConnectionTest.connect(server, "stores");
        rs = other.createStatement().executeQuery("select b from docs where id = 1");
        assertTrue(rs.next());
        // The stream is taken while the connection is still open.
        InputStream lost = rs.getBinaryStream(1);
        other.close();
        // Once its connection is closed, reading the stream fails with an IOException.
        assertThrows(IOException.class, () -> lost.read());
    }

}
