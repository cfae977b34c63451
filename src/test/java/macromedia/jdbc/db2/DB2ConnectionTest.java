/*
 * Runs connection-level checks once for each server class passed to open, which starts the local
 * DRDA server from DB2TestBase on first use; the server is closed after each test. One test covers
 * logon, including a bad password, user, database and host, each with its SQL state. Another
 * covers update counts and server errors. A third covers commit, rollback and the switch back to
 * autocommit, as seen from a second connection.
 */
package macromedia.jdbc.db2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Connect, plain statements, commit and rollback.
 */
public class DB2ConnectionTest extends DB2TestBase {

    @ParameterizedTest
    @ValueSource(strings = {"QDB2/LINUX", "QDB2"})
    void connectsAndRejectsBadLogons(String serverClass) throws Exception {
        // Open comes first because url() reads the port of the server that open creates lazily.
        Connection c = open(serverClass);
        // The address token of the driver's DB2 communication must consist of two runs of digits
        // joined by a dot.
        assertTrue(((DB2Connection) c).implConnection.getDb2Communication().getAddressToken().matches("\\d+\\.\\d+"));
        c.close();
        // With the server's passingSecurityCode set to 8, a logon with the right password must
        // still succeed and be able to run a statement.
        server.passingSecurityCode = 8;
        try (Connection informational = DriverManager.getConnection(url(), "db2user", "secret")) {
            assertEquals(0, informational.createStatement().executeUpdate("create table logon (id int)"));
        }
        SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection(url(), "db2user", "wrong"));
        assertEquals("The password is not valid.", e.getMessage());
        assertEquals("42505", e.getSQLState());
        e = assertThrows(SQLException.class, () -> DriverManager.getConnection(url(), "nobody", "secret"));
        assertEquals("The user id is not valid.", e.getMessage());
        // Only the database name changes here, so the failure comes from the server (state 58009)
        // after the logon details were accepted.
        e = assertThrows(SQLException.class, () -> DriverManager.getConnection(
            url().replace("TESTDB", "OTHERDB"), "db2user", "secret"));
        assertEquals("58009", e.getSQLState());
        assertTrue(e.getMessage().startsWith("The server ended the request with RDBNFNRM"), e.getMessage());
        // The reserved .invalid domain never resolves, so the host lookup fails before any
        // connection is made, with state 08004.
        e = assertThrows(SQLException.class, () -> DriverManager.getConnection(
            "jdbc:db2://no-such-host.invalid:50000;databaseName=TESTDB", "db2user", "secret"));
        assertEquals("08004", e.getSQLState());
        assertTrue(e.getMessage().startsWith("UnKnownHost"), e.getMessage());
    }

    @ParameterizedTest
    @ValueSource(strings = {"QDB2/LINUX", "QDB2"})
    void updatesCountRowsAndReportServerErrors(String serverClass) throws Exception {
        try (Connection c = open(serverClass); Statement s = c.createStatement()) {
            assertEquals(0, s.executeUpdate("create table t (id int primary key, name varchar(20))"));
            assertEquals(3, s.executeUpdate("insert into t values (1, 'a'), (2, 'b'), (3, 'c')"));
            assertEquals(2, s.executeUpdate("update t set name = 'x' where id > 1"));
            assertEquals(1, s.executeUpdate("delete from t where id = 3"));
            // Inserting id 1 again breaks the primary key. The error code is the SQL state's
            // digits, negated.
            SQLException e = assertThrows(SQLException.class, () -> s.executeUpdate("insert into t values (1, 'd')"));
            assertEquals("23505", e.getSQLState());
            assertEquals(-23505, e.getErrorCode());
            assertTrue(e.getMessage().contains("primary key violation"), e.getMessage());
            // A missing table must already fail when the statement is prepared, not only when it
            // runs.
            e = assertThrows(SQLException.class, () -> c.prepareStatement("select * from missing"));
            assertEquals("42S02", e.getSQLState());
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"QDB2/LINUX", "QDB2"})
    void commitsAndRollsBack(String serverClass) throws Exception {
        // The second connection sees only what c has committed.
        try (Connection c = open(serverClass); Connection other = open(serverClass); Statement s = c.createStatement()) {
            s.executeUpdate("create table t (id int)");
            c.setAutoCommit(false);
            s.executeUpdate("insert into t values (1)");
            // Trace: 1 is rolled back, so the count is 0. Then 2 stays hidden from other until the
            // commit (0, then 1). Finally 3 is committed when autocommit is switched back on, so
            // other sees 2.
            c.rollback();
            assertEquals(0, count(s));
            s.executeUpdate("insert into t values (2)");
            assertEquals(0, count(other.createStatement()));
            c.commit();
            assertEquals(1, count(other.createStatement()));
            s.executeUpdate("insert into t values (3)");
            c.setAutoCommit(true);
            assertEquals(2, count(other.createStatement()));
        }
    }

    /**
     * Reads the single count row and leaves the result set open.
     */
    private static int count(Statement s) throws SQLException {
        ResultSet rs = s.executeQuery("select count(*) from t");
        assertTrue(rs.next());
        return rs.getInt(1);
    }

}
