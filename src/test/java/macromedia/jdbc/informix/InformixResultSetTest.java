package macromedia.jdbc.informix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import macromedia.util.UtilByteOrderedDataWriter;
import macromedia.util.UtilDataConsumer;
import stubs.InformixServerStandIn;

/**
 * Smart large objects, scrollable and updatable result sets and catalog result sets,
 * through DriverManager against the SQLI stand-in; the smart LOB stream's full chunk.
 */
class InformixResultSetTest {

    /**
     * Started once in start() on port 0 and closed in stop() after the connection.
     */
    static InformixServerStandIn server;

    /**
     * The single connection every test uses; tables created by one test stay visible to later
     * ones.
     */
    static Connection c;

    /**
     * 10 leading characters plus 70000 'y's give 70010 characters, all ASCII, so character and
     * byte counts agree.
     */
    static String text = "Clob text " + "y".repeat(70000);

    /**
     * One byte past 64000, so the last BLOB byte sits at 1-based position 64001.
     */
    static byte[] bytes = new byte[64001];

    @BeforeAll
    static void start() throws Exception {
        server = new InformixServerStandIn(0, "informix", "secret", false).start();
        c = InformixConnectionTest.connect(server, "lobs");
        for (int i = 0; i < bytes.length; i++) {
            // The cast wraps i * 7 into a signed byte, giving a repeating but non-constant
            // pattern.
            bytes[i] = (byte) (i * 7);
        }
        c.createStatement().executeUpdate("create table docs (id integer, c clob, b blob)");
        PreparedStatement ps = c.prepareStatement("insert into docs values (?, ?, ?)");
        for (int id = 1; id <= 3; id++) {
            ps.setInt(1, id);
            if (id == 1) {
                ps.setString(2, text);
                ps.setBytes(3, bytes);
            } else if (id == 2) {
                ps.setCharacterStream(2, new StringReader(text), text.length());
                ps.setBinaryStream(3, new ByteArrayInputStream(bytes), bytes.length);
            } else {
                // The length given is text.length(), which equals the byte count only because
                // every character is ASCII.
                ps.setAsciiStream(2, new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII)), text.length());
                // Row 3 leaves the BLOB null, which the read test expects as a null Blob and
                // wasNull().
                ps.setNull(3, Types.BLOB);
            }
            assertEquals(1, ps.executeUpdate());
        }
    }

    @AfterAll
    static void stop() throws Exception {
        c.close();
        server.close();
    }

    @Test
    void lobStreamSendsAChunkThatArrayWritesFill() throws Exception {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // The consumer only collects bytes and its send() does nothing, so sent.size() is exactly
        // what the stream wrote.
        InformixLobOutputStream out = new InformixLobOutputStream(1, new UtilByteOrderedDataWriter(new UtilDataConsumer() {
            public void putByte(byte b) {
                sent.write(b);
            }

            public void putArrayOfBytes(byte[] b, int off, int len) {
                sent.write(b, off, len);
            }

            public void send() {
            }
        }), 32001);
        // The two 16000-byte array writes together supply 32000 bytes before the single-byte
        // write.
        out.write(new byte[16000], 0, 16000);
        out.write(new byte[16000], 0, 16000);
        out.write(7);
        out.close();
        // The 32000 term is the data of both array writes and one of the 1 terms is the byte 7;
        // the other terms are what the stream adds around them, so any change to its chunking
        // changes this sum.
        assertEquals(12 + 2 + 32000 + 2 + 1 + 1, sent.size());
    }

    @Test
    void clobAndBlobWrittenEveryWayReadBack() throws Exception {
        ResultSet rs = c.createStatement().executeQuery("select c, b from docs order by id");
        for (int id = 1; id <= 3; id++) {
            assertTrue(rs.next());
            Clob clob = rs.getClob(1);
            assertEquals(text.length(), clob.length());
            // Positions are 1-based: "Clob " takes positions 1 to 5, so 4 characters from position
            // 6 are "text".
            assertEquals("text", clob.getSubString(6, 4));
            try (Reader r = clob.getCharacterStream()) {
                char[] start = new char[4];
                assertEquals(4, r.read(start));
                assertEquals("Clob", new String(start));
            }
            try (InputStream in = clob.getAsciiStream()) {
                assertEquals(text, new String(in.readAllBytes(), StandardCharsets.US_ASCII));
            }
            // The match is reported as the same 1-based position 6 that getSubString used.
            assertEquals(6, clob.position("text", 1));
            Blob blob = rs.getBlob(2);
            if (id == 3) {
                assertNull(blob);
                assertTrue(rs.wasNull());
                // Row 3 has no BLOB, so the BLOB checks below only run for rows 1 and 2.
                continue;
            }
            assertEquals(bytes.length, blob.length());
            // Asking for 5 bytes at the last position returns only the one byte left,
            // bytes[64000].
            assertArrayEquals(new byte[] {bytes[64000] }, blob.getBytes(64001, 5));
            try (InputStream in = blob.getBinaryStream()) {
                assertArrayEquals(bytes, in.readAllBytes());
            }
        }
        assertFalse(rs.next());
        rs = c.createStatement().executeQuery("select c from docs where id = 1");
        assertTrue(rs.next());
        Clob clob = rs.getClob(1);
        // Overwrites the first four characters, turning "Clob" into "CLOB" without changing the
        // length.
        clob.setString(1, "CLOB");
        // Keeps the first 9 characters, "CLOB text", so reading 100 characters below returns only
        // those 9.
        clob.truncate(9);
        assertEquals("CLOB text", clob.getSubString(1, 100));
        // Position 0 is outside the 1-based range, so the driver must reject it.
        assertThrows(SQLException.class, () -> clob.getSubString(0, 5));

        rs = c.createStatement().executeQuery("select b from docs where id = 1");
        assertTrue(rs.next());
        c.createStatement().executeUpdate("create table copies (c clob, b blob)");
        PreparedStatement ps = c.prepareStatement("insert into copies values (?, ?)");
        // Binds the edited Clob, so the copy must carry the overwrite and truncation made above.
        ps.setClob(1, clob);
        ps.setBlob(2, rs.getBlob(1));
        ps.executeUpdate();
        rs = c.createStatement().executeQuery("select c, b from copies");
        assertTrue(rs.next());
        assertEquals("CLOB text", rs.getString(1));
        assertEquals(bytes.length, rs.getBlob(2).length());
        // Freed only after the insert and the read-back that used it.
        clob.free();
    }

    @Test
    void scrollInsensitiveWithLobColumn() throws Exception {
        Statement s = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        ResultSet rs = s.executeQuery("select id, b from docs order by id");
        assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, rs.getType());
        assertTrue(rs.last());
        assertEquals(3, rs.getInt(1));
        // Row 3 is the one inserted with a null BLOB.
        assertNull(rs.getBlob(2));
        assertTrue(rs.first());
        assertEquals(1, rs.getInt(1));
        assertTrue(rs.absolute(2));
        // From row 2, previous() lands on row 1, whose BLOB holds the full array.
        assertTrue(rs.previous());
        assertEquals(1, rs.getInt(1));
        assertArrayEquals(bytes, rs.getBlob(2).getBytes(1, bytes.length));
        assertTrue(rs.absolute(2));
        assertEquals(bytes.length, rs.getBlob(2).length());
        // Only three rows exist, so moving to row 4 fails and returns false.
        assertFalse(rs.absolute(4));
        rs.close();
    }

    @Test
    void updatableResultSetChangesTheTable() throws Exception {
        Statement s = c.createStatement();
        s.executeUpdate("create table stock (item varchar(10), qty integer, price decimal(8,2))");
        s.executeUpdate("insert into stock values ('nail', 100, 0.05), ('screw', 50, 0.10), ('bolt', 10, 0.80)");
        ResultSet rs = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE)
            .executeQuery("select item, qty from stock order by item");
        assertEquals(ResultSet.CONCUR_UPDATABLE, rs.getConcurrency());
        assertEquals(2, rs.getMetaData().getColumnCount());
        assertTrue(rs.next());
        // Ordered by item, the rows are bolt, nail, screw; bolt's qty is changed to 11 here.
        assertEquals("bolt", rs.getString(1));
        rs.updateInt(2, 11);
        rs.updateRow();
        assertTrue(rs.next());
        // The second row, nail, is deleted, so it is absent from the final check.
        rs.deleteRow();
        // Copied into a variable that is not reassigned so the lambda below can use it.
        ResultSet updatable = rs;
        // Columns are numbered from 1, so column 0 is out of range; the driver reports vendor code
        // 6001.
        assertEquals(6001, assertThrows(SQLException.class, () -> updatable.updateNull(0)).getErrorCode());
        rs.moveToInsertRow();
        rs.updateString(1, "washer");
        rs.updateInt(2, 500);
        // Only item and qty are set, so the new washer row gets a null price.
        rs.insertRow();
        rs.close();
        rs = s.executeQuery("select item, qty, price from stock order by item");
        String[] items = {"bolt", "screw", "washer" };
        int[] qty = {11, 50, 500 };
        for (int i = 0; i < items.length; i++) {
            assertTrue(rs.next());
            assertEquals(items[i], rs.getString(1));
            assertEquals(qty[i], rs.getInt(2));
        }
        // After the loop the cursor is on washer, whose price insertRow never set.
        assertNull(rs.getBigDecimal(3));
        assertFalse(rs.next());
    }

    @Test
    void catalogTablesAndColumns() throws Exception {
        Statement s = c.createStatement();
        s.executeUpdate("create table cat_orders (order_num integer not null, total decimal(10,2), placed date)");
        s.executeUpdate("create table cat_items (item_num smallint, descr varchar(30), note text)");
        s.executeUpdate("create view cat_big as select * from cat_orders where total > 100");
        DatabaseMetaData md = c.getMetaData();
        ResultSet rs = md.getTables(null, null, "cat%", null);
        // Expected order: the two tables by name, then the view.
        String[][] tables = {{"cat_items", "TABLE" }, {"cat_orders", "TABLE" }, {"cat_big", "VIEW" } };
        for (String[] t : tables) {
            assertTrue(rs.next());
            assertEquals(t[0], rs.getString("TABLE_NAME"));
            assertEquals(t[1], rs.getString("TABLE_TYPE"));
            assertEquals("informix", rs.getString("TABLE_SCHEM"));
        }
        assertFalse(rs.next());
        rs = md.getTables(null, null, "cat%", new String[] {"VIEW" });
        assertTrue(rs.next());
        assertEquals("cat_big", rs.getString(3));
        assertFalse(rs.next());

        rs = md.getColumns(null, null, "cat_orders", "%");
        // NULLABLE follows JDBC's constants: 0 for the not null column, 1 for the others.
        Object[][] columns = {{"order_num", Types.INTEGER, 0 }, {"total", Types.DECIMAL, 1 }, {"placed", Types.DATE, 1 } };
        for (Object[] col : columns) {
            assertTrue(rs.next());
            assertEquals("cat_orders", rs.getString("TABLE_NAME"));
            assertEquals(col[0], rs.getString("COLUMN_NAME"));
            assertEquals(col[1], rs.getInt("DATA_TYPE"));
            assertEquals(col[2], rs.getInt("NULLABLE"));
        }
        assertFalse(rs.next());
        // Both the table and column patterns use %, so only cat_items.descr matches.
        rs = md.getColumns(null, null, "cat_i%", "d%");
        assertTrue(rs.next());
        assertEquals("descr", rs.getString(4));
        // Columns 4, 6 and 7 are COLUMN_NAME, TYPE_NAME and COLUMN_SIZE in the getColumns result.
        assertEquals("varchar", rs.getString(6));
        assertEquals(30, rs.getInt(7));
        assertFalse(rs.next());
        rs = md.getColumns(null, null, "cat_orders", "total");
        assertTrue(rs.next());
        // For a decimal column, COLUMN_SIZE is the declared precision 10 and DECIMAL_DIGITS the
        // scale 2.
        assertEquals(10, rs.getInt("COLUMN_SIZE"));
        assertEquals(2, rs.getInt("DECIMAL_DIGITS"));

        s.executeUpdate("create table cat_sizes (si smallint, i integer, i8 int8, f float, sf smallfloat, dt date,"
            + " d decimal(10,2), ch char(6))");
        // One expected size per column of cat_sizes, in declaration order.
        int[] sizes = {5, 10, 19, 15, 7, 10, 10, 6 };
        ResultSetMetaData rsmd = s.executeQuery("select * from cat_sizes").getMetaData();
        rs = md.getColumns(null, null, "cat_sizes", "%");
        for (int i = 0; i < sizes.length; i++) {
            // Each precision from the query's metadata must equal the catalog's COLUMN_SIZE for
            // the same column.
            assertEquals(sizes[i], rsmd.getPrecision(i + 1));
            assertTrue(rs.next());
            assertEquals(sizes[i], rs.getInt("COLUMN_SIZE"));
        }
    }

}
