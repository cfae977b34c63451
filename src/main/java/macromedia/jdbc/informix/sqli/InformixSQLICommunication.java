/*
 * Owns the network side of one Informix connection. The constructor opens a TCP socket to host and
 * port and wraps it in a byte-ordered writer and a buffered byte-ordered reader, which every
 * request on the connection gets through getReader and getWriter. It also holds the connection's
 * exceptions, its warnings, the transliterator for TEXT values and a single smart large object
 * handler.
 */
package macromedia.jdbc.informix.sqli;

import java.io.IOException;
import java.net.Socket;

import macromedia.jdbc.base.BaseExceptions;
import macromedia.jdbc.base.BaseWarnings;
import macromedia.jdbc.informix.InformixImplConnection;
import macromedia.util.UtilBufferedDataProvider;
import macromedia.util.UtilByteOrderedDataReader;
import macromedia.util.UtilByteOrderedDataWriter;
import macromedia.util.UtilSocketDataConsumer;
import macromedia.util.UtilSocketDataProvider;
import macromedia.util.UtilTransliterator;
import macromedia.util.UtilTransliteratorForASCII;

/**
 * The socket of a connection to an Informix server, with its reader and writer (big-endian,
 * one byte per character) and the smart large object handler.
 */
public class InformixSQLICommunication {
    private static String footprint = "$Revision:   3.0  $";

    public BaseExceptions exceptions;

    public BaseWarnings warnings = new BaseWarnings();

    /**
     * Decodes TEXT values from the server's character set.
     */
    public UtilTransliterator backendTransliterator = new UtilTransliteratorForASCII();

    private Socket socket;

    private UtilByteOrderedDataReader reader;

    private UtilByteOrderedDataWriter writer;

    private InformixSQLISmartLob smartLob;

    private InformixImplConnection implConnection;

    public InformixSQLICommunication(String host, int port, boolean debug, InformixImplConnection implConnection)
            throws IOException {
        this.implConnection = implConnection;
        // The exceptions come from the owning connection, so errors raised through this object use
        // its messages.
        exceptions = implConnection.exceptions;
        // The socket connects inside the constructor; an IOException from it means no object is
        // built.
        socket = new Socket(host, port);
        writer = new UtilByteOrderedDataWriter(new UtilSocketDataConsumer(socket));
        reader = new UtilByteOrderedDataReader(new UtilBufferedDataProvider(new UtilSocketDataProvider(socket)));
        smartLob = new InformixSQLISmartLob();
    }

    public UtilByteOrderedDataReader getReader() {
        return reader;
    }

    public UtilByteOrderedDataWriter getWriter() {
        return writer;
    }

    public InformixSQLISmartLob getSmartLob() {
        return smartLob;
    }

    public InformixImplConnection getImplConnection() {
        return implConnection;
    }

    /**
     * Closes the socket.
     */
    public void close() {
        try {
            // An IOException on close is ignored, so closing never throws.
            socket.close();
        } catch (IOException e) {
        }
    }

}
