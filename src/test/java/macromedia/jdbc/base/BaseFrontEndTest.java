package macromedia.jdbc.base;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * Front-end rules that no job test reaches: URL parsing and the one "not supported" id. The
 * implementation layer does nothing.
 */
class BaseFrontEndTest {

    static class Driver extends BaseDriver {
        protected String getURLPrefix() { return "jdbc:test:"; }
        protected String getHostPropertyName() { return "serverName"; }
        protected String getPortPropertyName() { return "portNumber"; }
        protected BaseConnection createConnection() { return new Conn(); }
    }

    static class Conn extends BaseConnection {
        ImplConn impl;
        protected BaseImplConnection createImplConnection() { return impl = new ImplConn(); }
        protected String getDatabaseMetaDataInfo(int item) { return item == BaseDatabaseMetaData.USER_NAME ? "me" : null; }
    }

    static class ImplConn extends BaseImplConnection {
        public void open() { }
        public void close() { }
        protected BaseImplStatement createImplStatement(int type, int concurrency) { return null; }
        protected void startManualTransactionMode() { }
        protected void commitTransaction() { }
        protected void rollbackTransaction() { }
        protected void stopManualTransactionMode() { }
        protected String getCatalog() { return null; }
        protected void setCatalog(String catalog) { }
        protected int getTransactionIsolation() { return 0; }
        protected void setTransactionIsolation(int level) { }
    }

    @Test
    void urlGivesConnectProperties() throws SQLException {
        Driver d = new Driver();
        assertNull(d.connect("jdbc:other://h:1", null));
        Properties info = new Properties();
        info.setProperty("user", "u");
        info.setProperty("databaseName", "fromInfo");
        Conn c = (Conn) d.connect("jdbc:test://db.host:9088; databaseName = x ;informixServer=ol;debug=true", info);
        BaseConnectionProperties p = c.impl.connectProps;
        assertEquals("db.host", p.get("serverName"));
        assertEquals("9088", p.get("portNumber"));
        assertEquals("ol", p.get("informixServer"));
        assertEquals("fromInfo", p.get("databaseName"));
        assertEquals("u", p.get("user"));
        assertEquals("", p.get("password"));
        assertTrue(c.impl.debug);
        assertSame(c.exceptions, c.impl.exceptions);
        assertEquals("me", c.getMetaData().getUserName());

        SQLException e = assertThrows(SQLException.class, () -> d.connect("jdbc:test:db.host", null));
        assertEquals(6007, e.getErrorCode());
        assertEquals("08001", e.getSQLState());
        e = assertThrows(SQLFeatureNotSupportedException.class, () -> c.nativeSQL("x"));
        assertEquals(6000, e.getErrorCode());
        assertThrows(SQLFeatureNotSupportedException.class, () -> c.getMetaData().getDatabaseProductName());
    }
}
