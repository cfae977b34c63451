package macromedia.jdbc.db2.ddm;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import macromedia.jdbc.db2.DB2BufferedDataProvider;
import macromedia.jdbc.db2.DB2Com;
import macromedia.jdbc.db2.DB2ImplConnection;
import macromedia.jdbc.db2.DB2ImplResultSet;
import macromedia.jdbc.db2.DB2ImplStatement;
import macromedia.jdbc.db2.DB2JdbcPacket;
import macromedia.jdbc.db2.DB2LocalMessages;
import macromedia.util.UtilByteOrderedDataReader;
import macromedia.util.UtilException;

/**
 * Low level database dependent functions.
 * 
 * This class contains the DRDA network commands supported by the DB2 drivers.
 * 
 */
public class ddmDss {

    private static String footprint = "$Revision:   3.10  $";

    public static String[] ChkExcSatRd(DB2Com db2com, DB2JdbcPacket packet)
            throws SQLException {
        // The order of the result is external name, server name, release level. If a decode fails
        // the UtilException is ignored and all three entries stay null, while the DDM level from
        // 9223 may already have been set.
        String[] results = new String[3];

        if (packet.isReplyObj(5187)) {
            try {
                db2com.setDDMLevel(packet.getDataArgument((short) 9223).getIntValue());

                ddmDssHeader temp = packet.getDataArgument((short) 4423);
                String extName = db2com.connection.EBCDICTransliterator.decode(
                        temp.getBinaryData(), 0, temp.getBinaryData().length);

                temp = packet.getDataArgument((short) 4461);
                String srvName = db2com.connection.EBCDICTransliterator.decode(
                        temp.getBinaryData(), 0, temp.getBinaryData().length);

                temp = packet.getDataArgument((short) 4442);
                String srvRlsLv = db2com.connection.EBCDICTransliterator.decode(
                        temp.getBinaryData(), 0, temp.getBinaryData().length);

                results[0] = extName;
                results[1] = srvName;
                results[2] = srvRlsLv;
            } catch (UtilException ue) {
            }
        } else {
            // Any reply other than 5187 raises SQLState 58008 with code -30000.
            String[] tokens = { DB2Packet.getCodePointName(4677),
                    DB2Packet.getCodePointName(packet.getFunctionId()) };

            throw new SQLException(buildErrorMessage(-30000, tokens), "58008",
                    -30000);
        }
        return results;

    }

    public static String[] logonExcSat(DB2ImplConnection conn,
            String userProperty, String clientAddress) 
                throws SQLException {
        String[] results = null;
        DB2Com db2com = conn.getDb2Communication();
        DB2JdbcPacket pkt = db2com.newPacket((short) 208, (short) 1, 1);

        pkt.addDataArgument(new ddmDssHeader(4161,
                ddmDssHeader.DSSLEN, -1, null, false));

        pkt.addDataArgument(new ddmDssHeader(4446,
                ddmDssHeader.DSSLEN, -1, conn.getStringBytes("JDBC4DB2", true,
                        false), false));

        // manager level list followed by its seven entries
        pkt.addDataArgument(new ddmDssHeader(5124,
                ddmDssHeader.DSSLEN * 7 + ddmDssHeader.DSSLEN, -1, null, false));
        // Seven entries follow, and their number must match the 7 in the list length above.
        pkt.addDataArgument(new ddmDssHeader(5123, ddmDssHeader.DSSLEN, 7,
                null, true));
        pkt.addDataArgument(new ddmDssHeader(5236, ddmDssHeader.DSSLEN, 5,
                null, true));
        pkt.addDataArgument(new ddmDssHeader(9223, ddmDssHeader.DSSLEN, 6,
                null, true));
        pkt.addDataArgument(new ddmDssHeader(9231, ddmDssHeader.DSSLEN, 3,
                null, true));
        pkt.addDataArgument(new ddmDssHeader(5184, ddmDssHeader.DSSLEN, 5,
                null, true));
        pkt.addDataArgument(new ddmDssHeader(5312, ddmDssHeader.DSSLEN, 7,
                null, true));
        pkt.addDataArgument(new ddmDssHeader(5313, 
                ddmDssHeader.DSSLEN, 5, null,
                true));

        // A null userProperty gives "MRNTnull", because Java string concatenation writes null as
        // "null".
        String srvclsnm = "MRNT" + userProperty;
        pkt.addDataArgument(new ddmDssHeader(4423, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(srvclsnm, true, false), false));

        String srvnam = "JDBC4DB2 from " + clientAddress;
        pkt.addDataArgument(new ddmDssHeader(4461, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(srvnam, true, false), false));

        pkt.addDataArgument(new ddmDssHeader(4442, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes("$V02R01$", true, false), false));

        DB2JdbcPacket rpt = transmitPacket(pkt, conn, true);

        // ChkExcSatRd requires a 5187 reply and returns external name, server name and release
        // level.
        results = ChkExcSatRd(db2com, rpt);

        db2com.deletePacket(pkt);
        db2com.deletePacket(rpt);
        return results;
    }

    public static void logonAccSec(DB2ImplConnection conn, String webAddress)
            throws SQLException {
        DB2Com db2com = conn.getDb2Communication();

        DB2JdbcPacket pkt = db2com.newPacket((short) 208, (short) 1, 1);

        pkt.addDataArgument(new ddmDssHeader(4205, ddmDssHeader.DSSLEN,
                -1, null, false));
        // 4502 is sent only to servers that are not UDB compatible.
        if (!conn.isUDBCompatible()) {
            pkt.addDataArgument(new ddmDssHeader(4502,
                    ddmDssHeader.DSSLEN, -1, null, false));
        }
        pkt.addDataArgument(new ddmDssHeader(4514, 
                ddmDssHeader.DSSLEN, 3, null, false));

        DB2Packet rpt = transmitPacket(pkt, conn, true);

        // Only a 5292 reply is accepted.
        if (rpt.getFunctionId() != 5292) {

            String[] tokens = {
                    DB2Packet.getCodePointName(4677),
                    DB2Packet.getCodePointName(rpt.getFunctionId()) };

            throw new SQLException(buildErrorMessage(-30000, tokens), "58008",
                    -30000);
        }
        db2com.deletePacket(rpt);
        db2com.deletePacket(pkt);
    }

    public static int ChkSecChkRm(DB2JdbcPacket packet) throws SQLException {
        // Only replies 4633 and 4692 are accepted, and any other reply raises SQLState 58008 with
        // code -30000. A 4692 reply returns 0 without looking at a security code.
        if (!(packet.getFunctionId() == 4633)
                && !(packet.getFunctionId() == 4692)) {
            String[] tokens = { DB2Packet.getCodePointName(4677),
                    DB2Packet.getCodePointName(packet.getFunctionId()) };

            throw new SQLException(buildErrorMessage(-30000, tokens), "58008",
                    -30000);
        } else {
            int secchk = 0;
            ddmDssHeader temp = null;

            if (packet.getFunctionId() == 4633) {
                // explicitly check the security check code here
                temp = packet.getDataArgument((short) 4516);
                // A missing 4516 argument becomes -1, which reaches the default case and raises
                // "Security Code -1".
                if ((temp != null))
                    secchk = temp.getIntValue();
                else {
                    secchk = -1;
                }

                String errmsg = null;

                // Codes 0, 2, 5 and 8 pass. Each listed failure code is looked up as local message
                // -(4514 + code), so code 1 uses message -4515.
                switch (secchk) {
                case 0:
                case 2:
                case 5:
                case 8:
                {
                    break;
                }
                case 1:
                case 3:
                case 4:
                case 6:
                case 7:
                case 9:
                case 10:
                case 11:
                case 14:
                case 15:
                case 16:
                case 18:
                case 19:
                case 20:
                case 21:
                {
                    DB2LocalMessages messages = (DB2LocalMessages) packet.db2com.connection.exceptions
                            .getMessages().getImplLocalMessages();

                    try {
                        // If the bundle has no such message, errmsg stays null, nothing is thrown,
                        // and the nonzero code is returned to the caller.
                        errmsg = messages.getString(-(4514 + secchk), (String[]) null);
                    } catch (MissingResourceException e) {
                    }
                    break;
                }
                // Any code not listed raises an exception carrying the raw code, with SQLState
                // 42505 and -922.
                default: {
                    throw new SQLException("Security Code " + secchk, "42505",
                            -922);
                }
                }

                if (errmsg != null) {
                    throw new SQLException(errmsg, "42505", -922);
                }
            }
            return (secchk);
        }
    }

    /**
     * Do logon authentication.
     * 
     * The SQLState code of authentication errors is 42505.
     * 
     * @input conn A logged in DB2JdbcConnection.
     * 
     */
    public static void logonSecchk(DB2ImplConnection conn, int flag)
            throws SQLException {
        String rdbnam = conn.getStringProperty(13);

        String userId = conn.getStringProperty(24);
        String password = conn.getStringProperty(18);
        int passwdLen = 0;
        if (password != null) {
            passwdLen = password.length();
        }

        userId = conn.fixPropertyWidth("user", userId, 8, 24);

        password = conn.fixPropertyWidth("password", password, passwdLen,
                18);

        DB2Com db2com = conn.getDb2Communication();
        DB2JdbcPacket pkt = db2com.newPacket((short) 208, (short) 1, 1);

        pkt.addDataArgument(new ddmDssHeader(4206, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt.addDataArgument(new ddmDssHeader(8464, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));

        if (!conn.isUDBCompatible()) {
            pkt.addDataArgument(new ddmDssHeader(4502, ddmDssHeader.DSSLEN,
                    -1, null, false));

            userId = userId.toUpperCase();
            password = password.toUpperCase();
        }

        pkt.addDataArgument(new ddmDssHeader(4514, ddmDssHeader.DSSLEN, 3,
                null, false));

        // User id
        pkt.addDataArgument(new ddmDssHeader(4512, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(userId, true, false), false));

        // Password
        pkt.addDataArgument(new ddmDssHeader(4513, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(password, true, false), false));

        DB2JdbcPacket rpt = transmitPacket(pkt, conn, true);

        ChkSecChkRm(rpt);

        db2com.deletePacket(rpt);
        db2com.deletePacket(pkt);

    }

    /**
     * Process a database reply to an access database request.
     * 
     * Selects the byte order from the server's type definition name and
     * records the character sets the server supports.
     * 
     * @input rpt Packet returned for ACCRDB.
     * 
     */
    public static void ChkAccRdbRm(DB2ImplConnection conn, DB2JdbcPacket rpt)
            throws SQLException {
        ddmDssHeader temp;
        if (rpt.getFunctionId() == 8705) {
            temp = rpt.getDataArgument((short) 47);

            if (temp != null) {
                DB2Com db2com = conn.getDb2Communication();

                try {
                    // A type definition name of QTDSQLX86, in any case, switches the connection to
                    // little-endian, and any other name switches it to big-endian. A decode
                    // failure or a missing 47 argument leaves the byte order unchanged.
                    if (conn.EBCDICTransliterator.decode(temp.getBinaryData(), 0,
                            temp.getBinaryData().length).equalsIgnoreCase("QTDSQLX86")) {
                        db2com.setToLittleEndian();
                    } else {
                        db2com.setToBigEndian();
                    }
                } catch (UtilException utilException) {
                }
            }

            temp = rpt.getDataArgument((short) 53);
            // Later requests consult these through supportsCharSet before they add a 4508 entry.
            if (temp != null)
                conn.setSupportedCharSet(temp.getBinaryData());
            return;
        }

        String[] tokens = { DB2Packet.getCodePointName(4677),
                DB2Packet.getCodePointName(rpt.getFunctionId()) };

        throw new SQLException(buildErrorMessage(-30000, tokens), "58008",
                -30000);
    }

    /**
     * Access a relational database.
     * 
     * @input conn A logged in DB2JdbcConnection.
     * @input rdbnam RDB name.
     * 
     */
    public static void logonAccrDb(DB2ImplConnection conn, String rdbnam,
            int configuredVendorResult) throws SQLException {
        DB2Com db2com = conn.getDb2Communication();
        DB2JdbcPacket pkt = db2com.newPacket((short) 208, (short) 1, 1);

        pkt.addDataArgument(new ddmDssHeader(8193, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt.addDataArgument(new ddmDssHeader(8463, ddmDssHeader.DSSLEN, 9223,
                null, false));

        byte[] correlationToken = buildCorrelationToken(conn);
        if (correlationToken != null) {
            pkt.addDataArgument(new ddmDssHeader(8501,
                    ddmDssHeader.DSSLEN, -1, correlationToken, false));
        } else {
            pkt.addDataArgument(new ddmDssHeader(8501,
                    ddmDssHeader.DSSLEN, 1, null, false));
        }
        pkt.addDataArgument(new ddmDssHeader(8464, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));
        pkt.addDataArgument(new ddmDssHeader(4398, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes("JDBC4DB2", true, false), false));

        String typdefnam = null;
        int ccsid1 = 0;
        // 3 gives QTDSQLASC with CCSID 37; 2, 5 and 6 give QTDSQLASC with 1208; 1 and 4 give
        // QTDSQLX86 with 1208 in both byte orders; any other value leaves typdefnam null and the
        // CCSID at 0.
        if (configuredVendorResult == 3) {
            typdefnam = "QTDSQLASC";
            ccsid1 = 37;
        } else if (configuredVendorResult != 2 && configuredVendorResult != 5
                && configuredVendorResult != 6) {
            if (configuredVendorResult == 1 || configuredVendorResult == 4) {
                if (db2com.isInBigEndian) {
                    typdefnam = "QTDSQLX86";
                    ccsid1 = 1208;
                } else {
                    typdefnam = "QTDSQLX86";
                    ccsid1 = 1208;
                }
            }
        } else {
            typdefnam = "QTDSQLASC";
            ccsid1 = 1208;
        }

        pkt.addDataArgument(new ddmDssHeader(47, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(typdefnam, true, false), false));

        // The length covers one header plus one long entry, which matches the single CCSID entry
        // added next.
        pkt.addDataArgument(new ddmDssHeader(53, ddmDssHeader.DSSLEN
                + ddmDssHeader.LONGDSSLEN * 1, -1, null, false));

        pkt.addDataArgument(new ddmDssHeader(4508, ddmDssHeader.DSSLEN,
                ccsid1, null, true));

        String buffersize = Integer.toHexString(1);
        pkt.addDataArgument(new ddmDssHeader(8474, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(buffersize, true, false), false));

        pkt.addDataArgument(new ddmDssHeader(8481, ddmDssHeader.DSSLEN,
                9276, null, false));
        
        pkt.addDataArgument(new ddmDssHeader(8480, ddmDssHeader.DSSLEN,
                9254, null, false));

        DB2JdbcPacket rpt = transmitPacket(pkt, conn, true);
        ChkAccRdbRm(conn, rpt);
        db2com.deletePacket(pkt);
        db2com.deletePacket(rpt);

    }
    
    public static byte[] buildCorrelationToken(DB2ImplConnection conn)
            throws SQLException {
        byte[] ct = null;
        String tokenName = conn.getStringProperty(1);
        byte[] name = conn.getStringBytes(tokenName, true, false);
        int nameLen = tokenName.length();
        // The token is the encoded name followed by six time bytes. The time bytes are placed at
        // nameLen, the character count of the name.
        ct = new byte[nameLen + 6]; // 6 bytes for time stamp
        System.arraycopy(name, 0, ct, 0, name.length);

        // Current Hours, Min, Sec
        Calendar now = Calendar.getInstance();
        // Calendar.HOUR is the hour on the 12-hour clock (0 to 11), so times twelve hours apart
        // give the same bytes.
        short hrs = (short) now.get(Calendar.HOUR);
        short mins = (short) now.get(Calendar.MINUTE);
        short secs = (short) now.get(Calendar.SECOND);

        byte hb[] = new byte[6];

        // Each field takes two bytes, high byte first, so 3:07:45 gives 00 03 00 07 00 2D.
        hb[0] = (byte) ((hrs >>> 8) & 0xFF);
        hb[1] = (byte) ((hrs >>> 0) & 0xFF);
        hb[2] = (byte) ((mins >>> 8) & 0xFF);
        hb[3] = (byte) ((mins >>> 0) & 0xFF);
        hb[4] = (byte) ((secs >>> 8) & 0xFF);
        hb[5] = (byte) ((secs >>> 0) & 0xFF);

        System.arraycopy(hb, 0, ct, nameLen, hb.length);
        return ct;
    }
    
    /**
     * Do logon authentication and access a relational database.
     * 
     * The SQLState code of authentication errors is 42505.
     * 
     * @input conn A logged in DB2JdbcConnection.
     * @input rdbnam RDB name.
     * 
     */
    public static void logonSecchkAccrDb(DB2ImplConnection conn,
            String rdbnam, int configuredVendorResult) throws SQLException {
        String userId = conn.getStringProperty(24);
        String password = conn.getStringProperty(18);

        // With no password the width passed on is 0.
        int passwdLen = 0;
        if (password != null) {
            passwdLen = password.length();
        }

        userId = conn.fixPropertyWidth("user", userId, 8, 24);

        password = conn.fixPropertyWidth("password", password, passwdLen,
                18);

        DB2Com db2com = conn.getDb2Communication();

        DB2JdbcPacket pkt = null;

        pkt = db2com.newPacket((short) 208, (short) 1, 1);

        pkt.addDataArgument(new ddmDssHeader(4206, ddmDssHeader.DSSLEN, -1,
                null, false));

        if (!conn.isUDBCompatible()) {
            pkt.addDataArgument(new ddmDssHeader(4502, ddmDssHeader.DSSLEN,
                    -1, null, false));

            // Servers that are not UDB compatible get user id and password in upper case. This
            // happens after the width is fixed.
            userId = userId.toUpperCase();
            password = password.toUpperCase();
        }

        pkt.addDataArgument(new ddmDssHeader(4514, ddmDssHeader.DSSLEN, 3,
                null, false));

        // User id
        pkt.addDataArgument(new ddmDssHeader(4512, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(userId, true, false), false));

        // Password
        pkt.addDataArgument(new ddmDssHeader(4513, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(password, true, false), false));

        // ********* Begin ACCRDB packet now*************************
        DB2Packet pkt2 = db2com.newPacket((short) 208, (short) 1, 1);

        pkt2.addDataArgument(new ddmDssHeader(8193, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt2.addDataArgument(new ddmDssHeader(8463, ddmDssHeader.DSSLEN,
                9223, null, false));

        byte[] correlationToken = buildCorrelationToken(conn);
        if (correlationToken != null) {
            pkt2.addDataArgument(new ddmDssHeader(8501,
                    ddmDssHeader.DSSLEN, -1, correlationToken, false));
        } else {
            pkt2.addDataArgument(new ddmDssHeader(8501,
                    ddmDssHeader.DSSLEN, 1, null, false));
        }
        pkt2.addDataArgument(new ddmDssHeader(8464, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));
        pkt2.addDataArgument(new ddmDssHeader(4398, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes("JDBC4DB2", true, false), false));

        String typdefnam = null;
        int ccsid1 = 0;
        int ccsid2 = 0;
        int ccsid3 = 0;
        // Type definition and CCSIDs by configured vendor result: 3 gives QTDSQLASC with
        // 37/1200/1208; 2, 5 and 6 give QTDSQLASC with 1208/1200/1208; 1, 4 and 7 give QTDSQLX86
        // with 1208/1200/1208; any other value leaves typdefnam null and all CCSIDs at 0.
        if (configuredVendorResult == 3) {
            typdefnam = "QTDSQLASC";
            ccsid1 = 37;
            ccsid2 = 1200;
            ccsid3 = 1208;
        } else if (configuredVendorResult != 2 && configuredVendorResult != 5
                && configuredVendorResult != 6) {
            if (configuredVendorResult == 1 || configuredVendorResult == 4
                    || configuredVendorResult == 7) {
                if (configuredVendorResult == 4) {
                    typdefnam = "QTDSQLX86";
                    ccsid1 = 1208;
                    ccsid2 = 1200;
                    ccsid3 = 1208;
                } else {
                    typdefnam = "QTDSQLX86";
                    ccsid1 = 1208;
                    ccsid2 = 1200;
                    ccsid3 = 1208;
                }
            }
        } else {
            typdefnam = "QTDSQLASC";
            ccsid1 = 1208;
            ccsid2 = 1200;
            ccsid3 = 1208;
        }

        pkt2.addDataArgument(new ddmDssHeader(47, ddmDssHeader.DSSLEN,
                -1, conn.getStringBytes(typdefnam, true, false), false));

        // The length covers one header plus the three CCSID entries added next.
        pkt2.addDataArgument(new ddmDssHeader(53, ddmDssHeader.DSSLEN
                + ddmDssHeader.LONGDSSLEN * 3, -1, null, false));

        pkt2.addDataArgument(new ddmDssHeader(4508, 
                ddmDssHeader.DSSLEN, ccsid1, null, true));
        pkt2.addDataArgument(new ddmDssHeader(4509, 
                ddmDssHeader.DSSLEN, ccsid2, null, true));
        pkt2.addDataArgument(new ddmDssHeader(4510, 
                ddmDssHeader.DSSLEN, ccsid3, null, true));

        String buffersize = Integer.toHexString(1);
        pkt2.addDataArgument(new ddmDssHeader(8474, ddmDssHeader.DSSLEN,
                -1, conn.getStringBytes(buffersize, true, false), false));

        pkt2.addDataArgument(new ddmDssHeader(8481, ddmDssHeader.DSSLEN,
                9276, null, false));
        pkt2.addDataArgument(new ddmDssHeader(8480, ddmDssHeader.DSSLEN,
                9254, null, false));

        DB2JdbcPacket pktChain = null;
        DB2JdbcPacket rpt = null;

        pkt2.getPacketLength();
        // chain the SECCHK and ACCRDB requests into one transmission
        pkt.link(pkt2);
        pkt.setChainType(2);
        rpt = transmitPacket(pkt, conn, true);

        // A failed security check throws. After a passing code (0, 2, 5 or 8) the chained access
        // reply is read, which sets byte order and character sets.
        ChkSecChkRm(rpt);
        if (rpt.isChained()) {
            pktChain = readNextPacket(rpt, conn, true);
        }

        if (pktChain != null) {
            ChkAccRdbRm(conn, pktChain);
        }

        db2com.deletePacket(pkt2);
        db2com.deletePacket(pkt);
        db2com.deletePacket(rpt);
        db2com.deletePacket(pktChain);

    }

    /**
     * Process a database reply to a Prepare Statement request.
     * 
     * @input rpt The packet from the Prepare SQLSTT request.
     * @return 0 if the reply carried an SQLCA, otherwise -1.
     * 
     */
    public static int ChkPrpSqlSttRm(DB2ImplStatement idbstmt,
            DB2JdbcPacket rpt // Reply
    ) throws SQLException {
    	int csnLength = -1;
    	
        if (rpt.isReplyObj(9233)) {
            ddmSqlCaGroup sqlca = null;

            sqlca = rpt.getSqlCa();       
            if(sqlca != null) 
            {
                csnLength = 0;
                idbstmt.setSqlCa(sqlca);
            }       
        
        } else {
            String[] tokens = { DB2Packet.getCodePointName(4677),
                    DB2Packet.getCodePointName(rpt.getFunctionId()) };

            throw new SQLException(buildErrorMessage(-30000, tokens), "58008",
                    -30000);
        }
        return (csnLength);
    }

    /**
     * Prepare an SQL statement.
     * 
     * Sends the prepare request chained with the statement text, reads the
     * column descriptions of the reply and stores the column count on the
     * statement.
     * 
     * @return the package name and section number used for the statement.
     * 
     */
    static public byte[] DrdaPrepareStmt(DB2ImplStatement dstmt, // The
                                                                 // current
                                                                 // statement
            String sql, int rtssn)
            throws SQLException {
        DB2ImplConnection conn = dstmt.getImplConnection();
        DB2Com db2com = conn.getDb2Communication();
        String rdbnam = conn.getStringProperty(13);

        DB2JdbcPacket pkt = db2com.newPacket((short) 208, (short) 1, 1);
        pkt.setChainType(1);

        pkt.addDataArgument(new ddmDssHeader(8205, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt.addDataArgument(new ddmDssHeader(8464, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));

        byte pkgnamcsn[] = null;
        // With-hold cursors get a package name built with the preserve string and all others with
        // the close string. The same bytes are returned for later requests on the statement.
        if (dstmt.WithHoldCursor) {
            pkgnamcsn = conn.createPakageName(
                    (short) 8467,
                    DB2ImplStatement.CSR_PRESERVE_STR,
                    rtssn);
        } else {
            pkgnamcsn = conn.createPakageName(
                    (short) 8467,
                    DB2ImplStatement.CSR_CLOSE_STR,
                    rtssn);
        }

        pkt.addDataArgument(new ddmDssHeader(8467, ddmDssHeader.DSSLEN,
                -1, pkgnamcsn, false));

        String rtssn1 = Integer.toHexString(1);
        pkt.addDataArgument(new ddmDssHeader(8470, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rtssn1, true, false), false));

        // For UDB-compatible servers the 53 list is sized for one long entry, and the 4508 entry
        // is added only when supportsCharSet gives a positive value.
        if (conn.isUDBCompatible()) {
            pkt.addDataArgument(new ddmDssHeader(
                    53,
                    ddmDssHeader.DSSLEN + ddmDssHeader.LONGDSSLEN,
                    -1,
                    null,
                    false));
            short bCodes = conn.supportsCharSet(4508);
            if (bCodes > 0) {
                pkt.addDataArgument(new ddmDssHeader(
                        4508,
                        ddmDssHeader.DSSLEN,
                        bCodes,
                        null,
                        true));
            }
        }

        // Create SQL Statement...
        DB2Packet pkt2 = db2com.newPacket((short) 208, (short) 3, 1);

        // The statement text travels in a packet linked behind the request, which was given chain
        // type 1 above.
        if (conn.isUDBCompatible()) {
            pkt2.addDataArgument(new ddmDssHeader(9236,
                    ddmDssHeader.DSSLEN, -1, conn.getStringBytes(sql, false,
                            true), false));
        } else {
            pkt2.addDataArgument(new ddmDssHeader(9236,
                    ddmDssHeader.DSSLEN, -1, conn.getStringBytes(sql, true,
                            true), false));
        }
        pkt.link(pkt2);

        DB2JdbcPacket rpt = transmitPacket(pkt, conn, true);
        if (rpt != null)
            ChkPrpSqlSttRm(dstmt, rpt);

        int count = 0;

        try {
            // Column descriptions come from the 9233 reply, and any failure becomes one generic
            // SQLException.
            count = DB2Packet.updateColumnsDesc(
                    db2com,
                    rpt.getDataReader(),
                    9233,
                    dstmt.getColumnsDesc());
        } catch (Exception e) {
            throw new SQLException(
                    "Error reading column descriptions");
        }

        db2com.deletePacket(rpt);
        db2com.deletePacket(pkt2);
        db2com.deletePacket(pkt);
        
        dstmt.setColumnCount(count);
        return pkgnamcsn;
    }

    /**
     * Describe a prepared statement.
     * 
     * Reads the column descriptions of the reply into the statement's
     * information columns.
     * 
     * @input stmtId The package name and section number of the statement.
     * @return the number of described columns.
     * 
     */
    static public int DrdaDescribeStmt(DB2ImplStatement dstmt, // The
                                                               // current
                                                               // statement
            byte stmtId[] // Statement ID
    ) 
        throws SQLException 	
    {
        int count = 0;
        DB2ImplConnection conn = dstmt.getImplConnection();
        DB2Com db2com = conn.getDb2Communication();
        String rdbnam = null;

        rdbnam = conn.getStringProperty(13);

        byte QRYINSID[] = new byte[1];

        if (dstmt.paramCount <= 0) {
            QRYINSID[0] = 0x00; // false;
        } else {
            QRYINSID[0] = 0x01; // true;
        }

        DB2JdbcPacket pkt = db2com.newPacket((short) 208, (short) 1, 1);

        pkt.addDataArgument(new ddmDssHeader(8200, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt.addDataArgument(new ddmDssHeader(8464, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));
        pkt.addDataArgument(new ddmDssHeader(8467, ddmDssHeader.DSSLEN,
                -1, stmtId, false));

        // The one-byte flag is sent only at DDM level 6 or above, and only to servers that are not
        // UDB compatible.
        if (db2com.ddmLevel >= 6 && !conn.isUDBCompatible()) {
            pkt.addDataArgument(new ddmDssHeader(8518, ddmDssHeader.DSSLEN,
                    -1, QRYINSID, false));
        }

        DB2JdbcPacket rpt = null;
        try {
            rpt = transmitPacket(pkt, conn, true);

            // Only a 9233 reply is accepted, and its descriptions go into the statement's info
            // columns.
            if (rpt.isReplyObj(9233)) 
            {
                try {
                    count = DB2Packet.updateColumnsDesc(
                            db2com,
                            rpt.getDataReader(),
                            9233,
                            dstmt.infoColumns);
                } catch (IOException e) {
                    throw new SQLException("unable to read ResultSet MetaData"); 
                }
            } else 
            {
                String[] tokens = { DB2Packet.getCodePointName(4677),
                        DB2Packet.getCodePointName(rpt.getFunctionId()) };

                throw new SQLException(buildErrorMessage(-30000, tokens),
                        "58008", -30000);
            }

            db2com.deletePacket(rpt);
        } catch (SQLException e) {
            throw e;
        }

        db2com.deletePacket(pkt);
        return(count);
    }
    
    /**
     * Process a database reply to an execute statement request.
     * 
     * @input stmt The executed statement.
     * @input rpt2 The packet from the EXCSQLSTT request.
     * @input rtssn Number of parameter data sent with the request.
     * @return 1 if a result set was opened, otherwise 0.
     * 
     */
    public static int ChkExcSqlSttRm(DB2ImplStatement stmt, DB2JdbcPacket rpt2, int rtssn, boolean inline) 
            throws SQLException 
    {
        DB2JdbcPacket rpt = rpt2;

        int csnLength = 0;
        int sqlcode = 0;

        DB2ImplConnection conn = stmt.getImplConnection();
        // Only these five reply kinds are accepted, and anything else raises SQLState 58008 with
        // code -30000.
        if (!rpt.isReplyObj(8728)
            && !rpt.isReplyObj(9224)
            && !rpt.isReplyMsg(8716)
            && !rpt.isReplyObj(9235)
            && !rpt.isReplyMsg(8729)) {
            String[] tokens = { DB2Packet.getCodePointName(4677),
                    DB2Packet.getCodePointName(rpt.getFunctionId()) };

            throw new SQLException(buildErrorMessage(-30000, tokens), "58008",
                    -30000);
        }

        DB2JdbcPacket retPkt = null;
        DB2JdbcPacket nPkt = null;

        // A stored procedure call answers with a chain: an optional 8729 reply with one entry per
        // opened cursor, then parameter data when rtssn > 0, then a 9224 SQLCA, then optional
        // query replies. Each ChkEndUowRm call moves at most one packet, so these steps must stay
        // in the order of the replies.
        if (stmt.stmtType == DB2ImplStatement.CSR_CALLABLE) 
        {
            retPkt = ChkEndUowRm(conn, stmt, rpt, 8729, true);
            if (retPkt.isReplyMsg(8729)) {

                ddmDssHeader temp;
                temp = retPkt.getDataArgument((short) 8505);

                DB2ResultSetCache cache = null;

                if (temp != null) {
                    cache = new DB2ResultSetCache(null, temp.getBinaryData());
                }    
                
                int clen = (cache != null) ? cache.getBufferLength() : 0;
                // The 8505 data is split into 68-byte entries, one per opened cursor; 140 bytes
                // give 2 entries and the last 4 bytes are ignored. Fewer than 68 bytes leave
                // csnLength at 0, so ChkOpenQueryRm below reads no cursor and the method returns
                // 0.
                if (temp != null && clen >= 68) 
                {
                     csnLength  = (clen / 68);
                     
                     ddmPkgCsn[] packageSet = null;
                     byte[] v = null;
                     packageSet = new ddmPkgCsn[csnLength];

                    for (int i = 0; i < csnLength; i++) {
                     	// Each entry gets a fresh zero-filled buffer. If the cache runs out early
                     	// the entry is built from zeros, and an entry whose construction throws
                     	// stays null in the array.
                     	v = new byte[68];
                        try {
                            if (cache.hasMoreRows()) {
                               	cache.readBytes(v, 0, v.length);
                            }

                            packageSet[i] = new ddmPkgCsn(v);
                        } catch (Exception e) 
                        { //eat exception.
                        }
                    }
                    stmt.setPackageSet(packageSet);
                }
            }

            rpt = retPkt;
            
            // Parameter replies only follow when parameter data was sent with the request.
            if(rtssn > 0)
            {
                nPkt = ChkEndUowRm(conn, stmt, rpt, 9235, true);
                             
                if(nPkt != null && nPkt.isReplyObj(9235))
                {
                    ddmDssHeader temp;
                    temp = nPkt.getDataArgument((short) 16);
                    DB2ResultSetCache cache  = null;
                    if(temp != null)
                    {
                       // The 16 argument holds the parameter descriptors, which have to be read
                       // before the 5242 parameter data that follows.
                       cache = new DB2ResultSetCache(null, temp.getBinaryData());
                       if(cache.getBufferLength() > 0)
                       {stmt.readFdoDescriptions(cache);}
                    } 
                    temp = nPkt.getDataArgument((short) 5242);
                
                    if (temp != null) 
                    {
                       if (cache != null)
                       {
                           cache.clear(); // the parameter data replaces the descriptors in the cache
                           try{
                               cache.updateResulSetCache(temp.getBinaryData()); 
                           }catch(Exception e){}
                       }else{
                           cache = new DB2ResultSetCache(null, temp.getBinaryData());
                       }
                       if(cache.getBufferLength() > 0)
                       {
                           stmt.readFdoParameterData(cache);    
                       }
                   
                    }
                }    
                rpt = nPkt;
            }

            // Any 9224 reply reached here stores its SQLCA on the statement.
            nPkt = ChkEndUowRm(conn, stmt, rpt, 9224, true);

            if (nPkt != null) {
                if (nPkt.isReplyObj(9224)) {
                    stmt.setSqlCa(nPkt.getSqlCa());
                }
            }

            if (nPkt != null && nPkt.isChained()) {
            	nPkt = ChkEndUowRm(conn, stmt, nPkt, 9230, true);
            }

            if (nPkt != null && ((sqlcode == 0) || (sqlcode == 466))) {
                if (nPkt.isChained()) {
                    // When nothing is chained, retPkt still holds the reply from the 8729 step, so
                    // the 8709 check below fails and the method returns 0.
                    retPkt = ChkEndUowRm(conn, stmt, nPkt, 8709, true);
                }
                
                // csnLength tells ChkOpenQueryRm how many cursors to read.
                if (retPkt != null && retPkt.isReplyMsg(8709)
                        && ChkOpenQueryRm(stmt, retPkt, csnLength)) {
                    sqlcode = 1; // Have result set..
                }
            }
        } else {
            // Other statement types move past at most one chained reply, store any 9224 SQLCA, and
            // always return 0.
            ChkEndUowRm(conn, stmt, rpt, 0, true);
            sqlcode = 0;
        }

        return sqlcode; //Completed Execute Query

    }
    
    /**
     * Execute a prepared statement.
     * 
     * @return 1 if a result set was opened, 0 otherwise, -1 if the parameter
     *         data could not be written.
     */
    public static int DrdaExcSqlStt(DB2ImplStatement stmt, 
            byte[] stmtId, int rtssn) throws SQLException {
        DB2JdbcPacket rpt = null;
        DB2ImplConnection conn = stmt.getImplConnection();
        DB2Com db2com = conn.getDb2Communication();
        String rdbnam = conn.getStringProperty(13);

        DB2JdbcPacket pkt = db2com.newPacket((short) 208, (short) 1, 1);
        pkt.addDataArgument(new ddmDssHeader(8203, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt.addDataArgument(new ddmDssHeader(8464, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));

        pkt.addDataArgument(new ddmDssHeader(8467, ddmDssHeader.DSSLEN,
                -1, stmtId, false));

        // The options below are sent only for stored procedure calls.
        if (stmt.stmtType == DB2ImplStatement.CSR_CALLABLE) {

            if ((rtssn > 0)
                    && (!conn.isUDBCompatible())) {
                String rs1 = Integer.toHexString(1);
                pkt.addDataArgument(new ddmDssHeader(8465,
                        ddmDssHeader.DSSLEN, -1, conn.getStringBytes(rs1, true,
                                false), false));
            }

            if (conn.getProductVersion() == 17) {
                String rs1 = Integer.toHexString(1);
                pkt.addDataArgument(new ddmDssHeader(8453,
                        ddmDssHeader.DSSLEN, -1, conn.getStringBytes(rs1, true,
                                false), false));
            }

            // query block control flags
            short ii = Short.parseShort("11100000", 2);

            byte[] tb = new byte[1];

            // Binary 11100000 is 224 and is sent as the single byte 0xE0.
            tb[0] = (byte) ((ii >>> 0) & 0xFF);

            pkt.addDataArgument(new ddmDssHeader(8514,
                    ddmDssHeader.DSSLEN, -1, tb, false));

            // Stored procedure name
            pkt.addDataArgument(new ddmDssHeader(8504, ddmDssHeader.DSSLEN,
                    -1, conn.getStringBytes(stmt.ProcedureName, true, false),
                    false));

            byte rsets[] = new byte[4];
            int rval = 32767;

            // 32767 is sent as four bytes, high byte first: 00 00 7F FF. DrdaOpenQuery and
            // DrdaCntQry send the same value.
            rsets[0] = (byte) ((rval >>> 24) & 0xFF);
            rsets[1] = (byte) ((rval >>> 16) & 0xFF);
            rsets[2] = (byte) ((rval >>> 8) & 0xFF);
            rsets[3] = (byte) ((rval >>> 0) & 0xFF);
            
            pkt.addDataArgument(new ddmDssHeader(8468, ddmDssHeader.DSSLEN,
                    -1, rsets, false));

            pkt.addDataArgument(new ddmDssHeader(8512, ddmDssHeader.DSSLEN,
                    10, null, false));
        }

        if (conn.isUDBCompatible()) {
            
            pkt.addDataArgument(
                    new ddmDssHeader(
                    53, 
                    ddmDssHeader.DSSLEN + ddmDssHeader.LONGDSSLEN,         
                    -1,
                    null, 
                    false));

            short bCodes = conn.supportsCharSet(4508);
            if (bCodes > 0) {
                pkt.addDataArgument(new ddmDssHeader(4508,
                        ddmDssHeader.DSSLEN, bCodes, null, true));
            }
        }
        
        DB2Packet pktChain = null;

        // Parameter data travels in a packet linked behind the request, and chain type 1 is set
        // only in that case.
        if (rtssn > 0) 
        {
            pkt.setChainType(1);
            
            byte[] descs = null;
            byte[] data  = null;
            try{
                descs = stmt.writeFdoDescriptors();
                data  = stmt.writeFdoParamerterData();
            }catch(Exception e)
            {
            	// If descriptors or data cannot be built, nothing is sent and the failure is thrown.
            	db2com.deletePacket(pkt);
            	throw conn.exceptions.getException(e, "HY000");
            }
            
            // The linked packet holds the 9234 header, then the 16 descriptors, then the 5242
            // data. ChkExcSqlSttRm reads the parameter replies under the same code points 16 and
            // 5242.
            pktChain = db2com.newPacket((short) 208, (short) 3, 1);
            pktChain.addDataArgument(new ddmDssHeader(
                    9234,
                    ddmDssHeader.DSSLEN, -1, null, false));
            
            pktChain.addDataArgument(new ddmDssHeader(16, ddmDssHeader.DSSLEN, -1, descs, false));
            pktChain.addDataArgument(new ddmDssHeader(5242, ddmDssHeader.DSSLEN, -1, data, false));
            
            pkt.link(pktChain);
            
            rpt = transmitPacket(pkt, conn, true);
                    
        } else {
            rpt = transmitPacket(pkt, conn, true);
        }

        int rc = ChkExcSqlSttRm(stmt,
                rpt,
                rtssn,
                false);

        db2com.deletePacket(rpt);
        db2com.deletePacket(pktChain);
        db2com.deletePacket(pkt);
        return rc;
    }

    /**
     * Process the reply to an open query request.
     * 
     * Reads the query description and the query data of each opened cursor
     * and returns true if query data was read into a result set.
     */
    static public boolean ChkOpenQueryRm(DB2ImplStatement stmt,
            DB2JdbcPacket rpt, int rowsToRead // number of opened cursors
                                              // to process
    ) throws SQLException {
        DB2ImplConnection conn = stmt.getImplConnection();
        DB2Com db2com = conn.getDb2Communication();
        DB2JdbcPacket h2;
        boolean queryComplete = false;

        // An 8479 value of -15 marks the query complete. It is passed on as keepOpen to
        // processQryData.
        ddmDssHeader temp = rpt.getDataArgument((short) 8479);

        if (temp != null && temp.getIntValue() == -15) {
            queryComplete = true;
        }

        boolean moreRows = false;
        // There is one pass per opened cursor, and rowsToRead of 0 returns false without reading.
        // With several cursors, rpt is moved to the next cursor's 8709 reply at the end of each
        // pass.
        for (int i = 0; i < rowsToRead; i++) 
        {
            if (rpt.isReplyMsg(8709)) 
            {
                ddmDssHeader bTemp;
                bTemp = rpt.getDataArgument((short) 8450);

                // An 8450 value of 9239 sets blockCursor on the statement.
                if (bTemp != null && bTemp.getIntValue() == 9239) {
                    stmt.blockCursor = true;
                }
                moreRows = true;
            } 
            else moreRows = false;
            
            // For calls the column descriptions arrive in a 9227 reply and replace the statement's
            // descriptions, and the column count follows the number read. A read error is thrown.
            if (stmt.stmtType == DB2ImplStatement.CSR_CALLABLE && moreRows ) 
            {
               h2 = ChkEndUowRm(conn, stmt, rpt, 9227, true);
               
               byte[] columnData = h2.getDataArgument((short) 9227).getBinaryData(); 
               UtilByteOrderedDataReader dr = new UtilByteOrderedDataReader(
                       new DB2BufferedDataProvider(columnData));
               
               try {
                   int sz = DB2Packet.updateColumnsDesc(
                           db2com, 
                           dr,
                           9227, 
                           stmt.getColumnsDesc());
                   
                   if(stmt.getColumnCount() != sz){
                       stmt.setColumnCount(sz);
                   }
               } catch (IOException e) {
                   throw new SQLException("unable to read ResultSet MetaData");
               }
              
               rpt = h2;
            }

            h2 = null;
            if (rpt.isChained()) 
            {
                h2 = ChkEndUowRm(conn, stmt, rpt, 9242, true);
            }

            if (h2 != null) {
                // The 9242 query description has to come before any query data; otherwise SQLState
                // 58008 with code -30000 is raised.
                if (!h2.isReplyObj(9242)) {
                    String[] tokens = { DB2Packet.getCodePointName(4677),
                            DB2Packet.getCodePointName(rpt.getFunctionId()) };

                    throw new SQLException(buildErrorMessage(-30000, tokens),
                            "58008", -30000);
                }
                try {
                    // The description is read with the current column count, so the 9227 step
                    // above must run first for calls.
                    h2.getQueryDesc(
                            stmt.getColumnCount(),
                            stmt.getColumnsDesc());
                } catch (IOException e) {                       
                    throw new SQLException("unable to read ResultSet MetaData");
                }

                if (h2.isChained()) {

                    DB2JdbcPacket h3 = ChkEndUowRm(conn, stmt, h2, 9243, false);

                    // If the packet after the description is neither data nor one of the end
                    // replies, no rows are read. With one cursor one more chained packet is
                    // consumed; with several, the scan goes on from h3.
                    if (!h3.isReplyObj(9243) && !h3.isReplyMsg(8715)
                    		&& !h3.isReplyMsg(8706) && !h3.isReplyObj(9224)) 
                    {
                        moreRows = false;
                        if (rowsToRead <= 1) {
                            ChkEndUowRm(conn, stmt, h3, 0, true);
                        } else {
                            rpt = h3;
                        }
                    } else {
                        moreRows = processQryData(conn, stmt, null, h3, true, h3.isChained(), queryComplete);
                    }

                    // With several cursors the scan looks at most two packets ahead for the next
                    // 8709 reply.
                    if (rowsToRead > 1) {
                        if (h3 != null && h3.isChained()) {
                            rpt = (DB2JdbcPacket) h3.getLinkedPacket();
                            if (!rpt.isReplyMsg(8709)) {
                                DB2JdbcPacket linked = (DB2JdbcPacket) rpt.getLinkedPacket();
                                if (linked != null) {
                                    if (linked.isChained()) {
                                        rpt = ChkEndUowRm(conn, stmt, linked, 8709, true);
                                    }
                                } else if (rpt.isChained()) {
                                    rpt = ChkEndUowRm(conn, stmt, rpt, 8709, true);
                                }
                            }
                        }
                    } else {
                        rpt = h2;
                    }
                }
            }
        }

        return moreRows;
    }

    public static boolean DrdaOpenQuery(DB2ImplStatement stmt,
            byte[] stmtId, // Statement ID
            int rtssn)
            throws SQLException {

        DB2ImplConnection conn = stmt.getImplConnection();
        DB2Com db2com = conn.getDb2Communication();
        String rdbnam = conn.getStringProperty(13);
        boolean optimize = conn.getBooleanProperty(4);

        DB2JdbcPacket pkt = db2com.newPacket((short) 208, (short) 1, 1);

        pkt.addDataArgument(new ddmDssHeader(8204, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt.addDataArgument(new ddmDssHeader(8464, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));
        pkt.addDataArgument(new ddmDssHeader(8467, ddmDssHeader.DSSLEN,
                -1, stmtId, false));

        byte rsets[] = new byte[4];
        int rval = 32767;

        rsets[0] = (byte) ((rval >>> 24) & 0xFF);
        rsets[1] = (byte) ((rval >>> 16) & 0xFF);
        rsets[2] = (byte) ((rval >>> 8) & 0xFF);
        rsets[3] = (byte) ((rval >>> 0) & 0xFF);
        pkt.addDataArgument(
                new ddmDssHeader(
                        8468,
                        ddmDssHeader.DSSLEN, -1, rsets, false));

        if (conn.isUDBCompatible()) {

            // The optimize property selects 8498 value 9232, and otherwise 9239 is sent. Both are
            // only for UDB-compatible servers.
            if(optimize){
              pkt.addDataArgument(
                 new ddmDssHeader(
                		 8498, 
                        ddmDssHeader.DSSLEN,
                        9232,
                        null, false ));
            }else{
            	pkt.addDataArgument(
                   new ddmDssHeader(
                  		 8498, 
                          ddmDssHeader.DSSLEN,
                          9239,
                          null, false ));
            }
            
            pkt.addDataArgument(new ddmDssHeader(
                    53,
                    ddmDssHeader.DSSLEN + ddmDssHeader.LONGDSSLEN,
                    -1,
                    null, false));
            
            short bCodes = conn.supportsCharSet(4508);
            if (bCodes > 0) {
                pkt.addDataArgument(new ddmDssHeader(
                        4508,
                        ddmDssHeader.DSSLEN, bCodes, null, true));
            }

        }

        DB2Packet pktChain = null;
        DB2JdbcPacket rpt;

        if (rtssn > 0) {
            pkt.setChainType(1);

            byte[] descs = null;
            byte[] data = null;
            try {
                descs = stmt.writeFdoDescriptors();
                data = stmt.writeFdoParamerterData();
            } catch (Exception e) {
            	// If descriptors or data cannot be built, nothing is sent and the failure is thrown.
            	db2com.deletePacket(pkt);
            	throw conn.exceptions.getException(e, "HY000");
            }

            pktChain = db2com.newPacket((short) 208, (short) 3, 1);
            pktChain.addDataArgument(new ddmDssHeader(
                    9234,
                    ddmDssHeader.DSSLEN, -1, null, false));
            pktChain.addDataArgument(new ddmDssHeader(
                    16,
                    ddmDssHeader.DSSLEN, -1, descs, false));
            pktChain.addDataArgument(new ddmDssHeader(
                    5242,
                    ddmDssHeader.DSSLEN, -1, data, false));

            pkt.link(pktChain);
            rpt = transmitPacket(pkt, conn, true);

        } else {
            rpt = transmitPacket(pkt, conn, true);
        }

        // Exactly one cursor is read for an open query.
        boolean isOK = ChkOpenQueryRm(stmt, rpt, 1);

        db2com.deletePacket(rpt);
        db2com.deletePacket(pktChain);
        db2com.deletePacket(pkt);
        return isOK;
    }

    /**
     * Read and cache query data from the database packets.
     * 
     * @return true if any query data was read.
     */
    public static boolean processQryData(
    		DB2ImplConnection conn,
            DB2ImplStatement stmt,
            DB2ImplResultSet result,
            DB2JdbcPacket h,
            boolean more,
            boolean chained,
            boolean keepOpen) throws SQLException {
        int count = 0;

        // The result set is created on first use. Each reply then goes to ChkCntQueryRm, and the
        // next chained packet is read as long as data keeps coming. The incoming value of more is
        // overwritten, and the method returns true only when at least one reply carried data.
        do {

            if (result == null) {
                result = stmt.initResultSet(null, keepOpen);
            }
            more = ChkCntQueryRm(result, stmt, h, keepOpen);

            if (more) {
                count++;
            }

            // The loop stops at the first reply without data or at the first packet that is not
            // chained, without reading further.
            if (!more || !chained)
            {
                more = false;
                break;
            }

            h = readNextPacket(h, conn, true);
            chained = h.isChained();
        } while (more);

        return !more && count == 0 ? false : true;
    }

    public static DB2JdbcPacket joinPacketData(
    		DB2ImplConnection conn,
            DB2ImplStatement stmt,
            DB2JdbcPacket h,
            DB2ResultSetCache result,
            short dataPoint) throws SQLException {
        DB2JdbcPacket h3 = h;

        ddmDssHeader hdr = null;

        boolean isCSNData = true;
        while (isCSNData) {
                h3 = ChkEndUowRm(conn, stmt, h3, dataPoint, true);
                isCSNData = h3.isReplyObj(dataPoint);
                if (!isCSNData) {
                    break;
                }
                hdr = h3.getDataArgument(dataPoint);
                    
                // A failure while appending is ignored, and that packet's data is dropped.
                try{
                    result.updateResulSetCache( hdr.getBinaryData() ); 
                }catch(Exception e){}
         }

         return(h3);
    }

    // Process a database reply to a continue query request.
    public static boolean ChkCntQueryRm(DB2ImplResultSet prs,
            DB2ImplStatement stmt,
            DB2JdbcPacket rpt,
            boolean keepOpen
    ) throws SQLException {
        DB2ImplConnection conn = stmt.getImplConnection();
        ddmDssHeader temp = null;
        boolean warning = false;

        // A 9243 reply carries rows and yields true. Only SQL code 100 turns that to false;
        // negative codes do not.
        if (rpt.isReplyObj(9243)) 
        {
            warning = true;

            rpt.getDataArgument((short) 9243).getLength();

            // When the body was not fully read, the SQL code decides whether rows follow, and
            // writeBody finishes the body before the data argument is used.
            if (!rpt.readFully()) 
            {
                int sqlCode;
                sqlCode = rpt.checkSqlCode();

                if (sqlCode >= 0){
                    warning = true;
                }
                if (sqlCode == 100){
                    warning = false;
                }
                if (warning) {
                    try {
                        rpt.writeBody();
                    } 
                    catch (IOException x)
                    {
                        x.printStackTrace();
                    }
                }
            }

            if (warning == true) 
            {
                //Read Data
                temp = rpt.getDataArgument((short) 9243);
                if (temp != null) {
                    byte[] b1 = temp.getBinaryData();

                    // The result set is marked open only when binary data is present.
                    if (b1 != null){
                        prs.setCloseState(false);
                    }

                    prs.setResultSetCache(b1, rpt.isChained());
                }
            } 
            else if (keepOpen == false) 
            {
                // With code 100 the result set is closed unless the caller asked to keep it open.
                prs.setCloseState(true);
            }

        }
        else if (!rpt.isReplyMsg(8715)
                && !rpt.isReplyMsg(8706)
                && !rpt.isReplyObj(9224))
        {
            // An 8709 reply is tolerated only for stored procedure calls, where it opens the next
            // cursor, and it yields false.
            if (!rpt.isReplyMsg(8709)
                    || stmt.stmtType != DB2ImplStatement.CSR_CALLABLE) {
                String[] tokens = { DB2Packet.getCodePointName(4677),
                        DB2Packet.getCodePointName(rpt.getFunctionId()) };

                throw new SQLException(buildErrorMessage(-30000, tokens), "58008",
                        -30000);
            }
            warning = false;
        }
        else if (!rpt.isReplyMsg(8706))
        {
            // 8715 and 9224 end the query. The result set is closed, the rest of the body is
            // consumed, and a chained 9224 SQLCA is stored on the statement.
            prs.setCloseState(true);

            if (!rpt.readFully()) {
                try {
                    rpt.writeBody();
                } catch (IOException x) { // eat it
                }
            }

            if (rpt.isChained()) {
                ChkEndUowRm(conn, stmt, rpt, 9224, true);
            }
            warning = false;
        } 
        else {
            // 8706 yields false and leaves the close state unchanged.
            warning = false;
        }
        return warning;

    }

    /**
     * Request more query data for a result set.
     * 
     * @input prs The result set to fill.
     * @input stmtId The package name and section number of the statement.
     * @return true if query data was read.
     * 
     */
    public static boolean DrdaCntQry(
            DB2ImplResultSet prs,
            byte[] stmtId, // Statement ID
            boolean lastBlock,
            boolean countRows,
            int blocksize
    ) throws SQLException {
        DB2ImplStatement stmt = prs.getStatement();
        DB2ImplConnection conn = stmt.getImplConnection();
        DB2JdbcPacket rpt;
        DB2Com db2com = conn.getDb2Communication();
        String rdbnam = conn.getStringProperty(13);
        
        DB2JdbcPacket pkt = db2com.newPacket((short) 208, (short) 1, 1);

        pkt.addDataArgument(new ddmDssHeader(8198, ddmDssHeader.DSSLEN, -1, null, false));
        pkt.addDataArgument(new ddmDssHeader(8464, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));
        pkt.addDataArgument(new ddmDssHeader(8467, ddmDssHeader.DSSLEN, -1, stmtId, false));

        byte rsets[] = new byte[4];
        int rval = 32767;
        rsets[0] = (byte) ((rval >>> 24) & 0xFF);
        rsets[1] = (byte) ((rval >>> 16) & 0xFF);
        rsets[2] = (byte) ((rval >>> 8) & 0xFF);
        rsets[3] = (byte) ((rval >>> 0) & 0xFF);
        pkt.addDataArgument(new ddmDssHeader(8468, ddmDssHeader.DSSLEN, -1, rsets, false));
        
        String blocks=null;
        if (lastBlock){
            blocks=Integer.toHexString(1);
        }else{
            blocks=Integer.toHexString(0);
        }
        
        boolean moreRows = false;
        // countRows is passed on as mkData. The result set is kept open in processQryData unless
        // it is already closed.
        rpt = transmitPacket(pkt, conn, countRows);
        moreRows = processQryData(conn, stmt, prs, rpt, true, rpt.isChained(), !prs.isClose());

        db2com.deletePacket(rpt);
        db2com.deletePacket(pkt);
         return(moreRows);
    }

    // Will throw exceptions
    static public void ChkCloseQueryRm(DB2ImplResultSet result,
            DB2ImplStatement stmt, DB2JdbcPacket rpt) throws SQLException {
        DB2ImplConnection conn = stmt.getImplConnection();

        if (rpt.isReplyMsg(8715)
                || rpt.isReplyObj(9224)
                || rpt.isReplyObj(9243)) {
            // An accepted reply marks the result closed. Up to two chained packets are then
            // consumed: first toward a 9224 SQLCA, then one more.
            result.setCloseState(true);

            if (rpt.isChained()) {
                rpt = ChkEndUowRm(conn, stmt, rpt, 9224, true);

                if (rpt.isChained()) {
                    rpt = ChkEndUowRm(conn, stmt, rpt, 0, true);
                }
            }

        } else {
            String[] tokens = { DB2Packet.getCodePointName(4677),
                    DB2Packet.getCodePointName(rpt.getFunctionId()) };

            throw new SQLException(buildErrorMessage(-30000, tokens), "58008",
                    -30000);
        }

    }

    public static void DrdaCloseQuery(DB2ImplResultSet result,
            DB2ImplStatement stmt, byte[] stmtId) throws SQLException {

        DB2ImplConnection conn = stmt.getImplConnection();
        DB2Com db2com = conn.getDb2Communication();
        String rdbnam = conn.getStringProperty(13);

        DB2JdbcPacket pkt = db2com.newPacket((short) 208, (short) 1, 1);

        pkt.addDataArgument(new ddmDssHeader(8197, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt.addDataArgument(new ddmDssHeader(8464, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));
        pkt.addDataArgument(new ddmDssHeader(8467, ddmDssHeader.DSSLEN,
                -1, stmtId, false));
        DB2JdbcPacket rpt = null;
        rpt = transmitPacket(pkt, conn, true);
        ChkCloseQueryRm(result, stmt, rpt);
        db2com.deletePacket(rpt);
        db2com.deletePacket(pkt);
    }

    /**
     * Moves at most one packet along the reply chain unless the expected
     * reply is already at hand. SQLCA replies met on the way are stored in the
     * statement, if one is given.
     */
    public static DB2JdbcPacket ChkEndUowRm(
            DB2ImplConnection conn,
            Object stmt,
            DB2JdbcPacket h,
            int opcode,     /* expected reply code point */
            boolean mkData) throws SQLException {        

        // h is returned unchanged when it is null, when it already is the expected reply, or when
        // nothing is chained. Otherwise the next packet is returned, and it need not be the
        // expected one, so callers check its kind. An opcode of 0 never matches, so a chained
        // packet always moves on. stmt must be null or a DB2ImplStatement.
        if (h == null) {
            // nothing to check
        } else if (opcode > 0
                && (h.isReplyMsg(opcode) || h.isReplyObj(opcode)) ) 
        {
            // the expected reply is already at hand
        } else if (h.isChained()) 
        {    
            DB2ImplStatement dbStm = null;
            if (stmt != null ) {
             dbStm = (DB2ImplStatement) stmt;         
            }

            // The current packet's SQLCA is kept before moving on, but only if its body has been
            // read fully.
            if (h.readFully() && dbStm != null && h.isReplyObj(9224)) {
                dbStm.setSqlCa(h.getSqlCa());
            }

            h = readNextPacket(h, conn, mkData); 
            // On the next packet the SQLCA is kept only when that packet ends the chain; a chained
            // one is left for the next call.
            if (h != null && !h.isChained() && h.readFully() && dbStm != null
                    && h.isReplyObj(9224)) {
                dbStm.setSqlCa(h.getSqlCa());
            }
            
        } else {
            if (stmt != null) {
                DB2ImplStatement dbStm = (DB2ImplStatement) stmt;
                if (h.isReplyObj(9224)) {
                    dbStm.setSqlCa(h.getSqlCa());
                }
            }
        }
        return h;
    }

    /**
     * Execute an SQL statement immediately, without preparing it.
     * 
     * When the server ends the unit of work, the work is committed or rolled
     * back as the reply requests.
     * 
     * @input dstmt The statement.
     * @input sql Statement to execute.
     * @input rtssn Section number used in the package name.
     * @return 0 on success, otherwise -1.
     * 
     */
    public static int DrdaExcSqlImm(
            DB2ImplStatement dstmt,
            String sql,
            int rtssn, 
            int loop) throws SQLException 
    {
         DB2ImplConnection conn = dstmt.getImplConnection();
         DB2Com db2com = conn.getDb2Communication();
         int rc = -1;
         String rdbnam = conn.getStringProperty(13);
         
         DB2JdbcPacket pkt = db2com.newPacket((short) 208, (short) 1, 1);
         pkt.setChainType(1);// Expecting a reply...
         pkt.addDataArgument(new ddmDssHeader(8202, ddmDssHeader.DSSLEN, -1,
         null, false));
         pkt.addDataArgument(new ddmDssHeader(8464, ddmDssHeader.DSSLEN, -1,
                 conn.getStringBytes(rdbnam, true, false), false));

         pkt.addDataArgument(new ddmDssHeader(8467, ddmDssHeader.DSSLEN,
         -1,
         conn.createPakageName(
         (short) 8467, DB2ImplStatement.CSR_CLOSE_STR, rtssn),
         false));

         if (conn.isUDBCompatible()) 
         {
            pkt.addDataArgument(new ddmDssHeader(
                      53,
                      ddmDssHeader.DSSLEN + ddmDssHeader.LONGDSSLEN,
                      -1, null, false));
             
            short bCodes = conn.supportsCharSet(4508);
            if (bCodes > 0) 
            {
                pkt.addDataArgument(new ddmDssHeader(
                          4508,
                          ddmDssHeader.DSSLEN, bCodes, null, true));
            }
         }

         DB2Packet pkt2 = db2com.newPacket((short) 208, (short) 3, 1);

         if (conn.isUDBCompatible()) 
         {
        	 pkt2.addDataArgument(new ddmDssHeader(9236,
                 ddmDssHeader.DSSLEN, -1, conn.getStringBytes(sql, false, true),
                   false));
          } else {
        	 pkt2.addDataArgument(new ddmDssHeader(9236,
                   ddmDssHeader.DSSLEN, -1, conn.getStringBytes(sql, true, true),
                   false));
          }
          pkt.link(pkt2);
            
          DB2JdbcPacket rpt;

          try {
            rpt = transmitPacket(pkt, conn, true);
            // 8728 or 9224 means the statement ran. One chained packet is passed, storing its
            // SQLCA, and rc becomes 0.
            if (rpt.isReplyObj(8728)|| rpt.isReplyObj(9224))
            {
              ChkEndUowRm(conn, dstmt, rpt, 0, true);
              db2com.deletePacket(rpt);
              rc = 0;
             } else  if (rpt.getFunctionId() == 8741) 
             {                
               // An 8515 value of 1 commits, and any other value rolls back. rc stays -1 on this
               // path.
               int ruwState = rpt.getDataArgument((short) 8515).getIntValue();
               if (ruwState == 1) 
               {
                 DrdaRdbcommit(
                         conn,
                         conn.getStringProperty(13));
               } else {
                 DrdaRdbRollback(
                         conn,
                         conn.getStringProperty(13));
               }
               db2com.deletePacket(rpt);
                
            }else{
                    //Invalid Reply object
                    String[] tokens = {
                        DB2Packet.getCodePointName(4677),
                        DB2Packet.getCodePointName(rpt.getFunctionId())};

                    throw new SQLException(buildErrorMessage(-30000, tokens),
                            "58008", -30000);
           }

        } catch (SQLException e) {
            throw e;
        }

        db2com.deletePacket(pkt);
        db2com.deletePacket(pkt2);
        return (rc);
    }

    /**
     * Commit the current unit of work.
     * 
     * @input conn A logged in DB2JdbcConnection.
     * @input rdbnam RDB name.
     */
    public static void DrdaRdbcommit(DB2ImplConnection conn, String rdbnam)
            throws SQLException {
        DB2Com db2com = conn.getDb2Communication();
        DB2JdbcPacket pkt = db2com.newPacket((short) 208, (short) 1, 1);
        pkt.addDataArgument(new ddmDssHeader(8206, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt.addDataArgument(new ddmDssHeader(8464, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));
        DB2JdbcPacket rpt = transmitPacket(pkt, conn, true);

        if ((rpt.getFunctionId() != 8716)
                && (rpt.getFunctionId() != 9224)) {
        }

        if (rpt != null) {
            // The chained reply is passed once without a statement, so any SQLCA in it is not
            // stored.
            if (rpt.isChained()) {
                ChkEndUowRm(conn, null, rpt, 0, true);
            }
        }

        db2com.deletePacket(rpt);
        db2com.deletePacket(pkt);
    }

    /**
     * Roll back all changes of the current unit of work.
     * 
     * @input conn A logged in DB2JdbcConnection.
     * @input rdbnam RDB name.
     */
    public static void DrdaRdbRollback(DB2ImplConnection conn, String rdbnam)
         throws SQLException {
        DB2Com db2com = conn.getDb2Communication();
        DB2JdbcPacket pkt = db2com.newPacket((short) 208, (short) 1, 1);
        pkt.addDataArgument(new ddmDssHeader(8207, ddmDssHeader.DSSLEN, -1,
                 null, false));
        pkt.addDataArgument(new ddmDssHeader(8464, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));
        DB2JdbcPacket rpt = transmitPacket(pkt, conn, true);             
        if ((rpt.getFunctionId() != 8716)
                && (rpt.getFunctionId() != 9224)) {
        }

        if (rpt != null) {
            // The chained reply is passed once without a statement, so any SQLCA in it is not
            // stored.
            if (rpt.isChained()) {
                ChkEndUowRm(conn, null, rpt, 0, true);
            }
        }

        db2com.deletePacket(rpt);
        db2com.deletePacket(pkt);

    }

    /**
     * Begin binding a package.
     * 
     * @input conn A logged in DB2JdbcConnection.
     * @input collectionId Name used to build the package name.
     * @input rdbnam RDB name.
     * @return the package name sent with the request.
     */
    public static byte[] DrdaBeginBind(DB2ImplConnection conn, String collectionId,
            String rdbnam, int txisol) throws SQLException {
        DB2Com db2com = conn.getDb2Communication();
        // The isolation property maps CHG to 9281, CS to 9282, ALL to 9283, RR to 9284 and NC to
        // 9285, ignoring case. A null or unknown value keeps 9282.
        int isolevel = 9282;
        String isol = conn.getStringProperty(12);

        if (isol != null) {
            if (isol.equalsIgnoreCase("CHG")) {
                isolevel = 9281;
            }
            if (isol.equalsIgnoreCase("CS")) {
                isolevel = 9282;
            }
            if (isol.equalsIgnoreCase("ALL")) {
                isolevel = 9283;
            }
            if (isol.equalsIgnoreCase("RR")) {
                isolevel = 9284;
            }
            if (isol.equalsIgnoreCase("NC")) {
                isolevel = 9285;
            }
        }

        DB2JdbcPacket pkt = db2com.newPacket((short) 208, (short) 1, 1);

        pkt.addDataArgument(new ddmDssHeader(8194, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt.addDataArgument(new ddmDssHeader(8464, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));

        byte nbyte[] = conn.createPakageName((short) 8466, collectionId, 0);

        pkt.addDataArgument(new ddmDssHeader(8466, ddmDssHeader.DSSLEN,
                -1, nbyte, false));

        String authorizationId = conn.getStringProperty(25);

        boolean ImplicitBind = conn.getBooleanProperty(8);

        // The authorization id and 8475 go only to servers that are not UDB compatible, and 8493
        // additionally needs implicit bind.
        if (!conn.isUDBCompatible()) {
            pkt.addDataArgument(new ddmDssHeader(4420, ddmDssHeader.DSSLEN, -1,
                    conn.getStringBytes(authorizationId, true, false), false));

            if (ImplicitBind) {
                pkt.addDataArgument(new ddmDssHeader(8493, ddmDssHeader.DSSLEN,
                -1, conn.getStringBytes(authorizationId, true, false), false));
            }

            pkt.addDataArgument(new ddmDssHeader(8475, ddmDssHeader.LONGDSSLEN,
                    9245, null, false));
        }

        pkt.addDataArgument(new ddmDssHeader(8477, ddmDssHeader.LONGDSSLEN,
                9250, null, false));

        // The 8476 value depends on implicit bind for every server.
        if (ImplicitBind) {
            pkt.addDataArgument(new ddmDssHeader(8476, ddmDssHeader.LONGDSSLEN,
                    9247, null, false));
        } else {
            pkt.addDataArgument(new ddmDssHeader(8476, ddmDssHeader.LONGDSSLEN,
                    9248, null, false));
        }

        pkt.addDataArgument(new ddmDssHeader(8478, ddmDssHeader.LONGDSSLEN,
                9253, null, false));
        pkt.addDataArgument(new ddmDssHeader(8480, ddmDssHeader.LONGDSSLEN,
                9254, null, false));
        pkt.addDataArgument(new ddmDssHeader(8481, ddmDssHeader.LONGDSSLEN,
                9276, null, false));
        pkt.addDataArgument(new ddmDssHeader(8482, ddmDssHeader.LONGDSSLEN,
                9257, null, false));
        pkt.addDataArgument(new ddmDssHeader(8483, ddmDssHeader.LONGDSSLEN,
                9262, null, false));

        // isolation level
        pkt.addDataArgument(new ddmDssHeader(8484, ddmDssHeader.LONGDSSLEN,
                isolevel, null, false));
        
        pkt.addDataArgument(new ddmDssHeader(8485, ddmDssHeader.LONGDSSLEN,
                9266, null, false));
        pkt.addDataArgument(new ddmDssHeader(8498, ddmDssHeader.LONGDSSLEN,
                9239, null, false));
        pkt.addDataArgument(new ddmDssHeader(8454, ddmDssHeader.LONGDSSLEN,
                31, null, false));
        pkt.addDataArgument(new ddmDssHeader(8489, ddmDssHeader.LONGDSSLEN,
                9272, null, false));
        pkt.addDataArgument(new ddmDssHeader(8496, ddmDssHeader.LONGDSSLEN,
                9274, null, false));

        String packageConsistencyId = conn.getStringProperty(16);
        String appLabelId = conn.getStringProperty(20);

        // These two arguments are sent only when their properties are set.
        if (packageConsistencyId != null) {
            pkt.addDataArgument(new ddmDssHeader(8497, ddmDssHeader.DSSLEN,
                    -1, conn.getStringBytes(packageConsistencyId, true, false), false));
        }

        if (appLabelId != null) {
            pkt.addDataArgument(new ddmDssHeader(8488, ddmDssHeader.DSSLEN, -1,
                    conn.getStringBytes(appLabelId, true, false), false));
        }

        DB2JdbcPacket rpt = transmitPacket(pkt, conn, true);

        if (rpt != null) {
            if (rpt.isChained()) {
                // A chained follow-up reply is read and released without being checked.
                db2com.deletePacket(readNextPacket(rpt, conn, true));
            }
        }

        db2com.deletePacket(pkt);
        db2com.deletePacket(rpt);

        // The returned package name is meant to be passed to DrdaEndBind.
        return nbyte;
    }

    /**
     * Bind an SQL statement into the package.
     * 
     * @input conn A logged in DB2JdbcConnection.
     * @input collectionId Name used to build the package name.
     * @input sql The statement text.
     * @input rtssn Section number of the statement.
     * @input pramData Optional descriptor data chained after the statement.
     */
    public static void DrdaBndSqlStt(
            DB2ImplConnection conn,
            String collectionId,
            String sql,
            int rtssn,
            byte pramData[]) throws SQLException {
        DB2Com db2com = conn.getDb2Communication();
        String rdbnam = conn.getStringProperty(13);

        DB2JdbcPacket pkt = db2com.newPacket((short) 208, (short) 1, 1);
        pkt.setChainType(1);
        pkt.addDataArgument(new ddmDssHeader(8196, ddmDssHeader.DSSLEN, -1, null,
                false));
        pkt.addDataArgument(new ddmDssHeader(8464, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));

        byte nbyte[] = conn.createPakageName((short) 8467, collectionId, rtssn);

        pkt.addDataArgument(new ddmDssHeader(8467, ddmDssHeader.DSSLEN, -1,
                nbyte, false));

        // The section number is sent as four bytes, high byte first, so 5 gives 00 00 00 05.
        byte[] stackPRTSSN = new byte[4];
        stackPRTSSN[0] = (byte) ((rtssn >>> 24) & 0xFF);
        stackPRTSSN[1] = (byte) ((rtssn >>> 16) & 0xFF);
        stackPRTSSN[2] = (byte) ((rtssn >>> 8) & 0xFF);
        stackPRTSSN[3] = (byte) ((rtssn >>> 0) & 0xFF);
        pkt.addDataArgument(new ddmDssHeader(8471, ddmDssHeader.DSSLEN, -1,
                stackPRTSSN, false));

        DB2Packet pkt2 = db2com.newPacket((short) 208, (short) 3, 1);

        // Here the 53 list and the 4508 entry go into the statement packet, not the request packet
        // as in the other commands.
        if (conn.isUDBCompatible()) 
        {
        	pkt2.addDataArgument(new ddmDssHeader(
	                53,
	                ddmDssHeader.DSSLEN + ddmDssHeader.LONGDSSLEN, -1, null, false));
        	
	        short bCodes = conn.supportsCharSet(4508);
	        if (bCodes > 0) 
	        {
	            pkt2.addDataArgument(new ddmDssHeader(
	                    4508,
	                    ddmDssHeader.DSSLEN, bCodes, null, true ));
             }
        }

        if (conn.isUDBCompatible()) 
        {
           pkt2.addDataArgument(new ddmDssHeader(9236, ddmDssHeader.DSSLEN,
                   -1, conn.getStringBytes(sql, false, true), false));
        } else {
           pkt2.addDataArgument(new ddmDssHeader(9236, ddmDssHeader.DSSLEN,
                   -1, conn.getStringBytes(sql, true, true), false));
        }

        try {  
            DB2Packet dscPkt = null;
            // Descriptor data is linked behind the statement packet, which then gets chain type 1,
            // so the chain runs request, statement, descriptors.
            if (pramData != null) {
                pkt2.setChainType(1);
                
                dscPkt = db2com.newPacket((short) 208, (short) 3, 1);
                dscPkt.addDataArgument(new ddmDssHeader(9241, ddmDssHeader.DSSLEN,
                        -1, pramData, false));
                
                pkt2.link(dscPkt);
            }

            pkt.link(pkt2);
            DB2JdbcPacket rpt1 = transmitPacket(pkt, conn, true);

            // A 9233 reply is left as it is, and any other reply moves past one chained packet.
            if (rpt1.getFunctionId() != 9233) {
                ChkEndUowRm(conn, null, rpt1, 0, true);
            }
        
            db2com.deletePacket(rpt1);
            db2com.deletePacket(dscPkt);
            
        } catch (SQLException e) {
            throw e;
        }

        db2com.deletePacket(pkt2);
        db2com.deletePacket(pkt);
    }

    /**
     * End binding a package.
     * 
     * @input conn A logged in DB2JdbcConnection.
     * @input pkgnamcsn Optional package name.
     * @input flag Value sent with the request; values below 1 are sent as 1.
     * @input rdbnam RDB name.
     */
    public static void DrdaEndBind(DB2ImplConnection conn, byte[] pkgnamcsn,
            int flag, String rdbnam) throws SQLException {
        DB2Com db2com = conn.getDb2Communication();
        DB2JdbcPacket pkt = db2com.newPacket((short) 208, (short) 1, 1);

        pkt.addDataArgument(new ddmDssHeader(8201, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt.addDataArgument(new ddmDssHeader(8464, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));

        if (pkgnamcsn != null) {
            pkt.addDataArgument(new ddmDssHeader(8466, ddmDssHeader.DSSLEN,
                    -1, pkgnamcsn, false));
        }

        if (flag <= 0) {
            flag = 1;
        }
        pkt.addDataArgument(new ddmDssHeader(8487, ddmDssHeader.DSSLEN, flag,
                null, false));

        DB2Packet rpt = transmitPacket(pkt, conn, true);

        // Only a 9224 reply is accepted.
        if (rpt.getFunctionId() != 9224) {
            String[] tokens = { DB2Packet.getCodePointName(4677),
                    DB2Packet.getCodePointName(rpt.getFunctionId()) };

            throw new SQLException(buildErrorMessage(-30000, tokens), "58008",
                    -30000);
        }
       
        db2com.deletePacket(pkt);
        db2com.deletePacket(rpt);
    }

    /**
     * Drop a package from the DB2 Server.
     * 
     * @input conn A logged in DB2JdbcConnection.
     * @input collectionId Name used to build the package name.
     * @input rdbnam RDB name.
     */
    public static void DrdaDropPkg(
            DB2ImplConnection conn,
            String collectionId,
            String rdbnam,
            String appId) throws SQLException {
        DB2Com db2com = conn.getDb2Communication();
        DB2JdbcPacket pkt = db2com.newPacket((short) 208, (short) 1, 1);
        pkt.addDataArgument(new ddmDssHeader(8199, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt.addDataArgument(new ddmDssHeader(8464, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));

        byte nbyte[] = conn.createPakageName((short) 8458, collectionId, 0);

        pkt.addDataArgument(new ddmDssHeader(8458, ddmDssHeader.DSSLEN, -1,
                nbyte, false));

        pkt.addDataArgument(new ddmDssHeader(4420, ddmDssHeader.LONGDSSLEN,
                61681, null, false));

        DB2JdbcPacket rpt = null;
        rpt = transmitPacket(pkt, conn, true);

        if (rpt.getFunctionId() != 8728 && !rpt.isChained()) {
            ChkEndUowRm(conn, null, rpt, 9224, true);
        }

        if (rpt != null) {
            // A chained reply is moved on once toward 9224, and the packet reached is released.
            if (rpt.isChained()) {
                db2com.deletePacket(ChkEndUowRm(conn, null, rpt, 9224, true));
            }
        }

        db2com.deletePacket(rpt);
        db2com.deletePacket(pkt);
    }

    /**
     * Translate java.sql.Types to a DRDA type and its length. The type is
     * incremented for the nullable variant.
     */
    public static int[] jdbc2DrdaType(int jdbcType, boolean nullable) 
    {
        // Index 0 holds the DRDA type and index 1 the length.
        int[] returnVal = new int[2];

        switch (jdbcType) {
            case Types.BIT:
                returnVal[0] = 38;
                returnVal[1] = 1;
                break;
            case Types.BIGINT:
            case Types.FLOAT:
            case Types.DOUBLE:
                returnVal[0] = 10;
                returnVal[1] = 8;
                break;
            case Types.LONGVARBINARY:
                returnVal[0] = 42;
                returnVal[1] = 32700;
                break;
            case Types.VARBINARY:
                returnVal[0] = 40;
                returnVal[1] = 32672;
                break;
            case Types.BINARY:
                returnVal[0] = 38;
                returnVal[1] = 254;
                break;
            case Types.LONGVARCHAR:
                returnVal[0] = 52;
                returnVal[1] = 32700;
                break;
            case Types.CHAR:
                returnVal[0] = 48;
                returnVal[1] = 254;
                break;
            case Types.NUMERIC:
            case Types.DECIMAL:
                returnVal[0] = 14;
                returnVal[1] = 0;
                break;
            case Types.INTEGER:
                returnVal[0] = 2;
                returnVal[1] = 4;
                break;
            case Types.SMALLINT:
                returnVal[0] = 4;
                returnVal[1] = 2;
                break;
            case Types.REAL:
                returnVal[0] = 12;
                returnVal[1] = 4;
                break;
            case Types.VARCHAR:
                returnVal[0] = 50;
                returnVal[1] = 32672;
                break;
            case Types.DATE:
                returnVal[0] = 32;
                returnVal[1] = 10;
                break;
            case Types.TIME:
                returnVal[0] = 34;
                returnVal[1] = 8;
                break;
            case Types.TIMESTAMP:
                returnVal[0] = 36;
                returnVal[1] = 26;
                break;
            case Types.CLOB:
                returnVal[0] = 202;
                returnVal[1] = 32700;
                break;
            default:
                returnVal[0] = 48;
                returnVal[1] = 254;
                break;
        }

        // Even codes are the not-null forms and the next odd code is the nullable form: INTEGER
        // gives {2, 4} and, when nullable, {3, 4}. This matches isNullableType.
        if (nullable) {
            returnVal[0]++;
        }

        return returnVal;
    }

    /**
     * Translate SQL base type to java.sql.Types
     */
    public static int Base2JdbcType(int BaseType) {
        int javaType;

        // This is not the inverse of Jdbc2BaseType: CHAR maps to 1010, which comes back as
        // VARCHAR, and TINYINT maps to 1001, which comes back as CHAR.
        switch (BaseType) {
            case 1001:
                javaType = Types.CHAR;
                break;
            case 1002:
                javaType = Types.VARBINARY;
                break;
            case 1003:
                javaType = Types.SMALLINT;
                break;
            case 1004:
                javaType = Types.INTEGER;
                break;
            case 1005:
                javaType = Types.BIGINT;
                break;
            case 1006:
                javaType = Types.FLOAT;
                break;
            case 1007:
                javaType = Types.DOUBLE;
                break;
            case 1008:
                javaType = Types.DECIMAL;
                break;
            case 1009:
                javaType = Types.BIT;
                break;
            case 1010:
                javaType = Types.VARCHAR;
                break;
            case 1011:
                javaType = Types.DATE;
                break;
            case 1012:
                javaType = Types.TIME;
                break;
            case 1013:
                javaType = Types.TIMESTAMP;
                break;
            case 1019:
                javaType = Types.NULL;
                break;
            default:
                javaType = Types.CHAR;
                break;
        }

        return javaType;
    }

    /**
     * Translate java.sql.Types to SQL base types
     */
    public static int Jdbc2BaseType(int dataType) {
        int db2baseType;

        switch (dataType) {
            case Types.BIT:
                db2baseType = 1009;
                break;
            case Types.TINYINT:
                db2baseType = 1001;
                break;
            case Types.BIGINT:
                db2baseType = 1005;
                break;
            case Types.VARBINARY:
            case Types.BINARY:
                db2baseType = 1002;
                break;
            case Types.NULL:
                db2baseType = 1019;
                break;
            case Types.CHAR:
            case Types.VARCHAR:
                db2baseType = 1010;
                break;
            case Types.DECIMAL:
                db2baseType = 1008;
                break;
            case Types.INTEGER:
                db2baseType = 1004;
                break;
            case Types.SMALLINT:
                db2baseType = 1003;
                break;
            case Types.FLOAT:
                db2baseType = 1006;
                break;
            case Types.DOUBLE:
                db2baseType = 1007;
                break;
            case Types.DATE:
                db2baseType = 1011;
                break;
            case Types.TIME:
                db2baseType = 1012;
                break;
            case Types.TIMESTAMP:
                db2baseType = 1013;
                break;
            default:
                db2baseType = 1010;
                break;
        }

        return db2baseType;
    }

    /**
     * Translate DB2 type to java.sql.Types
     */
    public static int DB2ToJdbcType(int DB2Type, boolean forBitData) {
        int javaType;

        // Types come in even/odd pairs, and the odd code is the one JdbcToDB2Type gives for
        // nullable. forBitData matters only for 448, 452 and 456, and unknown types give CHAR.
        switch (DB2Type) {
            case 384:
            case 385:
                javaType = Types.DATE;
                break;

            case 388:
            case 389:
                javaType = Types.TIME;
                break;

            case 392:
            case 393:
                javaType = Types.TIMESTAMP;
                break;

            case 404:
            case 405:
                javaType = Types.LONGVARBINARY;
                break;

            case 408:
            case 409:
                javaType = Types.CLOB;
                break;

            case 448:
            case 449:
                javaType = forBitData ? Types.VARBINARY : Types.VARCHAR;
                break;

            case 452:
            case 453:
                javaType = (forBitData ? Types.BINARY : Types.CHAR);
                break;

            case 456:
            case 457:
                javaType = forBitData ? Types.LONGVARBINARY : Types.LONGVARCHAR;
                break;

            case 464:
            case 465:
                javaType = Types.VARCHAR;
                break;

            case 468:
            case 469:
                javaType = Types.CHAR;
                break;

            case 472:
            case 473:
                javaType = Types.LONGVARCHAR;
                break;

            case 480:
            case 481:
                javaType = Types.FLOAT;
                break;

            case 484:
            case 485:
                javaType = Types.DECIMAL;
                break;

            case 496:
            case 497:
                javaType = Types.INTEGER;
                break;

            case 500:
            case 501:
                javaType = Types.SMALLINT;
                break;

            default:
                javaType = Types.CHAR;
                break;
        }

        return javaType;
    }

    /**
     * Translate java.sql.Types to DB2 type
     */
    public static int JdbcToDB2Type(int javaType, boolean nullable) {
        int db2type = 0;

        switch (javaType) {
            case Types.LONGVARBINARY:
            case Types.LONGVARCHAR:
                db2type = 456;
                break;

            case Types.VARBINARY:
            case Types.VARCHAR:
                db2type = 448;
                break;

            case Types.BINARY:
            case Types.CHAR:
                db2type = 452;
                break;

            case Types.DECIMAL:
                db2type = 484;
                break;

            case Types.INTEGER:
                db2type = 496;
                break;

            case Types.SMALLINT:
                db2type = 500;
                break;

            case Types.FLOAT:
                db2type = 480;
                break;

            case Types.DATE:
                db2type = 384;
                break;

            case Types.TIME:
                db2type = 388;
                break;

            case Types.TIMESTAMP:
                db2type = 392;
                break;

            case Types.OTHER:
                db2type = 386;
                break;

            default:
                break;
        }

        // 386 for OTHER is never incremented. Types not listed leave 0, which becomes 1 when
        // nullable.
        if (nullable && javaType != Types.OTHER) {
            db2type++;
        }

        return (db2type);
    }

    /**
     * Translate a DRDA type to java.sql.Types
     */
    public static int Drda2JdbcType(int drtype) {
        int jdbcType;

        // 54 to 59 map to the same JDBC types as 48 to 53. 202 and 203 reach the default CHAR
        // here, while Drda2Db2TypeName names them CLOB.
        switch (drtype) {
            case 2:
            case 3:
                jdbcType = Types.INTEGER; break;
            case 4:
            case 5:
                jdbcType = Types.SMALLINT; break;
            case 10:
            case 11:
                jdbcType = Types.FLOAT; break;
            case 12:
            case 13:
                jdbcType = Types.REAL; break;
            case 14:
            case 15:
            case 16:
            case 17:
                jdbcType = Types.DECIMAL; break;
            case 32:
            case 33:
                jdbcType = Types.DATE; break;
            case 34:
            case 35:
                jdbcType = Types.TIME; break;
            case 36:
            case 37:
                jdbcType = Types.TIMESTAMP; break;
            case 38:
            case 39:
                jdbcType = Types.BINARY; break;
            case 40:
            case 41:
                jdbcType = Types.VARBINARY; break;
            case 42:
            case 43:
                jdbcType = Types.LONGVARBINARY; break;
            case 48:
            case 49:
            case 60:
            case 61:
                jdbcType = Types.CHAR; break;
            case 50:
            case 51:
            case 62:
            case 63:
                jdbcType = Types.VARCHAR; break;
            case 52:
            case 53:
            case 64:
            case 65:
                jdbcType = Types.LONGVARCHAR; break;
            case 54:
            case 55:
                jdbcType = Types.CHAR; break;
            case 56:
            case 57:
                jdbcType = Types.VARCHAR; break;
            case 58:
            case 59:
                jdbcType = Types.LONGVARCHAR; break;
            default:
                jdbcType = Types.CHAR;
                break;
        }

        return (jdbcType);
    }

    /**
     * Translate a DRDA type to a DB2 type name
     */
    public static String Drda2Db2TypeName(int drtype) {
        String db2TypeName;

        switch (drtype) {
            case 2:
            case 3:
                db2TypeName = "INTEGER";
                break;
            case 4:
            case 5:
                db2TypeName = "SMALLINT";
                break;
            case 10:
            case 11:
                db2TypeName = "FLOAT";
                break;
            case 12:
            case 13:
                db2TypeName = "REAL";
                break;
            case 14:
            case 15:
            case 16:
            case 17:
                db2TypeName = "DECIMAL";
                break;
            case 32:
            case 33:
                db2TypeName = "DATE";
                break;
            case 34:
            case 35:
                db2TypeName = "TIME";
                break;
            case 36:
            case 37:
                db2TypeName = "TIMESTAMP";
                break;
            case 38:
            case 39:
                db2TypeName = "CHAR FOR BIT DATA";
                break;
            case 40:
            case 41:
                db2TypeName = "VARCHAR FOR BIT DATA";
                break;
            case 42:
            case 43:
                db2TypeName = "LONG VARCHAR FOR BIT DATA";
                break;
            case 48:
            case 49:
            case 60:
            case 61:
                db2TypeName = "CHAR";
                break;
            case 50:
            case 51:
            case 62:
            case 63:
                db2TypeName = "VARCHAR";
                break;
            case 52:
            case 53:
            case 64:
            case 65:
                db2TypeName = "LONG VARCHAR";
                break;
            case 54:
            case 55:
                db2TypeName = "GRAPHIC";
                break;
            case 56:
            case 57:
                db2TypeName = "VARGRAPHIC";
                break;
            case 58:
            case 59:
                db2TypeName = "LONG VARGRAPHIC";
                break;
            case 202:
            case 203:
                db2TypeName = "CLOB";
                break;
            default:
                db2TypeName = "CHAR";
                break;
        } 

        return (db2TypeName);
    }

    /**
     * Returns 1 if the given DRDA type is a nullable type, otherwise 0.
     */
    public static int isNullableType(int drdaType) {
        int returnVal;

        // 203 is not in this list, so it counts as not nullable.
        switch (drdaType) {
            case 3:
            case 5:
            case 11:
            case 13:
            case 15:
            case 17:
            case 33:
            case 35:
            case 37:
            case 39:
            case 41:
            case 43:
            case 49:
            case 51:
            case 53:
            case 55:
            case 57:
            case 59:
            case 61:
            case 63:
            case 65:
                returnVal = 1;
                break;
            default:
                returnVal = 0;
                break;
        }
        return returnVal;
    }

    /**
     * Drain pending replies for the statement using a short timeout.
     */
    public static void packetCleanUp(DB2ImplStatement dstmt) throws SQLException 
    {
        DB2ImplConnection conn = dstmt.getImplConnection();
        
        DB2Com db2com = conn.getDb2Communication();
        if (conn != null) {
            db2com = conn.getDb2Communication();
        }

        // A short timeout of 500 is set while draining. Every failure is swallowed, so the timeout
        // is always set back to 0 below.
        db2com.setTimming(500);
        DB2JdbcPacket pkt = db2com.newPacket((short) 208, (short) 1, 1);
        try {
            pkt.setChainType(1);
            // An empty request with chain type 1 is written, then one ChkEndUowRm pass moves past
            // at most one pending packet.
            pkt.writeBody();

            ChkEndUowRm(conn, dstmt, pkt, 0, true);
        } catch (Exception e) {   //eat em..
        }

        db2com.setTimming(0);
        db2com.deletePacket(pkt);
    }

    /**
     * Send a request and return the reply. A reply with a negative status
     * is turned into an exception.
     * 
     */
    static protected DB2JdbcPacket transmitPacket(DB2JdbcPacket pkt, 
            DB2ImplConnection conn, boolean mkData) 
            throws SQLException 
    {
        DB2JdbcPacket rpt = null;
        if (mkData){
            rpt = pkt.transmitJDBC();
        }else{
            rpt = pkt.transmitJDBC(false);
        }

        // A negative status is handed to ExceptionMessage. Any other reply is returned even when
        // it is not the kind the caller expects.
        if (rpt != null && 0 > rpt.getStatus()) 
        {
            DB2JdbcPacket.ExceptionMessage(rpt, conn);
        }
        
        return (rpt);
    }

    /**
     * Read the next packet of a reply chain.
     * 
     */
    static protected DB2JdbcPacket readNextPacket(DB2JdbcPacket pkt, DB2ImplConnection conn, boolean mkData) throws SQLException 
    {
        DB2JdbcPacket rpt = null;
        if (mkData){
            rpt = pkt.readNextJDBCPacket();
        }else{
            // Reached only with mkData false.
            rpt = pkt.readNextJDBCPacket(mkData);
        }

        if (rpt != null) 
        {
            if (rpt.getStatus() < 0) 
            {
                DB2JdbcPacket.ExceptionMessage(rpt, conn);
            }
        }

        return (rpt);
    }

    /**
     * Build a localized error message from the DB2 resource bundle.
     */
    public static String buildErrorMessage(int msgnum, String[] tokens) {
        String msg = null;
        ResourceBundle rb = ResourceBundle
                .getBundle("macromedia.jdbc.db2.DB2Local");
        DB2LocalMessages messages = new DB2LocalMessages();
        messages.setResourceBundle(rb);

        msg = messages.getString(msgnum, tokens);

        if (msg != null && tokens != null) {
            // MessageFormat fills {n} from tokens. It treats single quotes as quoting, so a
            // literal apostrophe in bundle text has to be doubled.
            MessageFormat mf = new MessageFormat(msg);
            msg = mf.format(tokens);
        }

        return (msg);
    }

    /**
     * Build a decimal string from the first four bytes of an IBM single
     * precision float. The bytes are converted to IEEE format in place.
     * Returns a Float for infinity and NaN.
     */
    public static Object buildDecimalString(byte[] b1, boolean doubleReal) {
        java.lang.StringBuffer buffer = new StringBuffer("");

        byte ibytes[] = new byte[4];
        int val = 0;

        boolean negative = false;
        boolean numValue = true;
        boolean infinity = false;
        boolean normalized = true;

        Float flv = null;
        try {
            // Fewer than four bytes in b1 end up in the catch below.
            ibytes[0] = (byte) (b1[0] & 0x000000FF);
            ibytes[1] = (byte) (b1[1] & 0x000000FF);
            ibytes[2] = (byte) (b1[2] & 0x000000FF);
            ibytes[3] = (byte) (b1[3] & 0x000000FF);

            int i01 = 
               ((ibytes[0] & 0xFF) << 24)
                  + ((ibytes[1] & 0xFF) << 16)
                  + ((ibytes[2] & 0xFF) << 8)
                  + ((ibytes[3] & 0xFF) << 0);

            // The converted IEEE bits are written back into b1, so the caller's first four bytes
            // change.
            int i02 = ibm2IeeeSingleFloat(i01);
            b1[0] = (byte) (i02 >>> 24 & 0xFF);
            b1[1] = (byte) (i02 >>> 16 & 0xFF);
            b1[2] = (byte) (i02 >>> 8 & 0xFF);
            b1[3] = (byte) (i02 >>> 0 & 0xFF);

            // val holds the 8-bit IEEE exponent field.
            val = (i02 >> 23) & 0xFF;

            negative = (((i02 >> 24) & 0x80000000) == 0x80000000) ? true: false; 

            if ((( i02 & 0x7f800000) == 0x7f800000)
              || ((i02 & 0xff800000) == 0xff800000)) {
               infinity = true;
               if (negative) flv = new Float(Float.NEGATIVE_INFINITY);
               else flv = new Float(Float.POSITIVE_INFINITY);
            } else if (((i02 > 0x7f800001) && (i02 < 0x7fffffff))
                    || ((i02 > 0xff800001) && (i02 < 0xffffffff))) {
                numValue = false;
                flv = new Float(Float.NaN);
            }

            // Infinity and NaN return a Float instead of a String, so callers have to check the
            // type of the result.
            if ((infinity == true) || (numValue == false))   return flv;

            // With a zero exponent field (zero or a denormal) the value gets no implicit leading
            // one below.
            if (val == 0) normalized = false;

            // Every byte of b1 is appended as exactly eight binary digits. toBinaryString drops
            // leading zeros, which are put back here; the single case "0" is padded on the right,
            // which still gives eight zeros.
            for (int i = 0; i < b1.length; i++) {
            String binaryString = Integer.toBinaryString( new Integer 
                  ((b1[i] & 0xFF) >> 0));

            int len = binaryString.length();
            if (binaryString != null) {
               if (len < 8) {
                  boolean positive = true;
                  if (binaryString.startsWith("1")){
                     positive = false;
                  }
                  while (binaryString.length() < 8)
                  {
                     if (positive) binaryString = binaryString + '0';
                     else binaryString = '0' + binaryString;
                  }
               } 
               buffer.append(binaryString);
            }
            }
    
        } catch (Exception e) {
            e.printStackTrace();
        }

        java.lang.String mantissa = buffer.toString();
        mantissa.substring(0, 9).endsWith("0");
        // The first nine digits are the sign and the exponent field, and the rest is the fraction.
        mantissa = mantissa.substring(9);

        // The exponent field is biased by 127, and a zero field scales by 2^-126. The four bytes
        // hold a single-precision value, so doubleReal does not change the scale.
        double newExp = normalized ? val - 127 : -126;

         // The scale factor is 2 raised to newExp, with the sign applied to it.
         double padd = Math.pow(2, newExp);
        if (negative) {
            padd = padd * -1;
        }
        
        double va = (double)0;
        double va2 = (double)0;
        double dx = 1;

        // Fraction digit i adds digit / 2^(i+1), so "1000..." adds 0.5 and "0100..." adds 0.25.
        for (int i = 0; i < mantissa.length(); i++) {
            java.lang.String p = mantissa.substring(i, i + 1);
            double a = Double.parseDouble(p);

            double b = (double)2;
            dx = b * dx ;             
            va = (double)(a / dx);
            va2 = va2 + va;
        }

        if (normalized) {
            va2 = va2 + (double)1;
        }

        // For 3.0f, which is 0x40400000, exponent field 128 gives 2^1, and the fraction 0.5 plus
        // the implicit one gives 1.5, so the result is "3.0". For 1.0f, exponent field 127 gives
        // newExp 0 and the result "1.0".
        double val2 = (padd * va2);
        
        return (String.valueOf(val2));
    }
    
    public static int ibm2IeeeSingleFloat(int ibm) 
    {
        // Masking and shifting by 22 gives four times the base-16 exponent, and subtracting 130
        // turns it into a biased IEEE exponent for a fraction whose top bit is set. For 1.0, which
        // is 0x41100000, this gives 4*65 - 130 = 130.
        int expVal = (ibm & 0x7f000000) >> 22;
        expVal = expVal - 130;
        int fraction = (ibm & 0x00ffffff);
        // A zero fraction forces exponent 0, so an IBM zero with any exponent becomes IEEE zero
        // with its sign kept.
        if (fraction == 0) expVal = 0;
        // A hex fraction can start with up to three zero bits, and each left shift lowers the
        // exponent by one. For 0x41100000 the fraction 0x100000 needs three shifts to reach
        // 0x800000, which leaves exponent 127 and the result 0x3F800000, which is 1.0f.
        while (expVal > 0 && (fraction & 0x00800000) == 0) 
        {
            fraction <<= 1;
            expVal--;
        }
        // The leading bit becomes the implicit IEEE one and is dropped.
        fraction = fraction & 0x007fffff;

        // Underflow is flushed to zero. An exponent above 254 becomes 255 with a zero fraction,
        // which is the IEEE infinity pattern. The sign bit is kept in both cases.
        if (expVal < 0) { fraction = 0; expVal = 0; }
        if (expVal > 0xfe) { fraction = 0; expVal = 0xff; }
        ibm = (ibm & 0x80000000) | (expVal << 23) | fraction;
        return ibm;
    }

    public static int ieee2IbmSingleFloat( int ieee ) 
    {
        int fraction = 0;
        int expVal = ((ieee & 0x7f800000) >> 23) + 130;
        fraction = (ieee & 0x007fffff);
        // Only a nonzero IEEE exponent carries the implicit leading one, so exponent 0 adds
        // nothing.
        if ( expVal != 130 ) 
           fraction = fraction | 0x00800000;
        // Adding 130 gives four times the IBM exponent once it is rounded up to a multiple of
        // four. Each rounding step shifts the fraction right by one bit, and low bits shifted out
        // are lost. For 1.0f: 127 + 130 = 257, three steps reach 260 with fraction 0x100000, and
        // 260 >> 2 = 0x41 gives 0x41100000.
        while ( ( expVal & 3 ) != 0 )  
        {
           expVal++;
           fraction = fraction >> 1;
        }
        expVal = expVal >> 2;
        // IEEE exponent 255 arrives here as 0x61 (255 + 130 = 385, rounded to 388, and 388 >> 2).
        // It is sent as the largest IBM magnitude, with exponent 0x7F and fraction 0xFFFFFF.
        if ( expVal == 0x61 ) 
        {
           expVal = 0x7f;
           fraction = 0x00ffffff;
        }
        // A fraction that is zero, either from IEEE zero or because every bit was shifted out,
        // also clears the exponent.
        if ( fraction==0 ) expVal = 0;
        return fraction | (expVal << 24) | (ieee & 0x80000000);
    }

    public static long ibm2IeeeDoubleFloat(long ibm) 
    {
        int expVal = 0;
        int[] a = { 0, 0 };
        int[] b = { 0, 0 };

        // The 64-bit value is handled as two 32-bit words: index 0 is the high word with sign,
        // exponent and the top 24 fraction bits, and index 1 is the low word.
        a[0] = (int) ((ibm >>> 32) & 0x00000000FFFFFFFFL);
        a[1] = (int) ((ibm >>> 0) & 0x00000000FFFFFFFFL);

        expVal = ((a[0] & 0x7f000000) >> 22);
        // Four times the IBM exponent plus 766 (1023 - 257) gives the IEEE exponent for a fraction
        // with its top bit set. For 1.0 (0x4110000000000000) this is 4*65 + 766 = 1026, and three
        // normalizing shifts bring it to 1023.
        expVal = expVal + (1023 - 257);

        b[0] = a[0] & 0x00ffffff;
        b[1] = a[1] & 0xffffffff;

        if ((b[0] == 0) && (b[1] == 0)) expVal = 0;

        while (expVal > 0 && (b[0] & 0x00800000) == 0)
        {
            b[0] = b[0] << 1;

            // The top bit of the low word carries into the high word, so both words shift as one
            // 56-bit fraction.
            if ((b[1] & 0x80000000) == 0x80000000) b[0] = b[0] | 0x00000001;

            b[1] = b[1] << 1;
            expVal--;
        }
        // After the implicit bit is dropped, 55 fraction bits remain. Shifting right by 3 across
        // both words fits them into the 20 + 32 bits of an IEEE double and discards the three
        // lowest bits.
        b[0] = b[0] & 0x007fffff;
        b[1] = (b[0] << 29) | b[1] >>> 3;
        b[0] = b[0] >> 3;

        // Every IBM value is finite in IEEE. Only the largest IBM magnitude, which
        // ieee2IbmDoubleFloat sends for an infinity, becomes exponent 2047 with a zero fraction,
        // the IEEE infinity pattern.
        if ((a[0] & 0x7fffffff) == 0x7fffffff && a[1] == 0xffffffff) 
        {
            expVal = 2047;
            b[0] = 0;
            b[1] = 0;
        }
        b[0] = (b[0] | (expVal << 20));
        b[0] = b[0] | (a[0] & 0x80000000);

        long fval = ((long) (b[0] & 0x00000000FFFFFFFFL) << 32L)
           + ((long) (b[1] & 0x00000000FFFFFFFFL) << 0L);
        return fval;
    }

    public static long ieee2IbmDoubleFloat ( long ieee ) {
        int expVal = 0;
        int a[] = {0,0};
        int b[] = {0,0};

        a[0] = (int)((ieee >>> 32) & 0x00000000FFFFFFFFL);
        a[1] = (int)((ieee >>> 0) & 0x00000000FFFFFFFFL);
        // Subtracting 766 gives four times the IBM exponent before rounding. For 1.0: 1023 - 766 =
        // 257.
        expVal = ((a[0] & 0x7ff00000) >> 20)+(257-1023);
        // The 20 high fraction bits move up by 3 and take the top 3 bits of the low word, filling
        // 23 bits. The implicit one is then placed at bit 23.
        b[0] = (a[0] & 0x000fffff) << 3 | (a[1] >>> 29);
        if( expVal != 257-1023 )
           b[0] = b[0] | 0x00800000;
        b[1] = a[1] << 3;
        // Rounding the exponent up to a multiple of four shifts the whole fraction right, with the
        // high word's lowest bit carried into the top of the low word. For 1.0: 257 becomes 260,
        // and 260 >> 2 = 0x41.
        while (( expVal & 3)!=0) {
           expVal++;
           b[1] = b[1] >>> 1;
           if ((b[0] & 1) == 1) {
              b[1] = b[1] | 0x80000000;
           }
           b[0] = b[0] >> 1;
        }
        expVal = expVal >> 2;
        // A negative exponent becomes zero. An exponent above 0x7F is clamped to the largest IBM
        // magnitude.
        if ( expVal < 0 ) {
           expVal = 0;
           b[0] = 0;
           b[1] = 0;
        }
        if ( expVal > 0x7f ) {
           expVal = 0x7f;
           b[0] = 0x00ffffff;
           b[1] = 0xffffffff;
        }
        if ( b[0]==0 && b[1]==0 ) expVal = 0;

        b[0] = (b[0] | (expVal << 24));
        b[0] = b[0] | (a[0] & 0x80000000);

        long fval = ( ( (long) ( b[0] & 0x00000000FFFFFFFFL)  << 32 ) ) 
                          + ( (long) ( b[1] & 0x00000000FFFFFFFFL ) );

        return fval;
    }

}
