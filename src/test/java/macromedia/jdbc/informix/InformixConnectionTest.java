/*
 * Exercises the Informix driver through DriverManager against two InformixServerStandIn servers,
 * started once for the class and closed after all tests. One server is created with the boolean
 * flag off and one with it on. connect builds the URL with server name ol_test and logs on as
 * informix. Tests keep their tables apart by database name. The tests cover logon errors, every
 * column type including nulls, errors on closed objects, update counts, transactions on both
 * servers, catalog and isolation switches, and product metadata.
 */
package macromedia.jdbc.informix;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.InformixServerStandIn;

/**
 * Connect, query, update, transactions, catalog, isolation and metadata through
 * DriverManager against the SQLI stand-in.
 */
class InformixConnectionTest {

    /**
     * Static, so every test in the class talks to the same two servers.
     */
    static InformixServerStandIn server;

    static InformixServerStandIn ansiServer;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system pick a free port, which url reads back through getPort. start
        // returns the server itself.
        server = new InformixServerStandIn(0, "informix", "secret", false).start();
        ansiServer = new InformixServerStandIn(0, "informix", "secret", true).start();
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
        ansiServer.close();
    }

    static String url(InformixServerStandIn s, String db) {
        return "jdbc:informix://127.0.0.1:" + s.getPort() + ";informixServer=ol_test;databaseName=" + db;
    }

    static Connection connect(InformixServerStandIn s, String db) throws SQLException {
        return DriverManager.getConnection(url(s, db), "informix", "secret");
    }

    @Test
    void connectCloseAndLoginErrors() throws Exception {
        Connection c = connect(server, "stores");
        assertFalse(c.isClosed());
        c.close();
        assertTrue(c.isClosed());

        // Without informixServer in the URL, the driver refuses with its own MUST_PROVIDE_SERVER
        // code.
        SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection(
            "jdbc:informix://127.0.0.1:" + server.getPort() + ";databaseName=stores", "informix", "secret"));
        assertEquals(InformixLocalMessages.MUST_PROVIDE_SERVER, e.getErrorCode());
        // An empty user name is refused the same way, with MUST_PROVIDE_USER.
        e = assertThrows(SQLException.class, () -> DriverManager.getConnection(url(server, "stores"), "", "secret"));
        assertEquals(InformixLocalMessages.MUST_PROVIDE_USER, e.getErrorCode());
        // A host in the reserved .invalid domain never resolves.
        e = assertThrows(SQLException.class, () -> DriverManager.getConnection(
            "jdbc:informix://no-such-host.invalid:1526;informixServer=ol_test", "informix", "secret"));
        assertEquals(InformixLocalMessages.UNKNOWN_HOST, e.getErrorCode());
        assertEquals("08001", e.getSQLState());
        // A wrong password gives the same state, 08001, as an unknown host.
        e = assertThrows(SQLException.class, () -> DriverManager.getConnection(url(server, "stores"), "informix", "wrong"));
        assertEquals("08001", e.getSQLState());
    }

    @Test
    void queryEveryColumnType() throws Exception {
        try (Connection c = connect(server, "types"); Statement s = c.createStatement()) {
            s.executeUpdate("create table alltypes (c char(4), v varchar(20), si smallint, i integer, i8 int8,"
                + " d decimal(10,2), f float, sf smallfloat, dt date, ts datetime year to fraction(5), b boolean)");
            s.executeUpdate("insert into alltypes values ('ab', 'text', -7, 100000, 9000000000, -123.45, 2.5, 1.25,"
                + " '2004-02-29', '2004-02-29 13:14:15.12345', 't')");
            // The second row holds zeros, -1, the date 1899-12-31 and false. Each must read back
            // as that value and not as null.
            s.executeUpdate("insert into alltypes values ('cd', 'zero', 0, 0, -1, 0, 0, 0, '1899-12-31',"
                + " '1900-01-01 00:00:00', 'f')");
            // The third row sets only c, so the other ten columns are null.
            s.executeUpdate("insert into alltypes (c) values ('ef')");
            ResultSet rs = s.executeQuery("select * from alltypes order by c");
            ResultSetMetaData md = rs.getMetaData();
            assertEquals(11, md.getColumnCount());
            String[] names = {"c", "v", "si", "i", "i8", "d", "f", "sf", "dt", "ts", "b" };
            // float maps to FLOAT, smallfloat to REAL, boolean to BIT and the datetime
            // year-to-fraction column to TIMESTAMP. Names come back as declared, in lower case.
            int[] types = {Types.CHAR, Types.VARCHAR, Types.SMALLINT, Types.INTEGER, Types.BIGINT, Types.DECIMAL,
                    Types.FLOAT, Types.REAL, Types.DATE, Types.TIMESTAMP, Types.BIT };
            for (int i = 0; i < names.length; i++) {
                assertEquals(names[i], md.getColumnName(i + 1));
                assertEquals(types[i], md.getColumnType(i + 1));
            }
            assertTrue(rs.next());
            // char(4) pads 'ab' to four characters.
            assertEquals("ab  ", rs.getString(1));
            assertEquals("text", rs.getString(2));
            assertEquals(-7, rs.getShort(3));
            assertEquals(100000, rs.getInt(4));
            assertEquals(9000000000L, rs.getLong(5));
            assertEquals(new BigDecimal("-123.45"), rs.getBigDecimal(6));
            assertEquals(2.5, rs.getDouble(7));
            assertEquals(1.25f, rs.getFloat(8));
            assertEquals(java.sql.Date.valueOf("2004-02-29"), rs.getDate(9));
            assertEquals(Timestamp.valueOf("2004-02-29 13:14:15.12345"), rs.getTimestamp(10));
            assertTrue(rs.getBoolean(11));
            assertTrue(rs.next());
            assertEquals(-1L, rs.getLong(5));
            assertEquals(0, rs.getBigDecimal(6).signum());
            assertEquals(java.sql.Date.valueOf("1899-12-31"), rs.getDate(9));
            assertFalse(rs.getBoolean(11));
            // A false boolean is a value, so wasNull stays false.
            assertFalse(rs.wasNull());
            assertTrue(rs.next());
            for (int i = 2; i <= 11; i++) {
                assertNull(rs.getObject(i));
                assertTrue(rs.wasNull());
            }
            assertFalse(rs.next());
            rs.close();

            // s is still usable after its result set was closed.
            SQLException e = assertThrows(SQLException.class, () -> s.executeQuery("select * from no_such_table"));
            assertEquals("42S02", e.getSQLState());
        }
    }

    @Test
    void closedObjectsAnswer6009() throws Exception {
        Connection c = connect(server, "closing");
        Statement s = c.createStatement();
        s.executeUpdate("create table t (id integer, name varchar(10))");
        s.executeUpdate("insert into t values (1, 'one')");
        ResultSet rs = s.executeQuery("select * from t");
        rs.close();
        // Each call on a closed result set, statement or connection must fail with 6009 and HY010,
        // which assertClosed checks.
        assertClosed(() -> rs.next());
        assertClosed(() -> rs.getString(2));
        Statement kept = c.createStatement();
        kept.close();
        assertClosed(() -> kept.executeQuery("select * from t"));
        // A statement that is still open when its connection closes must fail as well.
        Statement open = c.createStatement();
        c.close();
        assertClosed(() -> open.executeQuery("select * from t"));
        assertClosed(() -> c.createStatement());
        assertClosed(() -> c.setAutoCommit(false));
        assertClosed(() -> c.setCatalog("other"));
        // The row inserted under autocommit survives the close and is visible from a new
        // connection to the same database.
        try (Connection again = connect(server, "closing")) {
            assertTrue(again.createStatement().executeQuery("select * from t").next());
        }
    }

    static void assertClosed(org.junit.jupiter.api.function.Executable call) {
        SQLException e = assertThrows(SQLException.class, call);
        assertEquals(6009, e.getErrorCode());
        assertEquals("HY010", e.getSQLState());
    }

    @Test
    void updateCounts() throws Exception {
        try (Connection c = connect(server, "updates"); Statement s = c.createStatement()) {
            assertEquals(0, s.executeUpdate("create table items (id integer, name varchar(10))"));
            assertEquals(1, s.executeUpdate("insert into items values (1, 'one')"));
            assertEquals(1, s.executeUpdate("insert into items values (2, 'two')"));
            // The select copies both rows as ids 11 and 12. The update then hits ids 2, 11 and 12,
            // and the delete removes 11 and 12, so the repeated delete finds nothing.
            assertEquals(2, s.executeUpdate("insert into items select id + 10, name from items"));
            assertEquals(3, s.executeUpdate("update items set name = 'x' where id > 1"));
            assertEquals(2, s.executeUpdate("delete from items where id > 10"));
            assertEquals(0, s.executeUpdate("delete from items where id > 10"));
            // A string in the integer column must make the insert fail.
            assertThrows(SQLException.class, () -> s.executeUpdate("insert into items values ('bad', 1)"));
        }
    }

    @Test
    void transactionsOnAnsiAndNonAnsiDatabases() throws Exception {
        // The same steps run on both servers, each with its own database named bank, so creating
        // accounts twice does not clash.
        for (InformixServerStandIn s : new InformixServerStandIn[] {server, ansiServer }) {
            try (Connection c = connect(s, "bank"); Connection other = connect(s, "bank")) {
                Statement st = c.createStatement();
                st.executeUpdate("create table accounts (id integer)");
                c.setAutoCommit(false);
                assertFalse(c.getAutoCommit());
                st.executeUpdate("insert into accounts values (1)");
                // 1 is rolled back and 2 committed. 3 is committed when autocommit is switched
                // back on, and 4 commits on its own. So other sees 2, 3 and 4.
                c.rollback();
                st.executeUpdate("insert into accounts values (2)");
                c.commit();
                st.executeUpdate("insert into accounts values (3)");
                c.setAutoCommit(true);
                st.executeUpdate("insert into accounts values (4)");
                ResultSet rs = other.createStatement().executeQuery("select id from accounts order by id");
                for (int id : new int[] {2, 3, 4 }) {
                    assertTrue(rs.next());
                    assertEquals(id, rs.getInt(1));
                }
                assertFalse(rs.next());
            }
        }
    }

    @Test
    void catalogAndIsolation() throws Exception {
        try (Connection c = connect(server, "first")) {
            assertEquals("first", c.getCatalog());
            c.createStatement().executeUpdate("create table in_first (x integer)");
            // setCatalog switches the database, so the table made in first cannot be found in
            // second until the switch back.
            c.setCatalog("second");
            assertEquals("second", c.getCatalog());
            assertThrows(SQLException.class, () -> c.createStatement().executeQuery("select * from in_first"));
            c.setCatalog("first");
            c.createStatement().executeQuery("select * from in_first").close();
            // The default isolation level is read committed.
            assertEquals(Connection.TRANSACTION_READ_COMMITTED, c.getTransactionIsolation());
            for (int level : new int[] {Connection.TRANSACTION_READ_UNCOMMITTED, Connection.TRANSACTION_READ_COMMITTED,
                    Connection.TRANSACTION_REPEATABLE_READ, Connection.TRANSACTION_SERIALIZABLE }) {
                c.setTransactionIsolation(level);
                assertEquals(level, c.getTransactionIsolation());
            }
            // TRANSACTION_NONE is refused, and the previous level, serializable, stays in place.
            assertThrows(SQLException.class, () -> c.setTransactionIsolation(Connection.TRANSACTION_NONE));
            assertEquals(Connection.TRANSACTION_SERIALIZABLE, c.getTransactionIsolation());
        }
    }

    @Test
    void databaseMetaData() throws Exception {
        try (Connection c = connect(server, "stores")) {
            DatabaseMetaData md = c.getMetaData();
            assertEquals("informix", md.getUserName());
            assertEquals("Informix Dynamic Server", md.getDatabaseProductName());
            // The version text 9.40.SI1 gives major version 9 and minor version 40.
            assertEquals("9.40.SI1", md.getDatabaseProductVersion());
            assertEquals(9, md.getDatabaseMajorVersion());
            assertEquals(40, md.getDatabaseMinorVersion());
        }
    }

}
