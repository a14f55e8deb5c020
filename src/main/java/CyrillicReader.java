/*
 * Reader that reinterprets characters 128–255, as decoded by the default InputStreamReader, as
 * windows-1251 codes and maps them onto Unicode Cyrillic letters.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class CyrillicReader extends InputStreamReader {

	public CyrillicReader(InputStream in) {
		super(in);
	}

	public final int read() throws IOException {

		return toCyrillic(super.read());
	}

	public final int read(char[] buf, int off, int len) throws IOException {

		len = super.read(buf, off, len);

		// Only the len chars actually read, starting at off, are converted. At end of stream len
		// is -1, so the loop is skipped and -1 is returned.
		for (int i = off; i < off + len; i++) {
			buf[i] = (char) toCyrillic(buf[i]);
		}

		return len;
	}

	private int toCyrillic(int c) {

		if (c == 184) {
			c = 1105; // windows-1251 "ё"
		} else if (c == 168) {
			c = 1025; // windows-1251 "Ё"
		} else if (c >= 128 && c <= 255) {
			// For example, 192 becomes 1040 and 255 becomes 1103; an end-of-stream -1 from read()
			// is outside every range and passes through unchanged.
			c = c - 192 + 1040; // windows-1251 letters onto the Unicode Cyrillic block
		}

		return c;
	}
}
