/*
 * Checks how BaseExceptions builds SQLExceptions: the text, SQLState and vendor code for a message
 * id, the fallback from the driver's own bundle to the base one, and the wrapping or chaining of
 * server, util and I/O errors. driverExceptions gives a driver bundle with two negative ids, a
 * state for one of them, and its own text for 6009.
 */
package macromedia.jdbc.base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.StringReader;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;

import org.junit.jupiter.api.Test;

import macromedia.util.UtilException;

class BaseExceptionsTest {

    private static BaseExceptions driverExceptions() throws IOException {
        BaseLocalMessages local = new BaseLocalMessages();
        local.setResourceBundle(new PropertyResourceBundle(new StringReader(
            "-1=Host {0} port {1} refused\n-1.state=08001\n-2=Only {0}\n6009=Driver text for 6009\n")));
        return new BaseExceptions(local);
    }

    @Test
    void textStateAndVendorCode() throws IOException {
        BaseExceptions ex = driverExceptions();
        // Parameters fill {0} and {1}, the state comes from the -1.state key, and the vendor code
        // is the one passed.
        SQLException e = ex.getException(-1, new String[] {"h", "9" }, null, -1);
        assertEquals("Host h port 9 refused", e.getMessage());
        assertEquals("08001", e.getSQLState());
        assertEquals(-1, e.getErrorCode());
        e = ex.getException(-2);
        // With no parameters, Only {0} yields just Only, the state falls back to HY000 and the
        // vendor code falls back to the id.
        assertEquals("Only", e.getMessage());
        assertEquals("HY000", e.getSQLState());
        assertEquals(-2, e.getErrorCode());
        e = ex.getException(-2, new String[] {"x" }, "42000", -923);
        assertEquals("Only x", e.getMessage());
        assertEquals("42000", e.getSQLState());
        assertEquals(-923, e.getErrorCode());
        // the driver's text wins, the base bundle fills in, an unknown id throws
        assertEquals("Driver text for 6009", ex.getException(6009).getMessage());
        // 7002 is not in the driver bundle, so its state 08001 comes from the base bundle.
        assertEquals("08001", ex.getException(7002).getSQLState());
        assertEquals("abc", new BaseExceptions(null).getException(5002, new String[] {"abc" }).getMessage());
        // An id in neither bundle throws MissingResourceException, even when a state and code are
        // given.
        assertThrows(MissingResourceException.class, () -> ex.getException(-30999, null, "58008", -1));
        SQLException ns = ex.getException(BaseExceptions.NOT_SUPPORTED);
        assertInstanceOf(SQLFeatureNotSupportedException.class, ns);
        assertEquals("0A000", ns.getSQLState());
    }

    @Test
    void wrappingAndChaining() throws IOException {
        BaseExceptions ex = driverExceptions();
        SQLException server = new SQLException("Login failed", "28000", 18456);
        // With 1, the new exception heads the chain and the server's follows it. With 2, below,
        // the given exception stays first and the new one is appended after it.
        SQLException head = ex.getException(server, 1, 7002, "08001");
        assertEquals(7002, head.getErrorCode());
        assertEquals("08001", head.getSQLState());
        assertSame(server, head.getNextException());
        assertNull(ex.getException(null, 1, 7002, "08001").getNextException());
        SQLException first = new SQLException("first");
        assertSame(first, ex.getException(first, 2, 7002, "08001"));
        assertEquals(7002, first.getNextException().getErrorCode());

        SQLException conv = ex.getException(new SQLException("java.lang.ClassCastException"), 6024);
        assertTrue(conv.getMessage().endsWith("java.lang.ClassCastException"), conv.getMessage());
        assertEquals(6024, conv.getErrorCode());
        assertEquals("java.lang.ClassCastException", conv.getNextException().getMessage());

        // This form keeps the server's text and vendor code, replaces only the state, and sets the
        // server's exception as the cause.
        SQLException wrapped = ex.getException(server, "08001");
        assertEquals("Login failed", wrapped.getMessage());
        assertEquals(18456, wrapped.getErrorCode());
        assertEquals("08001", wrapped.getSQLState());
        assertSame(server, wrapped.getCause());

        SQLException util = ex.getException(new UtilException(1007, "EBCDIC-X"));
        assertTrue(util.getMessage().contains("EBCDIC-X"), util.getMessage());
        assertEquals(1007, util.getErrorCode());
        SQLException io = ex.getException(new IOException("reset by peer"));
        assertTrue(io.getMessage().endsWith("reset by peer"), io.getMessage());
        // An IOException keeps its text at the end of the message and is given state 08S01.
        assertEquals("08S01", io.getSQLState());
    }

}
