/*
 * Runs BaseDriver and BaseConnection against stub subclasses. Driver names the URL prefix and the
 * host and port properties, Conn records the ImplConn it creates, and ImplStmt adds one to that
 * ImplConn's closed count on each close. A query yields an ImplRS that reports no rows, so the
 * tests check only the front end's own work.
 */
package macromedia.jdbc.base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * Front-end rules that no driver test reaches: URL parsing, the one "not supported" id and what
 * close releases. The implementation layer does nothing but count what is closed.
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
        /**
         * Keeps the created ImplConn so the tests can read its connect properties, debug flag and
         * close count.
         */
        protected BaseImplConnection createImplConnection() { return impl = new ImplConn(); }
        /**
         * Only the user name is answered; every other item gives null, which the tests expect to
         * surface as not supported.
         */
        protected String getDatabaseMetaDataInfo(int item) { return item == BaseDatabaseMetaData.USER_NAME ? "me" : null; }
    }

    static class ImplConn extends BaseImplConnection {
        public void open() { }
        int closed;
        public void close() { }
        protected BaseImplStatement createImplStatement(int type, int concurrency) { return new ImplStmt(this); }
        protected void startManualTransactionMode() { }
        protected void commitTransaction() { }
        protected void rollbackTransaction() { }
        protected void stopManualTransactionMode() { }
        protected String getCatalog() { return null; }
        protected void setCatalog(String catalog) { }
        protected int getTransactionIsolation() { return 0; }
        protected void setTransactionIsolation(int level) { }
    }

    static class ImplStmt extends BaseImplStatement {
        ImplConn conn;
        ImplStmt(ImplConn conn) { this.conn = conn; }
        public void prepare() { }
        public void execute() { }
        public BaseColumns describeColumns(BaseColumns columns) { return columns; }
        public void describeParameters(BaseParameters params) { }
        public BaseImplResultSet getNextResultSet() { return new ImplRS(); }
        public int getNextResultType() { return 2; }
        public int getNextRowsAffectedCount() { return -1; }
        public void close() { conn.closed++; }
    }

    static class ImplRS extends BaseImplResultSet {
        public void close() { }
        public boolean fetchAtPosition(int row) { return false; }
        public BaseData getData(int column, int requestedType) { return null; }
        public int getScrollType() { return 0; }
        public int getColumnAccess() { return 0; }
        public void setFetchSize(int rows) { }
        public void writeBlob(RandomAccessFile file, BaseImplBlob blob) { }
        public BaseImplBlob readBlob(RandomAccessFile file) { return null; }
        public void writeClob(RandomAccessFile file, BaseImplClob clob) { }
        public BaseImplClob readClob(RandomAccessFile file) { return null; }
    }

    @Test
    void connectionCloseClosesStatementsAndScrollFiles() throws Exception {
        Conn c = (Conn) new Driver().connect("jdbc:test://h:1", null);
        Statement done = c.createStatement();
        done.close();
        // The result set of this scroll-insensitive query has a scrollFile, read by reflection,
        // and the file must exist before close.
        Statement open = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        ResultSet rs = open.executeQuery("select a from t");
        Field f = BaseResultSet.class.getDeclaredField("scrollFile");
        f.setAccessible(true);
        File rows = (File) f.get(rs);
        assertTrue(rows.exists());
        // Closing the connection must close the open statement and its result set and delete the
        // file. The count is 2 because done was closed by hand and open was closed by the
        // connection.
        c.close();
        assertTrue(open.isClosed());
        assertTrue(rs.isClosed());
        assertFalse(rows.exists());
        assertEquals(2, c.impl.closed);
    }

    @Test
    void urlGivesConnectProperties() throws SQLException {
        Driver d = new Driver();
        // A URL with another prefix is not for this driver and gives null, not an exception.
        assertNull(d.connect("jdbc:other://h:1", null));
        Properties info = new Properties();
        info.setProperty("user", "u");
        info.setProperty("databaseName", "fromInfo");
        // Host and port come from after the prefix and //, and each name=value pair after a
        // semicolon becomes a property. databaseName from info wins over the x in the URL.
        Conn c = (Conn) d.connect("jdbc:test://db.host:9088; databaseName = x ;informixServer=ol;debug=true", info);
        BaseConnectionProperties p = c.impl.connectProps;
        assertEquals("db.host", p.get("serverName"));
        assertEquals("9088", p.get("portNumber"));
        assertEquals("ol", p.get("informixServer"));
        assertEquals("fromInfo", p.get("databaseName"));
        assertEquals("u", p.get("user"));
        // An absent password is expected as an empty string, not null.
        assertEquals("", p.get("password"));
        assertTrue(c.impl.debug);
        // The connection and its implementation share one BaseExceptions.
        assertSame(c.exceptions, c.impl.exceptions);
        assertEquals("me", c.getMetaData().getUserName());

        // Without //, the URL is refused with 6007 and state 08001.
        SQLException e = assertThrows(SQLException.class, () -> d.connect("jdbc:test:db.host", null));
        assertEquals(6007, e.getErrorCode());
        assertEquals("08001", e.getSQLState());
        e = assertThrows(SQLFeatureNotSupportedException.class, () -> c.nativeSQL("x"));
        assertEquals(6000, e.getErrorCode());
        // The stub returns null for the product name, and that null is expected to raise
        // SQLFeatureNotSupportedException.
        assertThrows(SQLFeatureNotSupportedException.class, () -> c.getMetaData().getDatabaseProductName());
    }
}
