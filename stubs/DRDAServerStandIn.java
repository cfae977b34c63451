/*
 * Stands in for a DB2 server speaking DRDA to macromedia.jdbc.db2 (ddmDss, DB2Packet). No DB2 server
 * can be had here; the SQL runs in an in-memory H2 database.
 *
 * Start: mvn -B -q test-compile exec:java -Dexec.mainClass=stubs.DRDAServerStandIn -Dexec.classpathScope=test
 *        -Dexec.args="<port> <user> <password> <database> <serverClass> [queryBlockSize]"
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Stands in for a DB2 server speaking DRDA (DDM level SQLAM 6) to the jdbc.db2 driver. It answers
 * the DDM flows of ddmDss in the reply shapes DB2Packet parses: EXCSAT, ACCSEC, SECCHK (user and
 * password checked), ACCRDB, PRPSQLSTT, DSCSQLSTT, EXCSQLIMM, EXCSQLSTT (with procedure calls),
 * OPNQRY, CNTQRY, CLSQRY, RDBCMM, RDBRLLBCK, BGNBND, BNDSQLSTT, ENDBND and DRPPKG. The SQL runs
 * in an in-memory H2 database (one per stand-in, one H2 session per client connection).
 * <p>
 * Its server class name decides its representation: a class starting with QDB2/ (the UDB family)
 * answers as QTDSQLX86 (little-endian, IEEE floats, CCSID 1208); any other class as QTDSQL370
 * (big-endian, IBM hexadecimal floats, EBCDIC CCSID 37). Procedure calls run H2 aliases; a call
 * argument sent as NULL is an output parameter, filled from the same column of the first row the
 * alias returns, and a call without one returns the alias's result as a result set. BIGINT
 * columns are described as DECIMAL(19,0) and CLOB columns as LONG VARCHAR.
 * <p>
 * Arguments: port (0 = any free port), user, password, database name, server class name,
 * [query block size in bytes, default 32000].
 */
public class DRDAServerStandIn {

    private static final Charset EBCDIC = Charset.forName("Cp037");

    private static int instances;

    private final String user;

    private final String password;

    private final String database;

    private final String serverClass;

    private final String releaseLevel;

    private final int blockSize;

    private final boolean udb;

    private final Charset charset;

    private final String h2Url;

    private final ServerSocket serverSocket;

    private final Map<String, List<String>> packages = new TreeMap<>();

    /**
     * The security check code of a passing logon: 0, or an informational 2, 5 or 8.
     */
    public volatile int passingSecurityCode;

    public DRDAServerStandIn(int port, String user, String password, String database, String serverClass,
            int blockSize) throws IOException {
        this.user = user;
        this.password = password;
        this.database = database;
        this.serverClass = serverClass;
        this.blockSize = Math.min(blockSize, 32000);
        this.udb = serverClass.toUpperCase().startsWith("QDB2/");
        this.releaseLevel = udb ? "SQL07020" : "DSN07012";
        this.charset = udb ? Charset.forName("UTF-8") : EBCDIC;
        synchronized (DRDAServerStandIn.class) {
            h2Url = "jdbc:h2:mem:drda" + (++instances) + ";MODE=DB2;DB_CLOSE_DELAY=-1";
        }
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static void main(String[] args) throws Exception {
        DRDAServerStandIn server = new DRDAServerStandIn(Integer.parseInt(args[0]), args[1], args[2], args[3],
            args[4], (args.length > 5) ? Integer.parseInt(args[5]) : 32000);
        System.out.println("DRDA stand-in (" + args[4] + ") listening on 127.0.0.1:" + server.getPort());
        server.start().join();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * The bound packages (collection.package) and their statements by section.
     */
    public Map<String, List<String>> packages() {
        synchronized (packages) {
            return new TreeMap<>(packages);
        }
    }

    public Thread start() {
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Socket s = serverSocket.accept();
                    Thread session = new Thread(new Session(s));
                    session.setDaemon(true);
                    session.start();
                }
            } catch (IOException e) {
                // closed
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    /** One request DSS: its command or object code point, body and parameters. */
    private static final class Request {
        int cp;
        byte[] body;
        Map<Integer, byte[]> params = new HashMap<>();
    }

    /** A column or parameter as described to the client: its SQLDA and FD:OCA forms. */
    private static final class Column {
        int jdbc;
        int sqlType;
        int fdType;
        int length;
        int precision;
        int scale;
        boolean nullable;
        String name = "";
    }

    private static final class Cursor {
        ResultSet rs;
        Column[] columns;
        byte[] pendingRow;
        boolean done;
    }

    private final class Session implements Runnable {
        private final Socket socket;
        private DataInputStream in;
        private OutputStream out;
        private Connection h2;
        private boolean clientLittle;
        private final Map<String, String> statements = new HashMap<>();
        private final Map<String, Cursor> cursors = new HashMap<>();
        private final List<Object[]> reply = new ArrayList<>();
        private String bindPackage;
        private final List<String> bindStatements = new ArrayList<>();

        Session(Socket socket) {
            this.socket = socket;
        }

        public void run() {
            try {
                in = new DataInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                List<Request> chain;
                while ((chain = readChain()) != null) {
                    try {
                        handle(chain);
                    } catch (SQLException e) {
                        reply.clear();
                        // The SQLCODE and SQLSTATE sent back are H2's own error code, negated, and
                        // H2's SQLState. They are not the codes DB2 would report for the same
                        // failure.
                        sqlcard(-Math.abs(e.getErrorCode()), e.getSQLState(), 0, firstLine(e.getMessage()));
                    } catch (RuntimeException e) {
                        reply.clear();
                        sqlcard(-901, "58004", 0, e.toString());
                    }
                    flush();
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                try {
                    if (h2 != null) {
                        h2.rollback();
                        h2.close();
                    }
                    socket.close();
                } catch (Exception e) {
                    // nothing more to do
                }
            }
        }

        private List<Request> readChain() throws IOException {
            List<Request> chain = new ArrayList<>();
            int format;
            do {
                int length;
                try {
                    // The 2-byte length is taken whole as the DSS length. A continued DSS, which
                    // DRDA marks by setting the high bit of this length, is not handled by this
                    // stub.
                    length = in.readUnsignedShort();
                } catch (EOFException e) {
                    return null;
                }
                in.readUnsignedByte();
                format = in.readUnsignedByte();
                // The request's correlation ID is read and thrown away. flush sends correlation ID
                // 1 on every reply, whereas a DRDA server puts the request's correlator on its
                // replies.
                in.readUnsignedShort();
                byte[] b = new byte[length - 6];
                in.readFully(b);
                Request r = new Request();
                r.cp = u16(b, 2);
                r.body = Arrays.copyOfRange(b, 4, b.length);
                for (int i = 0; i + 4 <= r.body.length;) {
                    int ll = u16(r.body, i);
                    if (ll < 4 || i + ll > r.body.length) {
                        break;
                    }
                    r.params.put(u16(r.body, i + 2), Arrays.copyOfRange(r.body, i + 4, i + ll));
                    i += ll;
                }
                chain.add(r);
            } while ((format & 0x40) != 0);
            return chain;
        }

        private void handle(List<Request> chain) throws SQLException, IOException {
            Request r = chain.get(0);
            String key = hex(r.params.get(0x2113));
            switch (r.cp) {
            case 0x1041: // EXCSAT
                Buf levels = new Buf().u16(4 + 4 * 5).u16(0x1404);
                int[] managers = {0x1403, 7, 0x1474, 5, 0x2407, 6, 0x240F, 3, 0x1440, 5};
                for (int m : managers) {
                    levels.u16(m);
                }
                add(2, obj(0x1443, param(0x115E, ebcdic("DRDASTANDIN")), levels.toByteArray(),
                    param(0x1147, ebcdic(serverClass)), param(0x116D, ebcdic("STANDIN")),
                    param(0x115A, ebcdic(releaseLevel))));
                break;
            case 0x106D: // ACCSEC
                // The security mechanism the client asks for is never read; the reply always names
                // mechanism 3, user ID and password.
                add(2, obj(0x14AC, p2(0x11A2, 3)));
                break;
            case 0x106E: // SECCHK, maybe chained with ACCRDB
                String u = text(r.params.get(0x11A0), EBCDIC).trim();
                String p = text(r.params.get(0x11A1), EBCDIC).trim();
                int code = u.isEmpty() ? 0x12 : !(udb ? u.equals(user) : u.equalsIgnoreCase(user)) ? 0x13
                    : p.isEmpty() ? 0x10 : !(udb ? p.equals(password) : p.equalsIgnoreCase(password)) ? 0x0F : 0;
                add(2, obj(0x1219, p2(0x1149, (code == 0) ? 0 : 8), p1(0x11A4, (code == 0) ? passingSecurityCode : code)));
                if (code == 0 && chain.size() > 1) {
                    accessDatabase(chain.get(1));
                }
                break;
            case 0x2001: // ACCRDB
                accessDatabase(r);
                break;
            case 0x200D: // PRPSQLSTT
                String sql = sqlText(chain.get(1));
                statements.put(key, sql);
                Column[] described = new Column[0];
                if (!sql.trim().toUpperCase().startsWith("CALL")) {
                    try (PreparedStatement ps = h2.prepareStatement(sql)) {
                        described = describe(ps.getMetaData());
                    }
                }
                add(3, sqldard(described));
                break;
            case 0x2008: // DSCSQLSTT
                try (PreparedStatement ps = h2.prepareStatement(statement(key))) {
                    byte[] typsqlda = r.params.get(0x2146);
                    if (typsqlda != null && typsqlda.length > 0 && typsqlda[0] == 1) {
                        ParameterMetaData pm = ps.getParameterMetaData();
                        Column[] cols = new Column[pm.getParameterCount()];
                        for (int i = 0; i < cols.length; i++) {
                            cols[i] = column(pm.getParameterType(i + 1), pm.getPrecision(i + 1), pm.getScale(i + 1),
                                pm.isNullable(i + 1) != ParameterMetaData.parameterNoNulls, "");
                        }
                        add(3, sqldard(cols));
                    } else {
                        add(3, sqldard(describe(ps.getMetaData())));
                    }
                }
                break;
            case 0x200A: // EXCSQLIMM
                try (Statement st = h2.createStatement()) {
                    int count = st.execute(sqlText(chain.get(1))) ? 0 : Math.max(st.getUpdateCount(), 0);
                    add(2, obj(0x2218, p2(0x1149, 0)));
                    sqlcard(0, "00000", count, "");
                }
                break;
            case 0x200B: // EXCSQLSTT
                Object[][] args = parameters(chain);
                if (r.params.containsKey(0x2138) || statement(key).trim().toUpperCase().startsWith("CALL")) {
                    call(r, key, args);
                } else {
                    try (PreparedStatement es = h2.prepareStatement(statement(key))) {
                        bind(es, args);
                        int n = es.execute() ? 0 : Math.max(es.getUpdateCount(), 0);
                        add(2, obj(0x2218, p2(0x1149, 0)));
                        sqlcard(0, "00000", n, "");
                    }
                }
                break;
            case 0x200C: // OPNQRY
                PreparedStatement qs = h2.prepareStatement(statement(key));
                qs.closeOnCompletion();
                bind(qs, parameters(chain));
                openCursor(key, qs.executeQuery(), false);
                break;
            case 0x2006: // CNTQRY
                Cursor c = cursors.get(key);
                if (c == null) {
                    add(2, obj(0x220B, p2(0x1149, 4)));
                    sqlcard(100, "02000", 0, "");
                } else {
                    block(key, c);
                }
                break;
            case 0x2005: // CLSQRY
                Cursor closed = cursors.remove(key);
                if (closed != null) {
                    closed.rs.close();
                }
                sqlcard(0, "00000", 0, "");
                break;
            case 0x200E: // RDBCMM
            case 0x200F: // RDBRLLBCK
                if (r.cp == 0x200E) {
                    h2.commit();
                } else {
                    h2.rollback();
                }
                add(2, obj(0x220C, p2(0x1149, 4), p1(0x2115, (r.cp == 0x200E) ? 1 : 2)));
                sqlcard(0, "00000", 0, "");
                break;
            case 0x2002: // BGNBND
                bindPackage = packageName(r.params.get(0x2112));
                bindStatements.clear();
                sqlcard(0, "00000", 0, "");
                break;
            case 0x2004: // BNDSQLSTT
                bindStatements.add(sqlText(chain.get(1)));
                sqlcard(0, "00000", 0, "");
                break;
            case 0x2009: // ENDBND
                synchronized (packages) {
                    packages.put(bindPackage, new ArrayList<>(bindStatements));
                }
                sqlcard(0, "00000", 0, "");
                break;
            case 0x2007: // DRPPKG
                synchronized (packages) {
                    packages.remove(packageName(r.params.get(0x210A)));
                }
                sqlcard(0, "00000", 0, "");
                break;
            default: // CMDNSPRM
                add(2, obj(0x1250, p2(0x1149, 8), p2(0x000C, r.cp)));
            }
        }

        private void accessDatabase(Request r) throws SQLException {
            for (int cp : r.params.keySet()) {
                // RDBACCCL, CRRTKN, RDBNAM, PRDID, TYPDEFNAM, TYPDEFOVR, RDBALWUPD, STTDECDEL, STTSTRDEL
                if (!Arrays.asList(0x210F, 0x2135, 0x2110, 0x112E, 0x002F, 0x0035, 0x211A, 0x2121, 0x2120).contains(cp)) {
                    add(2, obj(0x1251, p2(0x1149, 8), p2(0x000C, cp)));
                    return;
                }
            }
            clientLittle = text(r.params.get(0x002F), EBCDIC).trim().equals("QTDSQLX86");
            if (!text(r.params.get(0x2110), EBCDIC).trim().equalsIgnoreCase(database)) {
                add(2, obj(0x2211, p2(0x1149, 8), param(0x2110, ebcdic(database))));
                return;
            }
            h2 = new org.h2.Driver().connect(h2Url, new Properties());
            h2.setAutoCommit(false);
            int ccsid = udb ? 1208 : 37;
            Buf overrides = new Buf().u16(4 + 18).u16(0x0035);
            overrides.bytes(p2(0x119C, ccsid)).bytes(p2(0x119D, udb ? 1200 : 0)).bytes(p2(0x119E, ccsid));
            add(2, obj(0x2201, p2(0x1149, 0), param(0x112E, ebcdic(releaseLevel)),
                param(0x002F, ebcdic(udb ? "QTDSQLX86" : "QTDSQL370")), overrides.toByteArray()));
        }

        private String statement(String key) throws SQLException {
            String sql = statements.get(key);
            if (sql == null) {
                throw new SQLException("The statement is not prepared.", "07003", 518);
            }
            return sql;
        }

        /**
         * Runs a procedure call: the alias named by PRCNAM, with every argument the client sent.
         */
        private void call(Request r, String key, Object[][] args) throws SQLException {
            String name = r.params.containsKey(0x2138) ? text(r.params.get(0x2138), EBCDIC).trim()
                : statement(key).trim().substring(4).replaceAll("\\(.*", "").trim();
            Object[] values = args[0];
            StringBuilder sql = new StringBuilder("CALL " + name + "(");
            for (int i = 0; i < values.length; i++) {
                sql.append((i > 0) ? ", ?" : "?");
            }
            CallableStatement cs = h2.prepareCall(sql.append(")").toString());
            bind(cs, args);
            ResultSet rs = cs.execute() ? cs.getResultSet() : null;
            Column[] cols = (Column[]) args[1];
            if (rs != null && Arrays.asList(values).contains(null)) {
                Column[] result = describe(rs.getMetaData());
                for (Column col : result) {
                    if (!col.nullable) {
                        col.nullable = true;
                        col.sqlType++;
                        col.fdType++;
                    }
                }
                if (rs.next()) {
                    for (int i = 0; i < values.length && i < result.length; i++) {
                        if (values[i] == null) {
                            cols[i] = result[i];
                            values[i] = read(rs, i + 1, result[i]);
                        }
                    }
                }
                rs.close();
                rs = null;
            }
            if (rs != null) {
                Buf list = new Buf().u16(0x44).u16(0x2113).bytes(unhex(key));
                add(2, obj(0x2219, p2(0x1149, 0), param(0x2139, list.toByteArray())));
            }
            if (values.length > 0) {
                Buf data = new Buf().u8(0xFF);
                for (int i = 0; i < values.length; i++) {
                    encode(data, cols[i], values[i]);
                }
                add(3, obj(0x2413, param(0x0010, descriptors(cols)), param(0x147A, data.toByteArray())));
            }
            if (rs != null || values.length == 0) {
                sqlcard(0, "00000", 0, "");
            }
            if (rs != null) {
                add(3, obj(0x240E, new Buf().num(1, 2, !udb).num(1, 4, !udb).u16(0).u16(0).num(-1, 4, !udb)
                    .toByteArray()));
                openCursor(key, rs, true);
            }
        }

        private void openCursor(String key, ResultSet rs, boolean call) throws SQLException {
            Cursor old = cursors.remove(key);
            if (old != null) {
                old.rs.close();
            }
            Cursor c = new Cursor();
            c.rs = rs;
            c.columns = describe(rs.getMetaData());
            add(2, obj(0x2205, p2(0x1149, 0), p2(0x2102, 0x2417)));
            if (call) {
                Buf names = new Buf().num(c.columns.length, 2, !udb);
                for (Column col : c.columns) {
                    names.bytes(names(col.name));
                }
                add(3, obj(0x240B, names.toByteArray()));
            }
            add(3, obj(0x241A, descriptors(c.columns)));
            cursors.put(key, c);
            block(key, c);
        }

        /**
         * Sends the next query block: whole rows up to the block size, then ENDQRYRM and the +100
         * SQLCARD once the rows are done.
         */
        private void block(String key, Cursor c) throws SQLException {
            Buf b = new Buf();
            while (!c.done) {
                if (c.pendingRow == null) {
                    if (!c.rs.next()) {
                        c.done = true;
                        break;
                    }
                    Buf row = new Buf().u8(0xFF).u8(0x00);
                    for (int i = 0; i < c.columns.length; i++) {
                        encode(row, c.columns[i], read(c.rs, i + 1, c.columns[i]));
                    }
                    c.pendingRow = row.toByteArray();
                }
                if (b.size() > 0 && b.size() + c.pendingRow.length > blockSize) {
                    break;
                }
                b.bytes(c.pendingRow);
                c.pendingRow = null;
            }
            if (b.size() > 0) {
                add(3, obj(0x241B, b.toByteArray()));
            }
            if (c.done) {
                cursors.remove(key);
                c.rs.close();
                add(2, obj(0x220B, p2(0x1149, 4)));
                sqlcard(100, "02000", 0, "");
            }
        }

        /**
         * Decodes the SQLDTA of a request: the values and, as descriptions, their columns.
         */
        private Object[][] parameters(List<Request> chain) throws SQLException {
            if (chain.size() < 2) {
                return new Object[][] {new Object[0], new Column[0]};
            }
            byte[] desc = chain.get(1).params.get(0x0010);
            byte[] data = chain.get(1).params.get(0x147A);
            List<Column> cols = new ArrayList<>();
            for (int i = 0; i < desc.length; i += desc[i] & 0xFF) {
                for (int j = i + 3; j + 3 <= i + (desc[i] & 0xFF); j += 3) {
                    int fd = desc[j] & 0xFF;
                    int len = u16(desc, j + 1);
                    cols.add(column(fdToJdbc(fd), (fd & 0xFE) == 0x0E ? desc[j + 1] & 0xFF : len,
                        (fd & 0xFE) == 0x0E ? desc[j + 2] & 0xFF : 0, true, ""));
                }
            }
            Object[] values = new Object[cols.size()];
            int at = 0;
            for (int i = 0; i < values.length; i++) {
                if ((data[at++] & 0xFF) == 0xFF) {
                    continue;
                }
                Column c = cols.get(i);
                int fd = c.fdType & 0xFE;
                int n = (fd == 0x0E) ? c.precision / 2 + 1 : (c.jdbc == Types.VARCHAR || c.jdbc == Types.LONGVARCHAR
                    || c.jdbc == Types.VARBINARY) ? 2 + u16(data, at) : c.length;
                values[i] = decode(c, Arrays.copyOfRange(data, at, at + n));
                at += n;
            }
            return new Object[][] {values, cols.toArray(new Column[0])};
        }

        private Object decode(Column c, byte[] b) {
            switch (c.jdbc) {
            case Types.SMALLINT:
                return (short) number(b, 0, 2, !clientLittle);
            case Types.INTEGER:
                return (int) number(b, 0, 4, !clientLittle);
            case Types.REAL:
                return Float.intBitsToFloat((int) number(b, 0, 4, !clientLittle));
            case Types.DOUBLE:
                return Double.longBitsToDouble(number(b, 0, 8, !clientLittle));
            case Types.DECIMAL:
                StringBuilder digits = new StringBuilder();
                for (int i = 0; i < b.length * 2 - 1; i++) {
                    digits.append((b[i / 2] >> ((i % 2 == 0) ? 4 : 0)) & 0x0F);
                }
                BigDecimal v = new BigDecimal(digits.toString()).movePointLeft(c.scale);
                return ((b[b.length - 1] & 0x0F) == 0x0D) ? v.negate() : v;
            case Types.VARBINARY:
                return Arrays.copyOfRange(b, 2, b.length);
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
                return text(Arrays.copyOfRange(b, 2, b.length), charset);
            default:
                String s = text(b, charset);
                return (c.jdbc == Types.DATE) ? java.sql.Date.valueOf(s)
                    : (c.jdbc == Types.TIME) ? java.sql.Time.valueOf(s.replace('.', ':'))
                    : (c.jdbc == Types.TIMESTAMP) ? java.sql.Timestamp.valueOf(s.substring(0, 10) + " "
                        + s.substring(11, 19).replace('.', ':') + s.substring(19)) : s;
            }
        }

        private void bind(PreparedStatement ps, Object[][] args) throws SQLException {
            for (int i = 0; i < args[0].length; i++) {
                ps.setObject(i + 1, args[0][i]);
            }
        }

        /**
         * Describes the columns of a result, none for a statement without one (null metadata).
         */
        private Column[] describe(ResultSetMetaData md) throws SQLException {
            Column[] cols = new Column[(md == null) ? 0 : md.getColumnCount()];
            for (int i = 0; i < cols.length; i++) {
                cols[i] = column(md.getColumnType(i + 1), md.getPrecision(i + 1), md.getScale(i + 1),
                    md.isNullable(i + 1) != ResultSetMetaData.columnNoNulls, md.getColumnLabel(i + 1));
            }
            return cols;
        }

        /**
         * Describes an H2 type as the DB2 type that stands for it.
         */
        private Column column(int jdbc, int precision, int scale, boolean nullable, String name) {
            Column c = new Column();
            c.nullable = nullable;
            c.name = name;
            switch (jdbc) {
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.BOOLEAN:
            case Types.BIT:
                set(c, Types.SMALLINT, 500, 0x04, 2);
                break;
            case Types.INTEGER:
                set(c, Types.INTEGER, 496, 0x02, 4);
                break;
            case Types.BIGINT:
            case Types.DECIMAL:
            case Types.NUMERIC:
                set(c, Types.DECIMAL, 484, 0x0E, 0);
                c.precision = (jdbc == Types.BIGINT) ? 19 : Math.min(Math.max(precision, 1), 31);
                c.scale = (jdbc == Types.BIGINT) ? 0 : Math.min(Math.max(scale, 0), c.precision);
                break;
            case Types.REAL:
                set(c, Types.REAL, 480, 0x0C, 4);
                break;
            case Types.FLOAT:
            case Types.DOUBLE:
                set(c, Types.DOUBLE, 480, 0x0A, 8);
                break;
            case Types.DATE:
                set(c, Types.DATE, 384, 0x20, 10);
                break;
            case Types.TIME:
                set(c, Types.TIME, 388, 0x22, 8);
                break;
            case Types.TIMESTAMP:
                set(c, Types.TIMESTAMP, 392, 0x24, 26);
                break;
            case Types.CHAR:
                if (precision > 0 && precision <= 254) {
                    set(c, Types.CHAR, 452, 0x30, precision);
                    break;
                }
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
            case Types.BLOB:
                if (jdbc != Types.CHAR) {
                    set(c, Types.VARBINARY, 448, 0x28, (precision > 0) ? Math.min(precision, 32672) : 32672);
                    break;
                }
            case Types.CLOB:
            case Types.LONGVARCHAR:
                if (jdbc != Types.CHAR) {
                    set(c, Types.LONGVARCHAR, 456, 0x34, 32700);
                    break;
                }
            default:
                set(c, Types.VARCHAR, 448, 0x32, (precision > 0) ? Math.min(precision, 32672) : 32672);
            }
            if (nullable) {
                c.sqlType++;
                c.fdType++;
            }
            return c;
        }

        private void set(Column c, int jdbc, int sqlType, int fdType, int length) {
            c.jdbc = jdbc;
            c.sqlType = sqlType;
            c.fdType = fdType;
            c.length = length;
        }

        private int fdToJdbc(int fd) {
            switch (fd & 0xFE) {
            case 0x04: return Types.SMALLINT;
            case 0x02: return Types.INTEGER;
            case 0x0C: return Types.REAL;
            case 0x0A: return Types.DOUBLE;
            case 0x0E: return Types.DECIMAL;
            case 0x20: return Types.DATE;
            case 0x22: return Types.TIME;
            case 0x24: return Types.TIMESTAMP;
            case 0x28: case 0x2A: return Types.VARBINARY;
            case 0x30: return Types.CHAR;
            case 0x34: case 0xCA: return Types.LONGVARCHAR;
            default: return Types.VARCHAR;
            }
        }

        private Object read(ResultSet rs, int i, Column c) throws SQLException {
            Object v;
            switch (c.jdbc) {
            case Types.SMALLINT:
                v = rs.getShort(i);
                break;
            case Types.INTEGER:
                v = rs.getInt(i);
                break;
            case Types.DECIMAL:
                v = rs.getBigDecimal(i);
                break;
            case Types.REAL:
                v = rs.getFloat(i);
                break;
            case Types.DOUBLE:
                v = rs.getDouble(i);
                break;
            case Types.DATE:
                v = rs.getDate(i);
                break;
            case Types.TIME:
                v = rs.getTime(i);
                break;
            case Types.TIMESTAMP:
                v = rs.getTimestamp(i);
                break;
            case Types.VARBINARY:
                v = rs.getBytes(i);
                break;
            default:
                v = rs.getString(i);
            }
            return rs.wasNull() ? null : v;
        }

        /**
         * Appends a value in this server's representation, with a null indicator if nullable.
         */
        private void encode(Buf b, Column c, Object v) {
            if (c.nullable) {
                b.u8((v == null) ? 0xFF : 0x00);
                if (v == null) {
                    return;
                }
            }
            boolean big = !udb;
            switch (c.jdbc) {
            case Types.SMALLINT:
                b.num(((Number) v).shortValue(), 2, big);
                break;
            case Types.INTEGER:
                b.num(((Number) v).intValue(), 4, big);
                break;
            case Types.REAL:
                float f = ((Number) v).floatValue();
                b.num(udb ? Float.floatToIntBits(f) : (int) (ibm(f, 24) >>> 32), 4, big);
                break;
            case Types.DOUBLE:
                double d = ((Number) v).doubleValue();
                b.num(udb ? Double.doubleToLongBits(d) : ibm(d, 56), 8, big);
                break;
            case Types.DECIMAL:
                BigDecimal bd = new BigDecimal(v.toString()).setScale(c.scale, RoundingMode.HALF_UP);
                byte[] packed = new byte[c.precision / 2 + 1];
                String digits = bd.unscaledValue().abs().toString();
                for (int i = digits.length() - 1, n = packed.length * 2 - 2; i >= 0 && n >= 0; i--, n--) {
                    packed[n / 2] |= (digits.charAt(i) - '0') << ((n % 2 == 0) ? 4 : 0);
                }
                packed[packed.length - 1] |= (bd.signum() < 0) ? 0x0D : 0x0C;
                b.bytes(packed);
                break;
            case Types.VARBINARY:
                b.u16(((byte[]) v).length).bytes((byte[]) v);
                break;
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
                byte[] s = v.toString().getBytes(charset);
                b.u16(s.length).bytes(s);
                break;
            case Types.CHAR:
                byte[] chars = v.toString().getBytes(charset);
                byte[] fixed = Arrays.copyOf(chars, c.length);
                byte blank = " ".getBytes(charset)[0];
                for (int i = chars.length; i < fixed.length; i++) {
                    fixed[i] = blank;
                }
                b.bytes(fixed);
                break;
            case Types.TIMESTAMP:
                LocalDateTime t = ((java.sql.Timestamp) v).toLocalDateTime();
                b.bytes(String.format("%04d-%02d-%02d-%02d.%02d.%02d.%06d", t.getYear(), t.getMonthValue(),
                    t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond(), t.getNano() / 1000).getBytes(charset));
                break;
            default: // DATE (yyyy-mm-dd), TIME (hh.mm.ss)
                b.bytes(v.toString().replace(':', '.').getBytes(charset));
            }
        }

        /**
         * FD:OCA descriptors: a group header every 84 columns, then type and length per column.
         */
        private byte[] descriptors(Column[] cols) {
            Buf b = new Buf();
            for (int i = 0; i < cols.length; i++) {
                if (i % 84 == 0) {
                    b.u8(3 + 3 * Math.min(84, cols.length - i)).u8(0x76).u8(0xD0);
                }
                Column c = cols[i];
                b.u8(c.fdType);
                if (c.jdbc == Types.DECIMAL) {
                    b.u8(c.precision).u8(c.scale);
                } else {
                    b.u16(c.length);
                }
            }
            return b.toByteArray();
        }

        /**
         * SQLDARD: a null SQLCA, the column count and per column its SQLDA fields and names.
         */
        private byte[] sqldard(Column[] cols) {
            Buf b = new Buf().u8(0xFF).num(cols.length, 2, !udb);
            for (Column c : cols) {
                b.num((c.jdbc == Types.DECIMAL) ? c.precision : 0, 2, !udb).num(c.scale, 2, !udb);
                b.num(c.length, udb ? 4 : 8, !udb).num(c.sqlType, 2, !udb);
                int ccsid = (c.jdbc == Types.VARBINARY) ? 0xFFFF
                    : (c.jdbc == Types.CHAR || c.jdbc == Types.VARCHAR || c.jdbc == Types.LONGVARCHAR) ? (udb ? 1208 : 37) : 0;
                b.num(ccsid, 2, !udb).bytes(names(c.name));
                if (!udb) {
                    b.u8(0xFF);
                }
            }
            return obj(0x2411, b.toByteArray());
        }

        /** Name, label (both the name) and an empty comment, each as a mixed and a single-byte string. */
        private byte[] names(String name) {
            byte[] n = name.getBytes(charset);
            return new Buf().u16(n.length).bytes(n).u16(0).u16(n.length).bytes(n).u16(0).u16(0).u16(0).toByteArray();
        }

        /**
         * SQLCARD: SQLCODE, SQLSTATE, SQLERRPROC, then the extended group with SQLERRD3 as the row
         * count and the message as one token.
         */
        private void sqlcard(int sqlCode, String sqlState, int rows, String message) {
            boolean big = !udb;
            Buf b = new Buf().u8(0x00).num(sqlCode, 4, big).bytes(pad(sqlState, 5)).bytes(pad("STANDIN", 8));
            b.u8(0x00).bytes(pad(database, 18));
            for (int i = 1; i <= 6; i++) {
                b.num((i == 3) ? rows : 0, 4, big);
            }
            byte[] msg = message.getBytes(charset);
            b.bytes(pad("", 11)).u16(msg.length).bytes(msg).u16(0);
            add(3, obj(0x2408, b.toByteArray()));
        }

        private byte[] pad(String s, int n) {
            return String.format("%-" + n + "." + n + "s", s == null ? "" : s).getBytes(charset);
        }

        /**
         * The SQL of an SQLSTT object: a mixed-byte and a single-byte string, each with a 2-byte
         * length. A BNDSQLSTT of the UDB family sends it inside TYPDEFOVR, whose length covers it.
         */
        private String sqlText(Request r) {
            byte[] stt = (r.cp == 0x2414) ? r.body : r.params.get(0x2414);
            int m = u16(stt, 0);
            int s = u16(stt, 2 + m);
            return text(Arrays.copyOfRange(stt, 2, 2 + m), charset)
                + text(Arrays.copyOfRange(stt, 4 + m, 4 + m + s), udb ? charset : EBCDIC);
        }

        private String packageName(byte[] pkgnam) {
            return text(Arrays.copyOfRange(pkgnam, 18, 36), EBCDIC).trim() + "."
                + text(Arrays.copyOfRange(pkgnam, 36, 54), EBCDIC).trim();
        }

        private void add(int type, byte[] object) {
            reply.add(new Object[] {type, object});
        }

        private void flush() throws IOException {
            Buf b = new Buf();
            for (int i = 0; i < reply.size(); i++) {
                byte[] object = (byte[]) reply.get(i)[1];
                int format = (Integer) reply.get(i)[0] | ((i < reply.size() - 1) ? 0x40 : 0);
                b.u16(object.length + 6).u8(0xD0).u8(format).u16(1).bytes(object);
            }
            reply.clear();
            out.write(b.toByteArray());
            out.flush();
        }
    }

    /**
     * An IBM hexadecimal float with the given fraction bits (24 or 56), in the top bits of a long.
     */
    static long ibm(double d, int fractionBits) {
        if (d == 0) {
            return 0;
        }
        long sign = (d < 0) ? 1L << 63 : 0;
        d = Math.abs(d);
        int exponent = 64;
        while (d >= 1) {
            d /= 16;
            exponent++;
        }
        while (d < 1.0 / 16) {
            d *= 16;
            exponent--;
        }
        long fraction = (long) (d * Math.pow(2, fractionBits));
        return sign | ((long) exponent << 56) | (fraction << (56 - fractionBits));
    }

    private static byte[] obj(int cp, byte[]... params) {
        Buf b = new Buf();
        for (byte[] p : params) {
            b.bytes(p);
        }
        byte[] body = b.toByteArray();
        return new Buf().u16(body.length + 4).u16(cp).bytes(body).toByteArray();
    }

    private static byte[] param(int cp, byte[] data) {
        return new Buf().u16(data.length + 4).u16(cp).bytes(data).toByteArray();
    }

    private static byte[] p1(int cp, int value) {
        return new Buf().u16(5).u16(cp).u8(value).toByteArray();
    }

    private static byte[] p2(int cp, int value) {
        return new Buf().u16(6).u16(cp).u16(value).toByteArray();
    }

    private static byte[] ebcdic(String s) {
        return s.getBytes(EBCDIC);
    }

    private static String text(byte[] b, Charset cs) {
        return (b == null) ? "" : new String(b, cs);
    }

    private static String firstLine(String s) {
        return (s == null) ? "" : s.split("\n")[0];
    }

    private static int u16(byte[] b, int at) {
        return ((b[at] & 0xFF) << 8) | (b[at + 1] & 0xFF);
    }

    private static long number(byte[] b, int at, int size, boolean big) {
        long v = 0;
        for (int i = 0; i < size; i++) {
            v = (v << 8) | (b[at + (big ? i : size - 1 - i)] & 0xFF);
        }
        return (size < 8) ? (v << (64 - 8 * size)) >> (64 - 8 * size) : v;
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; b != null && i < b.length; i++) {
            s.append(String.format("%02X", b[i] & 0xFF));
        }
        return s.toString();
    }

    private static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** A growing byte buffer with big-endian or little-endian numbers. */
    private static final class Buf extends ByteArrayOutputStream {
        Buf u8(int v) {
            write(v);
            return this;
        }

        Buf u16(int v) {
            write(v >> 8);
            write(v);
            return this;
        }

        Buf num(long v, int size, boolean big) {
            for (int i = 0; i < size; i++) {
                write((int) (v >> (8 * (big ? size - 1 - i : i))));
            }
            return this;
        }

        Buf bytes(byte[] b) {
            write(b, 0, b.length);
            return this;
        }
    }

}
