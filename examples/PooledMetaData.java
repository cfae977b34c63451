import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import macromedia.jdbc.base.BaseConnection;
import macromedia.jdbcx.base.BaseConnectionWrapper;

/**
 * Plays a connection pool's part for the jdbcx wrapper: opens a physical connection through
 * DriverManager, hands out a logical connection over it, prints the product name, the user and
 * the tables through the logical connection's metadata, closes the logical connection and shows
 * the error of a later metadata call. The physical connection is closed last, as a pool would.
 * <p>
 * Usage: java -cp target/classes examples/PooledMetaData.java URL user password
 */
public class PooledMetaData {
    private static String footprint = "$Revision:   3.0  $";

    public static void main(String[] args) throws SQLException {
        if (args.length != 3) {
            System.err.println("usage: java -cp target/classes examples/PooledMetaData.java URL user password");
            System.exit(2);
        }
        Connection physical = DriverManager.getConnection(args[0], args[1], args[2]);
        try {
            Connection logical = new BaseConnectionWrapper((BaseConnection) physical);
            DatabaseMetaData md = logical.getMetaData();
            System.out.println("product: " + md.getDatabaseProductName());
            System.out.println("user: " + md.getUserName());
            ResultSet rs = md.getTables(null, null, "%", null);
            while (rs.next()) {
                System.out.println("table: " + rs.getString("TABLE_NAME") + " (" + rs.getString("TABLE_TYPE") + ")");
            }
            rs.close();

            logical.close();
            System.out.println("logical connection closed");
            try {
                md.getUserName();
            } catch (SQLException e) {
                System.out.println("later metadata call: " + e.getErrorCode() + " " + e.getSQLState() + " " + e.getMessage());
            }
        } finally {
            physical.close();
        }
    }
}
