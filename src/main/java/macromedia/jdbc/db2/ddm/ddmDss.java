/*
 * Builds the DRDA request packets a DB2 JDBC connection sends, checks the replies it gets back,
 * and also holds static type mappings and IBM/IEEE floating-point conversions. The request methods
 * take a REQDSS packet from the connection's DB2Com and add ddmDssHeader arguments, command code
 * point first. Some link an OBJDSS packet holding SQL text or parameter data, then send through
 * transmitPacket, check the reply with a matching Chk...Rm method and release the packets with
 * deletePacket. Replies arrive as chains: ChkEndUowRm and readNextPacket move along them a packet
 * at a time and copy any SQLCA they meet onto the statement, so the checks must run in the order
 * the server replies. The logon methods leave server state on the connection (DDM level, byte
 * order, supported character sets) that the later prepare, describe, execute and query requests
 * read. An unexpected reply type raises SQLState 58008 with vendor code -30000, using a message
 * built by buildErrorMessage.
 */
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
import macromedia.jdbc.db2.DB2Constants;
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

    /**
     * Checks the reply to the EXCSAT request sent by logonExcSat and pulls the server's SQLAM
     * value and three names out of it, decoding the names from EBCDIC through the connection's
     * transliterator.
     */
    public static String[] ChkExcSatRd(DB2Com db2com, DB2JdbcPacket packet)
            throws SQLException {
        // The order of the result is external name, server name, release level. If a decode fails
        // the UtilException is ignored and all three entries stay null, while the DDM level from
        // SQLAM may already have been set.
        String[] results = new String[3];

        if (packet.isReplyObj(DB2Constants.CPNT_EXCSATRD)) {
            try {
                // The DDM level is stored on DB2Com before any name is decoded; DrdaDescribeStmt
                // later adds TYPSQLDA only when this level is at least 6 and the server is not UDB
                // compatible.
                db2com.setDDMLevel(packet.getDataArgument(DB2Constants.CPNT_SQLAM).getIntValue());

                ddmDssHeader temp = packet.getDataArgument(DB2Constants.CPNT_SRVCLSNM);
                // Each name is decoded from the whole argument byte array, starting at offset 0.
                String extName = db2com.connection.EBCDICTransliterator.decode(
                        temp.getBinaryData(), 0, temp.getBinaryData().length);

                temp = packet.getDataArgument(DB2Constants.CPNT_SRVNAM);
                String srvName = db2com.connection.EBCDICTransliterator.decode(
                        temp.getBinaryData(), 0, temp.getBinaryData().length);

                temp = packet.getDataArgument(DB2Constants.CPNT_SRVRLSLV);
                String srvRlsLv = db2com.connection.EBCDICTransliterator.decode(
                        temp.getBinaryData(), 0, temp.getBinaryData().length);

                results[0] = extName;
                results[1] = srvName;
                results[2] = srvRlsLv;
            } catch (UtilException ue) {
            }
        } else {
            // Any reply other than EXCSATRD raises SQLState 58008 with code -30000.
            String[] tokens = { DB2Packet.getCodePointName(DB2Constants.CPNT_PRCCNVRM),
                    DB2Packet.getCodePointName(packet.getFunctionId()) };

            // The two tokens are the name of PRCCNVRM and the name of the function id actually
            // received; buildErrorMessage puts them into message -30000, and the same pattern
            // recurs for every unexpected reply in this class.
            throw new SQLException(buildErrorMessage(-30000, tokens), "58008",
                    -30000);
        }
        return results;

    }

    /**
     * Opens the DRDA conversation. EXCSAT carries the driver's external name, a manager list, and
     * the client's class name, server name and release level. The reply goes to ChkExcSatRd, whose
     * three decoded server names are returned.
     */
    public static String[] logonExcSat(DB2ImplConnection conn,
            String userProperty, String clientAddress) 
                throws SQLException {
        String[] results = null;
        DB2Com db2com = conn.getDb2Communication();
        // Every request here starts as a REQDSS packet from the connection's DB2Com; data that
        // follows a command, such as SQL text or parameter data, goes in OBJDSS packets linked
        // behind it.
        DB2JdbcPacket pkt = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.REQDSS, 1);

        // The command header carries no data; its arguments are added as separate headers after
        // it. Headers that carry a byte array, or that open a command or a list, pass -1 as the
        // integer value, while arguments given as a code point or number pass it in that position
        // instead.
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_EXCSAT,
                ddmDssHeader.DSSLEN, -1, null, false));

        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_EXTNAM,
                ddmDssHeader.DSSLEN, -1, conn.getStringBytes("JDBC4DB2", true,
                        false), false));

        // manager level list followed by its seven entries
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_MGRLVLLS,
                ddmDssHeader.DSSLEN * 7 + ddmDssHeader.DSSLEN, -1, null, false));
        // The list header length above, DSSLEN * 7 + DSSLEN, counts the list's own header plus one
        // per entry, so adding or removing a manager here means changing that multiplier too. Each
        // entry carries its number as the integer value and true as the last argument, as CCSIDSBC
        // entries do elsewhere.
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_AGENT, ddmDssHeader.DSSLEN, 7,
                null, true));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_CMNTCPIP, ddmDssHeader.DSSLEN, 5,
                null, true));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_SQLAM, ddmDssHeader.DSSLEN, 6,
                null, true));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDB, ddmDssHeader.DSSLEN, 3,
                null, true));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_SECMGR, ddmDssHeader.DSSLEN, 5,
                null, true));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_SYNCPTMGR, ddmDssHeader.DSSLEN, 7,
                null, true));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RSYNCMGR, 
                ddmDssHeader.DSSLEN, 5, null,
                true));

        // The class name is the prefix MRNT followed by the caller's userProperty text, so a
        // userProperty of X sends MRNTX.
        String srvclsnm = "MRNT" + userProperty;
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_SRVCLSNM, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(srvclsnm, true, false), false));

        // The server name embeds the caller's clientAddress after the fixed driver text, so the
        // server sees where each connection comes from.
        String srvnam = "JDBC4DB2 from " + clientAddress;
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_SRVNAM, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(srvnam, true, false), false));

        // The release level string is fixed and does not come from any property.
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_SRVRLSLV, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes("$V02R01$", true, false), false));

        // A reply with a negative status is turned into an exception inside transmitPacket before
        // ChkExcSatRd looks at it.
        DB2JdbcPacket rpt = transmitPacket(pkt, conn, true);

        // ChkExcSatRd requires an EXCSATRD reply and returns external name, server name and release
        // level.
        results = ChkExcSatRd(db2com, rpt);

        // Both packets go back to DB2Com only after the reply has been checked and the names
        // copied out.
        db2com.deletePacket(pkt);
        db2com.deletePacket(rpt);
        return results;
    }

    /**
     * Sends ACCSEC before the security check. The security mechanism value here must match the one
     * logonSecchk and logonSecchkAccrDb send in SECCHK. The reply must be ACCSECRD, and nothing
     * from it is kept.
     */
    public static void logonAccSec(DB2ImplConnection conn, String webAddress)
            throws SQLException {
        DB2Com db2com = conn.getDb2Communication();

        DB2JdbcPacket pkt = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.REQDSS, 1);

        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_ACCSEC, ddmDssHeader.DSSLEN,
                -1, null, false));
        // SECMGRNM is sent only to servers that are not UDB compatible.
        if (!conn.isUDBCompatible()) {
            // SECMGRNM is sent as an empty header, with no data and integer value -1.
            pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_SECMGRNM,
                    ddmDssHeader.DSSLEN, -1, null, false));
        }
        // SECMEC passes SECMEC_USRIDPWD as its integer value rather than as bytes.
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_SECMEC, 
                ddmDssHeader.DSSLEN, DB2Constants.SECMEC_USRIDPWD, null, false));

        // The reply is held as a plain DB2Packet because only its function id is read.
        DB2Packet rpt = transmitPacket(pkt, conn, true);

        // Only an ACCSECRD reply is accepted.
        if (rpt.getFunctionId() != DB2Constants.CPNT_ACCSECRD) {

            String[] tokens = {
                    DB2Packet.getCodePointName(DB2Constants.CPNT_PRCCNVRM),
                    DB2Packet.getCodePointName(rpt.getFunctionId()) };

            throw new SQLException(buildErrorMessage(-30000, tokens), "58008",
                    -30000);
        }
        // Packets are released only after the reply type has passed the check.
        db2com.deletePacket(rpt);
        db2com.deletePacket(pkt);
    }

    /**
     * Checks the first reply to SECCHK. logonSecchk checks its single reply with it, and
     * logonSecchkAccrDb checks the head of the chained SECCHK and ACCRDB answer before reading the
     * access reply behind it.
     */
    public static int ChkSecChkRm(DB2JdbcPacket packet) throws SQLException {
        // Only SECCHKRM and CMDCHKRM are accepted, and any other reply raises SQLState 58008 with
        // code -30000. A CMDCHKRM reply returns 0 without looking at a security code.
        if (!(packet.getFunctionId() == DB2Constants.CPNT_SECCHKRM)
                && !(packet.getFunctionId() == DB2Constants.CPNT_CMDCHKRM)) {
            String[] tokens = { DB2Packet.getCodePointName(DB2Constants.CPNT_PRCCNVRM),
                    DB2Packet.getCodePointName(packet.getFunctionId()) };

            throw new SQLException(buildErrorMessage(-30000, tokens), "58008",
                    -30000);
        } else {
            int secchk = 0;
            ddmDssHeader temp = null;

            if (packet.getFunctionId() == DB2Constants.CPNT_SECCHKRM) {
                // explicitly check the security check code here
                temp = packet.getDataArgument(DB2Constants.CPNT_SECCHKCD);
                // A missing SECCHKCD argument becomes -1, which reaches the default case and raises
                // "Security Code -1".
                if ((temp != null))
                    secchk = temp.getIntValue();
                else {
                    secchk = -1;
                }

                String errmsg = null;

                // The switch sorts the code into three groups: 0, 2, 5 and 8 pass and are
                // returned; the listed failure codes look up a localized text; every other value
                // throws at once with the bare number.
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
                    // Failure texts come from the message catalog reached through the packet's
                    // connection, rather than from a newly loaded bundle as in buildErrorMessage.
                    DB2LocalMessages messages = (DB2LocalMessages) packet.db2com.connection.exceptions
                            .getMessages().getImplLocalMessages();

                    try {
                        // The message number is the negative of 4514 plus the code, so code 1
                        // looks up -4515 and code 21 looks up -4535; passing null tokens leaves
                        // the text unformatted.
                        errmsg = messages.getString(-(4514 + secchk), (String[]) null);
                    } catch (MissingResourceException e) {
                    }
                    // When the catalog has no such message, errmsg stays null, the check after the
                    // switch throws nothing, and the failure code is returned to the caller.
                    break;
                }
                default: {
                    // Unknown codes and localized failures share SQLState 42505 and vendor code
                    // -922, so callers cannot tell them apart by code alone.
                    throw new SQLException("Security Code " + secchk, "42505",
                            -922);
                }
                }

                if (errmsg != null) {
                    throw new SQLException(errmsg, "42505", -922);
                }
            }
            // Both a CMDCHKRM reply and a passing SECCHKRM end here; the callers in this class
            // ignore the value.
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
        // Reads the location, user and password properties and sends them in one SECCHK request,
        // and ChkSecChkRm throws when the server rejects them.
        String rdbnam = conn.getStringProperty(DB2Constants.STRN_LOCATION);

        String userId = conn.getStringProperty(DB2Constants.STRN_USER);
        String password = conn.getStringProperty(DB2Constants.STRN_PASSWORD);
        // passwdLen stays 0 for a null password, and that is the width handed to fixPropertyWidth.
        int passwdLen = 0;
        if (password != null) {
            passwdLen = password.length();
        }

        // The user id is fitted to width 8 and the password to its own current length, before any
        // uppercasing below.
        userId = conn.fixPropertyWidth("user", userId, 8, DB2Constants.STRN_USER);

        password = conn.fixPropertyWidth("password", password, passwdLen,
                DB2Constants.STRN_PASSWORD);

        DB2Com db2com = conn.getDb2Communication();
        DB2JdbcPacket pkt = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.REQDSS, 1);

        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_SECCHK, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBNAM, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));

        // Servers that are not UDB compatible get an empty SECMGRNM and uppercase credentials;
        // UDB-compatible servers receive the user id and password with their case unchanged.
        if (!conn.isUDBCompatible()) {
            pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_SECMGRNM, ddmDssHeader.DSSLEN,
                    -1, null, false));

            userId = userId.toUpperCase();
            password = password.toUpperCase();
        }

        // The mechanism value matches the one logonAccSec announced in ACCSEC.
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_SECMEC, ddmDssHeader.DSSLEN,
                DB2Constants.SECMEC_USRIDPWD, null, false));

        // User id
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_USRID, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(userId, true, false), false));

        // Password
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PASSWORD, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(password, true, false), false));

        // Any negative-status reply has already been turned into an exception inside
        // transmitPacket when this returns.
        DB2JdbcPacket rpt = transmitPacket(pkt, conn, true);

        // ChkSecChkRm runs before the packets are released, and its return value is not used here.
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
        // Reads the ACCRDB reply that logonAccrDb or logonSecchkAccrDb receives and sets
        // connection state from it; nothing is returned.
        ddmDssHeader temp;
        if (rpt.getFunctionId() == DB2Constants.CPNT_ACCRDBRM) {
            // TYPDEFNAM is optional: without it the byte order already set on DB2Com stays as it
            // was.
            temp = rpt.getDataArgument(DB2Constants.CPNT_TYPDEFNAM);

            if (temp != null) {
                DB2Com db2com = conn.getDb2Communication();

                try {
                    // The type name is decoded from EBCDIC and compared ignoring case, so
                    // qtdsqlx86 also selects little-endian, and every other name, QTDSQLASC
                    // included, selects big-endian. A decode failure is swallowed and leaves the
                    // current byte order unchanged.
                    if (conn.EBCDICTransliterator.decode(temp.getBinaryData(), 0,
                            temp.getBinaryData().length).equalsIgnoreCase("QTDSQLX86")) {
                        db2com.setToLittleEndian();
                    } else {
                        db2com.setToBigEndian();
                    }
                } catch (UtilException utilException) {
                }
            }

            temp = rpt.getDataArgument(DB2Constants.CPNT_TYPDEFOVR);
            // Later requests consult these through supportsCharSet before they add a CCSIDSBC entry.
            if (temp != null)
                conn.setSupportedCharSet(temp.getBinaryData());
            // Returning here skips the error raised below for every other reply type.
            return;
        }

        String[] tokens = { DB2Packet.getCodePointName(DB2Constants.CPNT_PRCCNVRM),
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
        // Sends ACCRDB on its own after security has been checked separately, and lets ChkAccRdbRm
        // record the server's byte order and character sets. Unlike logonSecchkAccrDb it overrides
        // only the CCSIDSBC value, and its vendor mapping has no case for 7.
        DB2Com db2com = conn.getDb2Communication();
        DB2JdbcPacket pkt = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.REQDSS, 1);

        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_ACCRDB, ddmDssHeader.DSSLEN, -1,
                null, false));
        // RDBACCCL carries the SQLAM code point as its integer value rather than as bytes.
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBACCCL, ddmDssHeader.DSSLEN,
                DB2Constants.CPNT_SQLAM,
                null, false));

        // The correlation token is the ADDRESSTOKEN property followed by the current time, built
        // by buildCorrelationToken.
        byte[] correlationToken = buildCorrelationToken(conn);
        if (correlationToken != null) {
            pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_CRRTKN,
                    ddmDssHeader.DSSLEN, -1, correlationToken, false));
        } else {
            pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_CRRTKN,
                    ddmDssHeader.DSSLEN, 1, null, false));
        }
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBNAM, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));
        // The product id is the same fixed driver text sent as EXTNAM in logonExcSat.
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PRDID, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes("JDBC4DB2", true, false), false));

        String typdefnam = null;
        int ccsid1 = 0;
        // configuredVendorResult picks the type definition name and the CCSIDSBC value: 3 gives
        // QTDSQLASC with 37; 2, 5 and 6 give QTDSQLASC with 1208; 1 and 4 give QTDSQLX86 with
        // 1208; any other value leaves typdefnam null and the CCSID 0.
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

        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_TYPDEFNAM, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(typdefnam, true, false), false));

        // The override list length is one DSSLEN header plus one LONGDSSLEN entry, which is the
        // CCSIDSBC header added next.
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_TYPDEFOVR, ddmDssHeader.DSSLEN
                + ddmDssHeader.LONGDSSLEN * 1, -1, null, false));

        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_CCSIDSBC, ddmDssHeader.DSSLEN,
                ccsid1, null, true));

        // Integer.toHexString(1) is the one-character text 1, which is converted like any other
        // string argument.
        String allowUpdates = Integer.toHexString(1);
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBALWUPD, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(allowUpdates, true, false), false));

        // The decimal and string delimiter choices, DECDELPRD and STRDELAP, match the ones
        // DrdaBeginBind sends for a bind.
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_STTDECDEL, ddmDssHeader.DSSLEN,
                DB2Constants.CPNT_DECDELPRD, null, false));
        
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_STTSTRDEL, ddmDssHeader.DSSLEN,
                DB2Constants.CPNT_STRDELAP, null, false));

        // ChkAccRdbRm throws for any reply other than ACCRDBRM, before these packets are released.
        DB2JdbcPacket rpt = transmitPacket(pkt, conn, true);
        ChkAccRdbRm(conn, rpt);
        db2com.deletePacket(pkt);
        db2com.deletePacket(rpt);

    }
    
    /**
     * Builds the CRRTKN value: the bytes of the ADDRESSTOKEN property followed by six bytes
     * holding the current hour, minute and second, each as a big-endian two-byte value.
     */
    public static byte[] buildCorrelationToken(DB2ImplConnection conn)
            throws SQLException {
        byte[] ct = null;
        String tokenName = conn.getStringProperty(DB2Constants.STRN_ADDRESSTOKEN);
        byte[] name = conn.getStringBytes(tokenName, true, false);
        // The array is sized from the token's character count, so a three-character token gives a
        // 9-byte array with the name in 0-2 and the time in 3-8.
        int nameLen = tokenName.length();
        ct = new byte[nameLen + 6]; // 6 bytes for time stamp
        System.arraycopy(name, 0, ct, 0, name.length);

        // Current Hours, Min, Sec
        Calendar now = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field (0 to 11), so at 14:05:09 hrs is 2, mins 5 and secs
        // 9.
        short hrs = (short) now.get(Calendar.HOUR);
        short mins = (short) now.get(Calendar.MINUTE);
        short secs = (short) now.get(Calendar.SECOND);

        byte hb[] = new byte[6];

        // Each value is split high byte first; the 14:05:09 example becomes 00 02 00 05 00 09.
        hb[0] = (byte) ((hrs >>> 8) & 0xFF);
        hb[1] = (byte) ((hrs >>> 0) & 0xFF);
        hb[2] = (byte) ((mins >>> 8) & 0xFF);
        hb[3] = (byte) ((mins >>> 0) & 0xFF);
        hb[4] = (byte) ((secs >>> 8) & 0xFF);
        hb[5] = (byte) ((secs >>> 0) & 0xFF);

        // The time is written at offset nameLen, straight after the name.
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
        // Combines the security check and the database access in one transmission. Credentials are
        // handled as in logonSecchk, but SECCHK carries no RDBNAM, and the chained ACCRDB
        // overrides all three CCSIDs.
        String userId = conn.getStringProperty(DB2Constants.STRN_USER);
        String password = conn.getStringProperty(DB2Constants.STRN_PASSWORD);

        int passwdLen = 0;
        if (password != null) {
            passwdLen = password.length();
        }

        // The user id is fitted to width 8 and the password to its own length (0 when null) before
        // any uppercasing.
        userId = conn.fixPropertyWidth("user", userId, 8, DB2Constants.STRN_USER);

        password = conn.fixPropertyWidth("password", password, passwdLen,
                DB2Constants.STRN_PASSWORD);

        DB2Com db2com = conn.getDb2Communication();

        DB2JdbcPacket pkt = null;

        pkt = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.REQDSS, 1);

        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_SECCHK, ddmDssHeader.DSSLEN, -1,
                null, false));

        // Only servers that are not UDB compatible get the empty SECMGRNM and uppercase
        // credentials.
        if (!conn.isUDBCompatible()) {
            pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_SECMGRNM, ddmDssHeader.DSSLEN,
                    -1, null, false));

            userId = userId.toUpperCase();
            password = password.toUpperCase();
        }

        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_SECMEC, ddmDssHeader.DSSLEN,
                DB2Constants.SECMEC_USRIDPWD, null, false));

        // User id
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_USRID, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(userId, true, false), false));

        // Password
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PASSWORD, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(password, true, false), false));

        // ********* Begin ACCRDB packet now*************************
        DB2Packet pkt2 = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.REQDSS, 1);

        // The ACCRDB arguments below mirror logonAccrDb except for the TYPDEFOVR contents and the
        // vendor mapping.
        pkt2.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_ACCRDB, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt2.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBACCCL, ddmDssHeader.DSSLEN,
                DB2Constants.CPNT_SQLAM, null, false));

        // The correlation token is built the same way as in logonAccrDb, from ADDRESSTOKEN and the
        // current time.
        byte[] correlationToken = buildCorrelationToken(conn);
        if (correlationToken != null) {
            pkt2.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_CRRTKN,
                    ddmDssHeader.DSSLEN, -1, correlationToken, false));
        } else {
            pkt2.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_CRRTKN,
                    ddmDssHeader.DSSLEN, 1, null, false));
        }
        pkt2.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBNAM, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));
        pkt2.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PRDID, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes("JDBC4DB2", true, false), false));

        String typdefnam = null;
        int ccsid1 = 0;
        int ccsid2 = 0;
        int ccsid3 = 0;
        // Mapping: 3 gives QTDSQLASC with 37, 1200, 1208; 2, 5 and 6 give QTDSQLASC with 1208,
        // 1200, 1208; 1, 4 and 7 give QTDSQLX86 with 1208, 1200, 1208; any other value leaves
        // typdefnam null and all three CCSIDs 0.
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

        pkt2.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_TYPDEFNAM, ddmDssHeader.DSSLEN,
                -1, conn.getStringBytes(typdefnam, true, false), false));

        // The length covers one header plus the three CCSID entries added next.
        pkt2.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_TYPDEFOVR, ddmDssHeader.DSSLEN
                + ddmDssHeader.LONGDSSLEN * 3, -1, null, false));

        // The SBC, DBC and MBC entries take ccsid1, ccsid2 and ccsid3 in that order; of the
        // non-zero choices, only the first value differs between them.
        pkt2.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_CCSIDSBC, 
                ddmDssHeader.DSSLEN, ccsid1, null, true));
        pkt2.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_CCSIDDBC, 
                ddmDssHeader.DSSLEN, ccsid2, null, true));
        pkt2.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_CCSIDMBC, 
                ddmDssHeader.DSSLEN, ccsid3, null, true));

        // The text 1 for RDBALWUPD is the same as in logonAccrDb.
        String allowUpdates = Integer.toHexString(1);
        pkt2.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBALWUPD, ddmDssHeader.DSSLEN,
                -1, conn.getStringBytes(allowUpdates, true, false), false));

        pkt2.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_STTDECDEL, ddmDssHeader.DSSLEN,
                DB2Constants.CPNT_DECDELPRD, null, false));
        pkt2.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_STTSTRDEL, ddmDssHeader.DSSLEN,
                DB2Constants.CPNT_STRDELAP, null, false));

        DB2JdbcPacket pktChain = null;
        DB2JdbcPacket rpt = null;

        pkt2.getPacketLength();
        // chain the SECCHK and ACCRDB requests into one transmission
        pkt.link(pkt2);
        // The chain type is set on the head packet only, after pkt2 has been linked to it.
        pkt.setChainType(DB2Constants.BLKEXEC);
        rpt = transmitPacket(pkt, conn, true);

        // A failed security check throws. After a passing code (0, 2, 5 or 8) the chained access
        // reply is read, which sets byte order and character sets.
        ChkSecChkRm(rpt);
        if (rpt.isChained()) {
            pktChain = readNextPacket(rpt, conn, true);
        }

        // If the security reply is not chained, no access reply is read, and the byte order and
        // character sets keep whatever values they already had.
        if (pktChain != null) {
            ChkAccRdbRm(conn, pktChain);
        }

        // All four packets go back to DB2Com, including the chained reply when one was read.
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
    	// csnLength starts at -1 and becomes 0 only when the SQLDARD reply carries an SQLCA, which
    	// is then also copied onto the statement.
    	int csnLength = -1;
    	
        if (rpt.isReplyObj(DB2Constants.CPNT_SQLDARD)) {
            ddmSqlCaGroup sqlca = null;

            // A null SQLCA leaves the statement's earlier SQLCA in place, and -1 is returned;
            // DrdaPrepareStmt does not use the value.
            sqlca = rpt.getSqlCa();       
            if(sqlca != null) 
            {
                csnLength = 0;
                idbstmt.setSqlCa(sqlca);
            }       
        
        } else {
            String[] tokens = { DB2Packet.getCodePointName(DB2Constants.CPNT_PRCCNVRM),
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
        // The request carries PRPSQLSTT, RDBNAM, the statement's package name with section number,
        // RTNSQLDA and, for UDB servers, the character set override. The SQL text follows in a
        // linked OBJDSS packet, and the single SQLDARD reply both supplies the SQLCA and describes
        // the result columns.
        DB2ImplConnection conn = dstmt.getImplConnection();
        DB2Com db2com = conn.getDb2Communication();
        String rdbnam = conn.getStringProperty(DB2Constants.STRN_LOCATION);

        DB2JdbcPacket pkt = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.REQDSS, 1);
        pkt.setChainType(DB2Constants.CHAINED);

        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PRPSQLSTT, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBNAM, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));

        byte pkgnamcsn[] = null;
        // WithHoldCursor selects CSR_PRESERVE_STR instead of CSR_CLOSE_STR, so cursor holdability
        // is one input to createPakageName together with the section number rtssn.
        if (dstmt.WithHoldCursor) {
            pkgnamcsn = conn.createPakageName(
                    DB2Constants.CPNT_PKGNAMCSN,
                    DB2ImplStatement.CSR_PRESERVE_STR,
                    rtssn);
        } else {
            pkgnamcsn = conn.createPakageName(
                    DB2Constants.CPNT_PKGNAMCSN,
                    DB2ImplStatement.CSR_CLOSE_STR,
                    rtssn);
        }

        // These bytes are also the return value, in the form that DrdaDescribeStmt, DrdaExcSqlStt,
        // DrdaOpenQuery, DrdaCntQry and DrdaCloseQuery take as stmtId under PKGNAMCSN.
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PKGNAMCSN, ddmDssHeader.DSSLEN,
                -1, pkgnamcsn, false));

        // RTNSQLDA is the text 1, built with Integer.toHexString as elsewhere in this class.
        String returnSqlda = Integer.toHexString(1);
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RTNSQLDA, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(returnSqlda, true, false), false));

        // For UDB-compatible servers the TYPDEFOVR list is sized for one long entry, and the CCSIDSBC
        // entry is added only when supportsCharSet gives a positive value.
        if (conn.isUDBCompatible()) {
            pkt.addDataArgument(new ddmDssHeader(
                    DB2Constants.CPNT_TYPDEFOVR,
                    ddmDssHeader.DSSLEN + ddmDssHeader.LONGDSSLEN,
                    -1,
                    null,
                    false));
            // supportsCharSet reads what ChkAccRdbRm stored from TYPDEFOVR; a result of 0 or below
            // sends the TYPDEFOVR header without a CCSIDSBC entry.
            short bCodes = conn.supportsCharSet(DB2Constants.CPNT_CCSIDSBC);
            if (bCodes > 0) {
                pkt.addDataArgument(new ddmDssHeader(
                        DB2Constants.CPNT_CCSIDSBC,
                        ddmDssHeader.DSSLEN,
                        bCodes,
                        null,
                        true));
            }
        }

        // Create SQL Statement...
        DB2Packet pkt2 = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.OBJDSS, 1);

        // The statement text travels in a packet linked behind the request, which was given chain
        // type CHAINED above.
        if (conn.isUDBCompatible()) {
            // UDB-compatible servers get the SQL through getStringBytes(sql, false, true), others
            // through (sql, true, true); DrdaExcSqlImm and DrdaBndSqlStt make the same split.
            pkt2.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_SQLSTT,
                    ddmDssHeader.DSSLEN, -1, conn.getStringBytes(sql, false,
                            true), false));
        } else {
            pkt2.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_SQLSTT,
                    ddmDssHeader.DSSLEN, -1, conn.getStringBytes(sql, true,
                            true), false));
        }
        pkt.link(pkt2);

        // ChkPrpSqlSttRm throws for any reply other than SQLDARD, so the column read below only
        // works on an SQLDARD reply.
        DB2JdbcPacket rpt = transmitPacket(pkt, conn, true);
        if (rpt != null)
            ChkPrpSqlSttRm(dstmt, rpt);

        int count = 0;

        // updateColumnsDesc reads from the same reply's data reader after ChkPrpSqlSttRm has taken
        // the SQLCA, so these two steps must stay in this order.
        try {
            // Column descriptions come from the SQLDARD reply, and any failure becomes one generic
            // SQLException.
            count = DB2Packet.updateColumnsDesc(
                    db2com,
                    rpt.getDataReader(),
                    DB2Constants.CPNT_SQLDARD,
                    dstmt.getColumnsDesc());
        } catch (Exception e) {
            throw new SQLException(
                    "Error reading column descriptions");
        }

        db2com.deletePacket(rpt);
        db2com.deletePacket(pkt2);
        db2com.deletePacket(pkt);
        
        // The column count is set from what updateColumnsDesc returned; ChkOpenQueryRm later reads
        // it to decode the query description and replaces it for stored procedure calls.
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
        // Sends DSCSQLSTT for an already prepared section identified by stmtId and checks that the
        // reply is SQLDARD.
        int count = 0;
        DB2ImplConnection conn = dstmt.getImplConnection();
        DB2Com db2com = conn.getDb2Communication();
        String rdbnam = null;

        rdbnam = conn.getStringProperty(DB2Constants.STRN_LOCATION);

        // QRYINSID is one byte: 0x01 when the statement has parameters (paramCount above 0), 0x00
        // otherwise; it is sent only as the TYPSQLDA value.
        byte QRYINSID[] = new byte[1];

        if (dstmt.paramCount <= 0) {
            QRYINSID[0] = 0x00; // false;
        } else {
            QRYINSID[0] = 0x01; // true;
        }

        DB2JdbcPacket pkt = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.REQDSS, 1);

        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_DSCSQLSTT, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBNAM, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PKGNAMCSN, ddmDssHeader.DSSLEN,
                -1, stmtId, false));

        // TYPSQLDA is added only when the DDM level that ChkExcSatRd stored is 6 or more and the
        // server is not UDB compatible; in every other case QRYINSID is not sent.
        if (db2com.ddmLevel >= 6 && !conn.isUDBCompatible()) {
            pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_TYPSQLDA, ddmDssHeader.DSSLEN,
                    -1, QRYINSID, false));
        }

        DB2JdbcPacket rpt = null;
        try {
            rpt = transmitPacket(pkt, conn, true);

            // Only a SQLDARD reply is accepted, and its descriptions go into the statement's info
            // columns.
            if (rpt.isReplyObj(DB2Constants.CPNT_SQLDARD)) 
            {
                try {
                    // Descriptions go into infoColumns rather than the column list DrdaPrepareStmt
                    // fills, so describing leaves the prepared result columns and the column count
                    // untouched.
                    count = DB2Packet.updateColumnsDesc(
                            db2com,
                            rpt.getDataReader(),
                            DB2Constants.CPNT_SQLDARD,
                            dstmt.infoColumns);
                } catch (IOException e) {
                    throw new SQLException("unable to read ResultSet MetaData"); 
                }
            } else 
            {
                String[] tokens = { DB2Packet.getCodePointName(DB2Constants.CPNT_PRCCNVRM),
                        DB2Packet.getCodePointName(rpt.getFunctionId()) };

                throw new SQLException(buildErrorMessage(-30000, tokens),
                        "58008", -30000);
            }

            // The reply is released inside the try, and the request packet only after it, once no
            // exception has been thrown.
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
        // Checks the first reply to EXCSQLSTT and walks the rest of its chain. For stored
        // procedure calls it records the cursors that RSLSETRM lists, reads returned parameter
        // data, stores the SQLCA, and opens the first result set through ChkOpenQueryRm. For other
        // statements it only moves past one packet.
        DB2JdbcPacket rpt = rpt2;

        int csnLength = 0;
        int sqlcode = 0;

        DB2ImplConnection conn = stmt.getImplConnection();
        // Five reply kinds may start the answer: RDBUPDRM, SQLCARD and SQLDTARD objects, and
        // ENDUOWRM and RSLSETRM messages.
        if (!rpt.isReplyObj(DB2Constants.CPNT_RDBUPDRM)
            && !rpt.isReplyObj(DB2Constants.CPNT_SQLCARD)
            && !rpt.isReplyMsg(DB2Constants.CPNT_ENDUOWRM)
            && !rpt.isReplyObj(DB2Constants.CPNT_SQLDTARD)
            && !rpt.isReplyMsg(DB2Constants.CPNT_RSLSETRM)) {
            String[] tokens = { DB2Packet.getCodePointName(DB2Constants.CPNT_PRCCNVRM),
                    DB2Packet.getCodePointName(rpt.getFunctionId()) };

            throw new SQLException(buildErrorMessage(-30000, tokens), "58008",
                    -30000);
        }

        DB2JdbcPacket retPkt = null;
        DB2JdbcPacket nPkt = null;

        // A stored procedure call answers with a chain: an optional RSLSETRM reply with one entry per
        // opened cursor, then parameter data when rtssn > 0, then a SQLCARD SQLCA, then optional
        // query replies. Each ChkEndUowRm call moves at most one packet, so these steps must stay
        // in the order of the replies.
        if (stmt.stmtType == DB2ImplStatement.CSR_CALLABLE) 
        {
            // If rpt is already RSLSETRM it is kept; otherwise one chained packet is passed, so a
            // call that opens no cursor goes on from whatever packet this reaches.
            retPkt = ChkEndUowRm(conn, stmt, rpt, DB2Constants.CPNT_RSLSETRM, true);
            if (retPkt.isReplyMsg(DB2Constants.CPNT_RSLSETRM)) {

                ddmDssHeader temp;
                temp = retPkt.getDataArgument(DB2Constants.CPNT_PKGSNLST);

                DB2ResultSetCache cache = null;

                if (temp != null) {
                    // PKGSNLST is the list of section entries for the opened cursors; without it
                    // no cache is made and clen is 0.
                    cache = new DB2ResultSetCache(null, temp.getBinaryData());
                }    
                
                int clen = (cache != null) ? cache.getBufferLength() : 0;
                // The PKGSNLST data is split into 68-byte entries, one per opened cursor; 140 bytes
                // give 2 entries and the last 4 bytes are ignored. Fewer than 68 bytes leave
                // csnLength at 0, so ChkOpenQueryRm below reads no cursor and the method returns
                // 0.
                if (temp != null && clen >= DB2Constants.CSN_SIZE) 
                {
                     csnLength  = (clen / DB2Constants.CSN_SIZE);
                     
                     ddmPkgCsn[] packageSet = null;
                     byte[] v = null;
                     packageSet = new ddmPkgCsn[csnLength];

                    // Each pass copies one CSN_SIZE entry into a new array; a read error is
                    // swallowed and leaves that slot of packageSet null instead of failing the
                    // call.
                    for (int i = 0; i < csnLength; i++) {
                     	v = new byte[DB2Constants.CSN_SIZE];
                        try {
                            if (cache.hasMoreRows()) {
                               	cache.readBytes(v, 0, v.length);
                            }

                            packageSet[i] = new ddmPkgCsn(v);
                        } catch (Exception e) 
                        { //eat exception.
                        }
                    }
                    // The section list goes onto the statement only when at least one full entry
                    // was present.
                    stmt.setPackageSet(packageSet);
                }
            }

            rpt = retPkt;
            
            if(rtssn > 0)
            {
                // Parameter data is looked for only when rtssn is positive, which is when
                // DrdaExcSqlStt sent parameters in a linked SQLDTA packet.
                nPkt = ChkEndUowRm(conn, stmt, rpt, DB2Constants.CPNT_SQLDTARD, true);
                             
                if(nPkt != null && nPkt.isReplyObj(DB2Constants.CPNT_SQLDTARD))
                {
                    ddmDssHeader temp;
                    temp = nPkt.getDataArgument(DB2Constants.CPNT_FDODSC);
                    DB2ResultSetCache cache  = null;
                    if(temp != null)
                    {
                       // The 16 argument holds the parameter descriptors, which have to be read
                       // before the FDODTA parameter data that follows.
                       cache = new DB2ResultSetCache(null, temp.getBinaryData());
                       // Descriptors are read only when the FDODSC bytes are not empty.
                       if(cache.getBufferLength() > 0)
                       {stmt.readFdoDescriptions(cache);}
                    } 
                    temp = nPkt.getDataArgument(DB2Constants.CPNT_FDODTA);
                
                    if (temp != null) 
                    {
                       if (cache != null)
                       {
                           cache.clear(); // the parameter data replaces the descriptors in the cache
                           try{
                               cache.updateResulSetCache(temp.getBinaryData()); 
                           }catch(Exception e){}
                       }else{
                           // Without descriptors the parameter data gets a new cache of its own.
                           cache = new DB2ResultSetCache(null, temp.getBinaryData());
                       }
                       if(cache.getBufferLength() > 0)
                       {
                           stmt.readFdoParameterData(cache);    
                       }
                   
                    }
                }    
                // rpt moves to the packet reached, which may be null; ChkEndUowRm returns null for
                // a null packet, and the null checks below then skip the remaining steps.
                rpt = nPkt;
            }

            // Any SQLCARD reply reached here stores its SQLCA on the statement.
            nPkt = ChkEndUowRm(conn, stmt, rpt, DB2Constants.CPNT_SQLCARD, true);

            if (nPkt != null) {
                if (nPkt.isReplyObj(DB2Constants.CPNT_SQLCARD)) {
                    stmt.setSqlCa(nPkt.getSqlCa());
                }
            }

            // SQLRSLRD is only looked for when the SQLCARD packet is chained; the packet reached
            // becomes the start for the OPNQRYRM search.
            if (nPkt != null && nPkt.isChained()) {
            	nPkt = ChkEndUowRm(conn, stmt, nPkt, DB2Constants.CPNT_SQLRSLRD, true);
            }

            if (nPkt != null && ((sqlcode == 0) || (sqlcode == 466))) {
                if (nPkt.isChained()) {
                    // When nothing is chained, retPkt still holds the reply from the RSLSETRM step, so
                    // the OPNQRYRM check below fails and the method returns 0.
                    retPkt = ChkEndUowRm(conn, stmt, nPkt, DB2Constants.CPNT_OPNQRYRM, true);
                }
                
                // The return value becomes 1 only when the packet reached is OPNQRYRM and
                // ChkOpenQueryRm reports that query data was read.
                if (retPkt != null && retPkt.isReplyMsg(DB2Constants.CPNT_OPNQRYRM)
                        && ChkOpenQueryRm(stmt, retPkt, csnLength)) {
                    sqlcode = 1; // Have result set..
                }
            }
        } else {
            // Other statement types move past at most one chained reply, store any SQLCARD SQLCA, and
            // always return 0.
            ChkEndUowRm(conn, stmt, rpt, 0, true);
            // A non-call statement always yields 0 here, whatever the first reply was.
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
        // Sends EXCSQLSTT for the section in stmtId. Stored procedure calls add output, result set
        // and procedure arguments, and UDB servers get the character set override. When rtssn is
        // positive, parameters travel in a linked SQLDTA packet. The reply chain goes to
        // ChkExcSqlSttRm, whose result is returned.
        DB2JdbcPacket rpt = null;
        DB2ImplConnection conn = stmt.getImplConnection();
        DB2Com db2com = conn.getDb2Communication();
        String rdbnam = conn.getStringProperty(DB2Constants.STRN_LOCATION);

        DB2JdbcPacket pkt = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.REQDSS, 1);
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_EXCSQLSTT, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBNAM, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));

        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PKGNAMCSN, ddmDssHeader.DSSLEN,
                -1, stmtId, false));

        if (stmt.stmtType == DB2ImplStatement.CSR_CALLABLE) {

            // OUTEXP with the text 1 goes only to servers that are not UDB compatible, and only
            // for calls that send parameters.
            if ((rtssn > 0)
                    && (!conn.isUDBCompatible())) {
                String rs1 = Integer.toHexString(1);
                pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_OUTEXP,
                        ddmDssHeader.DSSLEN, -1, conn.getStringBytes(rs1, true,
                                false), false));
            }

            // RDBCMTOK with the text 1 is added only when the connection's product version is
            // VER_MVS7.
            if (conn.getProductVersion() == DB2Constants.VER_MVS7) {
                String rs1 = Integer.toHexString(1);
                pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBCMTOK,
                        ddmDssHeader.DSSLEN, -1, conn.getStringBytes(rs1, true,
                                false), false));
            }

            // query block control flags
            short ii = Short.parseShort("11100000", 2);

            byte[] tb = new byte[1];

            // Short.parseShort of the binary text 11100000 is 224, so the one-byte RSLSETFLG value
            // is 0xE0.
            tb[0] = (byte) ((ii >>> 0) & 0xFF);

            pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RSLSETFLG,
                    ddmDssHeader.DSSLEN, -1, tb, false));

            // Stored procedure name
            pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PRCNAM, ddmDssHeader.DSSLEN,
                    -1, conn.getStringBytes(stmt.ProcedureName, true, false),
                    false));

            // 32767 is written big-endian as 00 00 7F FF; DrdaOpenQuery and DrdaCntQry send the
            // same fixed QRYBLKSZ.
            byte blockSize[] = new byte[4];
            int rval = 32767;

            blockSize[0] = (byte) ((rval >>> 24) & 0xFF);
            blockSize[1] = (byte) ((rval >>> 16) & 0xFF);
            blockSize[2] = (byte) ((rval >>> 8) & 0xFF);
            blockSize[3] = (byte) ((rval >>> 0) & 0xFF);
            
            pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_QRYBLKSZ, ddmDssHeader.DSSLEN,
                    -1, blockSize, false));

            // MAXRSLCNT carries 10 as its integer value rather than bytes.
            pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_MAXRSLCNT, ddmDssHeader.DSSLEN,
                    10, null, false));
        }

        // The override section is identical to the one in DrdaPrepareStmt, DrdaOpenQuery and
        // DrdaExcSqlImm.
        if (conn.isUDBCompatible()) {
            
            pkt.addDataArgument(
                    new ddmDssHeader(
                    DB2Constants.CPNT_TYPDEFOVR, 
                    ddmDssHeader.DSSLEN + ddmDssHeader.LONGDSSLEN,         
                    -1,
                    null, 
                    false));

            short bCodes = conn.supportsCharSet(DB2Constants.CPNT_CCSIDSBC);
            if (bCodes > 0) {
                pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_CCSIDSBC,
                        ddmDssHeader.DSSLEN, bCodes, null, true));
            }
        }
        
        DB2Packet pktChain = null;

        // Parameter data travels in a packet linked behind the request, and CHAINED is set
        // only in that case.
        if (rtssn > 0) 
        {
            pkt.setChainType(DB2Constants.CHAINED);
            
            byte[] descs = null;
            byte[] data  = null;
            try{
                // The descriptors are built before the data, in the same order they take in the
                // linked packet.
                descs = stmt.writeFdoDescriptors();
                data  = stmt.writeFdoParamerterData();
            }catch(Exception e)
            {
            	// If descriptors or data cannot be built, nothing is sent and the failure is thrown.
            	db2com.deletePacket(pkt);
            	throw conn.exceptions.getException(e, "HY000");
            }
            
            // The linked packet holds the SQLDTA header, then the FDODSC descriptors, then the FDODTA
            // data. ChkExcSqlSttRm reads the parameter replies under the same code points 16 and
            // 5242.
            pktChain = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.OBJDSS, 1);
            // The SQLDTA header carries no data of its own; the FDODSC and FDODTA headers after it
            // hold the bytes.
            pktChain.addDataArgument(new ddmDssHeader(
                    DB2Constants.CPNT_SQLDTA,
                    ddmDssHeader.DSSLEN, -1, null, false));
            
            pktChain.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_FDODSC,
                    ddmDssHeader.DSSLEN, -1, descs, false));
            pktChain.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_FDODTA,
                    ddmDssHeader.DSSLEN, -1, data, false));
            
            // Linking happens only after both byte arrays exist, so a failure above leaves nothing
            // attached to pkt.
            pkt.link(pktChain);
            
            rpt = transmitPacket(pkt, conn, true);
                    
        } else {
            rpt = transmitPacket(pkt, conn, true);
        }

        // ChkExcSqlSttRm throws for an unexpected first reply before any of the packets are
        // released.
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
        // For each cursor the expected order is OPNQRYRM, then for calls an SQLCINRD column
        // description, then QRYDSC, then the query data handed to processQryData.
        DB2ImplConnection conn = stmt.getImplConnection();
        DB2Com db2com = conn.getDb2Communication();
        DB2JdbcPacket h2;
        boolean queryComplete = false;

        // An SQLCSRHLD value of -15 marks the query complete. It is passed on as keepOpen to
        // processQryData.
        ddmDssHeader temp = rpt.getDataArgument(DB2Constants.CPNT_SQLCSRHLD);

        if (temp != null && temp.getIntValue() == -15) {
            queryComplete = true;
        }

        boolean moreRows = false;
        // There is one pass per opened cursor, and rowsToRead of 0 returns false without reading.
        // With several cursors, rpt is moved to the next cursor's OPNQRYRM reply at the end of each
        // pass.
        for (int i = 0; i < rowsToRead; i++) 
        {
            // Only an OPNQRYRM packet counts as an opened cursor; any other packet sets moreRows
            // false, which also skips the SQLCINRD step.
            if (rpt.isReplyMsg(DB2Constants.CPNT_OPNQRYRM)) 
            {
                ddmDssHeader bTemp;
                bTemp = rpt.getDataArgument(DB2Constants.CPNT_QRYPRCTYP);

                // A QRYPRCTYP value of LMTBLKPRC sets blockCursor on the statement.
                if (bTemp != null && bTemp.getIntValue() == DB2Constants.CPNT_LMTBLKPRC) {
                    stmt.blockCursor = true;
                }
                moreRows = true;
            } 
            else moreRows = false;
            
            // For calls the column descriptions arrive in a SQLCINRD reply and replace the statement's
            // descriptions, and the column count follows the number read. A read error is thrown.
            if (stmt.stmtType == DB2ImplStatement.CSR_CALLABLE && moreRows ) 
            {
               // ChkEndUowRm keeps rpt when it is already SQLCINRD and otherwise passes one
               // chained packet before the column bytes are taken from the packet reached.
               h2 = ChkEndUowRm(conn, stmt, rpt, DB2Constants.CPNT_SQLCINRD, true);
               
               byte[] columnData = h2.getDataArgument(DB2Constants.CPNT_SQLCINRD).getBinaryData(); 
               // The raw column bytes are wrapped in a byte-ordered reader so updateColumnsDesc
               // can parse them the same way as a reply's own data reader.
               UtilByteOrderedDataReader dr = new UtilByteOrderedDataReader(
                       new DB2BufferedDataProvider(columnData));
               
               try {
                   int sz = DB2Packet.updateColumnsDesc(
                           db2com, 
                           dr,
                           DB2Constants.CPNT_SQLCINRD,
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
            // An unchained packet ends the pass with h2 null, so nothing is described or read and
            // moreRows keeps the value set above.
            if (rpt.isChained()) 
            {
                h2 = ChkEndUowRm(conn, stmt, rpt, DB2Constants.CPNT_QRYDSC, true);
            }

            if (h2 != null) {
                // The QRYDSC query description has to come before any query data; otherwise SQLState
                // 58008 with code -30000 is raised.
                if (!h2.isReplyObj(DB2Constants.CPNT_QRYDSC)) {
                    String[] tokens = { DB2Packet.getCodePointName(DB2Constants.CPNT_PRCCNVRM),
                            DB2Packet.getCodePointName(rpt.getFunctionId()) };

                    throw new SQLException(buildErrorMessage(-30000, tokens),
                            "58008", -30000);
                }
                try {
                    // The description is read with the current column count, so the SQLCINRD step
                    // above must run first for calls.
                    h2.getQueryDesc(
                            stmt.getColumnCount(),
                            stmt.getColumnsDesc());
                } catch (IOException e) {                       
                    throw new SQLException("unable to read ResultSet MetaData");
                }

                if (h2.isChained()) {

                    // The data packet is fetched with mkData false, unlike the other chain reads
                    // in this class.
                    DB2JdbcPacket h3 = ChkEndUowRm(conn, stmt, h2, DB2Constants.CPNT_QRYDTA, false);

                    if (!h3.isReplyObj(DB2Constants.CPNT_QRYDTA)
                    		&& !h3.isReplyMsg(DB2Constants.CPNT_ENDQRYRM)
                    		&& !h3.isReplyMsg(DB2Constants.CPNT_QRYNOPRM)
                    		&& !h3.isReplyObj(DB2Constants.CPNT_SQLCARD)) 
                    {
                        moreRows = false;
                        // With a single cursor one more packet is passed to finish the chain; with
                        // several, h3 becomes rpt for the search below.
                        if (rowsToRead <= 1) {
                            ChkEndUowRm(conn, stmt, h3, 0, true);
                        } else {
                            rpt = h3;
                        }
                    } else {
                        // queryComplete, from SQLCSRHLD, is passed as keepOpen, and h3's chain
                        // flag tells processQryData whether to keep reading packets.
                        moreRows = processQryData(conn, stmt, null, h3, true, h3.isChained(), queryComplete);
                    }

                    // With several cursors the scan looks at most two packets ahead for the next
                    // OPNQRYRM reply.
                    if (rowsToRead > 1) {
                        if (h3 != null && h3.isChained()) {
                            rpt = (DB2JdbcPacket) h3.getLinkedPacket();
                            if (!rpt.isReplyMsg(DB2Constants.CPNT_OPNQRYRM)) {
                                DB2JdbcPacket linked = (DB2JdbcPacket) rpt.getLinkedPacket();
                                if (linked != null) {
                                    if (linked.isChained()) {
                                        rpt = ChkEndUowRm(conn, stmt, linked,
                                                DB2Constants.CPNT_OPNQRYRM, true);
                                    }
                                } else if (rpt.isChained()) {
                                    rpt = ChkEndUowRm(conn, stmt, rpt, DB2Constants.CPNT_OPNQRYRM, true);
                                }
                            }
                        }
                    } else {
                        // A single cursor ends its only pass here, with rpt set back to the QRYDSC
                        // packet.
                        rpt = h2;
                    }
                }
            }
        }

        // The result reflects only the last pass, so with several cursors an earlier cursor's rows
        // do not change it.
        return moreRows;
    }

    /**
     * Opens a query on a prepared section. OPNQRY carries the section, a 32767 block size and, for
     * UDB servers, QRYBLKCTL and the character set override. Parameters go in a linked SQLDTA
     * packet when rtssn is positive, and the reply is read as one cursor by ChkOpenQueryRm, whose
     * result is returned.
     */
    public static boolean DrdaOpenQuery(DB2ImplStatement stmt,
            byte[] stmtId, // Statement ID
            int rtssn)
            throws SQLException {

        DB2ImplConnection conn = stmt.getImplConnection();
        DB2Com db2com = conn.getDb2Communication();
        String rdbnam = conn.getStringProperty(DB2Constants.STRN_LOCATION);
        // FORCEFIXROW is read before the packet is built but only matters for UDB-compatible
        // servers.
        boolean forceFixRow = conn.getBooleanProperty(DB2Constants.BOOL_FORCEFIXROW);

        DB2JdbcPacket pkt = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.REQDSS, 1);

        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_OPNQRY, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBNAM, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PKGNAMCSN, ddmDssHeader.DSSLEN,
                -1, stmtId, false));

        byte blockSize[] = new byte[4];
        int rval = 32767;

        blockSize[0] = (byte) ((rval >>> 24) & 0xFF);
        blockSize[1] = (byte) ((rval >>> 16) & 0xFF);
        blockSize[2] = (byte) ((rval >>> 8) & 0xFF);
        blockSize[3] = (byte) ((rval >>> 0) & 0xFF);
        pkt.addDataArgument(
                new ddmDssHeader(
                        DB2Constants.CPNT_QRYBLKSZ,
                        ddmDssHeader.DSSLEN, -1, blockSize, false));

        if (conn.isUDBCompatible()) {

            // forceFixRow selects QRYBLKCTL value FRCFIXROW, and otherwise LMTBLKPRC is sent. Both
            // are only for UDB-compatible servers.
            if(forceFixRow){
              pkt.addDataArgument(
                 new ddmDssHeader(
                		 DB2Constants.CPNT_QRYBLKCTL, 
                        ddmDssHeader.DSSLEN,
                        DB2Constants.CPNT_FRCFIXROW,
                        null, false ));
            }else{
            	pkt.addDataArgument(
                   new ddmDssHeader(
                  		 DB2Constants.CPNT_QRYBLKCTL, 
                          ddmDssHeader.DSSLEN,
                          DB2Constants.CPNT_LMTBLKPRC,
                          null, false ));
            }
            
            pkt.addDataArgument(new ddmDssHeader(
                    DB2Constants.CPNT_TYPDEFOVR,
                    ddmDssHeader.DSSLEN + ddmDssHeader.LONGDSSLEN,
                    -1,
                    null, false));
            
            short bCodes = conn.supportsCharSet(DB2Constants.CPNT_CCSIDSBC);
            if (bCodes > 0) {
                pkt.addDataArgument(new ddmDssHeader(
                        DB2Constants.CPNT_CCSIDSBC,
                        ddmDssHeader.DSSLEN, bCodes, null, true));
            }

        }

        DB2Packet pktChain = null;
        DB2JdbcPacket rpt;

        // CHAINED is set on the request only when the parameter packet is linked behind it, as in
        // DrdaExcSqlStt.
        if (rtssn > 0) {
            pkt.setChainType(DB2Constants.CHAINED);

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

            pktChain = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.OBJDSS, 1);
            pktChain.addDataArgument(new ddmDssHeader(
                    DB2Constants.CPNT_SQLDTA,
                    ddmDssHeader.DSSLEN, -1, null, false));
            pktChain.addDataArgument(new ddmDssHeader(
                    DB2Constants.CPNT_FDODSC,
                    ddmDssHeader.DSSLEN, -1, descs, false));
            pktChain.addDataArgument(new ddmDssHeader(
                    DB2Constants.CPNT_FDODTA,
                    ddmDssHeader.DSSLEN, -1, data, false));

            pkt.link(pktChain);
            rpt = transmitPacket(pkt, conn, true);

        } else {
            rpt = transmitPacket(pkt, conn, true);
        }

        // Exactly one cursor is read, so ChkOpenQueryRm takes its single-cursor path and passes
        // the trailing packet itself.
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

        do {

            // A result set is created on the first pass only when the caller passed none, with
            // keepOpen handed to initResultSet; DrdaCntQry passes its existing one.
            if (result == null) {
                result = stmt.initResultSet(null, keepOpen);
            }
            more = ChkCntQueryRm(result, stmt, h, keepOpen);

            if (more) {
                count++;
            }

            // The loop stops at the first packet without rows or the first packet not chained to
            // another; otherwise the next packet is read and its chain flag decides whether the
            // pass after it may continue.
            if (!more || !chained)
            {
                more = false;
                break;
            }

            h = readNextPacket(h, conn, true);
            chained = h.isChained();
        } while (more);

        // The loop only ends through the break, which sets more false, so the result is true
        // exactly when at least one packet carried rows; two chained QRYDTA packets followed by
        // ENDQRYRM give count 2 and true.
        return !more && count == 0 ? false : true;
    }

    /**
     * Copies the bytes of dataPoint replies into a DB2ResultSetCache and returns the packet at
     * which the loop stopped.
     */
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
                // ChkEndUowRm leaves h3 in place when it already holds a dataPoint reply and
                // otherwise passes at most one chained packet; a reply of another type ends the
                // loop and is returned, and failures while appending are swallowed.
                h3 = ChkEndUowRm(conn, stmt, h3, dataPoint, true);
                isCSNData = h3.isReplyObj(dataPoint);
                if (!isCSNData) {
                    break;
                }
                hdr = h3.getDataArgument(dataPoint);
                    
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
        // warning is the return value: true means rows from this packet were handed to the result
        // set.
        boolean warning = false;

        // A QRYDTA reply carries rows and yields true. Only SQL code 100 turns that to false;
        // negative codes do not.
        if (rpt.isReplyObj(DB2Constants.CPNT_QRYDTA)) 
        {
            warning = true;

            rpt.getDataArgument(DB2Constants.CPNT_QRYDTA).getLength();

            // When the packet was not read to its end, the SQL code decides whether the rest of
            // the body is still pulled in; code 100 skips that and, with keepOpen false, closes
            // the result set below.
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
                        // An IOException here is printed rather than thrown, so the method still
                        // goes on to store whatever data the packet holds.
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
                temp = rpt.getDataArgument(DB2Constants.CPNT_QRYDTA);
                if (temp != null) {
                    byte[] b1 = temp.getBinaryData();

                    // A null data array leaves the close state unchanged but is still passed on to
                    // setResultSetCache.
                    if (b1 != null){
                        prs.setCloseState(false);
                    }

                    // The packet's chain flag is handed over together with the rows.
                    prs.setResultSetCache(b1, rpt.isChained());
                }
            } 
            else if (keepOpen == false) 
            {
                // This branch is reached only for SQL code 100, and only when the caller did not
                // ask to keep the result set open.
                prs.setCloseState(true);
            }

        }
        else if (!rpt.isReplyMsg(DB2Constants.CPNT_ENDQRYRM)
                && !rpt.isReplyMsg(DB2Constants.CPNT_QRYNOPRM)
                && !rpt.isReplyObj(DB2Constants.CPNT_SQLCARD))
        {
            // An OPNQRYRM reply is tolerated only for stored procedure calls, where it opens the next
            // cursor, and it yields false.
            if (!rpt.isReplyMsg(DB2Constants.CPNT_OPNQRYRM)
                    || stmt.stmtType != DB2ImplStatement.CSR_CALLABLE) {
                String[] tokens = { DB2Packet.getCodePointName(DB2Constants.CPNT_PRCCNVRM),
                        DB2Packet.getCodePointName(rpt.getFunctionId()) };

                throw new SQLException(buildErrorMessage(-30000, tokens), "58008",
                        -30000);
            }
            warning = false;
        }
        else if (!rpt.isReplyMsg(DB2Constants.CPNT_QRYNOPRM))
        {
            // ENDQRYRM and SQLCARD end the query. The result set is closed, the rest of the body is
            // consumed, and a chained SQLCARD SQLCA is stored on the statement.
            prs.setCloseState(true);

            if (!rpt.readFully()) {
                try {
                    rpt.writeBody();
                } catch (IOException x) { // eat it
                }
            }

            if (rpt.isChained()) {
                ChkEndUowRm(conn, stmt, rpt, DB2Constants.CPNT_SQLCARD, true);
            }
            warning = false;
        } 
        else {
            // QRYNOPRM yields false and leaves the close state unchanged.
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
        // Fetches the next rows of an open query: CNTQRY for the section in stmtId with a fixed
        // 32767 block size, with the reply chain read into prs through processQryData. countRows
        // becomes the mkData flag of transmitPacket.
        DB2ImplStatement stmt = prs.getStatement();
        DB2ImplConnection conn = stmt.getImplConnection();
        DB2JdbcPacket rpt;
        DB2Com db2com = conn.getDb2Communication();
        String rdbnam = conn.getStringProperty(DB2Constants.STRN_LOCATION);
        
        DB2JdbcPacket pkt = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.REQDSS, 1);

        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_CNTQRY, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBNAM, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PKGNAMCSN, ddmDssHeader.DSSLEN, -1,
                stmtId, false));

        byte blockSize[] = new byte[4];
        int rval = 32767;
        blockSize[0] = (byte) ((rval >>> 24) & 0xFF);
        blockSize[1] = (byte) ((rval >>> 16) & 0xFF);
        blockSize[2] = (byte) ((rval >>> 8) & 0xFF);
        blockSize[3] = (byte) ((rval >>> 0) & 0xFF);
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_QRYBLKSZ, ddmDssHeader.DSSLEN, -1,
                blockSize, false));
        
        boolean moreRows = false;
        // In this class, this is the only call of transmitPacket that may pass a mkData value
        // other than true.
        rpt = transmitPacket(pkt, conn, countRows);
        // keepOpen is the opposite of the result set's current close state, so a result set
        // already marked closed can be closed again on code 100.
        moreRows = processQryData(conn, stmt, prs, rpt, true, rpt.isChained(), !prs.isClose());

        db2com.deletePacket(rpt);
        db2com.deletePacket(pkt);
         return(moreRows);
    }

    // Will throw exceptions
    static public void ChkCloseQueryRm(DB2ImplResultSet result,
            DB2ImplStatement stmt, DB2JdbcPacket rpt) throws SQLException {
        DB2ImplConnection conn = stmt.getImplConnection();

        // A QRYDTA reply is accepted as a close answer too; its rows are not stored in the result
        // set.
        if (rpt.isReplyMsg(DB2Constants.CPNT_ENDQRYRM)
                || rpt.isReplyObj(DB2Constants.CPNT_SQLCARD)
                || rpt.isReplyObj(DB2Constants.CPNT_QRYDTA)) {
            // An accepted reply marks the result closed. Up to two chained packets are then
            // consumed: first toward a SQLCARD SQLCA, then one more.
            result.setCloseState(true);

            if (rpt.isChained()) {
                rpt = ChkEndUowRm(conn, stmt, rpt, DB2Constants.CPNT_SQLCARD, true);

                if (rpt.isChained()) {
                    rpt = ChkEndUowRm(conn, stmt, rpt, 0, true);
                }
            }

        } else {
            String[] tokens = { DB2Packet.getCodePointName(DB2Constants.CPNT_PRCCNVRM),
                    DB2Packet.getCodePointName(rpt.getFunctionId()) };

            throw new SQLException(buildErrorMessage(-30000, tokens), "58008",
                    -30000);
        }

    }

    /**
     * Sends CLSQRY for the section in stmtId; ChkCloseQueryRm marks the result set closed or
     * throws for an unexpected reply.
     */
    public static void DrdaCloseQuery(DB2ImplResultSet result,
            DB2ImplStatement stmt, byte[] stmtId) throws SQLException {

        DB2ImplConnection conn = stmt.getImplConnection();
        DB2Com db2com = conn.getDb2Communication();
        String rdbnam = conn.getStringProperty(DB2Constants.STRN_LOCATION);

        DB2JdbcPacket pkt = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.REQDSS, 1);

        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_CLSQRY, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBNAM, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PKGNAMCSN, ddmDssHeader.DSSLEN,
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

        // An opcode of 0 never matches, so callers pass 0 to move past one chained packet whatever
        // it holds.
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

            // Before moving, the current packet's SQLCA is stored only when the packet has been
            // read fully; the packet reached is checked only when it ends the chain, so an SQLCARD
            // in the middle of a chain is stored by the next call that moves past it.
            if (h.readFully() && dbStm != null && h.isReplyObj(DB2Constants.CPNT_SQLCARD)) {
                dbStm.setSqlCa(h.getSqlCa());
            }

            // mkData is passed straight to readNextPacket, which throws for a packet with a
            // negative status.
            h = readNextPacket(h, conn, mkData); 
            if (h != null && !h.isChained() && h.readFully() && dbStm != null
                    && h.isReplyObj(DB2Constants.CPNT_SQLCARD)) {
                dbStm.setSqlCa(h.getSqlCa());
            }
            
        } else {
            // An unchained packet that is not the expected reply is returned as it is, with its
            // SQLCA stored when a statement is given.
            if (stmt != null) {
                DB2ImplStatement dbStm = (DB2ImplStatement) stmt;
                if (h.isReplyObj(DB2Constants.CPNT_SQLCARD)) {
                    dbStm.setSqlCa(h.getSqlCa());
                }
            }
        }
        // Callers must carry on from the returned packet, which may differ from h; a null h
        // returns null.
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
         // Runs SQL text directly under a package name built with CSR_CLOSE_STR and rtssn; the
         // text goes in a linked OBJDSS packet, as in DrdaPrepareStmt, and the request is marked
         // CHAINED before any argument is added.
         DB2ImplConnection conn = dstmt.getImplConnection();
         DB2Com db2com = conn.getDb2Communication();
         // rc starts at -1 and only the RDBUPDRM or SQLCARD path sets it to 0.
         int rc = -1;
         String rdbnam = conn.getStringProperty(DB2Constants.STRN_LOCATION);
         
         DB2JdbcPacket pkt = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.REQDSS, 1);
         pkt.setChainType(DB2Constants.CHAINED);// Expecting a reply...
         pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_EXCSQLIMM, ddmDssHeader.DSSLEN, -1,
         null, false));
         pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBNAM, ddmDssHeader.DSSLEN, -1,
                 conn.getStringBytes(rdbnam, true, false), false));

         pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PKGNAMCSN, ddmDssHeader.DSSLEN,
         -1,
         conn.createPakageName(
         DB2Constants.CPNT_PKGNAMCSN, DB2ImplStatement.CSR_CLOSE_STR, rtssn),
         false));

         if (conn.isUDBCompatible()) 
         {
            pkt.addDataArgument(new ddmDssHeader(
                      DB2Constants.CPNT_TYPDEFOVR,
                      ddmDssHeader.DSSLEN + ddmDssHeader.LONGDSSLEN,
                      -1, null, false));
             
            short bCodes = conn.supportsCharSet(DB2Constants.CPNT_CCSIDSBC);
            if (bCodes > 0) 
            {
                pkt.addDataArgument(new ddmDssHeader(
                          DB2Constants.CPNT_CCSIDSBC,
                          ddmDssHeader.DSSLEN, bCodes, null, true));
            }
         }

         DB2Packet pkt2 = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.OBJDSS, 1);

         if (conn.isUDBCompatible()) 
         {
        	 pkt2.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_SQLSTT,
                 ddmDssHeader.DSSLEN, -1, conn.getStringBytes(sql, false, true),
                   false));
          } else {
        	 pkt2.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_SQLSTT,
                   ddmDssHeader.DSSLEN, -1, conn.getStringBytes(sql, true, true),
                   false));
          }
          pkt.link(pkt2);
            
          DB2JdbcPacket rpt;

          try {
            rpt = transmitPacket(pkt, conn, true);
            // RDBUPDRM or SQLCARD means the statement ran. One chained packet is passed, storing its
            // SQLCA, and rc becomes 0.
            if (rpt.isReplyObj(DB2Constants.CPNT_RDBUPDRM)|| rpt.isReplyObj(DB2Constants.CPNT_SQLCARD))
            {
              ChkEndUowRm(conn, dstmt, rpt, 0, true);
              db2com.deletePacket(rpt);
              rc = 0;
             } else  if (rpt.getFunctionId() == DB2Constants.CPNT_CMMRQSRM) 
             {                
               // A CMMTYP value of 1 commits, and any other value rolls back. rc stays -1 on this
               // path.
               int ruwState = rpt.getDataArgument(DB2Constants.CPNT_CMMTYP).getIntValue();
               if (ruwState == 1) 
               {
                 // Commit and rollback send new requests of their own, built from the location
                 // property, while the current reply is still held.
                 DrdaRdbcommit(
                         conn,
                         conn.getStringProperty(DB2Constants.STRN_LOCATION));
               } else {
                 DrdaRdbRollback(
                         conn,
                         conn.getStringProperty(DB2Constants.STRN_LOCATION));
               }
               db2com.deletePacket(rpt);
                
            }else{
                    //Invalid Reply object
                    String[] tokens = {
                        DB2Packet.getCodePointName(DB2Constants.CPNT_PRCCNVRM),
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
        // Sends RDBCMM with RDBNAM. A chained reply has one packet passed with no statement given,
        // so its SQLCA is not stored anywhere.
        DB2Com db2com = conn.getDb2Communication();
        DB2JdbcPacket pkt = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.REQDSS, 1);
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBCMM, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBNAM, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));
        DB2JdbcPacket rpt = transmitPacket(pkt, conn, true);

        if ((rpt.getFunctionId() != DB2Constants.CPNT_ENDUOWRM)
                && (rpt.getFunctionId() != DB2Constants.CPNT_SQLCARD)) {
        }

        if (rpt != null) {
            // The packet reached by ChkEndUowRm is not kept; only the first reply and the request
            // are released below.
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
        // Mirrors DrdaRdbcommit with RDBRLLBCK: one chained packet is passed with no statement, so
        // no SQLCA is stored.
        DB2Com db2com = conn.getDb2Communication();
        DB2JdbcPacket pkt = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.REQDSS, 1);
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBRLLBCK, ddmDssHeader.DSSLEN, -1,
                 null, false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBNAM, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));
        DB2JdbcPacket rpt = transmitPacket(pkt, conn, true);             
        if ((rpt.getFunctionId() != DB2Constants.CPNT_ENDUOWRM)
                && (rpt.getFunctionId() != DB2Constants.CPNT_SQLCARD)) {
        }

        if (rpt != null) {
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
        // Starts a package bind. BGNBND carries the collection's package name, version and replace
        // choices for servers that are not UDB compatible, a set of fixed bind options, the
        // isolation level from the ISOLATIONLEVEL property, and the owner and qualifier when set.
        // The package name is returned in the form DrdaEndBind takes as pkgnamcsn.
        DB2Com db2com = conn.getDb2Communication();
        // The isolation property maps CHG, CS, ALL, RR and NC to their ISOLVL code points, ignoring
        // case. A null or unknown value keeps ISOLVLCS.
        int isolevel = DB2Constants.CPNT_ISOLVLCS;
        String isol = conn.getStringProperty(DB2Constants.STRN_ISOLATIONLEVEL);

        if (isol != null) {
            if (isol.equalsIgnoreCase("CHG")) {
                isolevel = DB2Constants.CPNT_ISOLVLCHG;
            }
            if (isol.equalsIgnoreCase("CS")) {
                isolevel = DB2Constants.CPNT_ISOLVLCS;
            }
            if (isol.equalsIgnoreCase("ALL")) {
                isolevel = DB2Constants.CPNT_ISOLVLALL;
            }
            if (isol.equalsIgnoreCase("RR")) {
                isolevel = DB2Constants.CPNT_ISOLVLRR;
            }
            if (isol.equalsIgnoreCase("NC")) {
                isolevel = DB2Constants.CPNT_ISOLVLNC;
            }
        }

        DB2JdbcPacket pkt = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.REQDSS, 1);

        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_BGNBND, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBNAM, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));

        // The bind package name is built under PKGNAMCT with section number 0.
        byte nbyte[] = conn.createPakageName(DB2Constants.CPNT_PKGNAMCT, collectionId, 0);

        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PKGNAMCT, ddmDssHeader.DSSLEN,
                -1, nbyte, false));

        // The same version name text is sent as VRSNAM and, when replacing, as PKGRPLVRS.
        String versionName = conn.getStringProperty(DB2Constants.STRN_VERSIONNAME);

        boolean replacePackage = conn.getBooleanProperty(DB2Constants.BOOL_REPLACEPACKAGE);

        // The version name and BNDCHKEXS go only to servers that are not UDB compatible, and
        // PKGRPLVRS additionally needs replacePackage.
        if (!conn.isUDBCompatible()) {
            pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_VRSNAM, ddmDssHeader.DSSLEN, -1,
                    conn.getStringBytes(versionName, true, false), false));

            if (replacePackage) {
                pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PKGRPLVRS, ddmDssHeader.DSSLEN,
                -1, conn.getStringBytes(versionName, true, false), false));
            }

            // The fixed options from here on use LONGDSSLEN headers and carry their values as
            // integers, not bytes.
            pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_BNDCHKEXS, ddmDssHeader.LONGDSSLEN,
                    9245, null, false));
        }

        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_BNDCRTCTL, ddmDssHeader.LONGDSSLEN,
                9250, null, false));

        // The PKGRPLOPT value depends on replacePackage for every server.
        if (replacePackage) {
            pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PKGRPLOPT, ddmDssHeader.LONGDSSLEN,
                    9247, null, false));
        } else {
            pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PKGRPLOPT, ddmDssHeader.LONGDSSLEN,
                    9248, null, false));
        }

        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PKGATHOPT, ddmDssHeader.LONGDSSLEN,
                9253, null, false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_STTSTRDEL, ddmDssHeader.LONGDSSLEN,
                DB2Constants.CPNT_STRDELAP, null, false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_STTDECDEL, ddmDssHeader.LONGDSSLEN,
                DB2Constants.CPNT_DECDELPRD, null, false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_STTDATFMT, ddmDssHeader.LONGDSSLEN,
                9257, null, false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_STTTIMFMT, ddmDssHeader.LONGDSSLEN,
                9262, null, false));

        // isolation level
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PKGISOLVL, ddmDssHeader.LONGDSSLEN,
                isolevel, null, false));
        
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PKGDFTCST, ddmDssHeader.LONGDSSLEN,
                9266, null, false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_QRYBLKCTL, ddmDssHeader.LONGDSSLEN,
                DB2Constants.CPNT_LMTBLKPRC, null, false));
        // DECPRC carries 31 as its integer value.
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_DECPRC, ddmDssHeader.LONGDSSLEN,
                31, null, false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBRLSOPT, ddmDssHeader.LONGDSSLEN,
                9272, null, false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_BNDEXPOPT, ddmDssHeader.LONGDSSLEN,
                9274, null, false));

        String owner = conn.getStringProperty(DB2Constants.STRN_OWNER);
        String qualifier = conn.getStringProperty(DB2Constants.STRN_QUALIFIER);

        // Owner and qualifier are sent only when their properties are set; a null property adds no
        // header.
        if (owner != null) {
            pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PKGOWNID, ddmDssHeader.DSSLEN,
                    -1, conn.getStringBytes(owner, true, false), false));
        }

        if (qualifier != null) {
            pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_DFTRDBCOL, ddmDssHeader.DSSLEN, -1,
                    conn.getStringBytes(qualifier, true, false), false));
        }

        DB2JdbcPacket rpt = transmitPacket(pkt, conn, true);

        if (rpt != null) {
            if (rpt.isChained()) {
                // A chained reply has its next packet read and released at once, without its
                // contents being examined.
                db2com.deletePacket(readNextPacket(rpt, conn, true));
            }
        }

        db2com.deletePacket(pkt);
        db2com.deletePacket(rpt);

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
        // Binds one statement into the collection's package at section rtssn. The chain holds
        // BNDSQLSTT with the section's package name and statement number, then the SQL text, then
        // the optional descriptor data, for up to three packets in all.
        DB2Com db2com = conn.getDb2Communication();
        String rdbnam = conn.getStringProperty(DB2Constants.STRN_LOCATION);

        DB2JdbcPacket pkt = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.REQDSS, 1);
        // CHAINED on the request tells the server the statement packet follows.
        pkt.setChainType(DB2Constants.CHAINED);
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_BNDSQLSTT, ddmDssHeader.DSSLEN, -1, null,
                false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBNAM, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));

        byte nbyte[] = conn.createPakageName(DB2Constants.CPNT_PKGNAMCSN, collectionId, rtssn);

        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PKGNAMCSN, ddmDssHeader.DSSLEN, -1,
                nbyte, false));

        // rtssn is written big-endian as SQLSTTNBR, so section 5 becomes 00 00 00 05.
        byte[] stackPRTSSN = new byte[4];
        stackPRTSSN[0] = (byte) ((rtssn >>> 24) & 0xFF);
        stackPRTSSN[1] = (byte) ((rtssn >>> 16) & 0xFF);
        stackPRTSSN[2] = (byte) ((rtssn >>> 8) & 0xFF);
        stackPRTSSN[3] = (byte) ((rtssn >>> 0) & 0xFF);
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_SQLSTTNBR, ddmDssHeader.DSSLEN, -1,
                stackPRTSSN, false));

        DB2Packet pkt2 = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.OBJDSS, 1);

        // Here the TYPDEFOVR list and the CCSIDSBC entry go into the statement packet, not the
        // request packet as in the other commands.
        if (conn.isUDBCompatible()) 
        {
        	pkt2.addDataArgument(new ddmDssHeader(
	                DB2Constants.CPNT_TYPDEFOVR,
	                ddmDssHeader.DSSLEN + ddmDssHeader.LONGDSSLEN, -1, null, false));
        	
	        short bCodes = conn.supportsCharSet(DB2Constants.CPNT_CCSIDSBC);
	        if (bCodes > 0) 
	        {
	            pkt2.addDataArgument(new ddmDssHeader(
	                    DB2Constants.CPNT_CCSIDSBC,
	                    ddmDssHeader.DSSLEN, bCodes, null, true ));
             }
        }

        if (conn.isUDBCompatible()) 
        {
           // The SQL text is converted with the same UDB split as in DrdaPrepareStmt and
           // DrdaExcSqlImm.
           pkt2.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_SQLSTT, ddmDssHeader.DSSLEN,
                   -1, conn.getStringBytes(sql, false, true), false));
        } else {
           pkt2.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_SQLSTT, ddmDssHeader.DSSLEN,
                   -1, conn.getStringBytes(sql, true, true), false));
        }

        try {  
            DB2Packet dscPkt = null;
            // Descriptor data is linked behind the statement packet, which then gets CHAINED,
            // so the chain runs request, statement, descriptors.
            if (pramData != null) {
                pkt2.setChainType(DB2Constants.CHAINED);
                
                dscPkt = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.OBJDSS, 1);
                dscPkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_SQLSTTVRB, ddmDssHeader.DSSLEN,
                        -1, pramData, false));
                
                pkt2.link(dscPkt);
            }

            pkt.link(pkt2);
            DB2JdbcPacket rpt1 = transmitPacket(pkt, conn, true);

            // A SQLDARD reply is left as it is, and any other reply moves past one chained packet.
            if (rpt1.getFunctionId() != DB2Constants.CPNT_SQLDARD) {
                ChkEndUowRm(conn, null, rpt1, 0, true);
            }
        
            // The reply and the descriptor packet are released inside the try; a null dscPkt is
            // passed when no descriptors were sent.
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
        // Ends a package bind with ENDBND, RDBNAM, the optional package name and MAXSCTNBR, and
        // accepts only an SQLCARD reply.
        DB2Com db2com = conn.getDb2Communication();
        DB2JdbcPacket pkt = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.REQDSS, 1);

        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_ENDBND, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBNAM, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));

        // pkgnamcsn is sent under PKGNAMCT, the code point under which DrdaBeginBind built the
        // name it returned.
        if (pkgnamcsn != null) {
            pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PKGNAMCT, ddmDssHeader.DSSLEN,
                    -1, pkgnamcsn, false));
        }

        if (flag <= 0) {
            flag = 1;
        }
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_MAXSCTNBR, ddmDssHeader.DSSLEN, flag,
                null, false));

        DB2Packet rpt = transmitPacket(pkt, conn, true);

        // Only a SQLCARD reply is accepted.
        if (rpt.getFunctionId() != DB2Constants.CPNT_SQLCARD) {
            String[] tokens = { DB2Packet.getCodePointName(DB2Constants.CPNT_PRCCNVRM),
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
        // Drops the collection's package: DRPPKG carries RDBNAM, a package name built under PKGNAM
        // for section 0, and VRSNAM given as the integer 61681 in a long header instead of a
        // version text.
        DB2Com db2com = conn.getDb2Communication();
        DB2JdbcPacket pkt = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.REQDSS, 1);
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_DRPPKG, ddmDssHeader.DSSLEN, -1,
                null, false));
        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_RDBNAM, ddmDssHeader.DSSLEN, -1,
                conn.getStringBytes(rdbnam, true, false), false));

        byte nbyte[] = conn.createPakageName(DB2Constants.CPNT_PKGNAM, collectionId, 0);

        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_PKGNAM, ddmDssHeader.DSSLEN, -1,
                nbyte, false));

        pkt.addDataArgument(new ddmDssHeader(DB2Constants.CPNT_VRSNAM, ddmDssHeader.LONGDSSLEN,
                61681, null, false));

        DB2JdbcPacket rpt = null;
        // Replies are not checked by type here; negative-status replies still throw inside
        // transmitPacket.
        rpt = transmitPacket(pkt, conn, true);

        if (rpt.getFunctionId() != DB2Constants.CPNT_RDBUPDRM && !rpt.isChained()) {
            ChkEndUowRm(conn, null, rpt, DB2Constants.CPNT_SQLCARD, true);
        }

        if (rpt != null) {
            // A chained reply is moved on once toward SQLCARD, and the packet reached is released.
            if (rpt.isChained()) {
                db2com.deletePacket(ChkEndUowRm(conn, null, rpt, DB2Constants.CPNT_SQLCARD, true));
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
        // returnVal[0] is the DRDA type and returnVal[1] its length; INTEGER gives DRDA_I4 with
        // DRDA_I4_SIZE, and a nullable INTEGER gives DRDA_I4 plus one.
        int[] returnVal = new int[2];

        switch (jdbcType) {
            case Types.BIT:
                returnVal[0] = DB2Constants.DRDA_FB;
                returnVal[1] = 1;
                break;
            // BIGINT, FLOAT and DOUBLE all share DRDA_BF8 and its size.
            case Types.BIGINT:
            case Types.FLOAT:
            case Types.DOUBLE:
                returnVal[0] = DB2Constants.DRDA_BF8;
                returnVal[1] = DB2Constants.DRDA_BF8_SIZE;
                break;
            // The binary and CLOB lengths are written as fixed numbers here, 32700, 32672 and 254,
            // instead of size constants.
            case Types.LONGVARBINARY:
                returnVal[0] = DB2Constants.DRDA_LVB;
                returnVal[1] = 32700;
                break;
            case Types.VARBINARY:
                returnVal[0] = DB2Constants.DRDA_VB;
                returnVal[1] = 32672;
                break;
            case Types.BINARY:
                returnVal[0] = DB2Constants.DRDA_FB;
                returnVal[1] = 254;
                break;
            case Types.LONGVARCHAR:
                returnVal[0] = DB2Constants.DRDA_LVCS;
                returnVal[1] = DB2Constants.DRDA_LVCS_SIZE;
                break;
            case Types.CHAR:
                returnVal[0] = DB2Constants.DRDA_FCS;
                returnVal[1] = DB2Constants.DRDA_FCS_SIZE;
                break;
            case Types.NUMERIC:
            case Types.DECIMAL:
                returnVal[0] = DB2Constants.DRDA_FD;
                returnVal[1] = DB2Constants.DRDA_FD_SIZE;
                break;
            case Types.INTEGER:
                returnVal[0] = DB2Constants.DRDA_I4;
                returnVal[1] = DB2Constants.DRDA_I4_SIZE;
                break;
            case Types.SMALLINT:
                returnVal[0] = DB2Constants.DRDA_I2;
                returnVal[1] = DB2Constants.DRDA_I2_SIZE;
                break;
            case Types.REAL:
                returnVal[0] = DB2Constants.DRDA_BF4;
                returnVal[1] = DB2Constants.DRDA_BF4_SIZE;
                break;
            case Types.VARCHAR:
                returnVal[0] = DB2Constants.DRDA_VCS;
                returnVal[1] = DB2Constants.DRDA_VCS_SIZE;
                break;
            case Types.DATE:
                returnVal[0] = DB2Constants.DRDA_D;
                returnVal[1] = DB2Constants.DRDA_D_SIZE;
                break;
            case Types.TIME:
                returnVal[0] = DB2Constants.DRDA_T;
                returnVal[1] = DB2Constants.DRDA_T_SIZE;
                break;
            case Types.TIMESTAMP:
                returnVal[0] = DB2Constants.DRDA_TS;
                returnVal[1] = DB2Constants.DRDA_TS_SIZE;
                break;
            case Types.CLOB:
                returnVal[0] = DB2Constants.DRDA_OCS;
                returnVal[1] = 32700;
                break;
            // Unlisted types such as TINYINT, BOOLEAN or BLOB fall back to DRDA_FCS with its size,
            // and the nullable increment applies to that too.
            default:
                returnVal[0] = DB2Constants.DRDA_FCS;
                returnVal[1] = DB2Constants.DRDA_FCS_SIZE;
                break;
        }

        if (nullable) {
            returnVal[0]++;
        }

        return returnVal;
    }

    /**
     * Translate SQL base type to java.sql.Types
     */
    public static int Base2JdbcType(int BaseType) {
        // Maps the base type codes 1001 to 1013 and 1019 back to java.sql.Types, and anything else
        // gives CHAR. It is not an exact inverse of Jdbc2BaseType: CHAR becomes 1010, which comes
        // back as VARCHAR, and TINYINT becomes 1001, which comes back as CHAR.
        int javaType;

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
        // BINARY and VARBINARY share 1002, CHAR and VARCHAR share 1010, and unlisted types such as
        // NUMERIC, REAL and LONGVARCHAR also give 1010.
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
        // nullable. forBitData matters only for VARCHAR, CHAR and LONG VARCHAR, and unknown types
        // give CHAR.
        switch (DB2Type) {
            case DB2Constants.DB2_DATE:
            case DB2Constants.DB2_DATENULL:
                javaType = Types.DATE;
                break;

            case DB2Constants.DB2_TIME:
            case DB2Constants.DB2_TIMENULL:
                javaType = Types.TIME;
                break;

            case DB2Constants.DB2_TIMESTAMP:
            case DB2Constants.DB2_TIMESTAMPNULL:
                javaType = Types.TIMESTAMP;
                break;

            case DB2Constants.DB2_BLOB:
            case DB2Constants.DB2_BLOBNULL:
                javaType = Types.LONGVARBINARY;
                break;

            case DB2Constants.DB2_CLOB:
            case DB2Constants.DB2_CLOBNULL:
                javaType = Types.CLOB;
                break;

            case DB2Constants.DB2_VARCHAR:
            case DB2Constants.DB2_VARCHARNULL:
                javaType = forBitData ? Types.VARBINARY : Types.VARCHAR;
                break;

            case DB2Constants.DB2_CHAR:
            case DB2Constants.DB2_CHARNULL:
                javaType = (forBitData ? Types.BINARY : Types.CHAR);
                break;

            case DB2Constants.DB2_LONGVARCHAR:
            case DB2Constants.DB2_LONGVARCHARNULL:
                javaType = forBitData ? Types.LONGVARBINARY : Types.LONGVARCHAR;
                break;

            case DB2Constants.DB2_VARGRAPHIC:
            case DB2Constants.DB2_VARGRAPHICNULL:
                javaType = Types.VARCHAR;
                break;

            case DB2Constants.DB2_GRAPHIC:
            case DB2Constants.DB2_GRAPHICNULL:
                javaType = Types.CHAR;
                break;

            case DB2Constants.DB2_LONGVARGRAPHIC:
            case DB2Constants.DB2_LONGVARGRAPHICNULL:
                javaType = Types.LONGVARCHAR;
                break;

            case DB2Constants.DB2_FLOAT:
            case DB2Constants.DB2_FLOATNULL:
                javaType = Types.FLOAT;
                break;

            case DB2Constants.DB2_DECIMAL:
            case DB2Constants.DB2_DECIMALNULL:
                javaType = Types.DECIMAL;
                break;

            case DB2Constants.DB2_INTEGER:
            case DB2Constants.DB2_INTEGERNULL:
                javaType = Types.INTEGER;
                break;

            case DB2Constants.DB2_SMALLINTEGER:
            case DB2Constants.DB2_SMALLINTEGERNULL:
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
        // BINARY and CHAR share DB2_CHAR, and the VARBINARY/VARCHAR and LONGVARBINARY/LONGVARCHAR
        // pairs likewise, so DB2ToJdbcType needs forBitData to get the binary type back; BIGINT,
        // DOUBLE, REAL and BIT are not listed.
        int db2type = 0;

        switch (javaType) {
            case Types.LONGVARBINARY:
            case Types.LONGVARCHAR:
                db2type = DB2Constants.DB2_LONGVARCHAR;
                break;

            case Types.VARBINARY:
            case Types.VARCHAR:
                db2type = DB2Constants.DB2_VARCHAR;
                break;

            case Types.BINARY:
            case Types.CHAR:
                db2type = DB2Constants.DB2_CHAR;
                break;

            case Types.DECIMAL:
                db2type = DB2Constants.DB2_DECIMAL;
                break;

            case Types.INTEGER:
                db2type = DB2Constants.DB2_INTEGER;
                break;

            case Types.SMALLINT:
                db2type = DB2Constants.DB2_SMALLINTEGER;
                break;

            case Types.FLOAT:
                db2type = DB2Constants.DB2_FLOAT;
                break;

            case Types.DATE:
                db2type = DB2Constants.DB2_DATE;
                break;

            case Types.TIME:
                db2type = DB2Constants.DB2_TIME;
                break;

            case Types.TIMESTAMP:
                db2type = DB2Constants.DB2_TIMESTAMP;
                break;

            case Types.OTHER:
                db2type = DB2Constants.DB2_FDODESC;
                break;

            default:
                break;
        }

        // DB2_FDODESC for OTHER is never incremented. Types not listed leave 0, which becomes 1 when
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

        // The FCD to NLVCD codes map like FCS to NLVCS. OCS and NOCS reach the default CHAR
        // here, while Drda2Db2TypeName names them CLOB.
        switch (drtype) {
            case DB2Constants.DRDA_I4:
            case DB2Constants.DRDA_NI4:
                jdbcType = Types.INTEGER; break;
            case DB2Constants.DRDA_I2:
            case DB2Constants.DRDA_NI2:
                jdbcType = Types.SMALLINT; break;
            case DB2Constants.DRDA_BF8:
            case DB2Constants.DRDA_NBF8:
                jdbcType = Types.FLOAT; break;
            case DB2Constants.DRDA_BF4:
            case DB2Constants.DRDA_NBF4:
                jdbcType = Types.REAL; break;
            case DB2Constants.DRDA_FD:
            case DB2Constants.DRDA_NFD:
            case DB2Constants.DRDA_ZD:
            case DB2Constants.DRDA_NZD:
                jdbcType = Types.DECIMAL; break;
            case DB2Constants.DRDA_D:
            case DB2Constants.DRDA_ND:
                jdbcType = Types.DATE; break;
            case DB2Constants.DRDA_T:
            case DB2Constants.DRDA_NT:
                jdbcType = Types.TIME; break;
            case DB2Constants.DRDA_TS:
            case DB2Constants.DRDA_NTS:
                jdbcType = Types.TIMESTAMP; break;
            case DB2Constants.DRDA_FB:
            case DB2Constants.DRDA_NFB:
                jdbcType = Types.BINARY; break;
            case DB2Constants.DRDA_VB:
            case DB2Constants.DRDA_NVB:
                jdbcType = Types.VARBINARY; break;
            case DB2Constants.DRDA_LVB:
            case DB2Constants.DRDA_NLVB:
                jdbcType = Types.LONGVARBINARY; break;
            case DB2Constants.DRDA_FCS:
            case DB2Constants.DRDA_NFCS:
            case DB2Constants.DRDA_FCM:
            case DB2Constants.DRDA_NFCM:
                jdbcType = Types.CHAR; break;
            case DB2Constants.DRDA_VCS:
            case DB2Constants.DRDA_NVCS:
            case DB2Constants.DRDA_VCM:
            case DB2Constants.DRDA_NVCM:
                jdbcType = Types.VARCHAR; break;
            case DB2Constants.DRDA_LVCS:
            case DB2Constants.DRDA_NLVCS:
            case DB2Constants.DRDA_LVCM:
            case DB2Constants.DRDA_NLVCM:
                jdbcType = Types.LONGVARCHAR; break;
            case DB2Constants.DRDA_FCD:
            case DB2Constants.DRDA_NFCD:
                jdbcType = Types.CHAR; break;
            case DB2Constants.DRDA_VCD:
            case DB2Constants.DRDA_NVCD:
                jdbcType = Types.VARCHAR; break;
            case DB2Constants.DRDA_LVCD:
            case DB2Constants.DRDA_NLVCD:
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
        // Each nullable and non-nullable code pair shares one name, and the bit-data codes FB, VB
        // and LVB get the FOR BIT DATA names.
        String db2TypeName;

        switch (drtype) {
            case DB2Constants.DRDA_I4:
            case DB2Constants.DRDA_NI4:
                db2TypeName = "INTEGER";
                break;
            case DB2Constants.DRDA_I2:
            case DB2Constants.DRDA_NI2:
                db2TypeName = "SMALLINT";
                break;
            case DB2Constants.DRDA_BF8:
            case DB2Constants.DRDA_NBF8:
                db2TypeName = "FLOAT";
                break;
            case DB2Constants.DRDA_BF4:
            case DB2Constants.DRDA_NBF4:
                db2TypeName = "REAL";
                break;
            case DB2Constants.DRDA_FD:
            case DB2Constants.DRDA_NFD:
            case DB2Constants.DRDA_ZD:
            case DB2Constants.DRDA_NZD:
                db2TypeName = "DECIMAL";
                break;
            case DB2Constants.DRDA_D:
            case DB2Constants.DRDA_ND:
                db2TypeName = "DATE";
                break;
            case DB2Constants.DRDA_T:
            case DB2Constants.DRDA_NT:
                db2TypeName = "TIME";
                break;
            case DB2Constants.DRDA_TS:
            case DB2Constants.DRDA_NTS:
                db2TypeName = "TIMESTAMP";
                break;
            case DB2Constants.DRDA_FB:
            case DB2Constants.DRDA_NFB:
                db2TypeName = "CHAR FOR BIT DATA";
                break;
            case DB2Constants.DRDA_VB:
            case DB2Constants.DRDA_NVB:
                db2TypeName = "VARCHAR FOR BIT DATA";
                break;
            case DB2Constants.DRDA_LVB:
            case DB2Constants.DRDA_NLVB:
                db2TypeName = "LONG VARCHAR FOR BIT DATA";
                break;
            case DB2Constants.DRDA_FCS:
            case DB2Constants.DRDA_NFCS:
            case DB2Constants.DRDA_FCM:
            case DB2Constants.DRDA_NFCM:
                db2TypeName = "CHAR";
                break;
            case DB2Constants.DRDA_VCS:
            case DB2Constants.DRDA_NVCS:
            case DB2Constants.DRDA_VCM:
            case DB2Constants.DRDA_NVCM:
                db2TypeName = "VARCHAR";
                break;
            case DB2Constants.DRDA_LVCS:
            case DB2Constants.DRDA_NLVCS:
            case DB2Constants.DRDA_LVCM:
            case DB2Constants.DRDA_NLVCM:
                db2TypeName = "LONG VARCHAR";
                break;
            case DB2Constants.DRDA_FCD:
            case DB2Constants.DRDA_NFCD:
                db2TypeName = "GRAPHIC";
                break;
            case DB2Constants.DRDA_VCD:
            case DB2Constants.DRDA_NVCD:
                db2TypeName = "VARGRAPHIC";
                break;
            case DB2Constants.DRDA_LVCD:
            case DB2Constants.DRDA_NLVCD:
                db2TypeName = "LONG VARGRAPHIC";
                break;
            case DB2Constants.DRDA_OCS:
            case DB2Constants.DRDA_NOCS:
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

        // DRDA_NOCS is not in this list, so it counts as not nullable.
        switch (drdaType) {
            case DB2Constants.DRDA_NI4:
            case DB2Constants.DRDA_NI2:
            case DB2Constants.DRDA_NBF8:
            case DB2Constants.DRDA_NBF4:
            case DB2Constants.DRDA_NFD:
            case DB2Constants.DRDA_NZD:
            case DB2Constants.DRDA_ND:
            case DB2Constants.DRDA_NT:
            case DB2Constants.DRDA_NTS:
            case DB2Constants.DRDA_NFB:
            case DB2Constants.DRDA_NVB:
            case DB2Constants.DRDA_NLVB:
            case DB2Constants.DRDA_NFCS:
            case DB2Constants.DRDA_NVCS:
            case DB2Constants.DRDA_NLVCS:
            case DB2Constants.DRDA_NFCD:
            case DB2Constants.DRDA_NVCD:
            case DB2Constants.DRDA_NLVCD:
            case DB2Constants.DRDA_NFCM:
            case DB2Constants.DRDA_NVCM:
            case DB2Constants.DRDA_NLVCM:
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
        // Drains a pending reply for the statement: a 500 timing is set on the connection's DB2Com
        // while an empty CHAINED request is written, and one ChkEndUowRm pass follows.
        DB2ImplConnection conn = dstmt.getImplConnection();
        
        DB2Com db2com = conn.getDb2Communication();
        if (conn != null) {
            db2com = conn.getDb2Communication();
        }

        db2com.setTimming(500);
        DB2JdbcPacket pkt = db2com.newPacket(DB2Constants.DDMGDSID, DB2Constants.REQDSS, 1);
        try {
            pkt.setChainType(DB2Constants.CHAINED);
            // An empty CHAINED request is written, then one ChkEndUowRm pass moves past
            // at most one pending packet.
            pkt.writeBody();

            ChkEndUowRm(conn, dstmt, pkt, 0, true);
        } catch (Exception e) {   //eat em..
        }

        // Failures in the try are swallowed, so the timing is set back to 0 and the packet
        // released even when writing or reading fails.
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
        // mkData true calls transmitJDBC() and false calls transmitJDBC(false); in this class only
        // DrdaCntQry passes a value that can be false.
        DB2JdbcPacket rpt = null;
        if (mkData){
            rpt = pkt.transmitJDBC();
        }else{
            rpt = pkt.transmitJDBC(false);
        }

        // Only a non-null reply has its status checked; ExceptionMessage receives the connection,
        // and a null reply is returned as it is.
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
        // mkData true calls readNextJDBCPacket() and false calls readNextJDBCPacket(false);
        // ChkOpenQueryRm's QRYDTA read is the path in this class that passes false, through
        // ChkEndUowRm.
        DB2JdbcPacket rpt = null;
        if (mkData){
            rpt = pkt.readNextJDBCPacket();
        }else{
            rpt = pkt.readNextJDBCPacket(mkData);
        }

        // A null next packet is returned without a status check, as in transmitPacket.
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
        // The bundle is loaded on each call and wrapped in a new DB2LocalMessages. The tokens go
        // to getString and are then applied again with MessageFormat, so {0} and {1} in a -30000
        // text become the PRCCNVRM name and the received code point's name.
        String msg = null;
        ResourceBundle rb = ResourceBundle
                .getBundle("macromedia.jdbc.db2.DB2Local");
        DB2LocalMessages messages = new DB2LocalMessages();
        messages.setResourceBundle(rb);

        msg = messages.getString(msgnum, tokens);

        // With null tokens, or a message that was not found, the text from getString is returned
        // unformatted, or null.
        if (msg != null && tokens != null) {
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
            // Only the first four bytes are read; masking with 0xFF and casting back leaves the
            // byte values unchanged.
            ibytes[0] = (byte) (b1[0] & 0x000000FF);
            ibytes[1] = (byte) (b1[1] & 0x000000FF);
            ibytes[2] = (byte) (b1[2] & 0x000000FF);
            ibytes[3] = (byte) (b1[3] & 0x000000FF);

            // The bytes are combined big-endian: C1 28 00 00 gives 0xC1280000, which is -2.5 in
            // IBM hexadecimal format.
            int i01 = 
               ((ibytes[0] & 0xFF) << 24)
                  + ((ibytes[1] & 0xFF) << 16)
                  + ((ibytes[2] & 0xFF) << 8)
                  + ((ibytes[3] & 0xFF) << 0);

            // The IBM pattern is converted to IEEE; 0xC1280000 becomes 0xC0200000.
            int i02 = ibm2IeeeSingleFloat(i01);
            // The IEEE result is written back over b1, so the caller's array is changed, and the
            // bit string below is built from these IEEE bytes.
            b1[0] = (byte) (i02 >>> 24 & 0xFF);
            b1[1] = (byte) (i02 >>> 16 & 0xFF);
            b1[2] = (byte) (i02 >>> 8 & 0xFF);
            b1[3] = (byte) (i02 >>> 0 & 0xFF);

            // val is the 8-bit IEEE exponent field, 128 for 0xC0200000.
            val = (i02 >> 23) & 0xFF;

            // The arithmetic right shift keeps the sign bit at the top, so masking with 0x80000000
            // still tests the sign.
            negative = (((i02 >> 24) & 0x80000000) == 0x80000000) ? true: false; 

            // ibm2IeeeSingleFloat only produces exponent 0xFF with a zero fraction, for IBM values
            // too large for an IEEE single, and these return a signed infinity Float.
            if ((( i02 & 0x7f800000) == 0x7f800000)
              || ((i02 & 0xff800000) == 0xff800000)) {
               infinity = true;
               if (negative) flv = Float.NEGATIVE_INFINITY;
               else flv = Float.POSITIVE_INFINITY;
            } else if (((i02 > 0x7f800001) && (i02 < 0x7fffffff))
                    || ((i02 > 0xff800001) && (i02 < 0xffffffff))) {
                numValue = false;
                flv = Float.NaN;
            }

            if ((infinity == true) || (numValue == false))   return flv;

            // With a zero exponent field (zero or a denormal) the value gets no implicit leading
            // one below.
            if (val == 0) normalized = false;

            // Each byte becomes eight bits, so a four-byte array gives a 32-bit string of sign,
            // exponent and fraction.
            for (int i = 0; i < b1.length; i++) {
            String binaryString = Integer.toBinaryString(
                  ((b1[i] & 0xFF) >> 0));

            int len = binaryString.length();
            if (binaryString != null) {
               // toBinaryString of a non-zero byte starts with 1 and is padded with leading zeros;
               // the value 0 gives 0 and is padded on the right, which also yields eight zeros.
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
        // substring(9) drops the sign bit and the eight exponent bits, leaving the 23 fraction
        // bits of a four-byte array.
        mantissa = mantissa.substring(9);

        // The exponent field is biased by 127, and a zero field scales by 2^-126. The four bytes
        // hold a single-precision value, so doubleReal does not change the scale.
        double newExp = normalized ? val - 127 : -126;

         double padd = Math.pow(2, newExp);
        if (negative) {
            padd = padd * -1;
        }
        
        double va = 0;
        double va2 = 0;
        double dx = 1;

        // Bit i is worth 1/2^(i+1); for 0xC0200000 the fraction bits start 01, giving 0.25.
        for (int i = 0; i < mantissa.length(); i++) {
            java.lang.String p = mantissa.substring(i, i + 1);
            double a = Double.parseDouble(p);

            double b = 2;
            dx = b * dx ;             
            va = a / dx;
            va2 = va2 + va;
        }

        // The implicit leading one turns 0.25 into 1.25 in the example.
        if (normalized) {
            va2 = va2 + 1;
        }

        // padd is 2^(128-127) = 2 with the sign applied, so the example gives -2 * 1.25 and the
        // string -2.5.
        double val2 = (padd * va2);
        
        return (String.valueOf(val2));
    }
    
    /**
     * Converts an IBM hexadecimal single (sign, 7-bit excess-64 base-16 exponent, 24-bit fraction)
     * into an IEEE 754 single-precision bit pattern.
     */
    public static int ibm2IeeeSingleFloat(int ibm) 
    {
        // Masking and shifting by 22 instead of 24 gives the IBM exponent times four, which is a
        // base-2 exponent: 0x41 gives 260.
        int expVal = (ibm & 0x7f000000) >> 22;
        // Subtracting 130 lines the value up with the IEEE bias of 127 for a fraction whose top
        // bit is set; 1.0 (0x41100000) goes from 260 to 130.
        expVal = expVal - 130;
        int fraction = (ibm & 0x00ffffff);
        // A zero fraction means zero whatever the exponent, so the exponent is cleared.
        if (fraction == 0) expVal = 0;
        // Shifting left until bit 23 is set normalizes the fraction; 0x100000 needs three shifts
        // to reach 0x800000, and the exponent falls from 130 to 127.
        while (expVal > 0 && (fraction & 0x00800000) == 0) 
        {
            fraction <<= 1;
            expVal--;
        }
        // Bit 23 becomes the IEEE implicit one and is dropped, leaving 23 fraction bits.
        fraction = fraction & 0x007fffff;

        // A result below the IEEE range becomes zero, keeping the sign; a result above 254 becomes
        // the infinity pattern, as IBM exponent 0x7F does with 378.
        if (expVal < 0) { fraction = 0; expVal = 0; }
        if (expVal > 0xfe) { fraction = 0; expVal = 0xff; }
        // For 1.0 the result is 127 << 23, which is 0x3F800000.
        ibm = (ibm & 0x80000000) | (expVal << 23) | fraction;
        return ibm;
    }

    /**
     * Converts an IEEE 754 single bit pattern into an IBM hexadecimal single.
     */
    public static int ieee2IbmSingleFloat( int ieee ) 
    {
        int fraction = 0;
        // The IEEE exponent plus 130 is a base-2 exponent that becomes the IBM exponent once it is
        // a multiple of four; 127 for 1.0 gives 257.
        int expVal = ((ieee & 0x7f800000) >> 23) + 130;
        fraction = (ieee & 0x007fffff);
        // Normal values get the implicit one back at bit 23; exponent 0 (zero or a denormal)
        // leaves 130 and gets none.
        if ( expVal != 130 ) 
           fraction = fraction | 0x00800000;
        // Each step raises the exponent by one and halves the fraction until the exponent divides
        // by four: 257 goes to 260 while 0x800000 becomes 0x100000.
        while ( ( expVal & 3 ) != 0 )  
        {
           expVal++;
           fraction = fraction >> 1;
        }
        // 260 / 4 gives IBM exponent 65 (0x41), so 1.0 ends as 0x41100000.
        expVal = expVal >> 2;
        // IEEE exponent 255 (infinity or NaN) gives 385, rounded up to 388 and then 0x61; these
        // become the largest IBM magnitude, which ibm2IeeeSingleFloat turns back into the infinity
        // pattern.
        if ( expVal == 0x61 ) 
        {
           expVal = 0x7f;
           fraction = 0x00ffffff;
        }
        // A zero fraction clears the exponent, so IEEE zero becomes IBM zero with only the sign
        // kept.
        if ( fraction==0 ) expVal = 0;
        return fraction | (expVal << 24) | (ieee & 0x80000000);
    }

    /**
     * Converts an IBM hexadecimal double (sign, 7-bit exponent, 56-bit fraction) into an IEEE 754
     * double, working on the high and low 32-bit halves in a and b.
     */
    public static long ibm2IeeeDoubleFloat(long ibm) 
    {
        int expVal = 0;
        int[] a = { 0, 0 };
        int[] b = { 0, 0 };

        a[0] = (int) ((ibm >>> 32) & 0x00000000FFFFFFFFL);
        a[1] = (int) ((ibm >>> 0) & 0x00000000FFFFFFFFL);

        expVal = ((a[0] & 0x7f000000) >> 22);
        // The exponent times four plus 1023 - 257 is the IEEE biased exponent for a fraction whose
        // top bit is set; 0x41 gives 1026 before normalization.
        expVal = expVal + (1023 - 257);

        b[0] = a[0] & 0x00ffffff;
        b[1] = a[1] & 0xffffffff;

        // An all-zero fraction is zero, so the exponent is cleared.
        if ((b[0] == 0) && (b[1] == 0)) expVal = 0;

        // Each left shift carries bit 31 of the low word into bit 0 of the high word, so the
        // 56-bit fraction moves as one number; 1.0 needs three shifts and ends at exponent 1023.
        while (expVal > 0 && (b[0] & 0x00800000) == 0)
        {
            b[0] = b[0] << 1;

            if ((b[1] & 0x80000000) == 0x80000000) b[0] = b[0] | 0x00000001;

            b[1] = b[1] << 1;
            expVal--;
        }
        // The implicit one at bit 23 is dropped, leaving 23 high and 32 low fraction bits.
        b[0] = b[0] & 0x007fffff;
        // The 55 remaining bits are shifted right by three across the halves into the 52-bit IEEE
        // fraction, so the lowest three bits of the IBM fraction are lost.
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
        // The exponent goes above the 20 high fraction bits; 1.0 ends with 1023 << 20 = 0x3FF00000
        // in the high word, which is 0x3FF0000000000000.
        b[0] = (b[0] | (expVal << 20));
        b[0] = b[0] | (a[0] & 0x80000000);

        long fval = ((b[0] & 0x00000000FFFFFFFFL) << 32L)
           + ((b[1] & 0x00000000FFFFFFFFL) << 0L);
        return fval;
    }

    /**
     * Converts an IEEE 754 double into an IBM hexadecimal double, working on 32-bit halves.
     */
    public static long ieee2IbmDoubleFloat ( long ieee ) {
        int expVal = 0;
        int a[] = {0,0};
        int b[] = {0,0};

        a[0] = (int)((ieee >>> 32) & 0x00000000FFFFFFFFL);
        a[1] = (int)((ieee >>> 0) & 0x00000000FFFFFFFFL);
        // The IEEE exponent plus 257 - 1023 is the base-2 IBM exponent: 1023 for 1.0 gives 257.
        expVal = ((a[0] & 0x7ff00000) >> 20)+(257-1023);
        // The 52-bit fraction is shifted left by three across the halves into a 23-bit high part
        // and a 32-bit low part, leaving room for the implicit one at bit 23.
        b[0] = (a[0] & 0x000fffff) << 3 | (a[1] >>> 29);
        // The implicit one is added back only when the IEEE exponent is not zero.
        if( expVal != 257-1023 )
           b[0] = b[0] | 0x00800000;
        b[1] = a[1] << 3;
        // Each right shift moves bit 0 of the high word into bit 31 of the low word until the
        // exponent divides by four; 1.0 takes three steps to 260, giving exponent 65 and
        // 0x4110000000000000.
        while (( expVal & 3)!=0) {
           expVal++;
           b[1] = b[1] >>> 1;
           if ((b[0] & 1) == 1) {
              b[1] = b[1] | 0x80000000;
           }
           b[0] = b[0] >> 1;
        }
        expVal = expVal >> 2;
        // Very small values become zero: IEEE exponent 0 gives -766, which aligns to -764 and
        // shifts to -191.
        if ( expVal < 0 ) {
           expVal = 0;
           b[0] = 0;
           b[1] = 0;
        }
        // Above 0x7F the result is the largest IBM magnitude; IEEE exponent 2047 gives 1281,
        // aligns to 1284 and reaches 321, and ibm2IeeeDoubleFloat maps that largest magnitude back
        // to infinity.
        if ( expVal > 0x7f ) {
           expVal = 0x7f;
           b[0] = 0x00ffffff;
           b[1] = 0xffffffff;
        }
        // An all-zero fraction clears the exponent, so zero stays zero with only its sign kept.
        if ( b[0]==0 && b[1]==0 ) expVal = 0;

        b[0] = (b[0] | (expVal << 24));
        b[0] = b[0] | (a[0] & 0x80000000);

        long fval = ( ( ( b[0] & 0x00000000FFFFFFFFL)  << 32 ) ) 
                          + ( ( b[1] & 0x00000000FFFFFFFFL ) );

        return fval;
    }

}
