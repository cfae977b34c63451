package macromedia.jdbc.sqlserver.tds;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.Socket;
import java.sql.SQLException;
import java.util.ResourceBundle;

import macromedia.jdbc.base.BaseExceptions;
import macromedia.jdbc.base.BaseLocalMessages;
import macromedia.util.UtilByteOrderedDataReader;
import macromedia.util.UtilByteOrderedDataWriter;
import macromedia.util.UtilTransliterator;
import macromedia.util.UtilTransliteratorForUCS2;

/**
 * TDSConnection holds the socket to a SQL Server and the little-endian reader and writer the
 * TDS requests use. The writer's data is framed into TDS packets of the type set by
 * setMessageType; the reader sees the data of the reply's packets without their headers.
 * The login reply records the TDS version and the server version here.
 */
public class TDSConnection {

    static private final String footprint = "$Revision:   3.0  $";

    public BaseExceptions exceptions;

    /**
     * UCS-2 little-endian, the character set of the TDS strings.
     */
    public UtilTransliterator unicodeTransliterator;

    private Socket socket;
    private TDSPacketConsumer consumer;
    private TDSPacketProvider provider;
    private UtilByteOrderedDataReader reader;
    private UtilByteOrderedDataWriter writer;

    private int tdsVersion;
    private int databaseMajorVersion;
    private int databaseMinorVersion;

    /**
     * Opens the socket to the server.
     *
     * @param      host    the server's host name
     * @param      port    the server's port
     * @throws SQLException (SQLState 08001) when the socket cannot be opened
     */
    public TDSConnection(String host, int port) throws SQLException {
        BaseLocalMessages messages = new BaseLocalMessages();
        messages.setResourceBundle(ResourceBundle.getBundle("macromedia.jdbc.sqlserver.tds.TDSMessages"));
        exceptions = new BaseExceptions(messages);
        UtilTransliteratorForUCS2 ucs2 = new UtilTransliteratorForUCS2();
        ucs2.setToLittleEndian();
        unicodeTransliterator = ucs2;
        try {
            socket = new Socket(host, port);
            consumer = new TDSPacketConsumer(socket.getOutputStream());
            provider = new TDSPacketProvider(new BufferedInputStream(socket.getInputStream()));
        } catch (IOException ex) {
            throw exceptions.getException(ex, "08001");
        }
        reader = new UtilByteOrderedDataReader(provider);
        reader.setToLittleEndian();
        reader.setTransliterator(unicodeTransliterator);
        writer = new UtilByteOrderedDataWriter(consumer);
        writer.setToLittleEndian();
    }

    public UtilByteOrderedDataReader getReader() {
        return reader;
    }

    public UtilByteOrderedDataWriter getWriter() {
        return writer;
    }

    /**
     * Sets the packet type of the next request message.
     */
    public void setMessageType(int messageType) {
        consumer.setMessageType(messageType);
    }

    /**
     * Whether all the data of the reply message has been read.
     */
    boolean isReplyEnded() {
        return provider.isMessageEnded();
    }

    public void setTDSVersion(int tdsVersion) {
        this.tdsVersion = tdsVersion;
    }

    public int getTDSVersion() {
        return tdsVersion;
    }

    public void setDatabaseMajorVersion(int databaseMajorVersion) {
        this.databaseMajorVersion = databaseMajorVersion;
    }

    public int getDatabaseMajorVersion() {
        return databaseMajorVersion;
    }

    public void setDatabaseMinorVersion(int databaseMinorVersion) {
        this.databaseMinorVersion = databaseMinorVersion;
    }

    public int getDatabaseMinorVersion() {
        return databaseMinorVersion;
    }

    /**
     * Closes the socket.
     */
    public void close() throws SQLException {
        try {
            socket.close();
        } catch (IOException ex) {
            throw exceptions.getException(ex);
        }
    }
}
