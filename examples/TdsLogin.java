import macromedia.jdbc.base.BaseWarnings;
import macromedia.jdbc.sqlserver.tds.TDSConnection;
import macromedia.jdbc.sqlserver.tds.TDSLoginRequest;
import macromedia.jdbc.sqlserver.tds.TDSLogoutRequest;

/**
 * Logs in to a SQL Server (or the TDS stand-in) over TDS, prints the TDS version and the server
 * version the login reply gave, and logs out.
 *
 * java -cp target/classes examples/TdsLogin.java host port user password database
 */
public class TdsLogin {

    public static void main(String[] args) throws Exception {
        if (args.length != 5) {
            System.err.println("usage: java -cp target/classes examples/TdsLogin.java host port user password database");
            System.exit(2);
        }
        TDSConnection conn = new TDSConnection(args[0], Integer.parseInt(args[1]));
        try {
            TDSLoginRequest login = new TDSLoginRequest(conn, conn.getReader(), conn.getWriter(),
                args[2], args[3], args[4]);
            login.submitRequest();
            login.processReply(new BaseWarnings());
            System.out.println("TDS version: " + Integer.toHexString(conn.getTDSVersion()));
            System.out.println("server version: " + conn.getDatabaseMajorVersion() + "."
                + conn.getDatabaseMinorVersion());

            TDSLogoutRequest logout = new TDSLogoutRequest(conn, conn.getReader(), conn.getWriter());
            logout.submitRequest();
            logout.processReply(new BaseWarnings());
            System.out.println("logged out");
        } finally {
            conn.close();
        }
    }
}
