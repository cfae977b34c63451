package macromedia.jdbc.db2;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.AfterEach;

import stubs.DRDAServerStandIn;

/**
 * Starts the DRDA stand-in (query blocks of 200 bytes) and connects to it through DriverManager.
 * The tests run against a server of the UDB family (QDB2/LINUX: little-endian, IEEE floats, UTF-8,
 * chained logon) and another server class (QDB2: big-endian, IBM floats, EBCDIC, separate SECCHK
 * and ACCRDB).
 */
abstract class DB2TestBase {

    DRDAServerStandIn server;

    Connection open(String serverClass, String... properties) throws Exception {
        if (server == null) {
            Class.forName(DB2Driver.class.getName());
            server = new DRDAServerStandIn(0, "db2user", "secret", "TESTDB", serverClass, 200);
            server.start();
        }
        return DriverManager.getConnection(url(properties), "db2user", "secret");
    }

    String url(String... properties) {
        return "jdbc:db2://127.0.0.1:" + server.getPort() + ";databaseName=TESTDB;" + String.join(";", properties);
    }

    @AfterEach
    void stop() throws Exception {
        if (server != null) {
            server.close();
        }
    }

}
