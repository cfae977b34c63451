/*
 * Tests the util package's byte-level I/O and its byte searches. The writer test sends integers,
 * floats, a length-prefixed string, filler and raw bytes through UtilByteOrderedDataWriter into a
 * ByteArrayOutputStream, first in big-endian and then in little-endian order, and checks the exact
 * bytes. It then reads the same 36 bytes back through UtilBufferedDataProvider and
 * UtilByteOrderedDataReader, once with read-ahead off and once with it on. ArrayProvider hands the
 * bytes out in pieces of at most 3, so a value can arrive split across several reads. The search
 * test runs the same cases against both the Boyer-Moore and the brute-force strategy.
 */
package macromedia.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class UtilDataTest
{
    /** Hands out at most 3 bytes per call, as a socket may. */
    static class ArrayProvider implements UtilDataProvider
    {
        byte[] data;
        int pos;
        ArrayProvider(byte[] data) { this.data = data; }
        public int getArrayOfBytes(byte[] b, int off, int len)
        {
            // Returns -1 once every byte has been handed out. Reading past this point is what the
            // last two assertions of each pass expect to fail with id 1002.
            if (pos == data.length) return -1;
            // For example, with 36 bytes, pos 33 and a request of 8: n = min(min(8, 3), 36 - 33) =
            // 3.
            int n = Math.min(Math.min(len, 3), data.length - pos);
            System.arraycopy(data, pos, b, off, n);
            pos += n;
            return n;
        }
        public void empty() {}
        public void receive() {}
    }

    @Test
    void writerAndReaderByteOrder() throws Exception
    {
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        // A one-element array lets the anonymous consumer count send calls, because a captured
        // local variable must be effectively final.
        int[] sent = new int[1];
        UtilByteOrderedDataWriter w = new UtilByteOrderedDataWriter(new UtilDataConsumer() {
            public void putByte(byte b) { sink.write(b); }
            public void putArrayOfBytes(byte[] b, int off, int len) { sink.write(b, off, len); }
            public void send() { sent[0]++; }
        });
        w.writeInt16(0x1234);
        w.writeInt32(0x01020304);
        w.writeInt8(0xFF);
        w.writeInt16(0xFFFF);
        // The writer is big-endian by default: 0x1234 gives 0x12 0x34, and writeInt8(0xFF) and
        // writeInt16(0xFFFF) together give three 0xFF bytes, 9 bytes in all.
        assertArrayEquals(new byte[] {0x12, 0x34, 1, 2, 3, 4, -1, -1, -1}, sink.toByteArray());
        w.setToLittleEndian();
        w.writeInt16(0x1234);
        w.writeInt32(0x01020304);
        w.writeIEEE64BitDouble(1.0);
        w.writeIEEE32BitFloat(1.0f);
        assertEquals(3, w.writeStringWithLength16("abc"));
        w.writeFillerBytes((byte) 7, 2);
        w.writeBytes(new byte[] {9, 8});
        byte[] all = sink.toByteArray();
        // The first 9 bytes are the big-endian part, so the little-endian writes start at offset
        // 9.
        assertArrayEquals(new byte[] {0x34, 0x12, 4, 3, 2, 1}, Arrays.copyOfRange(all, 9, 15));
        // As IEEE bits, 1.0 is 0x3FF0000000000000 as a double and 0x3F800000 as a float, here
        // written low byte first.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, (byte) 0xF0, 0x3F, 0, 0, (byte) 0x80, 0x3F},
                          Arrays.copyOfRange(all, 15, 27));
        // The string is preceded by its 2-byte length, 3 0 in little-endian order, and
        // writeStringWithLength16 returned 3 for "abc".
        assertArrayEquals(new byte[] {3, 0, 'a', 'b', 'c', 7, 7, 9, 8}, Arrays.copyOfRange(all, 27, 36));
        // Writing alone never calls send on the consumer; only the explicit send does.
        assertEquals(0, sent[0]);
        w.send();
        assertEquals(1, sent[0]);

        // The same bytes read back, straight from memory and through read-ahead.
        for (boolean cache : new boolean[] {false, true})
        {
            // A new provider is made on each pass, because ArrayProvider's position only moves
            // forward.
            UtilBufferedDataProvider p = new UtilBufferedDataProvider(new ArrayProvider(all));
            p.cacheAdditionalData(cache);
            UtilByteOrderedDataReader r = new UtilByteOrderedDataReader(p);
            assertEquals(0x1234, r.readInt16());
            assertEquals(0x01020304, r.readInt32());
            // The byte 0xFF reads back as -1 from readInt8, and 0xFFFF reads back as 65535 from
            // readUnsignedInt16.
            assertEquals(-1, r.readInt8());
            assertEquals(65535, r.readUnsignedInt16());
            r.setToLittleEndian();
            assertEquals(0x1234, r.readInt16());
            assertEquals(0x01020304, r.readInt32());
            // The double and the float come back as their raw IEEE bit patterns, read as plain
            // integers in the same byte order.
            assertEquals(Double.doubleToLongBits(1.0), r.readInt64());
            assertEquals(Float.floatToIntBits(1.0f), r.readInt32());
            assertEquals("abc", r.readString(r.readUnsignedInt16()));
            r.readAndDiscardBytes(2);
            byte[] rest = new byte[4];
            // Only the bytes 9 and 8 remain, so a request for 4 bytes returns 2 instead of
            // failing.
            assertEquals(2, r.readBytes(rest, 0, 4));
            // With every byte consumed, both a single-byte read and a 1-byte array read fail with
            // id 1002.
            assertEquals(1002, assertThrows(UtilException.class, r::readInt8).getId());
            assertEquals(1002, assertThrows(UtilException.class, () -> r.readBytes(rest, 0, 1)).getId());
        }
    }

    @Test
    void searchStrategies() throws Exception
    {
        byte[] data = "abcabdabcabe".getBytes();
        for (UtilSearchStrategy s : new UtilSearchStrategy[] {
                 new UtilBoyerMooreSearchStrategy(), new UtilBruteForceSearchStrategy()})
        {
            // The data is abcabdabcabe, and both strategies must give the same answer in every
            // case.
            assertEquals(3, s.find(data, "abd".getBytes(), 0));
            assertEquals(9, s.find(data, "abe".getBytes(), 0));
            assertEquals(0, s.find(data, "ab".getBytes(), 0));
            // Starting the search at 1 skips the match at 0, so the next abc is found at 6.
            assertEquals(6, s.find(data, "abc".getBytes(), 1));
            assertEquals(-1, s.find(data, "abx".getBytes(), 0));
            // No abd starts at offset 4 or later.
            assertEquals(-1, s.find(data, "abd".getBytes(), 4));
            // A pattern longer than the data gives -1 rather than an error.
            assertEquals(-1, s.find(data, "abcabdabcabex".getBytes(), 0));
        }
    }
}
