/*
 * Builds and sends a login packet holding a username, password and database name, then reads the
 * server's reply tokens. submitRequest writes a fixed 86-byte header of offset/length pairs
 * followed by the variable data, sends it while holding the connection lock, and then receives the
 * reply. processReplyToken then handles each reply token, taking the TDS and server versions from
 * one token and turning a failure bit in another into a login exception, while all other tokens go
 * to the superclass. Library errors are rethrown as SQLExceptions through conn.exceptions.
 */
package macromedia.jdbc.sqlserver.tds;

import java.sql.SQLException;

import macromedia.jdbc.base.BaseWarnings;
import macromedia.util.UtilByteOrderedDataReader;
import macromedia.util.UtilByteOrderedDataWriter;
import macromedia.util.UtilException;

public class TDSLoginRequest extends TDSRequest {

	static private final String footprint = "$Revision:   3.1  $";

    private String username;
    private String password;
    private String databaseName;

    /**
     * Size of everything submitRequest writes before the variable data: 24 bytes of int32s, four
     * single bytes, two more int32s, nine int16 pairs, 6 filler bytes and four int16s add up to
     * 86. This is also the offset of the first variable field.
     */
    private static int TDS_LOGIN_REQUEST_BASE_LEN = 86;
    private static int ORDER_X86 = 0;
    private static int ORDER_68000 = 1;
    private static int CHARSET_ASCII = 0;
    private static int CHARSET_EBCDIC = 1;
    private static int FLOAT_IEEE_754 = 0;
    private static int FLOAT_VAX = 1;
    private static int FLOAT_ND5000 = 2;
    private static int DUMPLOAD_OFF = 0;
    private static int DUMPLOAD_ON = 1;
    private static int USE_DB_OFF = 0;
    private static int USE_DB_ON = 1;
    private static int INIT_DB_WARN = 0;
    private static int INIT_DB_FATAL = 1;
    private static int SET_LANG_OFF = 0;
    private static int SET_LANG_ON = 1;
    private static int INIT_LANG_WARN = 0;
    private static int INIT_LANG_FATAL = 1;
    private static int ODBC_OFF = 0;
    private static int ODBC_ON = 1;
    private static int TRAN_BOUNDARY_OFF = 0;
    private static int TRAN_BOUNDARY_ON = 1;
    private static int CACHE_CONNECTION_OFF = 0;
    private static int CACHE_CONNECTION_ON = 1;
    private static int USER_NORMAL = 0;
    private static int USER_SERVER = 1;
    private static int USER_REMUSER = 2;
    private static int USER_SQLREPL = 3;
    private static int INTEGRATED_SECURITY_OFF = 0;
    private static int INTEGRATED_SECURITY_ON = 1;
    private static int SQL_DFLT = 0;
    private static int SQL_TSQL = 1;
    private static int SQL_ANSI_V1 = 2;
    private static int SQL_ANSI89_L1 = 3;
    private static int SQL_ANSI89_L2 = 4;
    private static int SQL_ANSI89_IEF = 5;
    private static int SQL_ANSI92_ENTRY= 6;
    private static int SQL_ANSI92_TRANS = 7;
    private static int SQL_ANSI92_INTER = 8;
    private static int SQL_ANSI92_FULL = 9;
    private static int MAXNICSIZE = 6;


	public TDSLoginRequest(TDSConnection conn, UtilByteOrderedDataReader reader,
	    UtilByteOrderedDataWriter writer, String username, String password,
	    String databaseName) {
        super (conn, reader, writer, 16);
        this.username = username;
        this.password = password;
        this.databaseName = databaseName;
    }

    /**
     * Returns one pair of bytes per character, low byte first. Each byte has its two 4-bit halves
     * swapped and is then XORed with 0xa5. A null password gives null, which submitRequest treats
     * as zero length and does not write.
     */
    private static byte[] encryptPassword(String password) {
        if (password == null) return null;
        int passwordLen = password.length();
        byte[] encrypted = new byte[passwordLen * 2];

        for (int i = 0; i < passwordLen; ++i) {
            char c = password.charAt(i);
            byte b = (byte)(c >> 0);
            encrypted[i * 2] = (byte)((((b << 4) | ((b & 0xff) >> 4)) & 0xff) ^ 0xa5);
            b = (byte)(c >> 8);
            encrypted[i * 2 + 1] = (byte)((((b << 4) | ((b & 0xff) >> 4)) & 0xff) ^ 0xa5);
        }

        return encrypted;
    }
    
    public void submitRequest() throws SQLException {
        byte[] encryptedPassword = encryptPassword(password);
        
        int encryptedPasswordLen = password == null ? 0 : encryptedPassword.length;
       
        try {
            byte[] unicodeUsername = conn.unicodeTransliterator.encode(username);
            byte[] unicodeDatabaseName =
                conn.unicodeTransliterator.encode(databaseName);
            
            // Example: a 4-byte encoded username, a 3-character password (6 bytes) and an 8-byte
            // encoded database name give 86+4+6+8 = 104.
            int packetLength = TDS_LOGIN_REQUEST_BASE_LEN +
                               unicodeUsername.length +
                               encryptedPasswordLen +
                               unicodeDatabaseName.length;

            int curPos = 0;
            int curLen = 0;

            reader.empty();

            synchronized (conn) {
                conn.setMessageType(messageType);

                writer.writeInt32(packetLength);
                writer.writeInt32(0x71000000);
                writer.writeInt32(0);
                writer.writeInt32(0);
                writer.writeInt32(0);
                writer.writeInt32(0);
                writer.writeInt8(224);
                writer.writeInt8(3);
                // Packs the option constants into bit fields of one byte; with every chosen
                // constant equal to 0, the byte written is 0.
                writer.writeInt8((SQL_DFLT << 4) | (USE_DB_OFF << 3) |
                                 (INIT_DB_WARN << 2) | (SET_LANG_OFF << 1) |
                                 (INIT_LANG_WARN << 0));
                writer.writeInt8((TRAN_BOUNDARY_OFF << 3) | (CACHE_CONNECTION_OFF << 2) |
                                 (USER_NORMAL << 0));
                writer.writeInt32(0);
                writer.writeInt32(0);

                // Each offset below is the running total of the earlier data lengths. With the
                // example sizes, the username starts at 86, the password at 90 and the database
                // name at 96.
                curPos = TDS_LOGIN_REQUEST_BASE_LEN;

                // This first entry has length 0, so it advances curPos by nothing and the username
                // gets the same offset, 86.
                writer.writeInt16(curPos);
                writer.writeInt16(0);

                curPos += curLen;
                writer.writeInt16(curPos);
                // The length written here is the username's character count, not the byte count of
                // its encoded form.
                writer.writeInt16(username.length());

                // Add length of the unicode encoded username.
                curLen = unicodeUsername.length;
                curPos += curLen;

                writer.writeInt16(curPos);
                writer.writeInt16(password == null ? 0 : password.length());       // plaintext length

                // Add output length of the encrypted password.
                curLen = encryptedPasswordLen;
                curPos += curLen;

                // left the app name out
                writer.writeInt16(0);
                writer.writeInt16(0);

                // left the server name out
                writer.writeInt16(0);
                writer.writeInt16(0);

                writer.writeInt16(0);
                writer.writeInt16(0);

                writer.writeInt16(0);
                writer.writeInt16(0);

                writer.writeInt16(0);
                writer.writeInt16(0);
                
                // curPos now points just past the password bytes, which is where the database name
                // bytes are written at the end.
                writer.writeInt16(curPos);
                writer.writeInt16(databaseName.length());

                writer.writeFillerBytes((byte)0, MAXNICSIZE);

                writer.writeInt16(0);
                writer.writeInt16(0);
                writer.writeInt16(0);
                writer.writeInt16(0);

                // These must be written in the same order as the offsets computed above, or each
                // offset would point at the wrong data.
                writer.writeBytes(unicodeUsername);
                if (encryptedPassword != null) writer.writeBytes(encryptedPassword);
                writer.writeBytes(unicodeDatabaseName);

                writer.send();
            }
            // Waits for the reply outside the lock; the writing and sending above run together
            // under the connection's lock.
            reader.receive();
        } catch (UtilException ex) {
            throw conn.exceptions.getException(ex);
        }
    }

    public boolean processReplyToken(byte token, BaseWarnings warnings) throws SQLException {
        try {
            switch (token) {
                // Reads the version data: the TDS version and the build number are read
                // big-endian, and the reader is set back to little-endian after each, so later
                // reads keep their byte order. The name length byte is multiplied by 2 to get its
                // size in bytes.
                case -83:
                    reader.readUnsignedInt16();
                    reader.readInt8();
                    reader.setToBigEndian();
                    conn.setTDSVersion(reader.readInt32());
                    reader.setToLittleEndian();
                    reader.readString(reader.readInt8() * 2);
                    conn.setDatabaseMajorVersion(reader.readInt8());
                    conn.setDatabaseMinorVersion(reader.readInt8());
                    reader.setToBigEndian();
                    reader.readInt16();        // read in the <buildnum>
                    reader.setToLittleEndian();
                    break;
                case -3:
                    // Bit 2 of the status word marks a failed login. The next two fields are still
                    // read so the reader moves past this token. The failure is stored in exception
                    // instead of being thrown here.
                    boolean failedLogin = (reader.readUnsignedInt16() & 2) != 0;
                    reader.readUnsignedInt16();
                    reader.readInt32();
                    if (failedLogin) {
                        exception = conn.exceptions.getException(exception,
                                                                 1, 7002, "08001");
                    }
                    break;
                default:
                    super.processReplyToken(token, warnings);
            }
        } catch (UtilException ex) {
            throw conn.exceptions.getException(ex);
        }
        // Returns true for every token, including the ones passed to the superclass.
        return true;
    }
}
