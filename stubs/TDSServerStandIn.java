/*
 * Stands in for a SQL Server for the TDS login and logout of macromedia.jdbc.sqlserver.tds
 * (TDSLoginRequest, TDSLogoutRequest). No SQL Server can be had here.
 *
 * Listens on 127.0.0.1. It reads the TDS 7.1 LOGIN7 message (packet type 16), decodes the user,
 * the password (undoing the scramble: XOR 0xA5, then swap the nibbles of each byte) and the
 * database, and checks user and password against its settings. A good login is answered with
 * ENVCHANGE (database), LOGINACK and DONE; a bad one with ERROR 18456 and a DONE with the error
 * bit, after which the connection is closed. The logout packet (type 13) is answered with a DONE
 * and the connection is closed. No SQL.
 *
 * Start: java stubs.TDSServerStandIn <port> <user> <password>   (port 0 = a free port)
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class TDSServerStandIn implements Runnable {

    static final String PROGRAM_NAME = "TDSServerStandIn";
    static final int MAJOR_VERSION = 8, MINOR_VERSION = 0, BUILD = 2000;

    private final ServerSocket serverSocket;
    private final String user;
    private final String password;

    public TDSServerStandIn(int port, String user, String password) throws IOException {
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.user = user;
        this.password = password;
    }

    public static void main(String[] args) throws IOException {
        TDSServerStandIn server = new TDSServerStandIn(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("TDS stand-in listening on 127.0.0.1:" + server.getPort());
        server.run();
    }

    /** Starts the stand-in on a daemon thread. */
    public static TDSServerStandIn start(int port, String user, String password) throws IOException {
        TDSServerStandIn server = new TDSServerStandIn(port, user, password);
        Thread t = new Thread(server, "TDSServerStandIn");
        t.setDaemon(true);
        t.start();
        return server;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                Socket s = serverSocket.accept();
                Thread t = new Thread(() -> serve(s), "TDSServerStandIn-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            int[] type = new int[1];
            byte[] message;
            while ((message = readMessage(in, type)) != null) {
                if (type[0] == 16) {
                    if (!login(message, out)) return;
                } else {
                    // the logout (13) or anything else: a DONE, then the connection ends
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    writeDone(reply, 0);
                    writePacket(out, reply.toByteArray());
                    return;
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Reads the packets of one message and returns their data, or null at the end of the stream. */
    private static byte[] readMessage(DataInputStream in, int[] type) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] header = new byte[8];
        int status;
        do {
            try {
                in.readFully(header);
            } catch (EOFException e) {
                return null;
            }
            type[0] = header[0] & 0xff;
            status = header[1] & 0xff;
            byte[] body = new byte[(((header[2] & 0xff) << 8) | (header[3] & 0xff)) - 8];
            in.readFully(body);
            data.write(body);
        } while ((status & 1) == 0);
        return data.toByteArray();
    }

    /** Checks the LOGIN7 record and answers; returns whether the login succeeded. */
    private boolean login(byte[] m, OutputStream out) throws IOException {
        String loginUser = ucs2(m, u16(m, 40), u16(m, 42));
        byte[] pw = new byte[u16(m, 46) * 2];
        for (int i = 0; i < pw.length; i++) {
            int b = (m[u16(m, 44) + i] ^ 0xa5) & 0xff;
            pw[i] = (byte) ((b << 4) | (b >> 4));
        }
        String loginPassword = new String(pw, StandardCharsets.UTF_16LE);
        String database = ucs2(m, u16(m, 68), u16(m, 70));

        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        boolean ok = user.equals(loginUser) && password.equals(loginPassword);
        if (ok) {
            // ENVCHANGE type 1: the database, new and old value
            ByteArrayOutputStream env = new ByteArrayOutputStream();
            env.write(1);
            writeBVarchar(env, database);
            writeBVarchar(env, "master");
            reply.write(0xe3);
            writeU16(reply, env.size());
            env.writeTo(reply);
            // LOGINACK: interface, TDS version (big-endian), program name, server version
            byte[] name = PROGRAM_NAME.getBytes(StandardCharsets.UTF_16LE);
            reply.write(0xad);
            writeU16(reply, 1 + 4 + 1 + name.length + 4);
            reply.write(1);
            reply.write(new byte[] {0x71, 0, 0, 1});
            reply.write(PROGRAM_NAME.length());
            reply.write(name);
            reply.write(new byte[] {MAJOR_VERSION, MINOR_VERSION, (byte) (BUILD >> 8), (byte) BUILD});
            writeDone(reply, 0);
        } else {
            // ERROR: number, state, class, message, server name, procedure name, line
            String text = "Login failed for user '" + loginUser + "'.";
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            writeU16(err, 18456);
            writeU16(err, 0);
            err.write(1);
            err.write(14);
            writeU16(err, text.length());
            err.write(text.getBytes(StandardCharsets.UTF_16LE));
            writeBVarchar(err, PROGRAM_NAME);
            writeBVarchar(err, "");
            writeU16(err, 1);
            reply.write(0xaa);
            writeU16(reply, err.size());
            err.writeTo(reply);
            writeDone(reply, 2);
        }
        writePacket(out, reply.toByteArray());
        return ok;
    }

    private static int u16(byte[] m, int off) {
        return (m[off] & 0xff) | ((m[off + 1] & 0xff) << 8);
    }

    private static String ucs2(byte[] m, int off, int chars) {
        return new String(m, off, chars * 2, StandardCharsets.UTF_16LE);
    }

    private static void writeU16(ByteArrayOutputStream o, int v) {
        o.write(v);
        o.write(v >> 8);
    }

    private static void writeBVarchar(ByteArrayOutputStream o, String s) throws IOException {
        o.write(s.length());
        o.write(s.getBytes(StandardCharsets.UTF_16LE));
    }

    /** DONE: status, current command, row count (4 bytes in TDS 7.1). */
    private static void writeDone(ByteArrayOutputStream o, int status) throws IOException {
        o.write(0xfd);
        writeU16(o, status);
        writeU16(o, 0);
        o.write(new byte[4]);
    }

    /** Sends data as one reply message (packet type 4, end of message). */
    private static void writePacket(OutputStream out, byte[] data) throws IOException {
        int len = data.length + 8;
        out.write(new byte[] {4, 1, (byte) (len >> 8), (byte) len, 0, 0, 1, 0});
        out.write(data);
        out.flush();
    }
}
