package macromedia.jdbc.db2;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.BitSet;

import macromedia.jdbc.base.BaseImplConnection;
import macromedia.jdbc.base.BaseImplStatement;
import macromedia.jdbc.db2.ddm.ddmDss;
import macromedia.util.UtilException;
import macromedia.util.UtilTransliterator;
import macromedia.util.UtilTransliteratorForCharset;

/**
 * This class manages a connection to a DB2 server over DRDA: the logon flows, the character sets
 * and byte order agreed there, the package names of the statements, and commit and rollback.
 */
public class DB2ImplConnection extends BaseImplConnection {

    private static String footprint = "$Revision:   3.0  $";

    /**
     * Connection property names, indexed by the DB2Constants STRN_ ids.
     */
    private static final String[] stringPropertyNames = {null, "addressToken", "addToCreateTable",
        "blockProtocol", "collectionId", "createControl", null, "databaseName", "dateFormat",
        "decimalDelimiter", "defaultCharSubtype", "grantee", "isolationLevel", "location", "osArch", "osName",
        "owner", "packageName", "password", "portNumber", "qualifier", "serverName", "stringDelimiter",
        "timeFormat", "user", "versionName"};

    /**
     * Connection property names, indexed by the DB2Constants BOOL_ ids.
     */
    private static final String[] booleanPropertyNames = {null, "createPackage", "dropPackage",
        "explainStatements", "forceFixRow", "grantExecute", "withHoldCursors", "releaseAtCommit",
        "replacePackage", "revokeAuth"};

    DB2Connection db2Connection;

    /**
     * Decodes the text the server sends in its own CCSID (SQLCA, SQLDA, character data).
     */
    public UtilTransliterator ServerCharSetTransliterator;

    /**
     * Encodes and decodes DDM strings (EBCDIC code page 037).
     */
    public UtilTransliterator EBCDICTransliterator;

    private DB2Com db2com;

    private boolean udbCompatible;

    private int serverType;

    private int productVersion;

    int productMinorVersion;

    String serverReleaseLevel;

    /**
     * Single-, double- and mixed-byte CCSIDs of the server, by code point CCSIDSBC to CCSIDMBC.
     */
    private int[] ccsids = new int[3];

    boolean autoCommit = true;

    private int isolationLevel = Connection.TRANSACTION_READ_COMMITTED;

    private BitSet sections = new BitSet();

    DB2ImplConnection(DB2Connection db2Connection) {
        this.db2Connection = db2Connection;
        EBCDICTransliterator = new UtilTransliteratorForCharset(DB2Com.ENCODING);
        ServerCharSetTransliterator = EBCDICTransliterator;
    }

    /**
     * Opens the socket and logs on: EXCSAT, ACCSEC, then SECCHK and ACCRDB (chained for servers of
     * the UDB family); binds or drops the package when the properties ask for it.
     */
    public void open() throws SQLException {
        db2com = new DB2Com(this, connectProps.get("serverName"), connectProps.get("portNumber"));
        try {
            String[] attributes = ddmDss.logonExcSat(this, "/" + getStringProperty(DB2Constants.STRN_OSNAME),
                db2com.socket.getLocalAddress().getHostAddress());
            String serverClass = (attributes[0] == null) ? "" : attributes[0].trim().toUpperCase();
            serverReleaseLevel = attributes[2];
            udbCompatible = serverClass.startsWith("QDB2/");
            serverType = DB2Constants.SRVTYPE_MVS;
            if (udbCompatible) {
                String os = serverClass.substring(5);
                serverType = os.startsWith("LINUX390") ? DB2Constants.SRVTYPE_LINUX390
                    : os.startsWith("LINUX") ? DB2Constants.SRVTYPE_LINUX
                    : (os.startsWith("AIX") || os.equals("6000")) ? DB2Constants.SRVTYPE_AIX
                    : os.startsWith("SUN") ? DB2Constants.SRVTYPE_SUN
                    : os.startsWith("HP") ? DB2Constants.SRVTYPE_HPUX : DB2Constants.SRVTYPE_NT;
            }
            try {
                // release levels such as DSN07012 or SQL07020: version 07, release 01 or 02
                productVersion = (udbCompatible ? 20 : 10) + Integer.parseInt(serverReleaseLevel.substring(3, 5));
                productMinorVersion = Integer.parseInt(serverReleaseLevel.substring(5, 7));
            } catch (Exception e) {
            }
            // the single-byte CCSID declared in ACCRDB, until the server names its own
            ccsids[0] = (serverType == DB2Constants.SRVTYPE_MVS) ? DB2Constants.MFSBC : DB2Constants.ASSBC;

            ddmDss.logonAccSec(this, null);
            String rdbnam = getStringProperty(DB2Constants.STRN_LOCATION);
            if (udbCompatible) {
                ddmDss.logonSecchkAccrDb(this, rdbnam, serverType);
            } else {
                ddmDss.logonSecchk(this, 0);
                ddmDss.logonAccrDb(this, rdbnam, serverType);
            }

            String[] packages = {DB2ImplStatement.CSR_CLOSE_STR, DB2ImplStatement.CSR_PRESERVE_STR};
            for (int i = 0; i < packages.length; i++) {
                if (getBooleanProperty(DB2Constants.BOOL_DROPPACKAGE)) {
                    ddmDss.DrdaDropPkg(this, packages[i], rdbnam, null);
                }
                if (getBooleanProperty(DB2Constants.BOOL_CREATEPACKAGE)) {
                    bindPackage(packages[i], rdbnam);
                }
            }
        } catch (SQLException e) {
            close();
            throw e;
        }
    }

    /**
     * Binds a package with one cursor declaration per dynamic section.
     */
    private void bindPackage(String cursorKind, String rdbnam) throws SQLException {
        int count = Integer.parseInt(DB2Constants.DEFAULT_DYNAMIC_CURSORS_PROP);
        try {
            count = Integer.parseInt(connectProps.get("dynamicSections"));
        } catch (NumberFormatException e) {
        }
        byte[] pkgnamct = ddmDss.DrdaBeginBind(this, cursorKind, rdbnam, 0);
        String hold = cursorKind.equals(DB2ImplStatement.CSR_PRESERVE_STR) ? "WITH HOLD " : "";
        for (int i = 1; i <= count; i++) {
            ddmDss.DrdaBndSqlStt(this, cursorKind, "DECLARE C" + i + " CURSOR " + hold + "FOR S" + i, i, null);
        }
        ddmDss.DrdaEndBind(this, pkgnamct, count, rdbnam);
    }

    public void close() throws SQLException {
        try {
            if (db2com != null) {
                db2com.close();
            }
        } catch (java.io.IOException e) {
        }
    }

    protected BaseImplStatement createImplStatement(int resultSetType, int resultSetConcurrency)
            throws SQLException {
        return new DB2ImplStatement(this);
    }

    protected void startManualTransactionMode() throws SQLException {
        autoCommit = false;
    }

    protected void commitTransaction() throws SQLException {
        ddmDss.DrdaRdbcommit(this, getStringProperty(DB2Constants.STRN_LOCATION));
    }

    protected void rollbackTransaction() throws SQLException {
        ddmDss.DrdaRdbRollback(this, getStringProperty(DB2Constants.STRN_LOCATION));
    }

    protected void stopManualTransactionMode() throws SQLException {
        commitTransaction();
        autoCommit = true;
    }

    protected String getCatalog() throws SQLException {
        return null;
    }

    protected void setCatalog(String catalog) throws SQLException {
    }

    protected int getTransactionIsolation() throws SQLException {
        return isolationLevel;
    }

    protected void setTransactionIsolation(int level) throws SQLException {
        isolationLevel = level;
    }

    public DB2Com getDb2Communication() {
        return db2com;
    }

    public boolean isUDBCompatible() {
        return udbCompatible;
    }

    public int getProductVersion() {
        return productVersion;
    }

    /**
     * Returns a string property by its DB2Constants STRN_ id, or null when it is not set. The
     * location defaults to the database name; collection, isolation level and version name have
     * the DB2Constants defaults.
     */
    public String getStringProperty(int id) {
        String value;
        switch (id) {
        case DB2Constants.STRN_ADDRESSTOKEN:
            return db2com.getAddressToken();
        case DB2Constants.STRN_OSNAME:
            return System.getProperty("os.name");
        case DB2Constants.STRN_LOCATION:
            value = connectProps.get("location");
            return (value.length() > 0) ? value : connectProps.get("databaseName");
        default:
            value = connectProps.get(stringPropertyNames[id]);
            if (value.length() > 0) {
                return value;
            }
            return (id == DB2Constants.STRN_COLLID) ? DB2Constants.DEFAULT_COLLECTION_ID_PROP
                : (id == DB2Constants.STRN_ISOLATIONLEVEL) ? DB2Constants.DEFAULT_ISOLATION_LEVEL_PROP
                : (id == DB2Constants.STRN_VERSIONNAME) ? DB2Constants.DEFAULT_VERNAME_PROP : null;
        }
    }

    /**
     * Returns a boolean property by its DB2Constants BOOL_ id; only "true" is true.
     */
    public boolean getBooleanProperty(int id) {
        return connectProps.get(booleanPropertyNames[id]).equalsIgnoreCase("true");
    }

    /**
     * Pads a user id or password with blanks to the given width; null becomes blanks.
     */
    public String fixPropertyWidth(String name, String value, int width, int propId) {
        StringBuffer b = new StringBuffer((value == null) ? "" : value);
        while (b.length() < width) {
            b.append(' ');
        }
        return b.toString();
    }

    /**
     * Encodes a string for the wire: DDM parameters in EBCDIC, other text in the server's CCSID.
     * An SQL statement becomes the body of SQLSTT: a mixed-byte then a single-byte string, each
     * with a 2-byte length, the one not used being empty.
     * 
     * @return The bytes, or null for a null string.
     */
    public byte[] getStringBytes(String s, boolean ddmCodepage, boolean sqlStatement) throws SQLException {
        if (s == null) {
            return null;
        }
        byte[] b;
        try {
            b = (ddmCodepage ? EBCDICTransliterator : ServerCharSetTransliterator).encode(s);
        } catch (UtilException e) {
            throw exceptions.getException(e);
        }
        if (!sqlStatement) {
            return b;
        }
        byte[] stt = new byte[b.length + 4];
        int at = ddmCodepage ? 2 : 0;
        stt[at] = (byte) (b.length >> 8);
        stt[at + 1] = (byte) b.length;
        System.arraycopy(b, 0, stt, at + 2, b.length);
        return stt;
    }

    /**
     * Takes the server's CCSIDs from the TYPDEFOVR of ACCRDBRM (entries of LL, code point and
     * CCSID) and decodes the server's text with the single-byte one.
     */
    public void setSupportedCharSet(byte[] typdefovr) {
        for (int i = 0; typdefovr != null && i + 6 <= typdefovr.length; i += 6) {
            int cp = ((typdefovr[i + 2] & 0xFF) << 8) | (typdefovr[i + 3] & 0xFF);
            if (cp >= DB2Constants.CPNT_CCSIDSBC && cp <= DB2Constants.CPNT_CCSIDMBC) {
                ccsids[cp - DB2Constants.CPNT_CCSIDSBC] = ((typdefovr[i + 4] & 0xFF) << 8) | (typdefovr[i + 5] & 0xFF);
            }
        }
        int ccsid = ccsids[0];
        String name = (ccsid == 1208) ? "UTF-8" : (ccsid == 1200) ? "UTF-16BE"
            : (ccsid == 819) ? "ISO-8859-1" : "Cp" + (ccsid < 100 ? "0" : "") + ccsid;
        try {
            ServerCharSetTransliterator = new UtilTransliteratorForCharset(name);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Returns the server's CCSID for code point CCSIDSBC to CCSIDMBC, or 0 when none is known.
     */
    public short supportsCharSet(int codePoint) {
        return (codePoint >= DB2Constants.CPNT_CCSIDSBC && codePoint <= DB2Constants.CPNT_CCSIDMBC)
            ? (short) ccsids[codePoint - DB2Constants.CPNT_CCSIDSBC] : 0;
    }

    /**
     * Builds a package name: PKGNAM (0x210A, 54 bytes) is RDBNAM, collection and package id of 18
     * blank-padded EBCDIC bytes each; PKGNAMCT (0x2112, 62 bytes) adds the consistency token;
     * PKGNAMCSN (0x2113, 64 bytes) adds the section number.
     * 
     * @param name The cursor kind (DB2ImplStatement.CSR_CLOSE_STR or CSR_PRESERVE_STR) that ends
     *            the package id.
     */
    public byte[] createPakageName(short codePoint, String name, int section) throws SQLException {
        byte[] b = new byte[(codePoint == DB2Constants.CPNT_PKGNAM) ? 54
            : (codePoint == DB2Constants.CPNT_PKGNAMCT) ? 62 : 64];
        String packageName = getStringProperty(DB2Constants.STRN_PACKAGENAME);
        String[] parts = {getStringProperty(DB2Constants.STRN_LOCATION),
            getStringProperty(DB2Constants.STRN_COLLID), ((packageName == null) ? "JDBCPKG" : packageName) + name};
        java.util.Arrays.fill(b, 0, 54, (byte) 0x40);
        for (int i = 0; i < parts.length; i++) {
            byte[] part = getStringBytes(parts[i].toUpperCase(), true, false);
            System.arraycopy(part, 0, b, i * 18, Math.min(part.length, 18));
        }
        if (b.length > 54) {
            System.arraycopy(getStringBytes(DB2Constants.DEFAULT_CNSTKN, true, false), 0, b, 54, 8);
        }
        if (b.length > 62) {
            b[62] = (byte) (section >> 8);
            b[63] = (byte) section;
        }
        return b;
    }

    /**
     * True when the server's numbers come as IBM hexadecimal floats (the MVS family).
     */
    boolean hasIbmFloats() {
        return serverType == DB2Constants.SRVTYPE_MVS;
    }

    /**
     * True when the data this client sends is little-endian (the QTDSQLX86 it names in ACCRDB).
     */
    boolean sendsLittleEndian() {
        return serverType == DB2Constants.SRVTYPE_NT || serverType == DB2Constants.SRVTYPE_LINUX
            || serverType == DB2Constants.SRVTYPE_LINUX390;
    }

    synchronized int allocateSection() {
        int section = sections.nextClearBit(1);
        sections.set(section);
        return section;
    }

    synchronized void releaseSection(int section) {
        sections.clear(section);
    }

}
