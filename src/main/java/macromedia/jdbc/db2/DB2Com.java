/*
 * Opens a TCP socket to the DB2 server and wraps it in a byte-ordered writer for requests and a
 * buffered, byte-ordered reader for replies. transmit and getNextPacket first record whether the
 * reply body is read fully and whether it is traced; DrdaReceiveDss later reads those two fields.
 * Sending goes through DrdaSendReqDss, which joins a chain of linked packets into one write. Each
 * reply is read as a six-byte header followed by a body sized from that header. New instances
 * start with the Cp037 encoding and big-endian order.
 */
package macromedia.jdbc.db2;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.StringTokenizer;

import macromedia.jdbc.db2.ddm.DB2Packet;
import macromedia.jdbc.db2.ddm.ddmGdsHeader;
import macromedia.util.UtilBufferedDataProvider;
import macromedia.util.UtilByteOrderedDataReader;
import macromedia.util.UtilByteOrderedDataWriter;
import macromedia.util.UtilException;
import macromedia.util.UtilSocketDataConsumer;
import macromedia.util.UtilSocketDataProvider;

/**
 * Socket communication with the DB2 server used by the Connection class.
 */
public class DB2Com {

    private static String footprint = "$Revision:   3.2  $";
    public static final String ENCODING = "Cp037";

    /**
     * Both flags are overwritten on every transmit or getNextPacket call, so each receive uses the
     * settings of the call that started it.
     */
    boolean readPacketFully;
    boolean tracePacket;
    Socket socket;
    UtilByteOrderedDataReader dataReader;
    UtilByteOrderedDataWriter dataWriter;
        
    UtilSocketDataProvider socketProvider;
    UtilBufferedDataProvider bufferedProvider;
    
    public DB2ImplConnection connection;
	public String dataEncoding;
    public boolean isInBigEndian;
    public int ddmLevel;

    protected String addressToken;
	
	public DB2Com(DB2ImplConnection connection, String serverName,
			String portNumberAsString) throws SQLException {
        try {
            this.connection = connection;
            // A port string that is not a number throws NumberFormatException here, which the
            // generic catch reports as error 5002 with SQL state 08004.
            socket = new Socket(serverName, Integer.parseInt(portNumberAsString));
            // Must run after the socket is connected, since the token is built from its local
            // address and port.
            addressToken = buildAddressToken();
            UtilSocketDataConsumer socketConsumer = new UtilSocketDataConsumer(socket);
            dataWriter = new UtilByteOrderedDataWriter(socketConsumer);
        
            socketProvider = new UtilSocketDataProvider(socket);
            bufferedProvider = new UtilBufferedDataProvider(socketProvider);
            dataReader = new UtilByteOrderedDataReader(bufferedProvider);
        } catch(UnknownHostException uhe) {
            String msgParam[] = new String[1];
            msgParam[0] = "UnKnownHost " + uhe.getMessage();
            throw connection.exceptions.getException(5002, msgParam, "08004",
                                                     -923);    
        } catch(Exception e) {
            String msgParam[] = new String[1];
            msgParam[0] = "Error creating socket, " +e.getMessage();
            throw connection.exceptions.getException(5002, msgParam, "08004",
                                                     -923);
        }
        
        setDataEncoding(ENCODING);
        setToBigEndian();
    }
	
	public final void setTimming(int newTimeoutValue) {
		socketProvider.setTimeoutValue(newTimeoutValue);
	}

    public void setDataEncoding(String newEncoding) {
        dataEncoding = newEncoding;
    }

    public void setToLittleEndian() {
        isInBigEndian = false;
    }

    public void setToBigEndian() {
        isInBigEndian = true;
    }

    public void setDDMLevel(int level) {
        ddmLevel = level;
    }

    public String getDataEncoding() {
        return dataEncoding;
    }

    public DB2JdbcPacket newPacket(short gdsId, short dssType, int reqCorrId) {
        DB2JdbcPacket packet = new DB2JdbcPacket(this, gdsId, dssType, reqCorrId,
                                 dataEncoding);
        // the connection's debug setting traces every request and its replies
        packet.trace(connection.debug);
        return packet;
    }

    /**
     * Any Throwable from close is swallowed, so releasing a packet never fails for the caller.
     */
    public final void deletePacket(DB2Packet packet) {
        try {
            packet.close();
        } catch (Throwable throwable) {}
    }

	public DB2Packet transmit(DB2Packet packet) throws IOException {
		readPacketFully = packet.readFully();
		tracePacket = packet.isTracing();
		
		return DrdaSendReqDss(packet);
	}
	
    /**
     * Only the passed packet's tracing flag is used; the reply read is simply the next one on the
     * stream.
     */
    public DB2Packet getNextPacket(DB2Packet packet, boolean readFullSet)
	    throws IOException {
		readPacketFully = readFullSet;
		tracePacket = packet.isTracing();
		return DrdaReceiveDss();
	}

	/**
	 * Example: A is chained and links to chained B, which links to unchained C. A is written, B
	 * becomes the current packet and is written, then C is written and the loop ends, so all three
	 * leave in one send.
	 */
	private DB2JdbcPacket DrdaSendReqDss(DB2Packet packet) throws IOException {
//		Chained packets are all collected in one DB2BufferedDataConsumer
//		and then sent together.
		boolean continueReading = true;
		DB2BufferedDataConsumer uPC = new DB2BufferedDataConsumer();
		UtilByteOrderedDataWriter writer = new UtilByteOrderedDataWriter(uPC);
		try {
			DB2Packet nextPacket = null;
		try {
			if (packet.isChained()) {
				continueReading = false;

				//Get chained Packets to dataProvider
				boolean done = false;
				while (!done) {

					writer.writeBytes(packet.readPacket(), 0, packet.getPacketLength());
	
					nextPacket = packet.getLinkedPacket();
					if (nextPacket != null) {
						continueReading = true;
						if (nextPacket.isChained())
							packet = nextPacket;
						else {
							writer.writeBytes(nextPacket.readPacket(), 0, nextPacket.getPacketLength());
							done = true;
						}
					} else
						done = true;
				}
				// getBuffer copies just the bytes written, so the wire sees the concatenated
				// packets with no slack from the buffer's growth.
				DrdaSend(uPC.getBuffer());
			} else {
				DrdaSend(packet.readPacket());
			}
		} catch (UtilException e) {
			throw new IOException(e.getMessage());
		}
		} catch (IOException ioe) {
			throw ioe;
		}


		// After a chain, packet is the last chained packet. A reply is read only if some linked
		// packet was found; a lone chained packet with no link returns null without reading.
		if (packet.isChained() == false)
			return DrdaReceiveDss();
		else {
			if (continueReading == false)
				return null;
			else {
				return DrdaReceiveDss();
			}
		}
	}
	
	private final void DrdaSend(byte buffer[])
		throws UtilException
	{
		dataWriter.writeBytes(buffer);
		dataWriter.send();
	}

    private final void DrdaSend() throws UtilException {
        dataWriter.send();
    }

    private DB2JdbcPacket DrdaReceiveDss() throws IOException {
        ddmGdsHeader gds = DrdaReceiveGds();
        DB2JdbcPacket packet = new DB2JdbcPacket(this, dataEncoding);
        packet.trace(tracePacket);
        packet.writeHeader(gds);
        // The header length counts its own six bytes (2 + 1 + 1 + 2), so a length of 26 leaves 20
        // body bytes to read.
        int remainingLength = gds.getLength() - 6;
        packet.writeBody(dataReader, remainingLength, readPacketFully);

        return packet;
    }

    private ddmGdsHeader DrdaReceiveGds() throws IOException {
        try {
            // The fields are read in wire order: two-byte length, one-byte correlator, one-byte
            // format, two-byte request id.
            short length = dataReader.readInt16();
            short correlator = dataReader.readInt8();
            short format = dataReader.readInt8();
            short requestId = dataReader.readInt16();
            return new ddmGdsHeader(length, correlator, format, requestId);
        } catch (UtilException e) {
            throw new IOException(e.getMessage());
        }
    }
    
    public String getAddressToken() {
    	return addressToken;
    }
    
    public String buildAddressToken() {
    	String addr = "";

        String adr = String.valueOf(socket.getLocalAddress());

        int slashIndex;
        slashIndex = adr.lastIndexOf("/");
        
        if (slashIndex >= 0)
        	adr = adr.substring(slashIndex+1);

        StringTokenizer st = new StringTokenizer(adr,".");

        while (st.hasMoreTokens()) {
            addr = addr + st.nextToken();
        }

        if (addr.length() > 8)
            addr = addr.substring(0, 8);

        addr += ".";
        addr += socket.getLocalPort();

        return addr;
    }

    protected void close() throws java.io.IOException {
        try {
            // A null check guards the socket, which stays null if the constructor failed before
            // creating it.
            if (socket != null) {
            	socket.close();
            }
            dataReader = null;
            dataWriter = null;
        } catch (IOException ioe) {
            throw ioe;
        }
    }
    
}
