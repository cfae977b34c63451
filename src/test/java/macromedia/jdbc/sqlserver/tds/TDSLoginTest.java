package macromedia.jdbc.sqlserver.tds;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.SQLException;

import macromedia.jdbc.base.BaseWarnings;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.TDSServerStandIn;

/** Login and logout through TDSLoginRequest / TDSLogoutRequest against the TDS stand-in. */
class TDSLoginTest {

    static TDSServerStandIn server;

    @BeforeAll
    static void start() throws Exception {
        // The non-ASCII character checks that the password survives the login encoding.
        server = TDSServerStandIn.start(0, "sa", "Pässw0rd");
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
    }

    /**
     * Submits the request before processing its reply; on a failed reply the connection is closed
     * before the exception is rethrown, so no socket stays open.
     */
    static TDSConnection login(String password) throws SQLException {
        TDSConnection conn = new TDSConnection("127.0.0.1", server.getPort());
        TDSLoginRequest login = new TDSLoginRequest(conn, conn.getReader(), conn.getWriter(),
            "sa", password, "master");
        login.submitRequest();
        try {
            login.processReply(new BaseWarnings());
        } catch (SQLException e) {
            conn.close();
            throw e;
        }
        return conn;
    }

    @Test
    void loginRecordsVersions() throws Exception {
        TDSConnection conn = login("Pässw0rd");
        assertEquals(0x71000001, conn.getTDSVersion());
        assertEquals(8, conn.getDatabaseMajorVersion());
        assertEquals(0, conn.getDatabaseMinorVersion());
        conn.close();
    }

    @Test
    void wrongPasswordGives7002() {
        SQLException e = assertThrows(SQLException.class, () -> login("wrong"));
        // The driver's own error 7002 heads the chain, with SQLState 08001.
        assertEquals(7002, e.getErrorCode());
        assertEquals("08001", e.getSQLState());
        // the stand-in's ERROR token, read by TDSRequest, follows in the chain
        assertEquals(18456, e.getNextException().getErrorCode());
        assertEquals("Login failed for user 'sa'.", e.getNextException().getMessage());
        // a null password is sent as an empty one
        assertEquals(7002, assertThrows(SQLException.class, () -> login(null)).getErrorCode());
    }

    @Test
    void logoutAfterLogin() throws Exception {
        TDSConnection conn = login("Pässw0rd");
        // Reuses the logged-in connection's reader and writer, like the login request.
        TDSLogoutRequest logout = new TDSLogoutRequest(conn, conn.getReader(), conn.getWriter());
        logout.submitRequest();
        logout.processReply(new BaseWarnings());
        // receive() waited for the reply to the logout packet: a DONE
        assertEquals((byte) 0xfd, conn.getReader().readInt8());
        conn.close();
    }
}
