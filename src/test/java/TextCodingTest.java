/*
 * Checks the Windows-1251 reader and writer in both directions against one pair of equal texts,
 * and checks Storage.toUpper on Cyrillic, Latin and yo.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class TextCodingTest {
    /**
     * The same seven characters, once as Windows-1251 bytes and once as a Java string.
     */
    static final byte[] WINDOWS_1251 = {(byte) 0xC0, (byte) 0xDF, (byte) 0xE0, (byte) 0xFF, (byte) 0xA8, (byte) 0xB8, 'A'};
    static final String UNICODE = "\u0410\u042F\u0430\u044F\u0401\u0451A";

    @Test
    public void theReaderMapsWindows1251ToUnicode() throws Exception {
        CyrillicReader reader = new CyrillicReader(new ByteArrayInputStream(WINDOWS_1251));
        char[] chars = new char[10];
        // One read asking for up to 10 chars returns the 7 available, and the next read gives -1
        // at end of stream.
        assertEquals(7, reader.read(chars, 0, 10));
        assertEquals(UNICODE, new String(chars, 0, 7));
        assertEquals(-1, reader.read());
    }

    @Test
    public void theWriterMapsUnicodeToWindows1251() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CyrillicWriter writer = new CyrillicWriter(bytes);
        writer.write(UNICODE);
        writer.close();
        assertArrayEquals(WINDOWS_1251, bytes.toByteArray());
    }

    @Test
    public void toUpperRaisesCyrillicLatinAndYo() {
        // The space is left as it is.
        assertEquals("\u041F\u0420\u0418\u0412\u0415\u0422 \u0401\u0416 ABC", Storage.toUpper("\u043F\u0440\u0438\u0432\u0435\u0442 \u0451\u0436 abc"));
    }
}
