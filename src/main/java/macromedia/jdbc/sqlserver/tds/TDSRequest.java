package macromedia.jdbc.sqlserver.tds;

import java.sql.SQLException;
import java.sql.SQLWarning;

import macromedia.jdbc.base.BaseWarnings;
import macromedia.util.UtilByteOrderedDataReader;
import macromedia.util.UtilByteOrderedDataWriter;
import macromedia.util.UtilException;

/**
 * TDSRequest is the base class of the TDS requests.
 *
 * A subclass writes its message in submitRequest; processReply then reads the reply's tokens
 * until the reply message ends and throws the exception a token handler left in exception.
 */
public abstract class TDSRequest {

    static private final String footprint = "$Revision:   3.0  $";

    /**
     * The message id (TDS bundle) for a reply token that cannot be read.
     */
    static final int UNKNOWN_TOKEN = -20000;

    protected TDSConnection conn;
    protected UtilByteOrderedDataReader reader;
    protected UtilByteOrderedDataWriter writer;

    /**
     * The TDS packet type of the request message.
     */
    protected int messageType;

    /**
     * The errors the reply reported, chained; thrown by processReply.
     */
    protected SQLException exception;

    /**
     * Constructor
     *
     * @param      conn         TDSConnection object
     * @param      reader       UtilByteOrderedDataReader object
     * @param      writer       UtilByteOrderedDataWriter object
     * @param      messageType  the TDS packet type of the request
     */
    public TDSRequest(TDSConnection conn, UtilByteOrderedDataReader reader,
        UtilByteOrderedDataWriter writer, int messageType) {
        this.conn = conn;
        this.reader = reader;
        this.writer = writer;
        this.messageType = messageType;
    }

    /**
     * Sends the request and waits for the start of the reply.
     * @throws SQLException
     */
    public abstract void submitRequest() throws SQLException;

    /**
     * Reads the reply's tokens until the reply message ends, then throws the exception the
     * tokens set, if any.
     */
    public void processReply(BaseWarnings warnings) throws SQLException {
        try {
            while (!conn.isReplyEnded()) {
                processReplyToken(reader.readInt8(), warnings);
            }
        } catch (UtilException ex) {
            throw conn.exceptions.getException(ex);
        }

        if (exception != null) throw exception;
    }

    /**
     * Handles the tokens a login reply may carry besides LOGINACK and DONE: an ERROR is chained
     * into exception, an INFO becomes a warning, ENVCHANGE is skipped and the DONE tokens are read.
     * Any other token ends the request with an exception.
     *
     * @return     true
     */
    public boolean processReplyToken(byte token, BaseWarnings warnings) throws SQLException {
        try {
            switch (token) {
                case -86:                               // ERROR
                case -85:                               // INFO
                    reader.readUnsignedInt16();
                    int number = reader.readInt32();
                    reader.readInt8();                  // state
                    reader.readInt8();                  // class
                    String[] text = {reader.readString(reader.readUnsignedInt16() * 2)};
                    reader.readAndDiscardBytes((reader.readInt8() & 0xff) * 2);   // server name
                    reader.readAndDiscardBytes((reader.readInt8() & 0xff) * 2);   // procedure name
                    reader.readUnsignedInt16();         // line number
                    if (token == -85) {
                        warnings.add(new SQLWarning(text[0], "01000", number));
                    } else if (exception == null) {
                        exception = conn.exceptions.getException(5002, text, null, number);
                    } else {
                        exception.setNextException(conn.exceptions.getException(5002, text, null, number));
                    }
                    break;
                case -29:                               // ENVCHANGE
                    reader.readAndDiscardBytes(reader.readUnsignedInt16());
                    break;
                case -3:                                // DONE
                case -2:                                // DONEPROC
                case -1:                                // DONEINPROC
                    reader.readAndDiscardBytes(8);
                    break;
                default:
                    throw conn.exceptions.getException(UNKNOWN_TOKEN,
                        new String[] {Integer.toHexString(token & 0xff)});
            }
        } catch (UtilException ex) {
            throw conn.exceptions.getException(ex);
        }
        return true;
    }
}
