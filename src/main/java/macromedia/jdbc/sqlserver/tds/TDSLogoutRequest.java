package macromedia.jdbc.sqlserver.tds;

import java.sql.SQLException;

import macromedia.jdbc.base.BaseWarnings;
import macromedia.util.UtilByteOrderedDataReader;
import macromedia.util.UtilByteOrderedDataWriter;
import macromedia.util.UtilException;

/**
 * TDSLogoutRequest handles the TDS logout request.
 * 
 * The purpose of this class is to sign out from the database server.
 */
public class TDSLogoutRequest extends TDSRequest {

    static private final String footprint = "$Revision:   3.0  $";

    /**
     * Constructor
     * 
     * @param      conn    TDSConnection object
     * @param      reader  UtilByteOrderedDataReader object
     * @param      writer  UtilByteOrderedDataWriter object
     */
    public TDSLogoutRequest(TDSConnection conn,
                               UtilByteOrderedDataReader reader,
                               UtilByteOrderedDataWriter writer) {
        super (conn, reader, writer, 13);
    }

    /**
     * Sign out from the database server
     * @throws SQLException
     */
    public void submitRequest() throws SQLException {
        try {
            reader.empty();

            synchronized(conn) {
                conn.setMessageType(messageType);
                writer.send();
            }

            reader.receive();
        } catch (UtilException ex) {
            throw conn.exceptions.getException(ex);
        }
    }

    /**
     * No reply is processed after signing out.
     */
    public void processReply(BaseWarnings warnings) throws SQLException {
    }
}
