package macromedia.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class UtilTransliteratorTest
{
    private static byte[] b(int... v)
    {
        byte[] r = new byte[v.length];
        for (int i = 0; i < v.length; i++) r[i] = (byte) v[i];
        return r;
    }

    private static int id(Executable x)
    {
        return assertThrows(UtilException.class, x).getId();
    }

    @Test
    void asciiStringsStreamsAndEarlyEnd() throws Exception
    {
        UtilTransliteratorForASCII t = new UtilTransliteratorForASCII();
        assertArrayEquals(b('A', 0x41, 0xE9), t.encode("A\u0141\u00E9"));
        // Longer than the char cache: the other loop, same rule.
        int[] rl = new int[1];
        byte[] big = t.encode("\u0141".repeat(300), rl);
        assertEquals(300, rl[0]);
        assertEquals(0x41, big[299]);
        assertEquals("\u0080\u00FFz", t.decode(b(0x80, 0xFF, 'z'), 0, 3));
        assertEquals("ab  ", t.decode(b('x', 'a', 'b'), 1, 2, 4));
        assertEquals("a", t.decode(b('a', 'b'), 0, 2, 1));

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        t.encode(new ByteArrayInputStream(b(1, 2, 0x90)), 3, os);
        t.encode(new StringReader("h\u0141"), 2, os);
        assertArrayEquals(b(1, 2, 0x90, 'h', 0x41), os.toByteArray());

        UtilException e = assertThrows(UtilException.class,
            () -> t.encode(new ByteArrayInputStream(new byte[2]), 3, new ByteArrayOutputStream()));
        assertEquals(1002, e.getId());
        assertTrue(e.getMessage().startsWith("The data ended before"), e.getMessage());
        assertEquals(1002, id(() -> t.encode(new StringReader("x"), 2, new ByteArrayOutputStream())));
    }

    @Test
    void ucs2BothOrdersAndReaderFollowsOrder() throws Exception
    {
        UtilTransliteratorForUCS2 t = new UtilTransliteratorForUCS2();
        assertArrayEquals(b(0, 'A', 0x20, 0xAC), t.encode("A\u20AC"));
        assertEquals("A\u20AC", t.decode(b(0, 'A', 0x20, 0xAC), 0, 4));
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        t.encode(new ByteArrayInputStream(b(0xE9)), 1, os);
        t.encode(new StringReader("\u20AC"), 1, os);
        assertArrayEquals(b(0, 0xE9, 0x20, 0xAC), os.toByteArray());

        t.setToLittleEndian();
        assertArrayEquals(b('A', 0, 0xAC, 0x20), t.encode("A\u20AC"));
        assertEquals("A\u20AC", t.decode(b('A', 0, 0xAC, 0x20), 0, 4));
        os.reset();
        t.encode(new ByteArrayInputStream(b(0xE9)), 1, os);
        t.encode(new StringReader("\u20AC"), 1, os);
        assertArrayEquals(b(0xE9, 0, 0xAC, 0x20), os.toByteArray());

        t.setToBigEndian();
        Reader r = t.decodeAsReader(new ByteArrayInputStream(b(0, 'A', 'B', 0)));
        assertEquals('A', r.read());
        t.setToLittleEndian();
        assertEquals('B', r.read());
        assertEquals(-1, r.read());

        // A stream that hands out 1 or 3 bytes a read: each char keeps both its bytes.
        String text = "\u0141\u00F3d\u017A\u65E5\u672C\u8A9E";
        for (int max : new int[] {1, 3})
        {
            for (boolean big : new boolean[] {true, false})
            {
                if (big) t.setToBigEndian(); else t.setToLittleEndian();
                Reader sr = t.decodeAsReader(new ByteArrayInputStream(t.encode(text)) {
                    public synchronized int read(byte[] buf, int off, int len)
                    {
                        return super.read(buf, off, Math.min(len, max));
                    }
                });
                StringBuilder sb = new StringBuilder();
                char[] cb = new char[4];
                for (int k; (k = sr.read(cb, 0, 4)) != -1; ) sb.append(cb, 0, k);
                assertEquals(text, sb.toString());
            }
        }

        // The base class's ASCII stream: one byte per char, the low byte of U+0141.
        InputStream a = t.decodeAsAsciiStream(new ByteArrayInputStream(b('A', 0, 0x41, 0x01)));
        assertArrayEquals(b('A', 0x41), a.readAllBytes());
    }

    @Test
    void utf8WidthsNulAndBadSequences() throws Exception
    {
        UtilTransliteratorForUTF8 t = new UtilTransliteratorForUTF8();
        String s = "a\u00E9\u20AC\u0000";
        byte[] enc = b('a', 0xC3, 0xA9, 0xE2, 0x82, 0xAC, 0xC0, 0x80);
        assertArrayEquals(enc, t.encode(s));
        assertEquals(s, t.decode(enc, 0, enc.length));
        assertEquals("a\u00E9 ", t.decode(enc, 0, 3, 3));

        int[][] bad = {{0xC3}, {0xE2, 0x82}, {0xC3, 'a'}, {0xE2, 0x82, 'a'}, {0x80}, {0xF0, 0x9F, 0x98, 0x80}};
        for (int[] x : bad)
        {
            assertEquals(1009, id(() -> t.decode(b(x), 0, x.length)));
        }
        // A sequence cut by the byte count, not by the array.
        assertEquals(1009, id(() -> t.decode(enc, 0, 2)));
    }

    @Test
    void charsetCp037() throws Exception
    {
        UtilTransliteratorForCharset t = new UtilTransliteratorForCharset("Cp037");
        assertTrue(t.isFixedBytesPerChar());
        assertArrayEquals(b(0xC1, 0xF1, 0x40), t.encode("A1 "));
        assertEquals("A1", t.decode(b(0xC1, 0xF1), 0, 2));
        assertEquals("A  ", t.decode(b(0xC1), 0, 1, 3));
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        t.encode(new StringReader("a"), 1, os);
        assertArrayEquals(b(0x81), os.toByteArray());
        assertEquals(1002, id(() -> t.encode(new StringReader(""), 1, new ByteArrayOutputStream())));
        assertFalse(new UtilTransliteratorForCharset("UTF-8").isFixedBytesPerChar());
    }
}
