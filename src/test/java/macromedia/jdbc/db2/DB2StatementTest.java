/*
 * Runs statement tests against each server class. They cover a prepared query that reads every
 * column type plus a row of nulls, and a query whose 100 rows span many 200-byte blocks, plus one
 * closed after two rows. They also cover prepared inserts and updates that send every type, and
 * procedure calls. The calls go to static methods of this class, registered on the server through
 * H2's CREATE ALIAS. Each method builds an H2 SimpleResultSet, whose values come back as a result
 * set or as output parameters.
 */
package macromedia.jdbc.db2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Prepared statements, queries over several blocks and procedure calls.
 */
public class DB2StatementTest extends DB2TestBase {

    /**
     * Eleven columns, one per type. Both tests that use this table rely on the column order.
     */
    private static final String TYPES = "create table types (s smallint, i int, b bigint, d decimal(9,2), r real, "
        + "f double, c char(5), v varchar(20), dt date, tm time, ts timestamp)";

    @ParameterizedTest
    @ValueSource(strings = {"QDB2/LINUX", "QDB2"})
    void preparedQueryReadsEveryTypeAndNulls(String serverClass) throws Exception {
        try (Connection c = open(serverClass); Statement s = c.createStatement()) {
            s.executeUpdate(TYPES);
            s.executeUpdate("insert into types values (1, 100000, 9000000000, -1234.56, 1.5, -2.25e10, 'ab', "
                + "'h\u00e9llo', '2024-02-29', '13:45:10', '2024-02-29 13:45:10.123456'), (2, null, null, null, null, "
                + "null, null, null, null, null, null)");
            // AND binds tighter than OR. Row 1 passes on s >= 1 and v <> 'zz', while row 2, with v
            // and i null, passes on i is null and s >= 1. With both markers set to 2 later on,
            // only row 2 remains.
            PreparedStatement ps = c.prepareStatement("select * from types where s >= ? and v <> 'zz' or i is null "
                + "and s >= ? order by s");
            ps.setInt(1, 1);
            ps.setInt(2, 1);
            // servers outside the UDB family describe the markers (DSCSQLSTT); the others by the values set
            assertEquals(serverClass.equals("QDB2") ? Types.SMALLINT : Types.INTEGER,
                ps.getParameterMetaData().getParameterType(1));
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            assertEquals(1, rs.getShort(1));
            assertEquals(100000, rs.getInt(2));
            assertEquals(9000000000L, rs.getLong(3));
            assertEquals(new BigDecimal("-1234.56"), rs.getBigDecimal(4));
            assertEquals(1.5f, rs.getFloat(5));
            assertEquals(-2.25e10, rs.getDouble(6));
            // char(5) comes back padded to five characters.
            assertEquals("ab   ", rs.getString(7));
            assertEquals("h\u00e9llo", rs.getString(8));
            assertEquals(Date.valueOf("2024-02-29"), rs.getDate(9));
            assertEquals(Time.valueOf("13:45:10"), rs.getTime(10));
            assertEquals(Timestamp.valueOf("2024-02-29 13:45:10.123456"), rs.getTimestamp(11));
            assertTrue(rs.next());
            // Row 2 sets only s, so columns 2 to 11 must read as null, with wasNull true after
            // each one.
            for (int i = 2; i <= 11; i++) {
                assertNull(rs.getObject(i));
                assertTrue(rs.wasNull());
            }
            assertFalse(rs.next());
            ResultSetMetaData md = rs.getMetaData();
            // The bigint column is reported as DECIMAL and the double column as FLOAT.
            int[] types = {Types.SMALLINT, Types.INTEGER, Types.DECIMAL, Types.DECIMAL, Types.REAL, Types.FLOAT,
                Types.CHAR, Types.VARCHAR, Types.DATE, Types.TIME, Types.TIMESTAMP};
            for (int i = 1; i <= types.length; i++) {
                assertEquals(types[i - 1], md.getColumnType(i), md.getColumnName(i));
            }
            // Column names come back in upper case.
            assertEquals("TS", md.getColumnName(11));
            // Re-running the same prepared statement with new values must give a fresh result.
            ps.setInt(1, 2);
            ps.setInt(2, 2);
            rs = ps.executeQuery();
            assertTrue(rs.next());
            assertEquals(2, rs.getInt(1));
            assertFalse(rs.next());
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"QDB2/LINUX", "QDB2"})
    void queriesSpanSeveralBlocksAndCloseEarly(String serverClass) throws Exception {
        try (Connection c = open(serverClass); Statement s = c.createStatement()) {
            s.executeUpdate("create table big (n int, pad varchar(30))");
            // system_range is an H2 table function. The 100 rows of an int and a varchar cannot
            // fit in one 200-byte block, so the driver has to keep fetching blocks until the end.
            s.executeUpdate("insert into big select x, 'row ' || x from system_range(1, 100)");
            ResultSet rs = s.executeQuery("select n, pad from big order by n");
            int n = 0;
            while (rs.next()) {
                n++;
                assertEquals(n, rs.getInt(1));
                assertEquals("row " + n, rs.getString(2));
            }
            assertEquals(100, n);
            rs = s.executeQuery("select n from big order by n");
            // Closing after two of the 100 rows must leave the statement usable for the next
            // query.
            assertTrue(rs.next() && rs.next());
            rs.close();
            rs = s.executeQuery("select count(*) from big where n > 50");
            assertTrue(rs.next());
            assertEquals(50, rs.getInt(1));
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"QDB2/LINUX", "QDB2"})
    void preparedInsertAndUpdateSendEveryType(String serverClass) throws Exception {
        try (Connection c = open(serverClass)) {
            c.createStatement().executeUpdate(TYPES);
            PreparedStatement ps = c.prepareStatement("insert into types values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            // Values are in column order. The char(5) value already carries its padding, so the
            // text comparison below matches.
            Object[] row = {(short) 7, -5, -9000000000L, new BigDecimal("98765.43"), -0.25f, 6.5e-7, "xyz  ",
                "\u00e0 la", Date.valueOf("1999-12-31"), Time.valueOf("23:59:58"),
                Timestamp.valueOf("2000-01-01 00:00:00.000001")};
            for (int i = 0; i < row.length; i++) {
                ps.setObject(i + 1, row[i]);
            }
            assertEquals(1, ps.executeUpdate());
            ps.setShort(1, (short) 8);
            // Every column but s is set to null as VARCHAR, whatever its declared type.
            for (int i = 2; i <= row.length; i++) {
                ps.setNull(i, Types.VARCHAR);
            }
            assertEquals(1, ps.executeUpdate());
            // s >= 7 matches both rows (7 and 8), so 2 rows change.
            PreparedStatement up = c.prepareStatement("update types set v = ?, d = ? where s >= ?");
            up.setString(1, "changed");
            up.setBigDecimal(2, new BigDecimal("-0.5"));
            up.setInt(3, 7);
            assertEquals(2, up.executeUpdate());
            ResultSet rs = c.createStatement().executeQuery("select * from types order by s");
            assertTrue(rs.next());
            // decimal(9,2) stores -0.5 as -0.50, so the expected row is patched to match the
            // update.
            row[3] = new BigDecimal("-0.50");
            row[7] = "changed";
            for (int i = 0; i < row.length; i++) {
                // Comparing toString output checks the value while allowing getObject to return a
                // different Java class from the one that was sent.
                assertEquals(row[i].toString(), rs.getObject(i + 1).toString());
            }
            assertTrue(rs.next());
            assertEquals("changed", rs.getString(8));
            assertNull(rs.getObject(2));
        }
    }

    /**
     * Builds the rows from to to, inclusive, each labelled "n" plus the number, and none if from >
     * to. Called below with 2 and 3, it gives n2 and n3.
     */
    public static ResultSet numbers(int from, int to) {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("N", Types.INTEGER, 10, 0);
        rs.addColumn("LABEL", Types.VARCHAR, 20, 0);
        for (int i = from; i <= to; i++) {
            rs.addRow(i, "n" + i);
        }
        return rs;
    }

    /**
     * For a non-null x, returns one row of X and 2*X; for a null x, only the columns. The call
     * below reads RESULT, 42 for 21, through output parameter 2; the result argument is not read.
     */
    public static ResultSet twice(Integer x, Integer result) {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("X", Types.INTEGER, 10, 0);
        rs.addColumn("RESULT", Types.INTEGER, 10, 0);
        if (x != null) {
            rs.addRow(x, 2 * x);
        }
        return rs;
    }

    /**
     * Only lo and hi are read, and the other arguments become the output parameters of the calls
     * below. For lo 3 and hi 4 the row is CNT 2, TOTAL 7 with scale 1 (0.7, read back as 0.70 from
     * DECIMAL(12,2)), AVGW 3.5, LABEL n3-4 and DUE 2024-02-24. A null lo gives only the columns.
     */
    public static ResultSet stats(Integer lo, Integer hi, Integer cnt, BigDecimal total, Double avgw, String label,
            Date due) {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("LO", Types.INTEGER, 10, 0);
        rs.addColumn("HI", Types.INTEGER, 10, 0);
        rs.addColumn("CNT", Types.INTEGER, 10, 0);
        rs.addColumn("TOTAL", Types.DECIMAL, 12, 2);
        rs.addColumn("AVGW", Types.DOUBLE, 15, 0);
        rs.addColumn("LABEL", Types.VARCHAR, 20, 0);
        rs.addColumn("DUE", Types.DATE, 10, 0);
        if (lo != null) {
            rs.addRow(lo, hi, hi - lo + 1, BigDecimal.valueOf(lo + hi, 1), (lo + hi) / 2.0, "n" + lo + "-" + hi,
                Date.valueOf("2024-02-" + (20 + hi)));
        }
        return rs;
    }

    @ParameterizedTest
    @ValueSource(strings = {"QDB2/LINUX", "QDB2"})
    void callsReturnResultSetsAndOutputParameters(String serverClass) throws Exception {
        try (Connection c = open(serverClass); Statement s = c.createStatement()) {
            s.executeUpdate("create alias numbers for \"" + getClass().getName() + ".numbers\"");
            s.executeUpdate("create alias twice for \"" + getClass().getName() + ".twice\"");
            // The escape mixes a marker with a literal 3, so only parameter 1 is set. The
            // procedure returns a result set, so execute gives true.
            CallableStatement call = c.prepareCall("{call numbers(?, 3)}");
            call.setInt(1, 2);
            assertTrue(call.execute());
            ResultSet rs = call.getResultSet();
            assertEquals("LABEL", rs.getMetaData().getColumnName(2));
            assertTrue(rs.next());
            assertEquals(2, rs.getInt(1));
            assertTrue(rs.next());
            assertEquals("n3", rs.getString(2));
            assertFalse(rs.next());
            call = c.prepareCall("{call twice(?, ?)}");
            call.setInt(1, 21);
            call.registerOutParameter(2, Types.INTEGER);
            // Here the value comes back as an output parameter rather than a result set, so
            // execute gives false.
            assertFalse(call.execute());
            assertEquals(42, call.getInt(2));
            s.executeUpdate("create alias stats for \"" + getClass().getName() + ".stats\"");
            // Each pass mixes markers and literals differently for lo and hi. With "?, ?",
            // parameters 1 and 2 are inputs and the outputs are 3 to 7. With "3, ?" or "?, 4",
            // only parameter 1 is an input and the outputs are 2 to 6.
            for (String args : new String[] {"?, ?", "3, ?", "?, 4" }) {
                call = c.prepareCall("{call stats(" + args + ", ?, ?, ?, ?, ?)}");
                int out = 1;
                if (!args.startsWith("3")) {
                    call.setInt(out++, 3);
                }
                if (!args.endsWith("4")) {
                    call.setInt(out++, 4);
                }
                for (int type : new int[] {Types.INTEGER, Types.DECIMAL, Types.DOUBLE, Types.VARCHAR, Types.DATE }) {
                    call.registerOutParameter(out++, type);
                }
                assertFalse(call.execute());
                // out points one past the last output, so subtracting 5 gives the first output
                // index: 3 in the first pass and 2 in the others.
                out -= 5;
                assertEquals(2, call.getInt(out));
                assertEquals(new BigDecimal("0.70"), call.getBigDecimal(out + 1));
                assertEquals(3.5, call.getDouble(out + 2));
                assertEquals("n3-4", call.getString(out + 3));
                assertEquals(Date.valueOf("2024-02-24"), call.getDate(out + 4));
            }
        }
    }

}
