package macromedia.jdbc.base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * Front-end rules that no job test reaches: URL parsing, the local scroll file, the SQL of
 * updatable result sets. The implementation layer is an in-memory table (a, b) with row ids.
 */
class BaseFrontEndTest {

    static List<Object[]> table = new ArrayList<>();

    static List<String> log = new ArrayList<>();

    static int fetches;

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
        protected BaseImplStatement createImplStatement(int type, int concurrency) { return new ImplStmt(); }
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
        int result;
        public void prepare() { }
        public void execute() {
            String text = sql.getFormatted();
            if (parameterSets.size() > 0) {
                BaseParameters p = (BaseParameters) parameterSets.elementAt(0);
                for (int i = 1; i <= p.count(); i++) {
                    text += " [" + p.get(i, 1).data + "]";
                }
            }
            log.add(text);
            result = sql.getType() == 1 ? 2 : 3;
        }
        public BaseColumns describeColumns(BaseColumns columns) {
            for (String name : new String[] {"a", "b", "rowid" }) {
                if (!name.equals("rowid") || sql.getFormatted().contains("rowid")) {
                    BaseColumn c = new BaseColumn();
                    c.name = name;
                    columns.add(c);
                }
            }
            return columns;
        }
        public void describeParameters(BaseParameters params) { }
        public BaseImplResultSet getNextResultSet() { return new ImplRS(); }
        public int getNextResultType() { int r = result; result = 1; return r; }
        public int getNextRowsAffectedCount() { return 1; }
        public void close() { }
        public String getRowIdColumnName() { return "rowid"; }
        public boolean supportsDefaultKeyword() { return false; }
    }

    static class ImplRS extends BaseImplResultSet {
        int row;
        public void close() { }
        public boolean fetchAtPosition(int r) { fetches++; return ++row <= table.size(); }
        public BaseData getData(int column, int type) {
            Object v = column == 3 ? Integer.valueOf(row) : table.get(row - 1)[column - 1];
            return new BaseData(v == null ? 1019 : v instanceof Integer ? 1004 : v instanceof byte[] ? 1002 : 1013, v);
        }
        public int getScrollType() { return ResultSet.TYPE_FORWARD_ONLY; }
        public int getColumnAccess() { return 2; }
        public void setFetchSize(int rows) { }
        public void writeBlob(RandomAccessFile f, BaseImplBlob b) { }
        public BaseImplBlob readBlob(RandomAccessFile f) { return null; }
        public void writeClob(RandomAccessFile f, BaseImplClob c) { }
        public BaseImplClob readClob(RandomAccessFile f) throws IOException { return null; }
    }

    private static Conn connect() throws SQLException {
        table.clear();
        log.clear();
        fetches = 0;
        return (Conn) new Driver().connect("jdbc:test://localhost:1526", null);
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

    @Test
    void scrollInsensitiveRowsComeFromTheLocalFile() throws SQLException {
        Connection c = connect();
        Timestamp ts = Timestamp.valueOf("2024-02-03 04:05:06.789");
        for (int i = 1; i <= 5; i++) {
            table.add(new Object[] {Integer.valueOf(i), i == 2 ? null : i == 3 ? (Object) new byte[] {1, 2 } : ts });
        }
        ResultSet rs = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
            .executeQuery("select a, b from t");
        assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, rs.getType());
        assertTrue(rs.next());
        assertEquals(ts, rs.getTimestamp("b"));
        assertTrue(rs.last());
        assertEquals(5, rs.getRow());
        assertEquals(6, fetches);
        assertTrue(rs.absolute(-4));
        assertEquals(2, rs.getInt(1));
        assertNull(rs.getTimestamp(2));
        assertTrue(rs.wasNull());
        assertTrue(rs.next());
        assertArrayEquals(new byte[] {1, 2 }, rs.getBytes(2));
        assertTrue(rs.previous() && rs.previous());
        assertEquals(1, rs.getInt(1));
        assertFalse(rs.previous());
        assertThrows(SQLException.class, () -> rs.getInt(1));
        rs.afterLast();
        assertTrue(rs.previous());
        assertEquals(5, rs.getInt("A"));
        assertFalse(rs.absolute(9));
        assertEquals(6, fetches);
        rs.close();

        ResultSet fo = c.createStatement().executeQuery("select a, b from t");
        assertThrows(SQLFeatureNotSupportedException.class, () -> fo.previous());
    }

    @Test
    void updatableResultSetNamesTheRowByItsRowId() throws SQLException {
        Connection c = connect();
        table.add(new Object[] {Integer.valueOf(10), null });
        table.add(new Object[] {Integer.valueOf(20), null });
        Statement s = c.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
        ResultSet rs = s.executeQuery("select a, b from t where a > 0");
        assertEquals("select a, b , rowid from t where a > 0", log.get(0));
        assertEquals(2, rs.getMetaData().getColumnCount());
        assertThrows(SQLException.class, () -> rs.getInt(3));
        assertTrue(rs.next() && rs.next());
        rs.updateInt("a", 21);
        assertEquals(21, rs.getInt(1));
        rs.updateRow();
        assertEquals("update t set a = ? where rowid = ? [21] [2]", log.get(1));
        rs.deleteRow();
        assertEquals("delete from t where rowid = ? [2]", log.get(2));
        rs.moveToInsertRow();
        rs.updateString(2, "x");
        rs.insertRow();
        assertEquals("insert into t (b) values (?) [x]", log.get(3));

        ResultSet ro = c.createStatement().executeQuery("select a from t");
        assertEquals(ResultSet.CONCUR_READ_ONLY, ro.getConcurrency());
        assertThrows(SQLException.class, () -> ro.updateInt(1, 1));
    }
}
