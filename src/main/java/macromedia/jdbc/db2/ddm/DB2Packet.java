/*
 * Builds outgoing request packets and parses incoming reply packets for the database wire
 * protocol. A request packet collects ddmDssHeader arguments through addDataArgument, and
 * readPacket serializes them behind a 6-byte header. A reply packet is filled in order:
 * writeHeader, then writeBody, which reads the object header, buffers the body and splits it into
 * ddmDssHeader arguments. The argument list dssList and its code-point index ListIndex are shared
 * by every parsing and lookup method. SQLCA and severity results are stored in the status and
 * error fields read by the getters. Static helpers decode query and parameter descriptors, read
 * column descriptions, and split cached row data into per-column offsets. Packets returned by
 * transmit and getNextPacket form a doubly linked chain that close detaches.
 */
package macromedia.jdbc.db2.ddm;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import macromedia.jdbc.base.BaseParameter;
import macromedia.jdbc.base.BaseParameterInfo;
import macromedia.jdbc.db2.DB2BufferedDataConsumer;
import macromedia.jdbc.db2.DB2BufferedDataProvider;
import macromedia.jdbc.db2.DB2Column;
import macromedia.jdbc.db2.DB2Columns;
import macromedia.jdbc.db2.DB2Com;
import macromedia.jdbc.db2.DB2Constants;
import macromedia.jdbc.db2.DB2ParameterInfo;
import macromedia.jdbc.db2.DB2Parameters;
import macromedia.util.UtilBufferedDataProvider;
import macromedia.util.UtilByteOrderedDataReader;
import macromedia.util.UtilByteOrderedDataWriter;
import macromedia.util.UtilException;

public class DB2Packet {
	private static String footprint = "$Revision:   3.6  $";
	private int iLogicalLen;
	/**
	 * GDS id and DSS type are stored as int but returned as short by getGdsType and getObjectId;
	 * clear sets them to -1 until a header is parsed.
	 */
	private int sGdsId;
	/**
	 * The TYPMASK bits of the DSS type decide whether writeObjectHeader registers the object
	 * header, the CHNMASK bit drives isChained, and setChainType sets or replaces bits.
	 */
	private int sDssType;
	/**
	 * The correlation id is written into the header by readPacket and returned by getClientHandle;
	 * clear does not reset it.
	 */
	private int iReqCorrId;
	/**
	 * Holds the code point of the first argument added since the last clear, or 0 while none has
	 * been added; getFunctionId, isReplyMsg, isReplyObj and the trace output all report it.
	 */
	private int iFnID;
	protected DB2Com db2com;
	int iSlot;
	/**
	 * The instance copyData writes into this buffer and the no-argument hexdump reads from it;
	 * clear sets it to null, so it must be assigned before the instance copyData is called.
	 */
	public byte[] byarrayBuffer = null;
	String sEncoding;
	String sDataEncoding;
	/**
	 * Arguments are kept in order of arrival, and readPacket serializes them in that order.
	 */
	Vector dssList;
	/**
	 * Maps each code point to the 1-based position of its argument in dssList.
	 */
	Hashtable ListIndex;
	int iNativeError; // SqlCaGroup
	String sXOpenState; //SqlCaGroup

	String sErrproc;
	String sErrorMsg;
	String sWarningFlags;
	/**
	 * The reason key starts as the SQL code from processSqlCa; checkSeverityCode can replace it
	 * with the function id or with -30020.
	 */
	int iReasonKey;
	/**
	 * Set when the object header's code point is one of the reply messages accepted by DB2Error;
	 * writeBody then runs checkSeverityCode after parsing.
	 */
	boolean checkError;

	// status is 1 if there is a warning; 0 if no warning.
	// status is -1 if there is an error.
	private int iStatus;
	private int iStatusType;

	int iErrorSize;

	int iRecordStart, iNumRecs;
	int iRecErrorSystem;
	int iRecErrorOffset;
	int iRecordStride;
	int iFullDataSize;
	int iDataBegin;
	int iDataLeftOver;
	int iErrorSystem;
	int iErrorOffset;
	/**
	 * Bit set managed by setFlag, clearFlag and testFlag; clear resets it to 0.
	 */
	private int iFlags;
	boolean isChained;

	/**
	 * Neighbours in the reply chain: link sets both directions, and unlink joins the two
	 * neighbours around this packet.
	 */
	protected DB2Packet packetNext;
	protected DB2Packet packetPrev;
	protected ddmSqlCaGroup ddmSqlCa;
	/**
	 * When false, writeBody reads only the object header and leaves the body in dataReader;
	 * checkSqlCode reads the leading SQLCA only in that case.
	 */
	protected boolean readPacketFully;
	protected boolean tracePacket;
	/**
	 * Reader over the body buffered by writeObjectHeader; getQueryDesc replaces it with a reader
	 * over the QRYDSC bytes.
	 */
	UtilByteOrderedDataReader dataReader;

	/**
	 * Stream-side reader handed in by writeBody and consumed by writeObjectHeader.
	 */
	UtilByteOrderedDataReader packetReader;
	DB2BufferedDataConsumer dc;
	DB2BufferedDataProvider dp;
	UtilByteOrderedDataWriter dw;

	/**
	 * Lookup table for hexdump, indexed by one 4-bit nibble.
	 */
	static char[] hexDigit = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
			'9', 'a', 'b', 'c', 'd', 'e', 'f' };

	// client creating a packet
	public DB2Packet(DB2Com db2Com, short sGdsId, short sDssType,
			int iReqCorrId, String sDataEncoding) {

		// clear runs first because it zeroes iFullDataSize and resets the encoding; the
		// assignments below then set the client values.
		clear();

		dssList = new Vector();
		ListIndex = new Hashtable();
		this.iNativeError = 0;
		sErrorMsg = "";
		sXOpenState = "";
		sWarningFlags = "";
		iReasonKey = 0;

		ddmSqlCa = new ddmSqlCaGroup();
		this.db2com = db2Com;
		iLogicalLen = 0;
		this.sGdsId = sGdsId;
		this.sDssType = sDssType;
		this.iReqCorrId = iReqCorrId;
		// Each argument that is not length-inclusive adds its length to this starting value, e.g.
		// one argument of length 10 makes the packet length 16.
		iFullDataSize = 6; // size of the GDS header
		sEncoding = "Cp037";
		this.sDataEncoding = sDataEncoding;
		iStatus = 0;
	}

	// server parsing
	public DB2Packet(DB2Com db2Com, String sDataEncoding) {
		// This constructor leaves dssList, ListIndex and ddmSqlCa null, so writeHeader must run
		// before any argument is added or looked up, because its clear(int, ...) creates them.
		this.db2com = db2Com;
		this.sDataEncoding = sDataEncoding;
		clear();
	}

	/**
	 * Resets the parse state but not the argument lists, correlation id, status, error fields,
	 * packet links or trace flag.
	 */
	void clear() {
		iLogicalLen = -1;
		sGdsId = -1;
		sDssType = -1;
		iFnID = 0;
		sEncoding = "Cp037";
		iErrorSize = -1;
		byarrayBuffer = null;
		iRecordStart = 0;
		iNumRecs = 0;
		iRecErrorSystem = 0;
		iRecErrorOffset = 0;
		checkError = false;
		iRecordStride = 0;
		iFullDataSize = 0;
		iDataBegin = 0;
		iErrorOffset = 0;
		iDataLeftOver = 0;
		iFlags = 0;
		isChained = false;
	}

	public void clear(int iFullDataSize, int sGdsId, int sDssType,
			int iReqCorrId) {
		// Starts a fresh parse: the state reset is followed by a new argument list, a new index
		// and a new SQLCA group, so nothing from an earlier use of this packet carries over.
		clear();
		dssList = new Vector();
		ListIndex = new Hashtable();
		this.iFullDataSize = iFullDataSize;
		this.sGdsId = sGdsId;
		this.sDssType = sDssType;
		this.iReqCorrId = iReqCorrId;
		ddmSqlCa = new ddmSqlCaGroup();
	}

	public void addDataArgument(ddmDssHeader argument) {

		// Length-inclusive arguments do not grow the packet length, which is what readPacket
		// writes as the header length.
		if (!argument.isLengthInclusive())
			iFullDataSize += argument.getLength();

		int iCodePoint = argument.getCodePoint();
		// Only the first argument sets the function id, because later arguments find iFnID already
		// positive.
		if (iFnID <= 0)
			iFnID = iCodePoint;

		dssList.addElement(argument);
		// The stored index is size() after adding, so it is 1-based and getDataArgument subtracts
		// 1. A repeated code point overwrites the entry, so lookups return the latest argument
		// with that code point.
		ListIndex.put(Integer.valueOf(iCodePoint), Integer.valueOf(dssList.size()));
	}

	public ddmDssHeader getDataArgument(short id) {

		// Returns null when no argument with this code point was added since the last clear.
		Object obj = ListIndex.get(Integer.valueOf(id));
		if (obj != null) {
			int index = (Integer) obj;
			return (ddmDssHeader) dssList.elementAt(index - 1);
		}

		return null;
	}

	public UtilByteOrderedDataReader getDataReader() {
		return dataReader;
	}

	public Vector getCommandList() {
		return dssList;
	}

	public int getPacketLength() {
		return iFullDataSize;
	}

	public short getGdsType() {
		return (short) sGdsId;
	}

	public short getObjectId() {
		return (short) sDssType;
	}

	public int getClientHandle() {
		return iReqCorrId;
	}

	public short getFunctionId() {
		return (short) iFnID;
	}

	public void setFlag(int iFlagMask) {
		iFlags |= iFlagMask;
		return;
	}

	public void clearFlag(int iFlagMask) {
		iFlags &= (~iFlagMask);
		return;
	}

	public boolean testFlag(int iFlagMask) {
		// True when any bit of the mask is set, not only when all of them are.
		return (0 != (iFlags & iFlagMask));
	}

	public DB2Packet transmit(boolean readPacketFully) throws IOException {
		// The flag is stored before sending, and readFully returns it; the reply packet itself is
		// produced by DB2Com.transmit.
		this.readPacketFully = readPacketFully;
		DB2Packet replyDb2pkt = this.db2com.transmit(this);
		return replyDb2pkt;
	}

	public DB2Packet getNextPacket(boolean readFullSet) throws IOException {
		// In both branches the value passed equals readFullSet: if the flags differ it is passed
		// directly, and if they match readPacketFully holds the same value.
		if (readPacketFully != readFullSet) {
			packetNext = this.db2com.getNextPacket(this, readFullSet);
		} else {
			packetNext = this.db2com.getNextPacket(this, readPacketFully);
		}
		// The new packet is linked after this one, so its getPrevPacket returns this packet; a
		// null result only clears packetNext.
		link(packetNext);
		return packetNext;
	}

	public DB2Packet getPrevPacket() {
		return packetPrev;
	}

	public void writeHeader(ddmGdsHeader header) {
		// Starts a new parse with the GDS header's length, GDS id, DSS type and correlation id,
		// discarding any arguments from earlier.
		this.clear(header.getLength(), header.getGdsId(), header.getDssType(),
				header.getCorrelationId());

		// With tracing on, prints the four header values comma-separated on a new line.
		if (this.isTracing()) {
			System.out.println("\n" + this.getPacketLength() + ", "
					+ this.getGdsType() + ", " + this.getObjectId() + ", "
					+ this.getClientHandle());
		}

	}

	public void writeBody(UtilByteOrderedDataReader packetReader,
			int iDataLeftOver, boolean readPacketFully) throws IOException {
		this.readPacketFully = readPacketFully;
		this.packetReader = packetReader;
		this.iDataLeftOver = iDataLeftOver;
		// The body is parsed now only when fewer than 32768 bytes remain and a full read was
		// requested; otherwise only the object header is read, and the buffered body stays in
		// dataReader for later reads such as checkSqlCode.
		if (this.iDataLeftOver < 32768
				&& this.readPacketFully == true) {
			this.writeObjectHeader();
			this.writeBody();
		} else {
			this.writeObjectHeader();
		}

	}

	void writeObjectHeader() throws IOException {
		short length, iCodePoint;

		byte[] byarrayBuffer = null;

		try {
			// first four bytes are object header
			length = packetReader.readInt16();
			// The object header is a 16-bit length followed by a 16-bit code point, both read in
			// the reader's current byte order.
			iCodePoint = packetReader.readInt16();

			// Only reply and object DSS types register the object header. Other types keep an
			// empty argument list.
			switch (this.getObjectId() & DB2Constants.TYPMASK) {
			case DB2Constants.RPYDSS:
			case DB2Constants.OBJDSS:
				ddmDssHeader header = new ddmDssHeader(iCodePoint, length, -1,
						null, false);
				// A reply message accepted by DB2Error makes writeBody check the severity code
				// once the arguments are parsed.
				if (DB2Error(iCodePoint))
					checkError = true;
				// The header keeps the object length read above, and writeBody later uses it to
				// know where the object ends.
				addDataArgument(header);
				break;
			default:
				break;
			}

			int iMaxReadLen = 1024;
			// iDataLeftOver included the object header, so subtracting DSSLEN leaves the body
			// size; reads then go in chunks of at most 1024 bytes.
			iDataLeftOver -= ddmDssHeader.DSSLEN;
			if (iDataLeftOver < iMaxReadLen)
				iMaxReadLen = iDataLeftOver;

			DB2BufferedDataConsumer bufferConsumer = new DB2BufferedDataConsumer();
			UtilByteOrderedDataWriter bufferWriter = new UtilByteOrderedDataWriter(bufferConsumer);
			try {
				int iRemainingBuff = iDataLeftOver;
				boolean found = false;
				// Copies the body from the stream reader into an in-memory buffer until every
				// remaining byte is read, or until a read returns 0 or less, which stops early
				// with what was read so far. Example: 2500 remaining bytes are read as 1024, 1024
				// and then 452.
				if (iRemainingBuff > 0) {
					do {
						if (iRemainingBuff < iMaxReadLen)
							iMaxReadLen = iRemainingBuff;
						byte[] byarrayBuff = new byte[iMaxReadLen];
						int bytesRead = -1;
						bytesRead = packetReader.readBytes(byarrayBuff, 0,
								byarrayBuff.length);

						if (bytesRead > 0) {
							if (iRemainingBuff < bytesRead)
								bytesRead = iRemainingBuff;
							iRemainingBuff -= bytesRead;
							bufferWriter.writeBytes(byarrayBuff, 0, bytesRead);
							if (iRemainingBuff <= 0) {
								found = true;
							}
						} else if (bytesRead <= 0 && iRemainingBuff > 0) {
							found = true;
						}
					} while (found == false);

				}

			} catch (UtilException e) {
				throw new IOException(e.getMessage());
			}

			// When nothing was buffered and getBuffer returns null, dataReader keeps its previous
			// value.
			byarrayBuffer = bufferConsumer.getBuffer();
			if (byarrayBuffer != null) {

				dp = new DB2BufferedDataProvider(byarrayBuffer);
				UtilBufferedDataProvider bdp = new UtilBufferedDataProvider(dp);
				bdp.cacheAdditionalData(false);
				dataReader = new UtilByteOrderedDataReader(bdp);
				if (this.isTracing()) {
					System.out.print("Return: ");
					System.out.print("OBJECT HEADER = "
							+ getCodePointName(this.getFunctionId()));
					System.out.println();
					if (byarrayBuffer != null) {
						hexdump(byarrayBuffer, 0, byarrayBuffer.length);
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including UtilException from the header reads, is rethrown as an
			// IOException that carries only the message.
			throw new IOException(e.getMessage());
		}
	}

	public void writeBody() throws IOException {
		int iCodePoint, length;
		try {
			// Parsing is driven by the first argument, the object header registered by
			// writeObjectHeader; DSS types that did not register it leave the list empty, and
			// nothing is parsed.
			if (dssList.size() >= 1) {
				ddmDssHeader header = (ddmDssHeader) dssList.elementAt(0);
				iCodePoint = header.getCodePoint();
				length = header.getLength();
				// EXCSATRD has a fixed layout that is read step by step: a data parameter, then a
				// list parameter whose entries are pairs of 16-bit values, then three more data
				// parameters.
				if (iCodePoint == DB2Constants.CPNT_EXCSATRD) {
					short tempLen, tempCodePoint;
					tempLen = dataReader.readInt16();
					tempCodePoint = dataReader.readInt16();
					// Each data parameter's length includes its own header, so the payload is the
					// length minus DSSLEN.
					byte[] tempArray = new byte[tempLen - ddmDssHeader.DSSLEN];
					dataReader.readBytes(tempArray, 0, tempArray.length);

					addDataArgument(new ddmDssHeader(tempCodePoint,
							ddmDssHeader.DSSLEN, -1, tempArray, false));
					tempLen = dataReader.readInt16();
					tempCodePoint = dataReader.readInt16();
					addDataArgument(new ddmDssHeader(tempCodePoint, tempLen, -1,
							null, false));

					// The entry count is the list length minus its header, divided by DSSLEN, and
					// each entry is read as two 16-bit values and stored as its own argument.
					int size = (tempLen - ddmDssHeader.DSSLEN)
							/ ddmDssHeader.DSSLEN;
					for (int i = 0; i < size; i++) {
						tempLen = dataReader.readInt16();
						tempCodePoint = dataReader.readInt16();
						addDataArgument(new ddmDssHeader(tempLen,
								ddmDssHeader.DSSLEN, tempCodePoint, null, true));
					}

					tempLen = dataReader.readInt16();
					tempCodePoint = dataReader.readInt16();
					tempArray = new byte[tempLen - ddmDssHeader.DSSLEN];
					dataReader.readBytes(tempArray, 0, tempArray.length);
					addDataArgument(new ddmDssHeader(tempCodePoint,
							ddmDssHeader.DSSLEN, -1, tempArray, false));

					tempLen = dataReader.readInt16();
					tempCodePoint = dataReader.readInt16();
					tempArray = new byte[tempLen - ddmDssHeader.DSSLEN];
					dataReader.readBytes(tempArray, 0, tempArray.length);
					addDataArgument(new ddmDssHeader(tempCodePoint,
							ddmDssHeader.DSSLEN, -1, tempArray, false));

					tempLen = dataReader.readInt16();
					tempCodePoint = dataReader.readInt16();
					tempArray = new byte[tempLen - ddmDssHeader.DSSLEN];
					dataReader.readBytes(tempArray, 0, tempArray.length);
					addDataArgument(new ddmDssHeader(tempCodePoint,
							ddmDssHeader.DSSLEN, -1, tempArray, false));

				} else {
					boolean eod = false;
					short sLength = 0;
					byte[] codePointParam = new byte[4];
					codePointParam[0] = 0;
					codePointParam[1] = 0;
					codePointParam[2] = 0;
					codePointParam[3] = 0;

					// iLenProcessed starts past the object header and grows by each parameter's
					// length. The loop ends when it reaches the object length, when a read throws
					// UtilException, or after an SQLCA or a raw-data object has been handled.
					int iLenProcessed = ddmDssHeader.DSSLEN;
					while (eod == false) {
						short sQueryProtocol = -1;
						byte[] tempArray = null;
						boolean added = false;
						try {
							if (iLenProcessed >= length)
								break;

							// SQLDARD or SQLCARD: read the SQLCA
							if (iCodePoint == DB2Constants.CPNT_SQLDARD
									|| iCodePoint == DB2Constants.CPNT_SQLCARD) {
								// A first byte of 0xFF means no SQLCA values follow. Otherwise the
								// 4-byte SQL code is read, switching to little-endian first when
								// the connection is not big-endian.
								if ((dataReader.readInt8() & 0xFF) != 0xFF) {
									if (!db2com.isInBigEndian)
										dataReader.setToLittleEndian();
									int sqlCode = dataReader.readInt32();
									iNativeError = sqlCode;
									// Every path ends in processSqlCa: negative codes and codes
									// other than 0 go there directly, and SQLDARD with code 0 goes
									// through processSqlDa, which passes 0 as the code.
									if (sqlCode < 0)
										processSqlCa(sqlCode, sLength);
									else if (sqlCode == 0 && iCodePoint == DB2Constants.CPNT_SQLDARD)
										processSqlDa(sLength, true);
									else
										processSqlCa(sqlCode, sLength);
									break;
								}
								// With no SQLCA values on SQLDARD, processSqlDa is called with
								// false and reads nothing.
								if (iCodePoint == DB2Constants.CPNT_SQLDARD)
									processSqlDa(sLength, false);
								break;
							}

							// QRYDSC, QRYDTA, SQLCINRD, SQLRSLRD: keep the remaining data as is
							if (iCodePoint == DB2Constants.CPNT_QRYDSC
									|| iCodePoint == DB2Constants.CPNT_QRYDTA
									|| iCodePoint == DB2Constants.CPNT_SQLCINRD
									|| iCodePoint == DB2Constants.CPNT_SQLRSLRD) {
								// Raw data is bounded by both the object length and the bytes left
								// over. Example: length 2000 with 20 bytes processed and 1500 left
								// over keeps 1500 bytes.
								int iDataLen = length - iLenProcessed;
								if (iDataLeftOver < iDataLen)
									iDataLen = iDataLeftOver;
								tempArray = new byte[iDataLen];
								try {
									dataReader.readBytes(tempArray, 0, tempArray.length);
								} catch (Exception e) {
									// A failed read is only printed, and the argument is still
									// added with whatever bytes were filled.
									e.printStackTrace();
								}
								addDataArgument(new ddmDssHeader(iCodePoint,
										ddmDssHeader.DSSLEN, -1, tempArray, false));
								break;
							}

							// Generic parameter: a 16-bit length that includes its header, then a
							// 16-bit code point; added makes the finally block record the
							// parameter even if reading its payload fails.
							sLength = dataReader.readInt16();
							iLenProcessed = iLenProcessed + sLength;
							iCodePoint = dataReader.readInt16();
							added = true;

							// The payload shape follows the length: above LONGDSSLEN it is kept as
							// bytes, exactly LONGDSSLEN holds a 16-bit value, between DSSLEN and
							// LONGDSSLEN one byte, and DSSLEN alone carries no value, leaving -1.
							if (sLength > ddmDssHeader.LONGDSSLEN) {
								tempArray = new byte[sLength
									- ddmDssHeader.DSSLEN];
								dataReader.readBytes(tempArray, 0,
									tempArray.length);
							} else {
								if (sLength == ddmDssHeader.LONGDSSLEN)
									sQueryProtocol = dataReader.readInt16();
								else {
									if (sLength > ddmDssHeader.DSSLEN)
										sQueryProtocol = dataReader.readInt8();
								}
							}
						} catch (final UtilException excep) {
							// Reading past the buffered data ends the loop instead of failing the
							// parse.
							eod = true;
						} finally {
							if (added) {
								addDataArgument(new ddmDssHeader(iCodePoint,
									ddmDssHeader.DSSLEN, sQueryProtocol,
									tempArray, false));
							}
						}
					}
				}
			}

			// This runs after all arguments are stored because checkSeverityCode looks up SRVDGN,
			// SVRCOD and SYNERRCD by code point.
			if (checkError) {
				this.checkSeverityCode();
			}
		} catch (Exception excep) {
			throw new IOException(excep.getMessage());
		}
	}

	public byte[] readPacket() throws IOException {
		// The header is written as 16-bit length, 8-bit GDS id, 8-bit DSS type and 16-bit
		// correlation id, six bytes in all, followed by each argument's length, code point and
		// payload.
		int iLen = this.getPacketLength();
		byte[] buff = null;
		DB2BufferedDataConsumer bufferConsumer = new DB2BufferedDataConsumer();
		dw = new UtilByteOrderedDataWriter(bufferConsumer);
		try {
			dw.writeInt16(iLen);
			dw.writeInt8(this.getGdsType());
			dw.writeInt8(this.getObjectId());
			dw.writeInt16(this.getClientHandle());
			for (int i = 0; i < dssList.size(); i++) {
				ddmDssHeader eachDss = (ddmDssHeader) dssList.elementAt(i);
				int iDataLen = eachDss.getLength();
				int iCodePoint = eachDss.getCodePoint();
				// the first command carries the length of the whole packet
				// body, the others their own length.
				if (!eachDss.isLengthInclusive()) {
					if (i == 0) {
						// With a packet length of 40 this writes 34, leaving out the 6 header
						// bytes.
						dw.writeInt16(iLen - 6);
					} else {
						dw.writeInt16(iDataLen);
					}
				} else {
					// CCSIDSBC, CCSIDDBC and CCSIDMBC carry their own length
					if (iCodePoint == DB2Constants.CPNT_CCSIDSBC
							|| iCodePoint == DB2Constants.CPNT_CCSIDDBC
							|| iCodePoint == DB2Constants.CPNT_CCSIDMBC)
						dw.writeInt16(iDataLen);
				}
				dw.writeInt16(iCodePoint);
				byte[] data = eachDss.getBinaryData();
				// A binary payload takes precedence. Otherwise a positive int value is written as
				// one byte when the length is strictly between DSSLEN and LONGDSSLEN, and as two
				// bytes in all other cases; zero or negative values write nothing.
				if (data != null) {
					dw.writeBytes(data);
				} else {
					int intData = eachDss.getIntValue();
					if (intData > 0) {
						if (iDataLen > ddmDssHeader.DSSLEN
								&& iDataLen < ddmDssHeader.LONGDSSLEN)
							dw.writeInt8(intData);
						else
							dw.writeInt16((short) intData);
					}

				}
			}
			buff = bufferConsumer.getBuffer();

		} catch (UtilException excep) {
			System.out.println(excep.getMessage());
		}
		if (this.isTracing()) {
			System.out.print("Send: ");
			System.out.print("OBJECT SENT = "
					+ getCodePointName(this.getFunctionId()) + ", ");
			if (buff != null) {
				hexdump(buff, 0, buff.length);
			}
		}

		return buff;

	}

	private void processSqlDa(int iRead, boolean isSqlDa) throws IOException {
		// The SQLCA is read only when the descriptor is flagged present, and the SQL code passed
		// is 0.
		if (isSqlDa) {
			processSqlCa(0, iRead);
		}
	}

	private void processSqlCa(int sqlCode, int iRead) {
		// A negative code sets status -1 and a positive code other than 100 sets 1; 0 and 100
		// leave the status unchanged.
		if (sqlCode < 0)
			this.iStatus = -1;
		else if (sqlCode > 0 && sqlCode != 100)
			iStatus = 1;
		this.iNativeError = sqlCode;
		this.iReasonKey = this.iNativeError;
		// The SQL code has already been consumed, so isSqlCA is false and the rest of the SQLCA is
		// read from dataReader; its state, error procedure and message are then copied into the
		// packet fields.
		ddmSqlCa = processSqlCa(db2com, dataReader, sqlCode, false);
		if (ddmSqlCa != null) {
			sXOpenState = ddmSqlCa.getSqlState();
			sErrproc = ddmSqlCa.getSqlErrProc();
			sErrorMsg = ddmSqlCa.getSqlErrorMessage();
		}
	}

	public static ddmSqlCaGroup processSqlCa(DB2Com db2com, UtilByteOrderedDataReader dataReader,
			int sqlCode, boolean isSqlCA) {
		int sqlCodeTemp = 0;
		db2com.getDataEncoding();
		try {
			if (db2com.isInBigEndian == false)
				dataReader.setToLittleEndian();
			// True means the 4-byte SQL code is still in the stream; false means the caller has
			// already read it and passes it in.
			if (isSqlCA)
				sqlCodeTemp = dataReader.readInt32();
			else
				sqlCodeTemp = sqlCode;
		} catch (Exception excep) {
			// A failure here is printed, and the code stays 0.
			excep.printStackTrace();
		}

		ddmSqlCaGroup ddmSqlCaReply = new ddmSqlCaGroup();
		try {
			ddmSqlCaReply.setSqlCode(sqlCodeTemp);
			// The fixed-width fields come in order: a 5-byte SQL state, then an 8-byte error
			// procedure, both decoded by the connection's server character-set transliterator.
			byte[] byarrayBuff = new byte[5];
			dataReader.readBytes(byarrayBuff, 0, 5);
			ddmSqlCaReply.setSqlState(db2com.connection.ServerCharSetTransliterator.decode(
					byarrayBuff, 0, 5));

			byarrayBuff = new byte[8];
			dataReader.readBytes(byarrayBuff, 0, 8);
			ddmSqlCaReply.setSqlErrProc(db2com.connection.ServerCharSetTransliterator.decode(
					byarrayBuff, 0, 8));

			// A 0xFF byte means the extended group is absent, and the result then holds only the
			// code, state and procedure.
			boolean SqlCaXGroup = (dataReader.readInt8() & 0xFF) != 0xFF;
			if (SqlCaXGroup) {

				ddmSqlCaXGroup ddmSqlErrCaReply = new ddmSqlCaXGroup();
				// The extended group is an 18-byte database name, then ERR_SET_SIZE 4-byte
				// integers and WARN_SET_SIZE one-byte flags, each stored with a 1-based index.
				byte[] rdbNameBytes = new byte[18];
				dataReader.readBytes(rdbNameBytes, 0, 18);
				ddmSqlErrCaReply.setRdbName(db2com.connection.ServerCharSetTransliterator.decode(
						rdbNameBytes, 0, rdbNameBytes.length));

				for (short i = 0; i < ddmSqlCaXGroup.ERR_SET_SIZE; i++)
					ddmSqlErrCaReply.setErr(i + 1, dataReader.readInt32());
				for (short i = 0; i < ddmSqlCaXGroup.WARN_SET_SIZE; i++) {
					byte[] warnByte = new byte[1];
					warnByte[0] = dataReader.readInt8();
					ddmSqlErrCaReply.setWarn(i + 1,
							db2com.connection.ServerCharSetTransliterator.decode(
									warnByte, 0, warnByte.length));
				}
				int MsgLen = 0;
				// Message lengths are read big-endian even on little-endian connections; this
				// method does not switch the reader back.
				if (db2com.isInBigEndian == false)
					dataReader.setToBigEndian();
				// Two length-prefixed message strings follow. Each non-empty one replaces the
				// previous setSqlErrMc value, so the second wins when both are present.
				for (int h = 0; h < 2; h++) {
					MsgLen = dataReader.readInt16();
					if (MsgLen > 0) {
						DB2BufferedDataConsumer msgConsumer = new DB2BufferedDataConsumer();
						UtilByteOrderedDataWriter msgWriter = new UtilByteOrderedDataWriter(msgConsumer);
						byte[] byarraySqlErrMsg = new byte[MsgLen];
						dataReader.readBytes(byarraySqlErrMsg, 0,
								MsgLen);
						StringBuffer sMessageBuff = new StringBuffer();
						String sMessageToken = null;
						byte[] byarrayBuffer;
						// message tokens are separated by 0xFF
						for (int r = 0; r < byarraySqlErrMsg.length; r++) {
							// Bytes collect in msgConsumer until a 0xFF separator; the decoded
							// token is then appended with a trailing '?', and the last token is
							// appended without one. Example: tokens t1, separator, t2 become
							// "t1?t2".
							if ((byarraySqlErrMsg[r] & 0xFF) != 0xFF) {
								msgWriter.writeInt8(byarraySqlErrMsg[r]);
								if (r == (byarraySqlErrMsg.length - 1)) {
									byarrayBuffer = msgConsumer.getBuffer();

									if (byarrayBuffer != null) {
										sMessageBuff
												.append(
												db2com.connection.ServerCharSetTransliterator.decode(
														byarrayBuffer, 0,
														byarrayBuffer.length));
									}
								}
							} else {
								byarrayBuffer = msgConsumer.getBuffer();
								if (byarrayBuffer != null) {
									sMessageToken =
											db2com.connection.ServerCharSetTransliterator.decode(
													byarrayBuffer, 0,
													byarrayBuffer.length);
									sMessageBuff
											.append(sMessageToken + "?");
								}
								msgConsumer.clearBuffer();
							}
						}
						String Msg = sMessageBuff.toString();
						ddmSqlCaReply.setSqlErrMc(Msg);
					}
				}
				ddmSqlCaReply.setXGroup(ddmSqlErrCaReply);

			} // end if( SqlCaXGroup)
		} catch (Exception excep) {
			// Any failure is printed, and the group is returned as far as it was filled.
			excep.printStackTrace();
		}
		return ddmSqlCaReply;
	}

	private void checkSeverityCode() {
		String sTemp = "";
		int seNumber = this.getFunctionId();
		getCodePointName(seNumber);
		// The SRVDGN text, when present, is cut to what follows "MESSAGE =" plus one more
		// character, then to what follows the next colon. Example: "X MESSAGE = SQL1:boom" becomes
		// "SQL1:boom" and then "boom".
		ddmDssHeader header = getDataArgument(DB2Constants.CPNT_SRVDGN);
		if (header != null) {
			try {
				sTemp = db2com.connection.ServerCharSetTransliterator.decode(header
						.getBinaryData(), 0, header.getBinaryData().length);
				if (sTemp != null) {
					int indexToFindMessage = sTemp.toUpperCase().indexOf(
							"MESSAGE =");
					if (indexToFindMessage > -1) {
						sTemp = sTemp.substring(indexToFindMessage + 10);
						int indexToFind = sTemp.indexOf(":");
						if (indexToFind >= 0)
							sTemp = sTemp.substring(indexToFind + 1);
					}
				}

			} catch (Exception e) {
				// keep the message found so far
			}
		}

		// Chained packets skip the severity check, so they keep the status and message set from
		// the SQLCA.
		if (this.isChained() == false) {
			ddmDssHeader SVRCOD = getDataArgument(DB2Constants.CPNT_SVRCOD);
			ddmDssHeader SYNERRCD = getDataArgument(DB2Constants.CPNT_SYNERRCD);

			if (SVRCOD != null) {
				// A reason key still at 0 takes the reply's function id.
				if (this.iReasonKey == 0) {
					this.iReasonKey = this.getFunctionId();
				}
				// A severity above 4 is treated as an error with fixed code -30020 and state
				// 58009. Otherwise the status is reset to 0 even after an SQLCA warning, and the
				// state becomes 01539.
				if (SVRCOD.getIntValue() > 4) {
					this.iStatus = -1;
					this.iReasonKey = -30020;
					this.iNativeError = -30020;
					this.sXOpenState = "58009";
				} else {
					this.iStatus = 0;
					this.sXOpenState = "01539";
				}
				// The message is the SYNERRCD value if present, else the SRVDGN text, followed by
				// the severity; errors are prefixed with the code point name and '?'. Example:
				// SYNTAXRM with SVRCOD 8 and SYNERRCD 5 gives "SYNTAXRM?5, Severity Code 8".
				if (this.iStatus < 0) {
					if (SYNERRCD != null)
						this.sErrorMsg = getCodePointName(seNumber) + "?"
								+ SYNERRCD.getIntValue() + ", Severity Code "
								+ SVRCOD.getIntValue();
					else
						this.sErrorMsg = getCodePointName(seNumber) + "?"
								+ sTemp + ", Severity Code "
								+ SVRCOD.getIntValue();
				} else {
					if (SYNERRCD != null)
						this.sErrorMsg = SYNERRCD.getIntValue()
								+ ", Severity Code " + SVRCOD.getIntValue();
					else
						this.sErrorMsg = sTemp + ", Severity Code "
								+ SVRCOD.getIntValue();
				}
			}

		}
	}

	boolean DB2Error(int iCodePoint) {
		boolean bFound;

		bFound = false;
		// Returns true for the listed reply messages. Unlike isReplyMsg, it leaves out SECCHKRM,
		// EXCSATRD, ACCRDBRM, OPNQRYRM, ENDQRYRM, ENDUOWRM, ABNUOWRM and RSLSETRM.
		switch (iCodePoint) {
		case DB2Constants.CPNT_MGRLVLRM:
		case DB2Constants.CPNT_MGRDEPRM:
		case DB2Constants.CPNT_CMDATHRM:
		case DB2Constants.CPNT_AGNPRMRM:
		case DB2Constants.CPNT_RSCLMTRM:
		case DB2Constants.CPNT_PRCCNVRM:
		case DB2Constants.CPNT_SYNTAXRM:
		case DB2Constants.CPNT_CMDNSPRM:
		case DB2Constants.CPNT_PRMNSPRM:
		case DB2Constants.CPNT_VALNSPRM:
		case DB2Constants.CPNT_OBJNSPRM:
		case DB2Constants.CPNT_CMDCHKRM:
		case DB2Constants.CPNT_TRGNSPRM:
		case DB2Constants.CPNT_QRYNOPRM:
		case DB2Constants.CPNT_RDBATHRM:
		case DB2Constants.CPNT_RDBNACRM:
		case DB2Constants.CPNT_PKGBNARM:
		case DB2Constants.CPNT_RDBACCRM:
		case DB2Constants.CPNT_BGNBNDRM:
		case DB2Constants.CPNT_PKGBPARM:
		case DB2Constants.CPNT_DSCINVRM:
		case DB2Constants.CPNT_DTAMCHRM:
		case DB2Constants.CPNT_QRYPOPRM:
		case DB2Constants.CPNT_RDBNFNRM:
		case DB2Constants.CPNT_OPNQFLRM:
		case DB2Constants.CPNT_SQLERRRM:
		case DB2Constants.CPNT_RDBAFLRM:
			bFound = true;
			break;
		default:
			bFound = false;
			break;
		}
		return (bFound);
	}

	public boolean isReplyObj(int id) {
		boolean processMsg = false;
		switch (id) {
		case DB2Constants.CPNT_FDODSC:
		case DB2Constants.CPNT_TYPDEFNAM:
		case DB2Constants.CPNT_TYPDEFOVR:
		case DB2Constants.CPNT_EXCSATRD:
		case DB2Constants.CPNT_FDODTA:
		case DB2Constants.CPNT_ACCSECRD:
		case DB2Constants.CPNT_RDBUPDRM:
		case DB2Constants.CPNT_SQLCARD:
		case DB2Constants.CPNT_SQLCINRD:
		case DB2Constants.CPNT_SQLRSLRD:
		case DB2Constants.CPNT_SQLDARD:
		case DB2Constants.CPNT_SQLDTA:
		case DB2Constants.CPNT_SQLDTARD:
		case DB2Constants.CPNT_SQLSTT:
		case DB2Constants.CPNT_SQLSTTVRB:
		case DB2Constants.CPNT_QRYDSC:
		case DB2Constants.CPNT_QRYDTA:
			processMsg = true;
			break;
		default:
			processMsg = false;
			break;
		}

		// The result is true only when id is in the list and also equals the packet's function id,
		// the code point of its first argument.
		if (processMsg) {
			if (this.getFunctionId() == id)
				return (true);
		}
		return (false);
	}
	/**
	 * All the replies that have to be processed are listed here.
	 */
	public boolean isReplyMsg(int id) {
		boolean processMsg = false;
		switch (id) {
		case DB2Constants.CPNT_MGRLVLRM:
		case DB2Constants.CPNT_MGRDEPRM:
		case DB2Constants.CPNT_SECCHKRM:
		case DB2Constants.CPNT_CMDATHRM:
		case DB2Constants.CPNT_AGNPRMRM:
		case DB2Constants.CPNT_RSCLMTRM:
		case DB2Constants.CPNT_PRCCNVRM:
		case DB2Constants.CPNT_SYNTAXRM:
		case DB2Constants.CPNT_CMDNSPRM:
		case DB2Constants.CPNT_PRMNSPRM:
		case DB2Constants.CPNT_VALNSPRM:
		case DB2Constants.CPNT_OBJNSPRM:
		case DB2Constants.CPNT_CMDCHKRM:
		case DB2Constants.CPNT_TRGNSPRM:
		case DB2Constants.CPNT_EXCSATRD:
		case DB2Constants.CPNT_ACCRDBRM:
		case DB2Constants.CPNT_QRYNOPRM:
		case DB2Constants.CPNT_RDBATHRM:
		case DB2Constants.CPNT_RDBNACRM:
		case DB2Constants.CPNT_OPNQRYRM:
		case DB2Constants.CPNT_PKGBNARM:
		case DB2Constants.CPNT_RDBACCRM:
		case DB2Constants.CPNT_BGNBNDRM:
		case DB2Constants.CPNT_PKGBPARM:
		case DB2Constants.CPNT_DSCINVRM:
		case DB2Constants.CPNT_ENDQRYRM:
		case DB2Constants.CPNT_ENDUOWRM:
		case DB2Constants.CPNT_ABNUOWRM:
		case DB2Constants.CPNT_DTAMCHRM:
		case DB2Constants.CPNT_QRYPOPRM:
		case DB2Constants.CPNT_RDBNFNRM:
		case DB2Constants.CPNT_OPNQFLRM:
		case DB2Constants.CPNT_SQLERRRM:
		case DB2Constants.CPNT_RSLSETRM:
		case DB2Constants.CPNT_RDBAFLRM:
			processMsg = true;
			break;
		default:
			processMsg = false;
			break;
		}
		// As in isReplyObj, being listed is not enough: id must also be the packet's function id.
		if (processMsg) {
			if (this.getFunctionId() == id)
				return (true);
		}
		return (false);
	}

	public boolean readFully() {
		return this.readPacketFully;
	}

	public void trace(boolean on) {
		this.tracePacket = on;
	}

	public boolean isTracing() {
		return (this.tracePacket);
	}

	/*
	 * This method copies data from the given byte array into this packet's buffer
	 */
	public void copyData(int iLenOld, byte[] byarrayBufferOld, int iLen,
			int iDataLeftOver) {
		// Copies iDataLeftOver bytes from offset iLenOld of the old buffer to offset iLen of
		// byarrayBuffer; System.arraycopy throws when either range is out of bounds.
		System.arraycopy(byarrayBufferOld, iLenOld, byarrayBuffer, iLen, iDataLeftOver);
	}

	public static void copyData(int iLenOld, byte[] byarrayBufferOld,
			byte[] byarrayBuffer, int iLen, int iDataLeftOver) {
		// Same copy as the instance method, but into a caller-supplied target.
		System.arraycopy(byarrayBufferOld, iLenOld, byarrayBuffer, iLen,
				iDataLeftOver);
	}

	/*
	 * this method increases the buffer size
	 */

	public static byte[] increaseDataBuffer(byte[] bydataBuffer, int iByteSize) {
		byte[] byarrayBufferTemp = null;
		// A null buffer is returned as null.
		if (bydataBuffer == null)
			return bydataBuffer;

		// The result holds the old bytes followed by iByteSize zero bytes, e.g. a 10-byte buffer
		// grown by 6 gives 16 bytes with the last 6 zero; callers must use the returned array.
		byarrayBufferTemp = new byte[bydataBuffer.length + iByteSize];
		System.arraycopy(bydataBuffer, 0, byarrayBufferTemp, 0,
				bydataBuffer.length);
		bydataBuffer = null;
		bydataBuffer = new byte[byarrayBufferTemp.length];
		System.arraycopy(byarrayBufferTemp, 0, bydataBuffer, 0,
				bydataBuffer.length);
		return bydataBuffer;
	}

	// get errorSystem of a record
	public int getRecordErrorSystem() {
		return iRecErrorSystem;
	}

	public int getStatus() {
		return iStatus;
	}

	public int getReasonKey() {
		return iReasonKey;
	}

	public String getErrorMsg() {
		return sErrorMsg;
	}

	public int getNativeCode() {
		return iNativeError;
	}

	public String getXOpenState() {
		return new String(sXOpenState);
	}

	public boolean isChained() {
		// True when the CHNMASK bit of the DSS type is set, as setChainType does for CHAINED,
		// BLKEXEC and CHAINED_DSSTYPE5.
		return (0 != (sDssType & DB2Constants.CHNMASK));
	}

	/**
	 * CHAINED and BLKEXEC add bits to the current DSS type. The two DSSTYPE5 chain types replace
	 * it. Any other value leaves it unchanged.
	 */
	public void setChainType(int ChainType) {
		switch (ChainType) {
		case DB2Constants.CHAINED:
			sDssType |= DB2Constants.CORMASK;
			sDssType |= DB2Constants.CHNMASK;
			break;

		case DB2Constants.BLKEXEC:
			sDssType |= DB2Constants.CHNMASK;
			break;

		case DB2Constants.NOCHAIN_DSSTYPE5:
			sDssType = DB2Constants.DSSTYPE5;
			break;

		case DB2Constants.CHAINED_DSSTYPE5:
			sDssType = DB2Constants.DSSTYPE5 | DB2Constants.CHNMASK;
			break;

		default:
			break;
		}

	}

	public void getQueryDesc(int columnCount, DB2Columns columns)
			throws IOException {
		byte[] tempBuffer = null;
		// The packet must hold a QRYDSC argument, because the lookup result is dereferenced before
		// the try block.
		ddmDssHeader bindaHeader = this.getDataArgument(DB2Constants.CPNT_QRYDSC);
		tempBuffer = bindaHeader.getBinaryData();
		try {
			if (tempBuffer != null) {
				// dataReader is replaced by a reader over the descriptor bytes, so later reads
				// through this packet see the descriptor rather than the body.
				dataReader = new UtilByteOrderedDataReader(new DB2BufferedDataProvider(tempBuffer));
				setDesc(dataReader, columns, columnCount);
			}
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	public static void setDesc(UtilByteOrderedDataReader dataReader, Object obj,
			int columnCount) throws IOException {

		DB2Columns columns = null;
		DB2Parameters params = null;
		BaseParameter param = null;
		BaseParameterInfo paramInfo = null;
		try {
			if (dataReader != null) {
				// obj selects the target; any other type leaves both targets null, and the reader
				// is only advanced.
				if (obj instanceof DB2Columns)
					columns = (DB2Columns) obj;
				else if (obj instanceof DB2Parameters)
					params = (DB2Parameters) obj;

				boolean bFdocaPresent = false;
				byte[] arr;
				// Bytes are read in pairs; each loop pass handles one group whose pair ends in
				// 0x78, and any other value ends the loop.
				int startByte = dataReader.readInt8();
				byte valueByte = dataReader.readInt8();

				// read the FDOCA triplets that precede the column descriptions
				while (valueByte == (byte) 0x78) {
					bFdocaPresent = true;

					// These SQLExceptions are caught at the end of the method and thrown on as an
					// IOException; any descriptors already set stay set.
					if (startByte != (byte) 0x07)
						throw new SQLException("", "", DB2Constants.CPNT_DTAMCHRM);
					dataReader.readInt16();
					arr = new byte[2];
					dataReader.readBytes(arr, 0, arr.length);
					// A 0x02 marker ends the groups after one more byte is skipped.
					if (arr[0] == (byte) 0x02) {
						dataReader.readInt8();
						break;
					}
					if (arr[0] != (byte) 0x01)
						throw new SQLException("", "", DB2Constants.CPNT_DTAMCHRM);

					byte motherCode = dataReader.readInt8();
					byte tripletLen = dataReader.readInt8();
					byte triplet = dataReader.readInt8();
					if (tripletLen != (byte) 0x0C || triplet != (byte) 0x70)
						throw new SQLException("", "", DB2Constants.CPNT_DTAMCHRM);

					// Each override is stored under its FDOCA code as six ints (mother code,
					// decode, scale, radix, nullability, length); later getFDOCAMap lookups
					// replace a column's type with the mother code.
					byte fdocaCode = dataReader.readInt8();
					byte decode = dataReader.readInt8();
					int scale = dataReader.readInt32();
					byte radix = dataReader.readInt8();
					byte nullability = dataReader.readInt8();
					short length = dataReader.readInt16();
					int[] attributes = new int[6];
					attributes[0] = motherCode;
					attributes[1] = decode;
					attributes[2] = scale;
					attributes[3] = radix;
					attributes[4] = nullability;
					attributes[5] = length;
					if (columns != null)
						columns.setFDOCAMap(fdocaCode, attributes);
					else if (params != null) {
						params.setFDOCAMap(fdocaCode, attributes);
					}
					startByte = dataReader.readInt8();
					valueByte = dataReader.readInt8();
				} // continue reading to check if any more fdoca's are present.
				// After at least one group, another pair is read before the column descriptors
				// begin.
				if (bFdocaPresent == true) {
					startByte = dataReader.readInt8();
					valueByte = dataReader.readInt8();
				}
				startByte -= 2;
				// One more byte is skipped before the first column triplet.
				valueByte = dataReader.readInt8();
				boolean returnType = false;
				// Only lists longer than 84 columns carry the intermediate headers, each skipped
				// as a 16-bit value and a byte; with 100 columns, one header is skipped before
				// index 84.
				if(columnCount>84)
					returnType=true;
				for (int index = 0; index < columnCount; index++) {
					// a new descriptor header follows every 84 columns
					if(index%84==0 && returnType && index!=0){
						dataReader.readInt16();
						dataReader.readInt8();
					}

					// Each column takes three bytes: a type byte, then two length bytes read
					// unsigned.
					int sType = dataReader.readInt8();// 1 bytes
					int lenHigh = ((dataReader.readInt8() >>> 0) & 0xFF);
					int lenLow = ((dataReader.readInt8() >>> 0) & 0xFF);
					int totLen;
					int precision;
					int scaleVal =0;
					int displaySize = 0;
					boolean sign = true;
					boolean caseSense = true;
					int[] fdocaMap = null;
					if (bFdocaPresent == true) {
						if (columns != null)
							fdocaMap = columns.getFDOCAMap(sType);

						else if (params != null) {
							fdocaMap = params.getFDOCAMap(sType);
						}
					}
					if (fdocaMap != null)
						sType = fdocaMap[0];

					int jdbcType = ddmDss.Drda2JdbcType(sType);

					switch (jdbcType) {
					case java.sql.Types.VARBINARY:
					case java.sql.Types.LONGVARBINARY:

						// Variable-length types join the two bytes big-endian, e.g. 0x01 and 0x2C
						// give 300, with a display size of 600 for binary.
						totLen = (lenHigh << 8) + (lenLow << 0);
						precision = totLen;
						displaySize = precision * 2;
						sign = false;
						caseSense = false;
						break;

					case java.sql.Types.BINARY:
						// Fixed binary uses only the low length byte.
						totLen = lenLow;
						precision = totLen;
						displaySize = precision * 2;
						sign = false;
						caseSense = false;
						break;

					case java.sql.Types.VARCHAR:
					case java.sql.Types.LONGVARCHAR:

						totLen = (lenHigh << 8) + (lenLow << 0);
						precision = totLen;
						displaySize = precision;
						sign = false;
						break;

					case java.sql.Types.NUMERIC:
					case java.sql.Types.DECIMAL:

						// Decimal types split the bytes: the high byte is the precision and the
						// low byte the scale, e.g. 0x0F and 0x02 give precision 15, scale 2,
						// display size 17.
						totLen = lenHigh;
						precision = totLen;
						scaleVal = lenLow;
						displaySize = precision + 2;
						caseSense = false;
						break;

					case java.sql.Types.INTEGER:

						totLen = lenLow;
						// Integer-like and float types use fixed precisions; only the stored
						// length comes from the low byte.
						precision = 10;
						displaySize = precision + 1;
						caseSense = false;
						break;

					case java.sql.Types.SMALLINT:

						totLen = lenLow;
						precision = 5;
						displaySize = precision + 1;
						caseSense = false;
						break;

					case java.sql.Types.FLOAT:
					case java.sql.Types.DOUBLE:

						totLen = lenLow;
						precision = 15;
						displaySize = precision + 7;
						caseSense = false;
						break;

					case java.sql.Types.REAL:

						totLen = lenLow;
						precision = 7;
						displaySize = precision + 6;
						caseSense = false;
						break;

					case java.sql.Types.DATE:
					case java.sql.Types.TIME:
					case java.sql.Types.TIMESTAMP:

						totLen = lenLow;
						precision = totLen;
						displaySize = precision;

						if (jdbcType == java.sql.Types.TIMESTAMP) {
							scaleVal = 6;
						}
						sign = false;
						caseSense = false;
						break;

					default:

						totLen = lenLow;
						precision = totLen;
						displaySize = precision;
						sign = false;
						break;
					}

					if (columns != null) {
						// DB2Columns is 1-based, hence index + 1, and the columns must already
						// exist in it.
						DB2Column column = (DB2Column) columns.get(index + 1);
						column.type = jdbcType;
						column.typeName = ddmDss.Drda2Db2TypeName(sType);
						column.binaryLen = totLen;
						column.precision = precision;
						column.scale = scaleVal;
						column.displaySize = displaySize;
						column.isNullable = ddmDss.isNullableType(sType);
						column.isSigned = sign;
						column.isReadOnly = false;
						column.isDefinitelyWritable = false;
						column.isCaseSensitive = caseSense;
					} else if (params != null) {
						// The parameter is looked up with 2 first and 1 as the fallback; the
						// timestamp scale drops to 0 only when the first lookup succeeds.
						param = params.get(index + 1, 2);
						paramInfo = params.baseParams.getParameterInfo(index);
						if (param == null)
							param = params.get(index + 1, 1);
						else if (jdbcType == java.sql.Types.TIMESTAMP)
							scaleVal = 0;

						if (param != null) {
							if (param.sqlType != jdbcType) {
								param.sqlType = jdbcType;

							}
							// paramInfo gets the length from the descriptor as its precision, e.g.
							// the high byte for decimals.
							paramInfo.precision = totLen;
							param.scale = scaleVal;
						}

					}
				}
				return;
			}
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	/*
	 * Reads the column descriptions from the packet: type, lengths,
	 * nullability, precision, scale, name and label.
	 */

	public static int updateColumnsDesc(DB2Com db2com, UtilByteOrderedDataReader dataReader,
			int functionID, DB2Columns columns) throws IOException {

		short iColCount = 0;

		try {
			// The column count is a 16-bit value in the connection's byte order; if the read fails
			// the count stays 0, and no columns are read.
			if (db2com.isInBigEndian == false) {
				dataReader.setToLittleEndian();
			}
			iColCount = dataReader.readInt16();
		} catch (Exception e) {
		}

		// The columns list is emptied before it is refilled.
		columns.reset();
		byte[] tempArray;
		try {
			for (int iColIndex = 0; iColIndex < iColCount; iColIndex++) {
				if (db2com.isInBigEndian == false) {
					dataReader.setToLittleEndian();
				}
				boolean bNullImplied = false;
				short precisionVal = 0;
				short scaleLen = 0;
				int totLen = 0;
				short drdaType = 0;

				// SQLCINRD entries have no type block, so precision, scale, length and type stay
				// 0.
				if (functionID != DB2Constants.CPNT_SQLCINRD) {

					precisionVal = dataReader.readInt16();
					scaleLen = dataReader.readInt16();

					// The length field is 8 bytes from DDM level 6 on when isUDBCompatible is
					// false, otherwise 4.
					if (db2com.ddmLevel >= 6 && !db2com.connection.isUDBCompatible()) {
						totLen = (int) dataReader.readInt64();
					} else {
						totLen = dataReader.readInt32();
					}

					drdaType = dataReader.readInt16();
					// A null indicator of 0xFFFF is passed to DB2ToJdbcType as true.
					bNullImplied = ((dataReader.readInt16() & 0xFFFF) == 65535);

				}
				int binaryLen;
				int precision;
				int displaySize;
				short scaleVal = 0;
				boolean sign = true;
				int jdbcType = 0;
				boolean caseSense = true;
				boolean search = true;

				if (bNullImplied) {
					jdbcType = ddmDss.DB2ToJdbcType(drdaType, true);
				} else {
					jdbcType = ddmDss.DB2ToJdbcType(drdaType, false);
				}

				// A generic FLOAT is narrowed by its byte length: 4 gives REAL and 8 gives DOUBLE;
				// other lengths stay FLOAT.
				if (jdbcType == java.sql.Types.FLOAT) {
					if (totLen == 4)
						jdbcType = java.sql.Types.REAL;
					else if (totLen == 8)
						jdbcType = java.sql.Types.DOUBLE;
				}

				switch (jdbcType) {
				case java.sql.Types.VARBINARY:
				case java.sql.Types.LONGVARBINARY:
				case java.sql.Types.BINARY:

					binaryLen = totLen;
					precision = binaryLen;
					displaySize = precision * 2;
					sign = false;
					caseSense = false;
					break;

				case java.sql.Types.VARCHAR:
				case java.sql.Types.LONGVARCHAR:

					binaryLen = totLen;
					precision = binaryLen;
					displaySize = binaryLen;
					sign = false;
					break;

				case java.sql.Types.NUMERIC:
				case java.sql.Types.DECIMAL:

					precision = precisionVal;
					scaleVal = scaleLen;
					displaySize = precision + 2;
					// Packed decimal size: precision 15 gives 15 / 2 + 1 = 8 bytes.
					binaryLen = precision / 2 + 1;
					caseSense = false;
					break;

				case java.sql.Types.INTEGER:

					binaryLen = totLen;
					precision = 10;
					displaySize = precision + 1;
					caseSense = false;
					break;

				case java.sql.Types.SMALLINT:

					binaryLen = totLen;
					precision = 5;
					displaySize = precision + 1;
					caseSense = false;
					break;

				case java.sql.Types.FLOAT:
				case java.sql.Types.DOUBLE:

					binaryLen = totLen;
					precision = 15;
					displaySize = precision + 7;
					caseSense = false;
					break;

				case java.sql.Types.REAL:

					binaryLen = totLen;
					precision = 7;
					displaySize = precision + 6;
					caseSense = false;
					break;

				case java.sql.Types.DATE:
				case java.sql.Types.TIME:
				case java.sql.Types.TIMESTAMP:

					binaryLen = totLen;
					precision = binaryLen;
					displaySize = precision;

					if (jdbcType == java.sql.Types.TIMESTAMP) {
						scaleVal = 6;
					}
					sign = false;
					caseSense = false;
					break;

				case java.sql.Types.CLOB:

					binaryLen = totLen;
					precision = binaryLen;
					displaySize = binaryLen;
					sign = false;
					break;

				default:

					binaryLen = totLen;
					precision = binaryLen;
					displaySize = precision;
					scaleVal = scaleLen;
					sign = false;
					break;
				}

				DB2Column columnDesc = new DB2Column(jdbcType);

				if (columnDesc != null) {
					// The type name goes through jdbc2DrdaType, so it reflects the mapped JDBC
					// type rather than the raw type read.
					columnDesc.typeName = ddmDss.Drda2Db2TypeName(
							ddmDss.jdbc2DrdaType(jdbcType, bNullImplied)[0]);
					columnDesc.precision = precision;
					columnDesc.scale = scaleVal;
					columnDesc.binaryLen = binaryLen;
					columnDesc.displaySize = displaySize;

					// even DRDA types are not nullable
					if (drdaType % 2 == 0) {
						columnDesc.isNullable = 0;
					} else {
						columnDesc.isNullable = 1;
					}
					columnDesc.type = jdbcType;
					columnDesc.isSigned = sign;
					columnDesc.isReadOnly = false;
					columnDesc.isWritable = true;
					columnDesc.isDefinitelyWritable = false;
					columnDesc.isCaseSensitive = caseSense;
					columnDesc.isSearchable = search;
				}
				// Names and labels use big-endian lengths even on little-endian connections; the
				// reader is switched back before the next column and again after the loop.
				if (db2com.isInBigEndian == false)
					dataReader.setToBigEndian();
				try {
					String name = null;
					int intlen;

					boolean extraLen = false;
					// Each string starts with a 16-bit length. Zero means a second length follows;
					// a nonzero first length means a trailing 16-bit value after the text, which
					// is skipped.
					intlen = dataReader.readInt16();
					if (intlen == 0) {
						intlen = dataReader.readInt16();
					} else {
						extraLen = true;
					}
					if (intlen > 0 && columnDesc != null) {
						tempArray = new byte[intlen];
						dataReader.readBytes(tempArray, 0, intlen);
						name = db2com.connection.ServerCharSetTransliterator.decode(
								tempArray, 0, tempArray.length);
						columnDesc.name = name;
					} else if (columnDesc != null) {
						// A missing name becomes the 1-based column number, e.g. "3" for the third
						// column.
						name = String.valueOf(iColIndex + 1);
						columnDesc.name = name;
					}

					if (extraLen) {
						dataReader.readInt16();
					}
					extraLen = false;

					intlen = dataReader.readInt16();

					if (intlen == 0) {
						intlen = dataReader.readInt16();
					} else {
						extraLen = true;
					}
					if (intlen > 0 && columnDesc != null) {
						tempArray = new byte[intlen];
						dataReader.readBytes(tempArray, 0, intlen);
						columnDesc.label = db2com.connection.ServerCharSetTransliterator.decode(
								tempArray, 0, tempArray.length);
					} else {
						// The label falls back to the name.
						columnDesc.label = name;
					}
					if (extraLen) {
						dataReader.readInt16();
					}

					extraLen = false;
					intlen = dataReader.readInt16();
					if (intlen == 0) {
						intlen = dataReader.readInt16();
					} else {
						extraLen = true;
					}
					// The third string is decoded and discarded; it is read only to move the
					// reader past it.
					if (intlen > 0 && columnDesc != null) {
						tempArray = new byte[intlen];
						dataReader.readBytes(tempArray, 0, intlen);
						db2com.connection.ServerCharSetTransliterator.decode(
								tempArray, 0, tempArray.length);
					}
					if (extraLen)
						dataReader.readInt16();
					if (db2com.ddmLevel >= 6 && !db2com.connection.isUDBCompatible()
							&& functionID != DB2Constants.CPNT_SQLCINRD) {
						// One more byte per column is skipped under the same level 6 condition,
						// except for SQLCINRD.
						dataReader.readInt8();
					}
				} catch (final UtilException excep) {

				}

				columns.add(columnDesc);

			}
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
		if (db2com.isInBigEndian == false) {
			// The reader is left in the connection's byte order for whatever reads follow.
			dataReader.setToLittleEndian();
		}
		return iColCount;
	}

	public ddmSqlCaGroup getSqlCa() {
		return ddmSqlCa;
	}

	public int checkSqlCode() {
		byte valueByte;
		int sqlCode = 0;
		try {
			// This applies only to packets whose body was not read in full. The leading SQLCA
			// indicator is read from dataReader, and each byte read is taken off iDataLeftOver.
			if (this.readFully() == false) {
				valueByte = dataReader.readInt8();
				iDataLeftOver--;
				if (db2com.isInBigEndian == false)
					dataReader.setToLittleEndian();
				if ((valueByte & 0xFF) != 0xFF) {
					// A nonzero code is processed and returned with the reader still
					// little-endian; on code 0 or a null indicator the reader is set back to
					// big-endian.
					sqlCode = dataReader.readInt32();
					if (sqlCode != 0) {
						this.processSqlCa(sqlCode, 0);
						return sqlCode;
					}
				} else {
					// After a null indicator, one more byte is skipped.
					dataReader.readInt8();
					iDataLeftOver--;
				}

				if (db2com.isInBigEndian == false)
					dataReader.setToBigEndian();
			}
		} catch (Exception exception) {
			// Failures are printed, and the code read so far is returned.
			exception.printStackTrace();
		}
		return sqlCode;
	}

	public static boolean computeColumnOffSets(Object obj,
			DB2ResultSetCache cache, UtilByteOrderedDataWriter dw,
			int iColCount, int startColumnCountToBuffer) throws IOException {
		// Copies one row from the cache into dw column by column, recording where each column
		// starts (db2DataOffset) and ends (db2CntOffset); it returns true only when the last
		// column was fully read.
		boolean resumeColumn = false;
		boolean resumeRow = false;
		boolean complete = false;
		int prevPos = 0;
		try {
			boolean isColumns = true;
			boolean isPartial = false;
			if (obj != null) {
				DB2Columns columns = null;
				DB2Column column = null;
				DB2ParameterInfo pInfo = null;
				BaseParameter param = null;
				// continuing a row whose previous part was cached already
				if (startColumnCountToBuffer > 0) {
					resumeColumn = true;
					resumeRow = true;
				}

				DB2BufferedDataConsumer dc = new DB2BufferedDataConsumer();
				UtilByteOrderedDataWriter localDW = new UtilByteOrderedDataWriter(
						dc);
				// The loop starts at startColumnCountToBuffer, so a resumed row skips the columns
				// already placed.
				for (int i = startColumnCountToBuffer; i < iColCount; i++) {
					int k = 0;
					int bytesToBeRead = 0;
					int totLen = 0;
					byte[] nullByte = new byte[1];
					if (obj instanceof DB2Columns) {
						columns = (DB2Columns) obj;
						column = (DB2Column) columns.get(i + 1);
						totLen = column.binaryLen;
						k = column.type;
					} else if (obj instanceof DB2Parameters) {
						DB2Parameters param1 = (DB2Parameters) obj;
						param = param1.get(i + 1, 2);
						pInfo = (DB2ParameterInfo) param1.baseParams
								.getParameterInfo(i);
						if (param == null)
							param = param1.get(i + 1, 1);
						if (param != null) {
							k = param.sqlType;
							totLen = pInfo.precision;
						}
						isColumns = false;
					}

					try {
						// The first byte of each column is a null indicator, or for a non-nullable
						// column its first data byte; when the cache has no byte the row is
						// partial, and cacheData keeps what was read.
						if (cache.readBytes(nullByte, 0, 1) == 1) {
							localDW.writeBytes(nullByte, 0, 1);
						} else {
							isPartial = true;
						}
						if (isPartial) {
							cacheData(cache, dc, localDW, columns, i);
							complete = false;
							break;
						}

					} catch (Exception e) {
					}
					byte[] byarrayBufferData = new byte[0];
					boolean isNull = false;
					// the value is preceded by a null indicator byte
					boolean isOneValue = true;
					// Parameters always have the indicator byte; columns have it only when
					// nullable, with 0xFF meaning null.
					if (isColumns) {
						if (column.isNullable == 0)
							isOneValue = false;
						else if ((nullByte[0] & 0xFF) == 0xFF) {
							isNull = true;
						}
					} else {
						isOneValue = true;
						if ((nullByte[0] & 0xFF) == 0xFF) {
							isNull = true;
						}
					}

					if (!isNull) {
						// without a null indicator the byte read above is the first data byte
						boolean ownByte = false;
						// Variable-length types carry a 2-byte big-endian length: with an
						// indicator both bytes come from the cache, and without one the byte
						// already read is the high byte. Example: 0x00 and 0x05 mean 5 data bytes
						// follow.
						if (k == java.sql.Types.VARBINARY
								|| k == java.sql.Types.VARCHAR
								|| k == java.sql.Types.LONGVARBINARY
								|| k == java.sql.Types.LONGVARCHAR) {
							byte[] averageCnt = new byte[2];
							int bytesRead;
							if (isOneValue == true) {
								bytesRead = cache.readBytes(averageCnt, 0, 2);
								if (bytesRead > 0) {
									if (bytesRead == 2) {
										localDW.writeBytes(averageCnt, 0, 2);
									} else {
										localDW.writeBytes(averageCnt, 0, 1);
									}
								}

								if (bytesRead == 2) {
									bytesToBeRead = ((averageCnt[0] & 0xFF) << 8)
											+ ((averageCnt[1] & 0xFF) << 0);
								} else
									isPartial = true;

							} else {
								averageCnt[0] = nullByte[0];
								bytesRead = cache.readBytes(averageCnt, 1, 1);
								if (bytesRead > 0) {
									localDW.writeBytes(averageCnt, 1, 1);
								}

								if (bytesRead == 1) {
									bytesToBeRead = ((averageCnt[0] & 0xFF) << 8)
											+ ((averageCnt[1] & 0xFF) << 0);
								} else
									isPartial = true;
							}
						} else if (k == java.sql.Types.NUMERIC
								|| k == java.sql.Types.DECIMAL) {
							// Decimals take totLen / 2 + 1 bytes, e.g. precision 7 needs 4.
							bytesToBeRead = (totLen / 2 + 1);
							if (!isOneValue)
								ownByte = true;
						} else {
							bytesToBeRead = totLen;
							if (!isOneValue)
								ownByte = true;
						}
						if (isPartial) {
							cacheData(cache, dc, localDW, columns, i);
							complete = false;
							break;
						}
						// When the first byte was already data, one byte fewer remains, e.g. a
						// non-nullable 4-byte INTEGER reads 3 more.
						int bytesToBeReadByCols = bytesToBeRead;
						if (ownByte) {
							--bytesToBeReadByCols;
						}
						// the value is copied in pieces; its length comes from the reply
						byarrayBufferData = new byte[Math.min(
								Math.max(bytesToBeReadByCols, 0), 1024)];
						while (bytesToBeReadByCols > 0) {
							int chunk = Math.min(bytesToBeReadByCols,
									byarrayBufferData.length);
							int bytesRead = cache.readBytes(byarrayBufferData, 0,
									chunk);
							if (bytesRead > 0)
								localDW.writeBytes(byarrayBufferData, 0, bytesRead);
							// A short read marks the row partial; the bytes read so far are
							// already in localDW.
							if (bytesRead < chunk) {
								isPartial = true;
								break;
							}
							bytesToBeReadByCols -= bytesRead;
						}
						if (isPartial) {
							cacheData(cache, dc, localDW, columns, i);
							complete = false;
							break;
						}
					}
					boolean offsetSet = false;
					if (isColumns) {
						// On a normal pass the column starts where the previous one ended (0 for
						// the first) and ends at the dc position. Example: a null column, then a
						// nullable non-null 4-byte INTEGER, gives end offsets 1 and 6.
						if (!resumeColumn) {
							int cntOffset = 0;
							if (i > 0) {
								DB2Column columnPrev = (DB2Column) columns.get(i);
								cntOffset = columnPrev.db2CntOffset;
							}
							column.db2DataOffset = cntOffset;
							column.complete = true;
						} else {
							// The first column of a resumed row had its start set by cacheData, so
							// its end is that start plus what this call has written.
							column.complete = true;
							if (isNull && isOneValue) {
								column.db2CntOffset = column.db2DataOffset + dc.getPosition();
							} else if (isNull) {
								column.db2CntOffset = column.db2DataOffset + dc.getPosition() - 1;
							} else {
								column.db2CntOffset = column.db2DataOffset + dc.getPosition();
							}
							resumeColumn = false;
							offsetSet = true;
						}
						if (resumeRow && !offsetSet) {
							// Later columns of a resumed row end at the previous column's end plus
							// the bytes this column added to dc (position minus prevPos), so
							// offsets stay relative to the whole row.
							int startOffSet = column.db2DataOffset - prevPos;
							if (isNull && isOneValue) {
								column.db2CntOffset = startOffSet + dc.getPosition();
							} else if (isNull) {
								column.db2CntOffset = startOffSet + dc.getPosition() - 1;
							} else {
								column.db2CntOffset = startOffSet + dc.getPosition();
							}
						} else if (!resumeRow) {
							if (isNull && isOneValue) {
								column.db2CntOffset = dc.getPosition();
							} else if (isNull) {
								column.db2CntOffset = dc.getPosition() - 1;
							} else {
								column.db2CntOffset = dc.getPosition();
							}
						}
					} else if (param != null) {
						// Parameters record only their start, which is the dc position before
						// them.
						pInfo.dataOffset = prevPos;
					}
					prevPos = dc.getPosition();

					if (i >= iColCount - 1) {
						complete = true;
					}

				}
				// After a partial column, cacheData has rewritten dc to hold only the complete
				// columns, so only those reach dw.
				dw.writeBytes(dc.getBuffer());
				return complete;
			}
		}

		catch (Exception e) {
			// Any failure returns false, the same as a partial row.
			complete = false;
		}

		return complete;
	}

	public static void cacheData(DB2ResultSetCache cache,
			DB2BufferedDataConsumer dc, UtilByteOrderedDataWriter dww,
			DB2Columns columns, int i) throws UtilException {
		int bytesToBeReadByCols = 0;
		// Only column results are cached; with parameters, columns is null and nothing happens.
		if (columns != null) {
			DB2Column column = (DB2Column) columns.get(i + 1);

			// The partial column starts where the previous column ended (0 for the first).
			// Example: a previous end of 10 and a dc position of 13 store 3 bytes as the partial
			// column and keep 10 bytes.
			if (i > 0) {
				DB2Column columnPrev = (DB2Column) columns.get(i);
				bytesToBeReadByCols = columnPrev.db2CntOffset;
			}
			column.db2DataOffset = bytesToBeReadByCols;

			int bytesUntilNow = dc.getPosition()
					- bytesToBeReadByCols;
			byte[] cacheArray = dc.getPartialBuffer(0,
					bytesToBeReadByCols);
			byte[] cacheColumnArray = dc.getPartialBuffer(
					bytesToBeReadByCols, bytesUntilNow);
			// The column is marked incomplete, and hasPartialRow ends up true in every path, also
			// when storing fails.
			column.complete = false;
			try {
				if (cacheColumnArray.length > 0) {
					cache.storePartialColumn(cacheColumnArray);
				} else if (cacheColumnArray == null
						|| cacheColumnArray.length == 0) {
					cache.hasPartialRow = true;
				}
			} catch (Exception e) {
			} finally {
				cache.hasPartialRow = true;
			}
			// dc is emptied and refilled with only the complete columns through dww, which
			// computeColumnOffSets passes as its writer over dc.
			dc.clearBuffer();
			if (cacheArray.length > 0)
				dww.writeBytes(cacheArray, 0, cacheArray.length);

		}

	}

	public static String getCodePointName(int iCodePoint) {
		String sErrCd = null;
		switch (iCodePoint) {
		case DB2Constants.CPNT_CODPNT:
			sErrCd = "CODPNT";
			break;
		case DB2Constants.CPNT_FDODSC:
			sErrCd = "FDODSC";
			break;
		case DB2Constants.CPNT_TYPDEFNAM:
			sErrCd = "TYPDEFNAM";
			break;
		case DB2Constants.CPNT_TYPDEFOVR:
			sErrCd = "TYPDEFOVR";
			break;
		case DB2Constants.CPNT_EXCSAT:
			sErrCd = "EXCSAT";
			break;
		case DB2Constants.CPNT_ACCSEC:
			sErrCd = "ACCSEC";
			break;
		case DB2Constants.CPNT_SECCHK:
			sErrCd = "SECCHK";
			break;
		case DB2Constants.CPNT_CNNTKN:
			sErrCd = "CNNTKN";
			break;
		case DB2Constants.CPNT_RSCTYP:
			sErrCd = "RSCTYP";
			break;
		case DB2Constants.CPNT_RSNCOD:
			sErrCd = "RSNCOD";
			break;
		case DB2Constants.CPNT_RSCNAM:
			sErrCd = "RSCNAM";
			break;
		case DB2Constants.CPNT_PRDID:
			sErrCd = "PRDID";
			break;
		case DB2Constants.CPNT_PRCCNVCD:
			sErrCd = "PRCCNVCD";
			break;
		case DB2Constants.CPNT_VRSNAM:
			sErrCd = "VRSNAM";
			break;
		case DB2Constants.CPNT_SRVCLSNM:
			sErrCd = "SRVCLSNM";
			break;
		case DB2Constants.CPNT_SVRCOD:
			sErrCd = "SVRCOD";
			break;
		case DB2Constants.CPNT_SYNERRCD:
			sErrCd = "SYNERRCD";
			break;
		case DB2Constants.CPNT_SRVDGN:
			sErrCd = "SRVDGN";
			break;
		case DB2Constants.CPNT_SRVRLSLV:
			sErrCd = "SRVRLSLV";
			break;
		case DB2Constants.CPNT_DTALCKST:
			sErrCd = "DTALCKST";
			break;
		case DB2Constants.CPNT_EXTNAM:
			sErrCd = "EXTNAM";
			break;
		case DB2Constants.CPNT_SRVNAM:
			sErrCd = "SRVNAM";
			break;
		case DB2Constants.CPNT_LOGNAME:
			sErrCd = "LOGNAME";
			break;
		case DB2Constants.CPNT_LOGTSTMP:
			sErrCd = "LOGTSTMP";
			break;
		case DB2Constants.CPNT_FORGET:
			sErrCd = "FORGET";
			break;
		case DB2Constants.CPNT_SYNCTYPE:
			sErrCd = "SYNCTYPE";
			break;
		case DB2Constants.CPNT_SECMGRNM:
			sErrCd = "SECMGRNM";
			break;
		case DB2Constants.CPNT_PKGDFTCC:
			sErrCd = "PKGDFTCC";
			break;
		case DB2Constants.CPNT_DEPERRCD:
			sErrCd = "DEPERRCD";
			break;
		case DB2Constants.CPNT_CCSIDSBC:
			sErrCd = "CCSIDSBC";
			break;
		case DB2Constants.CPNT_CCSIDDBC:
			sErrCd = "CCSIDDBC";
			break;
		case DB2Constants.CPNT_CCSIDMBC:
			sErrCd = "CCSIDMBC";
			break;
		case DB2Constants.CPNT_RLSCONV:
			sErrCd = "RLSCONV";
			break;
		case DB2Constants.CPNT_USRID:
			sErrCd = "USRID";
			break;
		case DB2Constants.CPNT_PASSWORD:
			sErrCd = "PASSWORD";
			break;
		case DB2Constants.CPNT_SECMEC:
			sErrCd = "SECMEC";
			break;
		case DB2Constants.CPNT_SECCHKCD:
			sErrCd = "SECCHKCD";
			break;
		case DB2Constants.CPNT_UOWID:
			sErrCd = "UOWID";
			break;
		case DB2Constants.CPNT_UOWSTATE:
			sErrCd = "UOWSTATE";
			break;
		case DB2Constants.CPNT_PSSWRD:
			sErrCd = "PSSWRD";
			break;
		case DB2Constants.CPNT_SECTKN:
			sErrCd = "SECTKN";
			break;
		case DB2Constants.CPNT_TCPHOST:
			sErrCd = "TCPHOST";
			break;
		case DB2Constants.CPNT_IPADDR:
			sErrCd = "IPADDR";
			break;
		case DB2Constants.CPNT_SNAADDR:
			sErrCd = "SNAADDR";
			break;
		case DB2Constants.CPNT_RSYNCTYP:
			sErrCd = "RSYNCTYP";
			break;
		case DB2Constants.CPNT_MGRLVLRM:
			sErrCd = "MGRLVLRM";
			break;
		case DB2Constants.CPNT_MGRDEPRM:
			sErrCd = "MGRDEPRM";
			break;
		case DB2Constants.CPNT_SECCHKRM:
			sErrCd = "SECCHKRM";
			break;
		case DB2Constants.CPNT_CMDATHRM:
			sErrCd = "CMDATHRM";
			break;
		case DB2Constants.CPNT_AGNPRMRM:
			sErrCd = "AGNPRMRM";
			break;
		case DB2Constants.CPNT_RSCLMTRM:
			sErrCd = "RSCLMTRM";
			break;
		case DB2Constants.CPNT_PRCCNVRM:
			sErrCd = "PRCCNVRM";
			break;
		case DB2Constants.CPNT_SYNTAXRM:
			sErrCd = "SYNTAXRM";
			break;
		case DB2Constants.CPNT_CMDNSPRM:
			sErrCd = "CMDNSPRM";
			break;
		case DB2Constants.CPNT_PRMNSPRM:
			sErrCd = "PRMNSPRM";
			break;
		case DB2Constants.CPNT_VALNSPRM:
			sErrCd = "VALNSPRM";
			break;
		case DB2Constants.CPNT_OBJNSPRM:
			sErrCd = "OBJNSPRM";
			break;
		case DB2Constants.CPNT_CMDCHKRM:
			sErrCd = "CMDCHKRM";
			break;
		case DB2Constants.CPNT_TRGNSPRM:
			sErrCd = "TRGNSPRM";
			break;
		case DB2Constants.CPNT_SYNCRRD:
			sErrCd = "SYNCRRD";
			break;
		case DB2Constants.CPNT_AGENT:
			sErrCd = "AGENT";
			break;
		case DB2Constants.CPNT_MGRLVLLS:
			sErrCd = "MGRLVLLS";
			break;
		case DB2Constants.CPNT_SECMGR:
			sErrCd = "SECMGR";
			break;
		case DB2Constants.CPNT_EXCSATRD:
			sErrCd = "EXCSATRD";
			break;
		case DB2Constants.CPNT_CMNAPPC:
			sErrCd = "CMNAPPC";
			break;
		case DB2Constants.CPNT_CMNTCPIP:
			sErrCd = "CMNTCPIP";
			break;
		case DB2Constants.CPNT_FDODTA:
			sErrCd = "FDODTA";
			break;
		case DB2Constants.CPNT_ACCSECRD:
			sErrCd = "ACCSECRD";
			break;
		case DB2Constants.CPNT_SYNCPTMGR:
			sErrCd = "SYNCPTMGR";
			break;
		case DB2Constants.CPNT_RSYNCMGR:
			sErrCd = "RSYNCMGR";
			break;
		case DB2Constants.CPNT_CCSIDMGR:
			sErrCd = "CCSIDMGR";
			break;
		case DB2Constants.CPNT_ACCRDB:
			sErrCd = "ACCRDB";
			break;
		case DB2Constants.CPNT_BGNBND:
			sErrCd = "BGNBND";
			break;
		case DB2Constants.CPNT_BNDSQLSTT:
			sErrCd = "BNDSQLSTT";
			break;
		case DB2Constants.CPNT_CLSQRY:
			sErrCd = "CLSQRY";
			break;
		case DB2Constants.CPNT_CNTQRY:
			sErrCd = "CNTQRY";
			break;
		case DB2Constants.CPNT_DRPPKG:
			sErrCd = "DRPPKG";
			break;
		case DB2Constants.CPNT_DSCSQLSTT:
			sErrCd = "DSCSQLSTT";
			break;
		case DB2Constants.CPNT_ENDBND:
			sErrCd = "ENDBND";
			break;
		case DB2Constants.CPNT_EXCSQLIMM:
			sErrCd = "EXCSQLIMM";
			break;
		case DB2Constants.CPNT_EXCSQLSTT:
			sErrCd = "EXCSQLSTT";
			break;
		case DB2Constants.CPNT_OPNQRY:
			sErrCd = "OPNQRY";
			break;
		case DB2Constants.CPNT_PRPSQLSTT:
			sErrCd = "PRPSQLSTT";
			break;
		case DB2Constants.CPNT_RDBCMM:
			sErrCd = "RDBCMM";
			break;
		case DB2Constants.CPNT_RDBRLLBCK:
			sErrCd = "RDBRLLBCK";
			break;
		case DB2Constants.CPNT_REBIND:
			sErrCd = "REBIND";
			break;
		case DB2Constants.CPNT_DSCRDBTBL:
			sErrCd = "DSCRDBTBL";
			break;
		case DB2Constants.CPNT_DSCERRCD:
			sErrCd = "DSCERRCD";
			break;
		case DB2Constants.CPNT_QRYPRCTYP:
			sErrCd = "QRYPRCTYP";
			break;
		case DB2Constants.CPNT_RDBINTTKN:
			sErrCd = "RDBINTTKN";
			break;
		case DB2Constants.CPNT_PRDDTA:
			sErrCd = "PRDDTA";
			break;
		case DB2Constants.CPNT_RDBCMTOK:
			sErrCd = "RDBCMTOK";
			break;
		case DB2Constants.CPNT_DECPRC:
			sErrCd = "DECPRC";
			break;
		case DB2Constants.CPNT_PKGNAM:
			sErrCd = "PKGNAM";
			break;
		case DB2Constants.CPNT_RDBACCCL:
			sErrCd = "RDBACCCL";
			break;
		case DB2Constants.CPNT_RDBNAM:
			sErrCd = "RDBNAM";
			break;
		case DB2Constants.CPNT_OUTEXP:
			sErrCd = "OUTEXP";
			break;
		case DB2Constants.CPNT_PKGNAMCT:
			sErrCd = "PKGNAMCT";
			break;
		case DB2Constants.CPNT_PKGNAMCSN:
			sErrCd = "PKGNAMCSN";
			break;
		case DB2Constants.CPNT_QRYBLKSZ:
			sErrCd = "QRYBLKSZ";
			break;
		case DB2Constants.CPNT_UOWDSP:
			sErrCd = "UOWDSP";
			break;
		case DB2Constants.CPNT_RTNSQLDA:
			sErrCd = "RTNSQLDA";
			break;
		case DB2Constants.CPNT_SQLSTTNBR:
			sErrCd = "SQLSTTNBR";
			break;
		case DB2Constants.CPNT_FDODSCOFF:
			sErrCd = "FDODSCOFF";
			break;
		case DB2Constants.CPNT_RDBALWUPD:
			sErrCd = "RDBALWUPD";
			break;
		case DB2Constants.CPNT_BNDCHKEXS:
			sErrCd = "BNDCHKEXS";
			break;
		case DB2Constants.CPNT_PKGRPLOPT:
			sErrCd = "PKGRPLOPT";
			break;
		case DB2Constants.CPNT_BNDCRTCTL:
			sErrCd = "BNDCRTCTL";
			break;
		case DB2Constants.CPNT_PKGATHOPT:
			sErrCd = "PKGATHOPT";
			break;
		case DB2Constants.CPNT_SQLCSRHLD:
			sErrCd = "SQLCSRHLD";
			break;
		case DB2Constants.CPNT_STTSTRDEL:
			sErrCd = "STTSTRDEL";
			break;
		case DB2Constants.CPNT_STTDECDEL:
			sErrCd = "STTDECDEL";
			break;
		case DB2Constants.CPNT_STTDATFMT:
			sErrCd = "STTDATFMT";
			break;
		case DB2Constants.CPNT_STTTIMFMT:
			sErrCd = "STTTIMFMT";
			break;
		case DB2Constants.CPNT_PKGISOLVL:
			sErrCd = "PKGISOLVL";
			break;
		case DB2Constants.CPNT_PKGDFTCST:
			sErrCd = "PKGDFTCST";
			break;
		case DB2Constants.CPNT_MAXSCTNBR:
			sErrCd = "MAXSCTNBR";
			break;
		case DB2Constants.CPNT_DFTRDBCOL:
			sErrCd = "DFTRDBCOL";
			break;
		case DB2Constants.CPNT_RDBRLSOPT:
			sErrCd = "RDBRLSOPT";
			break;
		case DB2Constants.CPNT_FDOTRPOFF:
			sErrCd = "FDOTRPOFF";
			break;
		case DB2Constants.CPNT_FDOPRMOFF:
			sErrCd = "FDOPRMOFF";
			break;
		case DB2Constants.CPNT_PKGRPLVRS:
			sErrCd = "PKGRPLVRS";
			break;
		case DB2Constants.CPNT_BNDEXPOPT:
			sErrCd = "BNDEXPOPT";
			break;
		case DB2Constants.CPNT_PKGOWNID:
			sErrCd = "PKGOWNID";
			break;
		case DB2Constants.CPNT_QRYBLKCTL:
			sErrCd = "QRYBLKCTL";
			break;
		case DB2Constants.CPNT_CRRTKN:
			sErrCd = "CRRTKN";
			break;
		case DB2Constants.CPNT_PRCNAM:
			sErrCd = "PRCNAM";
			break;
		case DB2Constants.CPNT_PKGSNLST:
			sErrCd = "PKGSNLST";
			break;
		case DB2Constants.CPNT_NBRROW:
			sErrCd = "NBRROW";
			break;
		case DB2Constants.CPNT_QRYRELSCR:
			sErrCd = "QRYRELSCR";
			break;
		case DB2Constants.CPNT_QRYROWNBR:
			sErrCd = "QRYROWNBR";
			break;
		case DB2Constants.CPNT_QRYRFRTBL:
			sErrCd = "QRYRFRTBL";
			break;
		case DB2Constants.CPNT_MAXRSLCNT:
			sErrCd = "MAXRSLCNT";
			break;
		case DB2Constants.CPNT_RSLSETFLG:
			sErrCd = "RSLSETFLG";
			break;
		case DB2Constants.CPNT_OUTOVROPT:
			sErrCd = "OUTOVROPT";
			break;
		case DB2Constants.CPNT_ACCRDBRM:
			sErrCd = "ACCRDBRM";
			break;
		case DB2Constants.CPNT_QRYNOPRM:
			sErrCd = "QRYNOPRM";
			break;
		case DB2Constants.CPNT_RDBATHRM:
			sErrCd = "RDBATHRM";
			break;
		case DB2Constants.CPNT_RDBNACRM:
			sErrCd = "RDBNACRM";
			break;
		case DB2Constants.CPNT_OPNQRYRM:
			sErrCd = "OPNQRYRM";
			break;
		case DB2Constants.CPNT_PKGBNARM:
			sErrCd = "PKGBNARM";
			break;
		case DB2Constants.CPNT_RDBACCRM:
			sErrCd = "RDBACCRM";
			break;
		case DB2Constants.CPNT_BGNBNDRM:
			sErrCd = "BGNBNDRM";
			break;
		case DB2Constants.CPNT_PKGBPARM:
			sErrCd = "PKGBPARM";
			break;
		case DB2Constants.CPNT_DSCINVRM:
			sErrCd = "DSCINVRM";
			break;
		case DB2Constants.CPNT_ENDQRYRM:
			sErrCd = "ENDQRYRM";
			break;
		case DB2Constants.CPNT_ENDUOWRM:
			sErrCd = "ENDUOWRM";
			break;
		case DB2Constants.CPNT_ABNUOWRM:
			sErrCd = "ABNUOWRM";
			break;
		case DB2Constants.CPNT_DTAMCHRM:
			sErrCd = "DTAMCHRM";
			break;
		case DB2Constants.CPNT_QRYPOPRM:
			sErrCd = "QRYPOPRM";
			break;
		case DB2Constants.CPNT_RDBNFNRM:
			sErrCd = "RDBNFNRM";
			break;
		case DB2Constants.CPNT_OPNQFLRM:
			sErrCd = "OPNQFLRM";
			break;
		case DB2Constants.CPNT_SQLERRRM:
			sErrCd = "SQLERRRM";
			break;
		case DB2Constants.CPNT_RDBUPDRM:
			sErrCd = "RDBUPDRM";
			break;
		case DB2Constants.CPNT_RSLSETRM:
			sErrCd = "RSLSETRM";
			break;
		case DB2Constants.CPNT_RDBAFLRM:
			sErrCd = "RDBAFLRM";
			break;
		case DB2Constants.CPNT_SQLAM:
			sErrCd = "SQLAM";
			break;
		case DB2Constants.CPNT_SQLCARD:
			sErrCd = "SQLCARD";
			break;
		case DB2Constants.CPNT_SQLCINRD:
			sErrCd = "SQLCINRD";
			break;
		case DB2Constants.CPNT_SQLRSLRD:
			sErrCd = "SQLRSLRD";
			break;
		case DB2Constants.CPNT_RDB:
			sErrCd = "RDB";
			break;
		case DB2Constants.CPNT_FRCFIXROW:
			sErrCd = "FRCFIXROW";
			break;
		case DB2Constants.CPNT_SQLDARD:
			sErrCd = "SQLDARD";
			break;
		case DB2Constants.CPNT_SQLDTA:
			sErrCd = "SQLDTA";
			break;
		case DB2Constants.CPNT_SQLDTARD:
			sErrCd = "SQLDTARD";
			break;
		case DB2Constants.CPNT_SQLSTT:
			sErrCd = "SQLSTT";
			break;
		case DB2Constants.CPNT_LMTBLKPRC:
			sErrCd = "LMTBLKPRC";
			break;
		case DB2Constants.CPNT_SQLSTTVRB:
			sErrCd = "SQLSTTVRB";
			break;
		case DB2Constants.CPNT_QRYDSC:
			sErrCd = "QRYDSC";
			break;
		case DB2Constants.CPNT_QRYDTA:
			sErrCd = "QRYDTA";
			break;
		case DB2Constants.CPNT_STRDELAP:
			sErrCd = "STRDELAP";
			break;
		case DB2Constants.CPNT_DECDELPRD:
			sErrCd = "DECDELPRD";
			break;
		case DB2Constants.CPNT_SQLOBJNAM:
			sErrCd = "SQLOBJNAM";
			break;
		case DB2Constants.CPNT_SRVLST:
			sErrCd = "SRVLST";
			break;
		default:
			// Code points not listed give "NO ERROR"; within this class the name is used only in
			// trace output and error messages.
			sErrCd = "NO ERROR";
			break;
		}
		return sErrCd;
	}

	public void hexdump() {
		if (byarrayBuffer != null) {
			hexdump(byarrayBuffer, 0, byarrayBuffer.length);
		}
	}

	public static void hexdump(byte[] byarrayBuffer, int iOffset, int iEnd) {
		int i;
		char[] chars;
		byte[] buffer = byarrayBuffer;

		// iEnd is an exclusive end index, not a length.
		for (i = iOffset; i < iEnd; i++) {
			int b = buffer[i];
			chars = new char[2];
			// Each byte prints as two lowercase hex digits; masking after the shift handles
			// negative bytes, e.g. -1 prints ff.
			chars[0] = hexDigit[(b >> 4) & 0x0F];
			chars[1] = hexDigit[(b & 0x0F)];

			System.out.print(new String(chars) + " ");

			if (i > 0 && i % 10 == 0) {
				System.out.println();
			}
		}

		System.out.flush();
		chars = null;
	}

	public void link(DB2Packet db2Packet) {

		this.packetNext = db2Packet;
		// The back link is set only when a packet is given.
		if (packetNext != null)
			db2Packet.packetPrev = this;
	}

	public DB2Packet getLinkedPacket() {
		return packetNext;
	}

	public void unlink() {
		// Joins the neighbours around this packet but leaves this packet's own links set.
		if (packetNext != null) {
			packetNext.packetPrev = packetPrev;
		}
		if (packetPrev != null) {
			packetPrev.packetNext = packetNext;
		}
	}

	// releases the buffers and removes this packet from the chain
	public void close() {
		dataReader=null;
		packetReader=null;
		this.dc=null;
		this.dp=null;
		this.dw=null;
		// dssList and ListIndex become null, so argument lookups on a closed packet throw
		// NullPointerException.
		dssList = null;
		ListIndex=null;
		byarrayBuffer=null;
		unlink();
	}
}
