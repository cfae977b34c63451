/*
 * Imitates an Informix database server on a local socket so that an SQLI client can run against an
 * in-memory H2 database. A daemon thread per connection reads requests until an end-of-batch
 * message, runs them through H2 and writes the replies. The first error of a batch is held back
 * and sent just before the end of that batch. Only the message codes in the constant list are
 * understood, and any other code ends the session.
 */
package stubs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for an Informix database server that speaks SQLI, the protocol of the
 * macromedia.jdbc.informix driver (the messages of InformixSQLIDefine), so that the driver can be
 * tested and tried without a real server. An in-memory H2 database does the SQL work: each
 * Informix database is an H2 schema (created when first used). The stand-in itself handles
 * "database x", "create database x", "set isolation to ...", "begin/commit/rollback [work]" and
 * "execute procedure p(...)" (an H2 CALL), and rewrites the Informix type names INT8, SMALLFLOAT,
 * TEXT, BYTE and DATETIME ... TO ... in DDL and "rowid" (H2's _ROWID_). A non-ANSI database is in
 * autocommit mode unless a transaction was begun; an ANSI database is always in a transaction.
 * TEXT and BYTE values are kept with their cursor while it is open, smart large objects
 * (CLOB, BLOB) for the life of the stand-in; each database has the catalog views systables and
 * syscolumns. Errors, H2's and any other failure of a request included, go back to the client as
 * SQ_ERR items.
 * <p>
 * Usage: port user password [ansi] (port 0 takes a free port). Listens on 127.0.0.1 only.
 */
public class InformixServerStandIn implements Runnable {
    private static String footprint = "$Revision:   3.0  $";

    private static final int SQ_COMMAND = 1, SQ_PREPARE = 2, SQ_LOGIN = 3, SQ_ID = 4, SQ_BIND = 5, SQ_OPEN = 6,
            SQ_EXECUTE = 7, SQ_DESCRIBE = 8, SQ_FETCH = 9, SQ_CLOSE = 10, SQ_RELEASE = 11, SQ_EOT = 12, SQ_ERR = 13,
            SQ_TUPLE = 14, SQ_DONE = 15, SQ_NODATA = 16, SQ_COMMIT = 19, SQ_ROLLBACK = 20, SQ_BEGIN = 35,
            SQ_FETCHBLOB = 38, SQ_LONGEND = 39, SQ_LONGDATA = 41, SQ_EXIT = 56, SQ_INFO = 81, SQ_LOUPLOAD = 0x61,
            SQ_LOCREATE = 98, SQ_LOOPEN = 100, SQ_LOCLOSE = 102, SQ_LOREAD = 103, SQ_LODATA = 104, SQ_LOLENGTH = 105,
            SQ_LOWRITE = 107, SQ_LOTRUNCATE = 108;

    private static final Pattern DATABASE = Pattern.compile("(?is)(create\\s+)?database\\s+(\\w+)");

    private static final Pattern ISOLATION = Pattern.compile("(?is)set\\s+isolation\\s+to\\s*(.*)");

    private static final Pattern WORK = Pattern.compile("(?is)(begin|commit|rollback)(\\s+work)?");

    private static final Pattern PROCEDURE = Pattern.compile("(?is)execute\\s+procedure\\s+(.*)");

    private static final Pattern DATETIME = Pattern
        .compile("(?i)datetime\\s+(year|month|day|hour|minute|second)\\s+to\\s+(\\w+)(\\s*\\(\\s*(\\d)\\s*\\))?");

    private static final String[][] TYPE_NAMES = { {"int8", "BIGINT" }, {"smallfloat", "REAL" },
            {"text", "VARCHAR(1000000000)" }, {"byte", "VARBINARY(1000000000)" } };

    /** The system catalog of a database: systables and syscolumns over H2's information schema. */
    private static final String[] CATALOG = {
            "CREATE VIEW IF NOT EXISTS SYSTABLES AS SELECT LOWER(T.TABLE_NAME) TABNAME, LOWER(S.SCHEMA_OWNER) OWNER,"
                + " CAST(100 + (SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES X WHERE X.TABLE_SCHEMA = T.TABLE_SCHEMA"
                + " AND X.TABLE_NAME < T.TABLE_NAME) AS INTEGER) TABID,"
                + " CASE T.TABLE_TYPE WHEN 'VIEW' THEN 'V' ELSE 'T' END TABTYPE FROM INFORMATION_SCHEMA.TABLES T"
                + " JOIN INFORMATION_SCHEMA.SCHEMATA S ON S.SCHEMA_NAME = T.TABLE_SCHEMA"
                + " WHERE T.TABLE_SCHEMA = CURRENT_SCHEMA AND T.TABLE_NAME NOT IN ('SYSTABLES', 'SYSCOLUMNS')",
            "CREATE VIEW IF NOT EXISTS SYSCOLUMNS AS SELECT LOWER(C.COLUMN_NAME) COLNAME, T.TABID,"
                + " CAST(C.ORDINAL_POSITION AS INTEGER) COLNO, CAST(CASE C.DATA_TYPE WHEN 'CHARACTER' THEN 0"
                + " WHEN 'CHARACTER VARYING' THEN CASE WHEN C.CHARACTER_MAXIMUM_LENGTH >= 32768 THEN 12 ELSE 13 END"
                + " WHEN 'TINYINT' THEN 1 WHEN 'SMALLINT' THEN 1 WHEN 'INTEGER' THEN 2 WHEN 'BIGINT' THEN 17"
                + " WHEN 'DOUBLE PRECISION' THEN 3 WHEN 'REAL' THEN 4 WHEN 'NUMERIC' THEN 5 WHEN 'DECIMAL' THEN 5"
                + " WHEN 'DATE' THEN 7 WHEN 'TIME' THEN 10 WHEN 'TIMESTAMP' THEN 10 WHEN 'BINARY VARYING' THEN 11"
                + " WHEN 'CHARACTER LARGE OBJECT' THEN 44 WHEN 'BINARY LARGE OBJECT' THEN 44 WHEN 'BOOLEAN' THEN 45"
                + " ELSE 13 END + CASE C.IS_NULLABLE WHEN 'NO' THEN 256 ELSE 0 END AS INTEGER) COLTYPE,"
                + " CAST(CASE WHEN C.DATA_TYPE IN ('NUMERIC', 'DECIMAL') THEN C.NUMERIC_PRECISION * 256 + C.NUMERIC_SCALE"
                + " WHEN C.DATA_TYPE = 'TIME' THEN 1642 WHEN C.DATA_TYPE = 'TIMESTAMP' THEN"
                + " CASE WHEN C.DATETIME_PRECISION = 0 THEN 3594 ELSE (14 + LEAST(C.DATETIME_PRECISION, 5)) * 256"
                + " + 10 + LEAST(C.DATETIME_PRECISION, 5) END"
                + " WHEN C.DATA_TYPE LIKE '%LARGE OBJECT' THEN 72 WHEN C.CHARACTER_MAXIMUM_LENGTH >= 32768 THEN 56"
                + " ELSE COALESCE(C.CHARACTER_MAXIMUM_LENGTH, C.NUMERIC_PRECISION / 8, 4) END AS INTEGER) COLLENGTH,"
                + " CASE C.DATA_TYPE WHEN 'CHARACTER LARGE OBJECT' THEN 11 WHEN 'BINARY LARGE OBJECT' THEN 10 ELSE 0"
                + " END EXTENDED_ID FROM INFORMATION_SCHEMA.COLUMNS C JOIN SYSTABLES T ON T.TABNAME = LOWER(C.TABLE_NAME)"
                + " WHERE C.TABLE_SCHEMA = CURRENT_SCHEMA" };

    /** A VARCHAR or VARBINARY at least this long is a TEXT or BYTE column. */
    private static final int LONG_LENGTH = 32768;

    private static int databases;

    private ServerSocket serverSocket;

    private String user;

    private String password;

    private boolean ansi;

    private String url;

    /**
     * The smart large objects by id, for all sessions.
     */
    private Map lobs = new ConcurrentHashMap();

    public InformixServerStandIn(int port, String user, String password, boolean ansi) throws IOException {
        this.user = user;
        this.password = password;
        this.ansi = ansi;
        url = "jdbc:h2:mem:informix" + (++databases) + ";DB_CLOSE_DELAY=-1";
        // Binds the loopback address only, so unlike a real Informix listener it cannot be reached
        // from other hosts.
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static void main(String[] args) throws Exception {
        InformixServerStandIn server = new InformixServerStandIn(Integer.parseInt(args[0]), args[1], args[2],
            args.length > 3 && args[3].equalsIgnoreCase("ansi"));
        System.out.println("Informix SQLI stand-in listening on 127.0.0.1:" + server.getPort());
        server.run();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * Accepts connections in a background thread.
     */
    public InformixServerStandIn start() {
        Thread t = new Thread(this);
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    public void run() {
        try {
            while (true) {
                Thread t = new Thread(new Session(serverSocket.accept()));
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
        }
    }

    /**
     * A prepared statement of a session.
     */
    private static class Stmt {
        String sql;

        PreparedStatement ps;

        int type;

        int[] nativeTypes = new int[0];

        int[] qualifiers = new int[0];

        Object[] params = new Object[0];

        ResultSet rs;

        /** The TEXT and BYTE values of the open cursor, by handle. */
        Map blobs = new HashMap();
    }

    /**
     * One client connection.
     */
    private class Session implements Runnable {
        private Socket socket;

        private DataInputStream in;

        private DataOutputStream out;

        private Connection h2;

        private Map statements = new HashMap();

        private int nextId = 1;

        private Stmt current;

        private SQLException error;

        private int nextBlob = 1;

        /**
         * The open smart large objects: descriptor to id.
         */
        private Map fds = new HashMap();

        private int nextFd = 1;

        private int uploaded = -1;

        Session(Socket socket) {
            this.socket = socket;
        }

        public void run() {
            try {
                in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                while (true) {
                    int code = in.readShort();
                    if (code == SQ_EOT) {
                        if (error != null) {
                            out.writeShort(SQ_ERR);
                            out.writeInt(error.getErrorCode() == 0 ? -1 : -Math.abs(error.getErrorCode()));
                            writeString(error.getSQLState() == null ? "HY000" : error.getSQLState());
                            writeString(error.getMessage());
                            error = null;
                        }
                        out.writeShort(SQ_EOT);
                        if (uploaded >= 0) {
                            out.writeShort(SQ_LOUPLOAD);
                            out.writeInt(uploaded);
                            out.writeShort(SQ_EOT);
                            uploaded = -1;
                        }
                        out.flush();
                        if (h2 == null) {
                            break;
                        }
                    } else {
                        command(code);
                    }
                }
            } catch (EOFException e) {
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    socket.close();
                    if (h2 != null) {
                        h2.close();
                    }
                } catch (Exception e) {
                }
            }
        }

        /**
         * Reads one command and runs it unless an earlier command of the batch failed.
         */
        private void command(int code) throws IOException {
            try {
                switch (code) {
                case SQ_LOGIN:
                    login(readString(), readString(), readString(), readString());
                    break;
                case SQ_COMMAND:
                    String sql = readString();
                    if (error == null && !special(sql)) {
                        try (Statement s = h2.createStatement()) {
                            s.execute(translate(sql));
                        }
                    }
                    break;
                case SQ_PREPARE:
                    in.readShort();
                    String text = readString();
                    current = null;
                    if (error == null) {
                        prepare(text);
                    }
                    break;
                case SQ_ID:
                    current = (Stmt) statements.get(Integer.valueOf(in.readShort()));
                    break;
                case SQ_BIND:
                    Object[] params = readParameters();
                    if (current != null) {
                        current.params = params;
                    }
                    break;
                case SQ_LONGDATA:
                    readLongData();
                    break;
                case SQ_LONGEND:
                    in.readShort();
                    break;
                case SQ_EXECUTE:
                    if (error == null) {
                        execute();
                    }
                    break;
                case SQ_OPEN:
                    if (error == null) {
                        bind(current);
                        current.rs = current.ps.executeQuery();
                    }
                    break;
                case SQ_FETCH:
                    int n = in.readShort();
                    if (error == null) {
                        fetch(n > 0 ? n : 100);
                    }
                    break;
                case SQ_CLOSE:
                    if (current != null && current.rs != null) {
                        current.rs.close();
                        current.rs = null;
                        current.blobs.clear();
                    }
                    break;
                case SQ_RELEASE:
                    if (current != null) {
                        statements.values().remove(current);
                        if (current.ps != null) {
                            current.ps.close();
                        }
                    }
                    break;
                case SQ_BEGIN:
                    if (error == null && !ansi) {
                        h2.setAutoCommit(false);
                    }
                    break;
                case SQ_COMMIT:
                case SQ_ROLLBACK:
                    if (error == null) {
                        endTransaction(code == SQ_COMMIT);
                    }
                    break;
                case SQ_FETCHBLOB:
                    byte[] descriptor = new byte[56];
                    in.readFully(descriptor);
                    fetchBlob(descriptor);
                    break;
                case SQ_LOCREATE:
                    int created = newLob(new byte[0]);
                    fds.put(Integer.valueOf(nextFd), Integer.valueOf(created));
                    out.writeShort(SQ_LODATA);
                    out.writeInt(72);
                    out.write(locator(created));
                    out.writeShort(SQ_DONE);
                    out.writeInt(nextFd++);
                    break;
                case SQ_LOOPEN:
                    byte[] locator = new byte[72];
                    in.readFully(locator);
                    fds.put(Integer.valueOf(nextFd), Integer.valueOf(lobId(locator)));
                    out.writeShort(SQ_DONE);
                    out.writeInt(nextFd++);
                    break;
                case SQ_LOCLOSE:
                    fds.remove(Integer.valueOf(in.readShort()));
                    break;
                case SQ_LOUPLOAD:
                    upload();
                    break;
                case SQ_LOREAD:
                case SQ_LOWRITE:
                case SQ_LOTRUNCATE:
                case SQ_LOLENGTH:
                    lobOperation(code);
                    break;
                case SQ_EXIT:
                    h2.close();
                    h2 = null;
                    break;
                default:
                    throw new IOException("unknown SQLI message " + code);
                }
            } catch (SQLException e) {
                if (error == null) {
                    error = e;
                }
            } catch (RuntimeException e) {
                if (error == null) {
                    error = new SQLException(e.toString(), "HY000", e);
                }
            }
        }

        private void login(String u, String p, String server, String database) throws SQLException, IOException {
            // One fixed user name and password are compared, and every session then acts with full
            // rights; a real Informix server checks the user against the operating system or its
            // user mappings and applies that user's database privileges.
            if (!user.equals(u) || !password.equals(p)) {
                throw new SQLException("Incorrect password or user " + u + " is not known on the database server.",
                    "28000", 951);
            }
            Properties info = new Properties();
            info.setProperty("user", user);
            h2 = new org.h2.Driver().connect(url, info);
            h2.setAutoCommit(!ansi);
            if (database.length() > 0) {
                useDatabase(database);
            }
            out.writeShort(SQ_INFO);
            // The server name and version sent back are fixed strings, whereas a real server
            // reports its own.
            writeString("Informix Dynamic Server");
            writeString("9.40.SI1");
            out.writeShort(ansi ? 1 : 0);
            writeString(database);
            writeString(u);
        }

        /**
         * Uses a database; the sessions of the stand-in make a new one's catalog one at a time.
         */
        private void useDatabase(String name) throws SQLException {
            synchronized (InformixServerStandIn.this) {
                try (Statement s = h2.createStatement()) {
                    s.execute("CREATE SCHEMA IF NOT EXISTS \"" + name.toUpperCase() + "\"");
                    s.execute("SET SCHEMA \"" + name.toUpperCase() + "\"");
                    for (int i = 0; i < CATALOG.length; i++) {
                        s.execute(CATALOG[i]);
                    }
                }
            }
        }

        private void endTransaction(boolean commit) throws SQLException {
            if (commit) {
                h2.commit();
            } else {
                h2.rollback();
            }
            if (!ansi) {
                h2.setAutoCommit(true);
            }
        }

        /**
         * Runs the statements that only Informix knows.
         * 
         * @return false when the SQL is for H2.
         */
        private boolean special(String sql) throws SQLException {
            sql = sql.trim();
            Matcher m = DATABASE.matcher(sql);
            if (m.matches()) {
                useDatabase(m.group(2));
                return true;
            }
            m = ISOLATION.matcher(sql);
            if (m.matches()) {
                String[] levels = {"dirty read", "committed read", "cursor stability", "repeatable read" };
                // Cursor stability runs as H2 read committed, so the row under the cursor is not
                // kept locked as Informix keeps it.
                int[] codes = {Connection.TRANSACTION_READ_UNCOMMITTED, Connection.TRANSACTION_READ_COMMITTED,
                        Connection.TRANSACTION_READ_COMMITTED, Connection.TRANSACTION_REPEATABLE_READ };
                for (int i = 0; i < levels.length; i++) {
                    if (m.group(1).trim().equalsIgnoreCase(levels[i])) {
                        h2.setTransactionIsolation(codes[i]);
                        return true;
                    }
                }
                throw new SQLException("A syntax error has occurred.", "42000", 201);
            }
            m = WORK.matcher(sql);
            if (m.matches()) {
                if (m.group(1).equalsIgnoreCase("begin")) {
                    if (!ansi) {
                        // As with the begin message, this starts a transaction in any non-ANSI
                        // database, where Informix would refuse it in a database without logging.
                        h2.setAutoCommit(false);
                    }
                } else {
                    endTransaction(m.group(1).equalsIgnoreCase("commit"));
                }
                return true;
            }
            return false;
        }

        /**
         * Rewrites Informix SQL for H2.
         */
        private String translate(String sql) {
            sql = sql.trim();
            Matcher m = PROCEDURE.matcher(sql);
            if (m.matches()) {
                sql = "CALL " + m.group(1);
            }
            if (sql.toLowerCase().startsWith("create") || sql.toLowerCase().startsWith("alter")) {
                m = DATETIME.matcher(sql);
                StringBuffer sb = new StringBuffer();
                while (m.find()) {
                    String start = m.group(1).toLowerCase();
                    int digits = m.group(2).equalsIgnoreCase("fraction") ? (m.group(4) == null ? 3
                            : Integer.parseInt(m.group(4))) : 0;
                    boolean time = start.equals("hour") || start.equals("minute") || start.equals("second");
                    // Any DATETIME qualifier becomes a plain H2 TIME or TIMESTAMP, so a column
                    // declared YEAR TO DAY or HOUR TO MINUTE is later described as HOUR TO SECOND
                    // or YEAR TO SECOND/FRACTION, not with the qualifier it was declared with as
                    // in Informix.
                    m.appendReplacement(sb, (time ? "TIME(" : "TIMESTAMP(") + digits + ")");
                }
                m.appendTail(sb);
                sql = sb.toString();
                for (int i = 0; i < TYPE_NAMES.length; i++) {
                    sql = sql.replaceAll("(?i)\\b" + TYPE_NAMES[i][0] + "\\b", TYPE_NAMES[i][1]);
                }
            }
            return sql.replaceAll("(?i)\\browid\\b", "_ROWID_");
        }

        /**
         * Prepares a statement and describes its result columns, or for INSERT and UPDATE its
         * parameter targets.
         */
        private void prepare(String sql) throws SQLException, IOException {
            Stmt st = new Stmt();
            st.sql = sql.trim();
            String word = st.sql.split("\\s+")[0].toLowerCase();
            st.type = word.equals("insert") ? 6 : word.equals("update") ? 4 : word.equals("delete") ? 5 : 1;
            if (word.equals("select") || word.equals("with") || PROCEDURE.matcher(st.sql).matches()
                    || word.equals("call")) {
                st.type = 2;
            }
            List names = new ArrayList();
            List types = new ArrayList();
            if (!DATABASE.matcher(st.sql).matches() && !ISOLATION.matcher(st.sql).matches()
                    && !WORK.matcher(st.sql).matches()) {
                st.ps = h2.prepareStatement(translate(st.sql));
                if (st.type == 2) {
                    ResultSetMetaData md = st.ps.getMetaData();
                    for (int i = 1; md != null && i <= md.getColumnCount(); i++) {
                        String name = md.getColumnLabel(i).toLowerCase();
                        names.add(name.equals("_rowid_") ? "rowid" : name);
                        types.add(new int[] {md.getColumnType(i), md.getPrecision(i), md.getScale(i),
                                md.isNullable(i) });
                    }
                } else if (st.type == 4 || st.type == 6) {
                    ParameterMetaData pm = st.ps.getParameterMetaData();
                    for (int i = 1; i <= pm.getParameterCount(); i++) {
                        names.add("");
                        types.add(new int[] {pm.getParameterType(i), pm.getPrecision(i), pm.getScale(i),
                                pm.isNullable(i) });
                    }
                }
            }
            int id = nextId++;
            statements.put(Integer.valueOf(id), st);
            current = st;
            st.nativeTypes = new int[names.size()];
            st.qualifiers = new int[names.size()];
            out.writeShort(SQ_DESCRIBE);
            out.writeShort(st.type);
            out.writeShort(id);
            out.writeShort(names.size());
            for (int i = 0; i < names.size(); i++) {
                int[] t = (int[]) types.get(i);
                int[] ext = new int[2];
                st.nativeTypes[i] = nativeType(t[0], t[1], t[2], ext);
                st.qualifiers[i] = ext[1];
                writeString((String) names.get(i));
                out.writeShort(st.nativeTypes[i]);
                out.writeShort(ext[0]);
                out.writeInt(Math.min(t[1], Integer.MAX_VALUE));
                out.writeShort(t[2]);
                out.writeShort(ext[1]);
                out.writeShort(t[3] == ResultSetMetaData.columnNoNulls ? 0 : 1);
            }
        }

        /**
         * Maps an H2 type onto an Informix type code; ext gets the extended id and the
         * DATETIME qualifier.
         */
        private int nativeType(int type, int precision, int scale, int[] ext) {
            switch (type) {
            case Types.CHAR:
                return 0;
            case Types.VARCHAR:
                return precision >= LONG_LENGTH ? 12 : 13;
            case Types.TINYINT:
            case Types.SMALLINT:
                return 1;
            case Types.INTEGER:
                return 2;
            case Types.BIGINT:
                return 17;
            case Types.DOUBLE:
            case Types.FLOAT:
                return 3;
            case Types.REAL:
                return 4;
            case Types.DECIMAL:
            case Types.NUMERIC:
                return 5;
            case Types.DATE:
                return 7;
            case Types.TIME:
                ext[1] = (6 << 8) | 0x6A;
                return 10;
            case Types.TIMESTAMP:
                int end = scale == 0 ? 10 : 10 + Math.min(scale, 5);
                ext[1] = ((4 + end) << 8) | end;
                return 10;
            case Types.BINARY:
            case Types.VARBINARY:
                return 11;
            case Types.CLOB:
                ext[0] = 11;
                return 44;
            case Types.BLOB:
                ext[0] = 10;
                return 44;
            case Types.BOOLEAN:
                return 45;
            }
            return 13;
        }

        private void bind(Stmt st) throws SQLException {
            for (int i = 0; i < st.params.length; i++) {
                st.ps.setObject(i + 1, st.params[i]);
            }
        }

        private void execute() throws SQLException, IOException {
            int count = 0;
            if (current.ps == null) {
                special(current.sql);
            } else {
                bind(current);
                if (!current.ps.execute()) {
                    count = current.ps.getUpdateCount();
                }
            }
            out.writeShort(SQ_DONE);
            out.writeInt(current.type == 1 ? 0 : count);
        }

        private void fetch(int n) throws SQLException, IOException {
            ResultSet rs = current.rs;
            for (int row = 0; row < n; row++) {
                if (rs == null || !rs.next()) {
                    out.writeShort(SQ_NODATA);
                    return;
                }
                out.writeShort(SQ_TUPLE);
                for (int i = 0; i < current.nativeTypes.length; i++) {
                    writeValue(rs, i + 1, current.nativeTypes[i], current.qualifiers[i]);
                }
            }
        }

        /**
         * Writes an indicator and a column value, encoded as the driver encodes parameters.
         */
        private void writeValue(ResultSet rs, int col, int type, int qualifier) throws SQLException, IOException {
            Object v = rs.getObject(col);
            if (v == null) {
                out.writeShort(-1);
                return;
            }
            out.writeShort(0);
            switch (type) {
            case 1:
                out.writeShort(rs.getShort(col));
                break;
            case 2:
                out.writeInt(rs.getInt(col));
                break;
            case 17:
                long l = rs.getLong(col);
                out.writeShort(l >= 0 ? 1 : -1);
                l = Math.abs(l);
                out.writeInt((int) l);
                out.writeInt((int) (l >> 32));
                break;
            case 3:
                out.writeDouble(rs.getDouble(col));
                break;
            case 4:
                out.writeFloat(rs.getFloat(col));
                break;
            case 5:
                writeDecimal(rs.getBigDecimal(col));
                break;
            case 7:
                out.writeInt((int) ChronoUnit.DAYS.between(LocalDate.of(1899, 12, 31),
                    rs.getObject(col, LocalDate.class)));
                break;
            case 10:
                writeDateTime(rs, col, qualifier);
                break;
            case 11:
            case 12:
                byte[] descriptor = new byte[56];
                int handle = nextBlob++;
                descriptor[2] = (byte) (handle >> 8);
                descriptor[3] = (byte) handle;
                current.blobs.put(Integer.valueOf(handle),
                    type == 12 ? rs.getString(col).getBytes(StandardCharsets.ISO_8859_1) : rs.getBytes(col));
                out.write(descriptor);
                break;
            case 44:
                Object lob = rs.getObject(col);
                out.write(locator(newLob(lob instanceof Clob ? rs.getString(col).getBytes(StandardCharsets.ISO_8859_1)
                        : rs.getBytes(col))));
                break;
            case 45:
                out.writeInt(1);
                out.writeByte(rs.getBoolean(col) ? 1 : 0);
                out.writeByte(0);
                break;
            default:
                writeString(rs.getString(col));
            }
        }

        private void writeDigitPairs(int exponentByte, int[] pairs) throws IOException {
            out.writeShort(pairs.length + 1);
            out.writeByte(exponentByte);
            for (int i = 0; i < pairs.length; i++) {
                out.writeByte(pairs[i]);
            }
            if (pairs.length % 2 == 0) {
                out.writeByte(0);
            }
        }

        /**
         * Writes 0.d1d2... x 100^e; a negative number as the 100's complement of its magnitude
         * less one unit of the last digit pair.
         */
        private void writeDecimal(BigDecimal bd) throws IOException {
            if (bd.signum() == 0) {
                writeDigitPairs(0x40, new int[] {0 });
                return;
            }
            BigDecimal abs = bd.abs();
            String digits = abs.unscaledValue().toString();
            int whole = digits.length() - abs.scale();
            if (whole % 2 != 0) {
                digits = "0" + digits;
                whole++;
            }
            if (digits.length() % 2 != 0) {
                digits = digits + "0";
            }
            int e = whole / 2;
            if (bd.signum() < 0) {
                String less = new BigInteger(digits).subtract(BigInteger.ONE).toString();
                digits = "0".repeat(digits.length() - less.length()) + less;
            }
            int[] pairs = new int[digits.length() / 2];
            for (int i = 0; i < pairs.length; i++) {
                int p = Integer.parseInt(digits.substring(2 * i, 2 * i + 2));
                pairs[i] = bd.signum() < 0 ? 99 - p : p;
            }
            writeDigitPairs(bd.signum() < 0 ? 0x7F ^ (0x40 + e) : 0x80 | (0x40 + e), pairs);
        }

        /**
         * Writes a DATETIME as digit pairs from the qualifier's start unit (the year as two).
         */
        private void writeDateTime(ResultSet rs, int col, int qualifier) throws SQLException, IOException {
            int end = qualifier & 0xF;
            List pairs = new ArrayList();
            int micros;
            if ((qualifier & 0xF0) == 0x60) {
                LocalTime t = rs.getObject(col, LocalTime.class);
                pairs.add(t.getHour());
                pairs.add(t.getMinute());
                pairs.add(t.getSecond());
                micros = t.getNano() / 1000;
            } else {
                LocalDateTime t = rs.getObject(col, LocalDateTime.class);
                int[] units = {t.getYear() / 100, t.getYear() % 100, t.getMonthValue(), t.getDayOfMonth(), t.getHour(),
                        t.getMinute(), t.getSecond() };
                for (int i = 0; i < units.length; i++) {
                    pairs.add(units[i]);
                }
                micros = t.getNano() / 1000;
            }
            int whole = pairs.size();
            for (int i = 0; i < (end - 9) / 2; i++) {
                pairs.add(micros / (i == 0 ? 10000 : i == 1 ? 100 : 1) % 100);
            }
            int[] p = new int[pairs.size()];
            for (int i = 0; i < p.length; i++) {
                p[i] = ((Integer) pairs.get(i)).intValue();
            }
            writeDigitPairs(0xC0 + whole, p);
        }

        private void fetchBlob(byte[] descriptor) throws IOException {
            int handle = ((descriptor[2] & 0xFF) << 8) | (descriptor[3] & 0xFF);
            byte[] b = current == null ? null : (byte[]) current.blobs.get(Integer.valueOf(handle));
            for (int off = 0; b != null && off < b.length; off += 32000) {
                int n = Math.min(32000, b.length - off);
                out.writeShort(SQ_FETCHBLOB);
                out.writeShort(n);
                writePadded(b, off, n);
            }
            out.writeShort(SQ_FETCHBLOB);
            out.writeShort(0);
        }

        /**
         * Reads a parameter block as InformixParameter.writeAllParameters writes it.
         */
        private Object[] readParameters() throws IOException {
            Object[] params = new Object[in.readShort()];
            for (int i = 0; i < params.length; i++) {
                int type = in.readShort();
                String name = "";
                if (type == 44 || type == 45) {
                    readString();
                    name = readString();
                }
                if (in.readShort() == -1) {
                    in.readShort();
                    continue;
                }
                in.readShort();
                params[i] = readValue(type);
                if (type == 44) {
                    byte[] content = (byte[]) lobs.get(params[i]);
                    params[i] = name.equals("clob") ? new String(content, StandardCharsets.ISO_8859_1) : (Object) content;
                }
            }
            return params;
        }

        private Object readValue(int type) throws IOException {
            switch (type) {
            case 1:
                return Short.valueOf(in.readShort());
            case 2:
                return Integer.valueOf(in.readInt());
            case 3:
                return Double.valueOf(in.readDouble());
            case 4:
                return Float.valueOf(in.readFloat());
            case 5:
                return readDecimal();
            case 7:
                return java.sql.Date.valueOf(LocalDate.of(1899, 12, 31).plusDays(in.readInt()));
            case 10:
                return readDateTime();
            case 11:
            case 12:
                in.readFully(new byte[56]);
                return new LongValue(type);
            case 44:
                byte[] locator = new byte[76];
                in.readFully(locator);
                return Integer.valueOf(lobId(locator));
            case 17:
                short sign = in.readShort();
                long low = in.readInt() & 0xFFFFFFFFL;
                long magnitude = ((long) in.readInt() << 32) | low;
                return (sign == 0) ? null : Long.valueOf(sign < 0 ? -magnitude : magnitude);
            case 45:
                in.readInt();
                boolean b = in.readByte() != 0;
                in.readByte();
                return Boolean.valueOf(b);
            default:
                return readString();
            }
        }

        private int[] readDigitPairs() throws IOException {
            int[] pairs = new int[in.readShort()];
            for (int i = 0; i < pairs.length; i++) {
                pairs[i] = in.readUnsignedByte();
            }
            if (pairs.length % 2 == 1) {
                in.readByte();
            }
            return pairs;
        }

        private BigDecimal readDecimal() throws IOException {
            int[] pairs = readDigitPairs();
            int e = pairs[0];
            boolean negative = (e & 0x80) == 0;
            boolean zero = true;
            BigInteger unscaled = BigInteger.ZERO;
            for (int i = 1; i < pairs.length; i++) {
                zero = zero && pairs[i] == 0;
                unscaled = unscaled.multiply(BigInteger.valueOf(100))
                    .add(BigInteger.valueOf(negative ? 99 - pairs[i] : pairs[i]));
            }
            if (zero) {
                return BigDecimal.ZERO;
            }
            if (negative) {
                e ^= 0x7F;
                unscaled = unscaled.add(BigInteger.ONE).negate();
            }
            return new BigDecimal(unscaled, 2 * (pairs.length - 1 - ((e & 0x7F) - 0x40)));
        }

        /**
         * Reads a DATETIME parameter: HOUR TO SECOND (3 whole pairs) or YEAR TO FRACTION (7).
         */
        private Object readDateTime() throws IOException {
            int[] p = readDigitPairs();
            if (p[0] == 0xC3) {
                return java.sql.Time.valueOf(LocalTime.of(p[1], p[2], p[3]));
            }
            int micros = p[8] * 10000 + p[9] * 100 + p[10];
            return java.sql.Timestamp.valueOf(LocalDateTime.of(p[1] * 100 + p[2], p[3], p[4], p[5], p[6], p[7],
                micros * 1000));
        }

        /**
         * Reads the TEXT and BYTE values that follow a parameter block, in parameter order.
         */
        private void readLongData() throws IOException {
            int n = in.readShort();
            Object[] params = current == null ? new Object[0] : current.params;
            int p = 0;
            for (int i = 0; i < n; i++) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                for (int len = in.readShort(); len != 0; len = in.readShort()) {
                    b.write(readPadded(len));
                }
                while (p < params.length && !(params[p] instanceof LongValue)) {
                    p++;
                }
                if (p < params.length) {
                    params[p] = ((LongValue) params[p]).type == 12 ? new String(b.toByteArray(),
                        StandardCharsets.ISO_8859_1) : (Object) b.toByteArray();
                }
            }
        }

        private byte[] locator(int id) {
            return ByteBuffer.allocate(72).put("SLOB".getBytes(StandardCharsets.ISO_8859_1)).putInt(id)
                .array();
        }

        /**
         * The id in a locator made by locator(id), as is or behind its int32 length 72.
         */
        private int lobId(byte[] locator) {
            ByteBuffer buffer = ByteBuffer.wrap(locator);
            return buffer.getInt(buffer.getInt(0) == 72 ? 8 : 4);
        }

        /**
         * Keeps a new smart large object.
         * 
         * @return Its id.
         */
        private int newLob(byte[] content) {
            synchronized (lobs) {
                Integer id = Integer.valueOf(lobs.size() + 1);
                lobs.put(id, content);
                return id.intValue();
            }
        }

        /**
         * Reads a smart large object's data as InformixLobOutputStream frames it and appends it.
         */
        private void upload() throws IOException {
            in.readShort();
            Object id = fds.get(Integer.valueOf(in.readShort()));
            int declared = in.readInt();
            int chunkSize = in.readShort() & 0xFFFF;
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write((byte[]) lobs.get(id));
            int received = 0;
            while (received < declared) {
                byte[] chunk = readPadded(in.readShort() & 0xFFFF);
                b.write(chunk);
                received += chunk.length;
                if (chunk.length < chunkSize) {
                    break;
                }
            }
            lobs.put(id, b.toByteArray());
            uploaded = received;
        }

        private void lobOperation(int code) throws IOException {
            Object id = fds.get(Integer.valueOf(in.readShort()));
            byte[] content = (byte[]) lobs.get(id);
            int offset = code == SQ_LOLENGTH ? 0 : in.readInt();
            if (code == SQ_LOLENGTH) {
                out.writeShort(SQ_DONE);
                out.writeInt(content.length);
            } else if (code == SQ_LOTRUNCATE) {
                lobs.put(id, Arrays.copyOf(content, Math.min(offset, content.length)));
            } else if (code == SQ_LOREAD) {
                int n = Math.max(0, Math.min(in.readInt(), content.length - offset));
                byte[] part = Arrays.copyOfRange(content, offset, offset + n);
                out.writeShort(SQ_LODATA);
                out.writeInt(n);
                writePadded(part, 0, n);
            } else {
                byte[] data = readPadded(in.readInt());
                byte[] result = Arrays.copyOf(content, Math.max(content.length, offset + data.length));
                System.arraycopy(data, 0, result, offset, data.length);
                lobs.put(id, result);
            }
        }

        private String readString() throws IOException {
            return new String(readPadded(in.readUnsignedShort()), StandardCharsets.ISO_8859_1);
        }

        private void writeString(String s) throws IOException {
            byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
            out.writeShort(b.length);
            writePadded(b, 0, b.length);
        }

        /**
         * Reads n bytes and the pad byte that follows an odd count.
         */
        private byte[] readPadded(int n) throws IOException {
            byte[] b = new byte[n];
            in.readFully(b);
            if (n % 2 == 1) {
                in.readByte();
            }
            return b;
        }

        /**
         * Writes n bytes and a pad byte after an odd count.
         */
        private void writePadded(byte[] b, int off, int n) throws IOException {
            out.write(b, off, n);
            if (n % 2 == 1) {
                out.writeByte(0);
            }
        }
    }

    /**
     * The place of a TEXT or BYTE parameter whose value follows the parameter block.
     */
    private static class LongValue {
        int type;

        LongValue(int type) {
            this.type = type;
        }
    }

}
