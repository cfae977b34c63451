package macromedia.jdbc.informix;

import java.io.IOException;
import java.io.OutputStream;

import macromedia.jdbc.informix.sqli.InformixSQLIDefine;
import macromedia.util.UtilByteOrderedDataWriter;
import macromedia.util.UtilException;

/**
 * Implementation of an OutputStream for Informix large objects (CLOB and BLOB)
 */
public class InformixLobOutputStream extends OutputStream {
    private static String footprint = "$Revision:   3.1  $";
    //
    // Variables
    //
    public static final int CHUNKSIZE = 0x7D00; // 32000 bytes
    private byte [] chunk = new byte [CHUNKSIZE]; // Chunk buffer
    private int chunkLength = 0;
    private int totalLength;
    private int lobHandle;
    private boolean header;
    
    UtilByteOrderedDataWriter writer;

    InformixLobOutputStream (int handle, UtilByteOrderedDataWriter writer, int length) {
	this.writer = writer;
	this.totalLength = length;
	this.lobHandle = handle;
	this.header = false;
    }

    
    /**
     * Create the Informix header block.  The header contains the LOB handle and length,
     * and the full stored length of each chunk.
     * @exception UtilException An IO error has occurred.
     */
    private void  writeHeader () throws UtilException {
	if (!header) {
	    writer.writeInt16 (InformixSQLIDefine.SQ_LOUPLOAD);
	    writer.writeInt16 (2);
	    writer.writeInt16 (lobHandle);// LOB handle
	    writer.writeInt32 (totalLength);// Total length of the LOB
	    writer.writeInt16 (CHUNKSIZE);// Length of chunk
	    header = true;
	}
    } // writeHeader



    
    //
    // Methods that override the base class.
    //
    /** 
     * Write a single byte.
     *
     * @param b The byte to write
     * @exception IOException An I/O error has occurred.
     */

    public void write(int b) throws IOException {
	try {	
	    writeHeader ();
	    // Fill the chunk up until it is full,
	    // then write the whole chunk.
	    chunk [chunkLength++] = (byte) b;
	    if (chunkLength == CHUNKSIZE) {
		writer.writeInt16 (CHUNKSIZE); // Chunk length
		writer.writeBytes (chunk, 0, chunkLength);
		chunkLength = 0;
	    }
	}
	catch (UtilException e) {
	    throw (new IOException ());
	}
    } // write (b)
    


    /**
     * Write a byte array.
     *
     * @param bytes The bytes to write.
     * @param off The offset into the byte array.
     * @param len The length of the data.
     * @exception IOException An I/O error has occurred.
     */
    public void write(byte[] bytes, int off, int len) throws IOException {
	try {	
	    writeHeader ();
	    // If the source bytes will overflow the chunk, then 
	    // write the chunk when it is full.  
	    if (chunkLength != 0 && len + chunkLength >= CHUNKSIZE) {
		writer.writeInt16 (CHUNKSIZE); // Chunk length
		writer.writeBytes (chunk, 0, chunkLength); // First part
		writer.writeBytes (bytes, off, CHUNKSIZE - chunkLength); // Second part
		off += (CHUNKSIZE - chunkLength);
		len -= (CHUNKSIZE - chunkLength);		    
		chunkLength = 0;
	    }

	    // Write the data array in directly in as many CHUNKSIZE
	    // lengths as possible.  If there is a remainder, then store
	    // it in chunk temporarily.
	    while (len >= CHUNKSIZE) {
		writer.writeInt16 (CHUNKSIZE); // Chunk length
		writer.writeBytes (bytes, off, CHUNKSIZE);
		off += CHUNKSIZE;
		len -= CHUNKSIZE;
	    }
	    if (len > 0) {
		System.arraycopy (bytes, off, chunk, chunkLength, len);
		chunkLength += len;
	    }
	}
	catch (UtilException e) {
	    throw (new IOException ());
	}
    } // write (bytes, offset, length)


    /**
     * Close the OutputStream
     *
     * @exception IOException An I/O error has occurred.
     */
    public void close() throws IOException {
	try {	
	    writeHeader ();
	    if (chunkLength > 0) {
		writer.writeInt16 (chunkLength); // Chunk length
		writer.writeBytes (chunk, 0, chunkLength); // The rest of the bytes
		// Send a null padding if length is odd.
		if (chunkLength % 2 == 1) {
		    writer.writeInt8 ((byte) 0);
		}
	    }
	}
	catch (UtilException e) {
	    throw (new IOException ());
	}
    } // close ()
}
