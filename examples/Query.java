/*
 * Opens the connection and statement in one try-with-resources, so both close on every exit,
 * including the early return. The boolean from execute picks the branch: an update count is
 * printed alone, while a result set is printed as a tab-separated header, one line per row and a
 * row count.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

/**
 * Connects with a JDBC URL, runs one SQL statement and prints its rows or its update count.
 * <p>
 * Usage: java -cp target/classes examples/Query.java URL user password SQL
 */
public class Query {
    private static String footprint = "$Revision:   3.0  $";

    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.err.println("usage: java -cp target/classes examples/Query.java URL user password SQL");
            System.exit(2);
        }
        try (Connection connection = DriverManager.getConnection(args[0], args[1], args[2]);
                Statement statement = connection.createStatement()) {
            // Only the first result of the statement is read; any later results are left unread.
            if (!statement.execute(args[3])) {
                System.out.println(statement.getUpdateCount() + " row(s) affected");
                return;
            }
            // Not closed here; closing the statement at the end of the try block closes its
            // current result set, as JDBC requires.
            ResultSet rs = statement.getResultSet();
            ResultSetMetaData md = rs.getMetaData();
            StringBuilder line = new StringBuilder();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                line.append(i > 1 ? "\t" : "").append(md.getColumnName(i));
            }
            System.out.println(line);
            int rows = 0;
            while (rs.next()) {
                line.setLength(0);
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    // A SQL NULL comes back from getString as null and is appended as the text
                    // null.
                    line.append(i > 1 ? "\t" : "").append(rs.getString(i));
                }
                System.out.println(line);
                rows++;
            }
            System.out.println(rows + " row(s)");
        }
    }
}
