package macromedia.jdbc.db2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import macromedia.util.UtilDataConsumer;
import macromedia.util.UtilException;

public class DB2BufferedDataConsumer implements UtilDataConsumer {

	private static String footprint = "$Revision:   3.0  $";
	//
	// Byte array that holds all byte data
	//
	private byte[] buffer;
	//
	// Current index for inserting a byte element into the buffer
	//
	private int currentBufferInsertPosition = 0;
	//
	// Indicates the amount of bytes that have been placed in the buffer
	//
	private int numBytesPlacedInBuffer = 0;
	//
	// Indicates the increment size for the buffer
	//
	private int bufferSizeIncrement = 4096;
	//
	// This variable indicates wheter the send() method should print debug
	// informatoin to an outputstream or not.
	//
	private boolean printDebugInfo = false;
	//
	// This variable specifies the output stream to print debugging information
	// to.
	//
	private PrintWriter debugOutputStream;
	//
	// This variable indicates the UMCDataConsumerObject to a higher level
	//
	private UtilDataConsumer dataConsumerObject;
	//
	// Position value that stands for the end of the data in the buffer
	//
	public static final int END_OF_BUFFER = Integer.MAX_VALUE;

	public DB2BufferedDataConsumer() {
	}

	/**
	 * Creates a buffer whose send() hands the bytes on to dataConsumerObject.
	 */
	public DB2BufferedDataConsumer(UtilDataConsumer dataConsumerObject) {
		this.dataConsumerObject = dataConsumerObject;
	}

	/**
	 * Returns the byte array's insert posiion.
	 * 
	 * @return an integer corresponding to the byte arrays insert position
	 */
	public int getPosition() {
		return currentBufferInsertPosition;
	}

	/**
	 * Sets up the byte array's insert posiion.
	 */
	public void setPosition(int newPosition) {
		// Negative positions clamp to 0, and positions past the data or END_OF_BUFFER clamp to the
		// end of the data. Moving back lets later puts overwrite bytes without shrinking the data
		// length.
		if (newPosition < 0)
			currentBufferInsertPosition = 0;
		else if (newPosition > numBytesPlacedInBuffer
				|| newPosition == END_OF_BUFFER)
			currentBufferInsertPosition = numBytesPlacedInBuffer;
		else
			currentBufferInsertPosition = newPosition;
	}

	/**
	 * Enables debugging information to be printed to the PrintWriter
	 * dubugOutputStream every time the send() function is called.
	 */
	public void enableDebugInfo() throws IOException {
		// The debug file is opened only once, so disabling and re-enabling keeps writing to the
		// same open stream.
		if (debugOutputStream == null) {
			File outputFile = new File("c:\\UtilBufferedDataConsumer.out");
			FileOutputStream debugOutput = new FileOutputStream(outputFile);
			debugOutputStream = new PrintWriter(debugOutput);
		}
		printDebugInfo = true;
	}

	/**
	 * Disables debugging information from being printed to the PrintWriter
	 * debugOutputStream. This causes the send() method to run normally,
	 * optimizing speed and not printing debugging output file. NOTE: The
	 * output stream still remains open for future debugging purposes.
	 */
	public void disableDebugInfo() {
		printDebugInfo = false;
	}

	/**
	 * Clears the byte array's data by reseting insert positions.
	 */
	public void clearBuffer() {
		// The allocated array is kept for reuse; only the indexes go back to zero.
		currentBufferInsertPosition = 0;
		numBytesPlacedInBuffer = 0;
	}

	/**
	 * Sets up the byte array's increment size.
	 */
	public void setBufferIncrementSize(int increment) {
		// The increment must be positive, because assureBufferSpace divides by it and zero throws
		// ArithmeticException.
		bufferSizeIncrement = increment;
	}

	/**
	 * Assures the correct byte array size is available.
	 */
	private void assureBufferSpace(int numExpectedPuts) {
		//
		// Check to see if there is room in the buffer, if just return
		//
		int initialLength = (buffer == null) ? 0 : buffer.length;
		// Only the bytes from the insert position onward count, because a position moved back
		// overwrites existing bytes.
		if ((currentBufferInsertPosition + numExpectedPuts) <= initialLength)
			return;
		//
		// Otherwise calculate the new size according to the increment size and
		// expansion size
		//
		int newSize = initialLength;
		// Growth adds the requested count rounded up to a multiple of the increment. For example,
		// length 4096 at position 4000 with 200 more bytes grows to 4096 + 4096 = 8192. The insert
		// position never exceeds the old length, so the result always fits.
		newSize += ((numExpectedPuts / bufferSizeIncrement)
				* bufferSizeIncrement)
				+ (((numExpectedPuts % bufferSizeIncrement) == 0) ? 0
						: bufferSizeIncrement);
		// Only the bytes placed so far are copied, so any stale bytes beyond them are dropped.
		byte[] localBuffer = new byte[newSize];
		//
		// Copy over the elements from the previous buffer
		//
		if (buffer != null && numBytesPlacedInBuffer != 0)
			System.arraycopy(buffer, 0, localBuffer, 0, numBytesPlacedInBuffer);
		buffer = localBuffer;
	}

	/**
	 * Puts data into the byte array.
	 */
	public void putByte(byte putByte) throws UtilException {
		//
		// Make sure there is enough room in the array
		//
		assureBufferSpace(1);
		//
		// Place the byte into the array
		//
		buffer[currentBufferInsertPosition++] = putByte;
		//
		// re-adjust the indexes
		//
		if (currentBufferInsertPosition >= numBytesPlacedInBuffer)
			numBytesPlacedInBuffer = currentBufferInsertPosition;
	}

	/**
	 * Puts array of byte data into the byte array.
	 */
	public void putArrayOfBytes(byte[] putByteArray, int startIndex,
			int numBytes) throws UtilException {
		//
		// Check to see if there are no bytes to copy.
		//
		if (numBytes <= 0)
			return;
		//
		// Assure the array has enough size in the buffer
		//
		assureBufferSpace(numBytes);
		//
		// Copy over the byte elements into the array
		//
		System.arraycopy(putByteArray, startIndex, buffer,
				currentBufferInsertPosition, numBytes);
		//
		// re-adjust the indexes
		//
		currentBufferInsertPosition += numBytes;
		if (currentBufferInsertPosition > numBytesPlacedInBuffer)
			numBytesPlacedInBuffer = currentBufferInsertPosition;
	}

	/**
	 * Convert a byte element into it's hexidecimal equivalent. Static method
	 * used only for debugging purposes by the send() method.
	 */
	private static String byteToHex(byte inByte) {
		// Returns two lowercase hex digits, for example -1 gives "ff" and 10 gives "0a". The masks
		// keep sign extension out of the lookup index.
		char arrayOfHex[] = new char[2];

		char hexLookup[] = {
				'0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
		};

		//
		// Make sure we process only the lower byte of the element passed in.
		//
		inByte = (byte)(inByte & 0xFF);
		//
		// Grab the most significant nibble of the byte
		//
		arrayOfHex[0] = hexLookup[(0xF0 & inByte) >> 4];
		//
		// Grab the least significant nibble of the byte
		//
		arrayOfHex[1] = hexLookup[(0x0F & inByte) >> 0];

		return new String(arrayOfHex);
	}

	/**
	 * Gets the byte array data. Returns array with all the bytes of the buffer.
	 */
	public byte[] getBuffer() throws UtilException {
		// Returns null rather than an empty array when no bytes have been placed. Otherwise it
		// returns a copy trimmed to the placed bytes.
		byte[] returnValue = null;
		//
		// Check to see if there are bytes placed in the buffer
		//
		if (buffer != null && numBytesPlacedInBuffer != 0) {
			//
			// create an output buffer with an array only with data bytes
			//
			returnValue = new byte[numBytesPlacedInBuffer];
			System.arraycopy(buffer, 0, returnValue, 0, numBytesPlacedInBuffer);
		}

		return returnValue;
	}

	/**
	 * Gets the Parial byte array data. Returns array with partial bytes of the
	 * buffer.
	 */
	public byte[] getPartialBuffer(int currentPos, int numBytes)
			throws UtilException {

		// Always returns numBytes bytes. They stay zero when the buffer is empty or the range runs
		// past the placed data.
		byte[] returnValue = new byte[numBytes];

		//
		// Check to see if there are bytes placed in the buffer
		//
		if (buffer != null && numBytesPlacedInBuffer != 0) {
			if ((numBytesPlacedInBuffer - currentPos - numBytes) >= 0)
				System.arraycopy(buffer, currentPos, returnValue, 0, numBytes);
		}

		return returnValue;
	}

	/**
	 * Send the byte array information to the UtilDataConsumer. Also prints out
	 * debug information to the Output stream if printDebugInfo is true.
	 */
	public void send() throws UtilException {
		//
		// Check to see if we should write debugging information out to the
		// debugOutputStream
		//
		if (printDebugInfo) {
			// enableDebugInfo must have run first, since the writer is created there.
			debugOutputStream.print("\n\n*************** Writing ");
			debugOutputStream.print(numBytesPlacedInBuffer);
			debugOutputStream.print(" bytes ***************");
			for (int x = 0; x < numBytesPlacedInBuffer; x++) {
				// Prints 20 bytes per line.
				if ((x % 20) == 0)
					debugOutputStream.print("\n");
				String convertedByte = byteToHex(buffer[x]);
				debugOutputStream.print(convertedByte + " ");
			}
			debugOutputStream.print("\n***********************************************************");
			debugOutputStream.flush();
		}
		//
		// Send the array of the bytes to the UMCDataConsumerObject
		//
		dataConsumerObject.putArrayOfBytes(buffer, 0, numBytesPlacedInBuffer);
		// The bytes are forwarded and then pushed on by the downstream consumer's own send.
		dataConsumerObject.send();
		//
		// Don't clear up the array! just reset the insertion pointers and let
		// the logic put the next array of bytes over the old ones.
		//
		currentBufferInsertPosition = 0;
		// The array is kept, and the next message is written over the old bytes.
		numBytesPlacedInBuffer = 0;
	}

}
