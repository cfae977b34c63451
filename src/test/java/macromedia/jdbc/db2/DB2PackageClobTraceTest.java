/*
 * Checks package binding and dropping on the server, and CLOB writes, reads and searches through a
 * live connection. It also checks the packet trace printed to System.out with debug=true. For
 * low-level failures, it checks that a buffered consumer passes bytes through and that DB2Packet
 * methods raise IOException on replies too short to read. The last test builds a DB2ImplClob on a
 * connection object with no server to check the size limit directly.
 */
package macromedia.jdbc.db2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import macromedia.jdbc.base.BaseExceptions;
import macromedia.jdbc.db2.ddm.DB2Packet;
import macromedia.util.UtilByteOrderedDataReader;
import macromedia.util.UtilDataConsumer;

/**
 * Packages, CLOBs and packet tracing; replies that cannot be read.
 */
public class DB2PackageClobTraceTest extends DB2TestBase {

    @ParameterizedTest
    @ValueSource(strings = {"QDB2/LINUX", "QDB2"})
    void bindsAndDropsThePackage(String serverClass) throws Exception {
        // createPackage=true binds two packages under collection COLL1, kept by the server under
        // qualified names. JDBCPKGN holds plain cursors and JDBCPKGH holds hold cursors, with 32
        // statements in each.
        open(serverClass, "createPackage=true", "collectionId=COLL1").close();
        List<String> statements = server.packages().get("COLL1.JDBCPKGN");
        assertEquals(32, statements.size());
        assertEquals("DECLARE C1 CURSOR FOR S1", statements.get(0));
        assertEquals("DECLARE C32 CURSOR WITH HOLD FOR S32", server.packages().get("COLL1.JDBCPKGH").get(31));
        // With dropPackage=true the connect removes both packages, and the connection can still
        // run statements afterwards.
        try (Connection c = open(serverClass, "collectionId=COLL1", "dropPackage=true")) {
            assertTrue(server.packages().isEmpty());
            assertEquals(0, c.createStatement().executeUpdate("create table t (id int)"));
        }
    }

    @Test
    void writesAndReadsClobs() throws Exception {
        // The é makes the text longer in UTF-8 bytes than in chars. The Clob positions below count
        // chars from 1: é is 4th, "quick" fills 12 to 16, "jumps" starts at 28 and "og" at 49 of
        // 50.
        String text = "caf\u00e9 - the quick brown fox jumps over the lazy dog";
        try (Connection c = open("QDB2/LINUX")) {
            c.createStatement().executeUpdate("create table docs (id int, body clob)");
            PreparedStatement ps = c.prepareStatement("insert into docs values (?, ?)");
            ps.setInt(1, 1);
            // The length passed is the char count of the text.
            ps.setCharacterStream(2, new StringReader(text), text.length());
            assertEquals(1, ps.executeUpdate());
            ResultSet rs = c.createStatement().executeQuery("select body from docs");
            assertTrue(rs.next());
            Clob clob = rs.getClob(1);
            assertEquals(text.length(), clob.length());
            assertEquals(4, clob.position("\u00e9", 1));
            assertEquals(28, clob.position("jumps", 1));
            assertEquals(49, clob.position("og", 1));
            assertEquals(-1, clob.position("cat", 1));
            assertEquals("quick", clob.getSubString(12, 5));
            // setString overwrites the first four chars in place, then truncate drops the rest,
            // which leaves CAFE.
            clob.setString(1, "CAFE");
            clob.truncate(4);
            assertEquals("CAFE", clob.getSubString(1, (int) clob.length()));
            ps.setInt(1, 2);
            // Parameter 1 is replaced, and parameter 2 now sends the edited Clob instead of the
            // reader used for row 1.
            ps.setClob(2, clob);
            assertEquals(1, ps.executeUpdate());
            rs = c.createStatement().executeQuery("select body from docs where id = 2");
            assertTrue(rs.next());
            assertEquals("CAFE", rs.getString(1));
        }
    }

    @Test
    void tracesPacketsWhenDebugIsOn() throws Exception {
        // System.out is swapped for an autoflushing buffer. The finally block puts it back even if
        // the connect fails, so later output goes to the console again.
        PrintStream out = System.out;
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        System.setOut(new PrintStream(trace, true));
        try {
            open("QDB2/LINUX", "debug=true").close();
        } finally {
            System.setOut(out);
        }
        String text = trace.toString();
        // The trace must show the EXCSAT request going out and the EXCSATRD and ACCRDBRM replies
        // coming back.
        assertTrue(text.contains("Send: OBJECT SENT = EXCSAT, "), text);
        assertTrue(text.contains("Return: OBJECT HEADER = EXCSATRD"), text);
        assertTrue(text.contains("Return: OBJECT HEADER = ACCRDBRM"), text);
    }

    @Test
    void packetsReportRepliesTheyCannotRead() throws Exception {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // The inner consumer records whatever the buffer passes down; after send() the three bytes
        // must have arrived unchanged.
        DB2BufferedDataConsumer buffer = new DB2BufferedDataConsumer(new UtilDataConsumer() {
            public void putByte(byte b) {
                sent.write(b);
            }

            public void putArrayOfBytes(byte[] b, int off, int len) {
                sent.write(b, off, len);
            }

            public void send() {
            }
        });
        buffer.putArrayOfBytes(new byte[] {1, 2, 3}, 0, 3);
        buffer.send();
        assertArrayEquals(new byte[] {1, 2, 3}, sent.toByteArray());
        // writeBody must raise IOException, not another exception type, both on an empty reply and
        // on one that ends early.
        assertThrows(IOException.class, () -> new DB2Packet(null, (short) 208, (short) 2, 1, "Cp037")
            .writeBody(reader(0), 6, true));
        assertThrows(IOException.class, () -> new DB2Packet(null, (short) 208, (short) 2, 1, "Cp037")
            .writeBody(reader(0, 20, 0x14, 0x43, 0, 8), 6, true));
        // setDesc must likewise fail with IOException when the descriptor ends after two bytes.
        assertThrows(IOException.class, () -> DB2Packet.setDesc(reader(5, 0x78), new DB2Columns(), 1));
        try (Connection c = open("QDB2")) {
            DB2Com com = ((DB2Connection) c).implConnection.getDb2Communication();
            // updateColumnsDesc is given the communication of a real connection and a two-byte
            // reply, and must fail with IOException.
            assertThrows(IOException.class, () -> DB2Packet.updateColumnsDesc(com, reader(0, 2), 9233, new DB2Columns()));
        }
    }

    /**
     * Takes ints so that bytes above 127 can be written as 0xFF and so on; the cast keeps the low
     * eight bits.
     */
    private static UtilByteOrderedDataReader reader(int... bytes) {
        byte[] b = new byte[bytes.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) bytes[i];
        }
        return new UtilByteOrderedDataReader(new DB2BufferedDataProvider(b));
    }

    @Test
    void clobChecksItsSizeBeforeWriting() throws SQLException {
        // A connection object built with null, where only the exceptions field is filled in; no
        // server is involved.
        DB2ImplConnection conn = new DB2ImplConnection(null);
        conn.exceptions = new BaseExceptions(new DB2LocalMessages());
        DB2ImplClob clob = new DB2ImplClob(new StringReader("abc"), conn);
        byte[] data = new byte[32698];
        data[32697] = 'z';
        // Writing at position 3 overwrites the c of "abc" and extends the value to 2 + 32698 =
        // 32700 chars. writeData returns the number of chars written.
        assertEquals(32698, clob.writeData(3, data, 0, data.length));
        assertEquals(32700, clob.getLength());
        // Two more chars from position 32700 would make 32701, one over the limit, so the write is
        // refused.
        assertThrows(SQLException.class, () -> clob.writeData(32700, data, 0, 2));
        // The z at index 32697 of data lands at position 3 + 32697 = 32700.
        assertEquals(32700, clob.find("z", 1));
        // find counts chars, so ï takes one position and "ïve" starts at 3.
        assertEquals(3, new DB2ImplClob(new StringReader("na\u00efve"), conn).find("\u00efve", 1));
        // A reader of 32701 chars exceeds the same 32700-char limit, and the clob already fails
        // when it is built.
        assertThrows(SQLException.class, () -> new DB2ImplClob(new StringReader("x".repeat(32701)), conn));
    }

}
