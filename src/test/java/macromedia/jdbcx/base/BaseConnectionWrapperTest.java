package macromedia.jdbcx.base;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import macromedia.jdbc.base.BaseConnection;
import stubs.InformixServerStandIn;

/**
 * The metadata wrapper of a logical connection over an Informix connection to the SQLI
 * stand-in, before and after the logical connection closes.
 */
class BaseConnectionWrapperTest {

    static InformixServerStandIn server;

    static Connection physical;

    @BeforeAll
    static void start() throws Exception {
        server = new InformixServerStandIn(0, "informix", "secret", false).start();
        physical = DriverManager.getConnection("jdbc:informix://127.0.0.1:" + server.getPort()
            + ";informixServer=ol_test;databaseName=pool", "informix", "secret");
        // The tables are created once on the shared physical connection, so both tests can see
        // them.
        try (Statement s = physical.createStatement()) {
            s.executeUpdate("create table customer (id integer, name varchar(20))");
            s.executeUpdate("create table orders (id integer, customer integer)");
        }
    }

    @AfterAll
    static void stop() throws Exception {
        // The physical connection is closed only here, after both tests have run, because each
        // test's wrappers must leave it open.
        physical.close();
        server.close();
    }

    @Test
    void metaDataThroughTheWrapper() throws Exception {
        // The cast holds only if DriverManager chose the macromedia Informix driver for this URL;
        // any other driver's connection fails here with a ClassCastException.
        Connection logical = new BaseConnectionWrapper((BaseConnection) physical);
        DatabaseMetaData md = logical.getMetaData();
        assertEquals(physical.getMetaData().getDatabaseProductName(), md.getDatabaseProductName());
        assertEquals("informix", md.getUserName());
        // The metadata must report the logical wrapper as its connection, not the physical
        // connection it reads from.
        assertSame(logical, md.getConnection());

        List<String> tables = new ArrayList<>();
        // Result sets from the wrapped metadata are wrapped as well. Column 4 of getTables is
        // TABLE_TYPE in JDBC, so each entry reads like "customer TABLE".
        ResultSet rs = md.getTables(null, null, "%", new String[] {"TABLE"});
        assertTrue(rs instanceof BaseResultSetWrapper);
        while (rs.next()) {
            tables.add(rs.getString("TABLE_NAME") + " " + rs.getString(4));
        }
        rs.close();
        assertTrue(rs.isClosed());
        assertTrue(tables.contains("customer TABLE") && tables.contains("orders TABLE"), tables.toString());
        logical.close();
    }

    @Test
    void closedLogicalConnectionGives6009() throws Exception {
        Connection logical = new BaseConnectionWrapper((BaseConnection) physical);
        DatabaseMetaData md = logical.getMetaData();
        ResultSet rs = md.getTables(null, null, "cust%", null);
        logical.close();
        // The second close must not throw.
        logical.close();
        assertTrue(logical.isClosed());
        // The result set opened through the wrapper is closed together with the wrapper, while the
        // physical connection stays open.
        assertTrue(rs.isClosed());
        assertFalse(physical.isClosed());

        // Each of these four calls, on the wrapper, its metadata or its result set, must fail with
        // error code 6009 once the wrapper is closed.
        assertEquals(6009, assertThrows(SQLException.class, md::getUserName).getErrorCode());
        assertEquals(6009, assertThrows(SQLException.class, md::getConnection).getErrorCode());
        assertEquals(6009, assertThrows(SQLException.class, rs::next).getErrorCode());
        assertEquals(6009, assertThrows(SQLException.class, logical::getMetaData).getErrorCode());

        // the physical connection stays usable for the next logical connection
        Connection next = new BaseConnectionWrapper((BaseConnection) physical);
        assertEquals("informix", next.getMetaData().getUserName());
        next.close();
    }
}
