import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

// Abstract named storage with text and integer helpers
public abstract class Storage {

	public abstract InputStream openInput(String name);

	public abstract OutputStream openOutput(String name);

	public abstract void finishRead();

	public abstract void finishWrite();

	// Opens a text input source and converts its contents to a string
	public final String readText(String name) throws IOException {
		InputStream in = openInput(name);

		if (in != null) {
			// readTextStream returns null on an IOException, so a failed read gives null instead
			// of throwing.
			String s = readTextStream(in);
			// finishRead runs on both paths, before the exception is thrown.
			finishRead();
			return s;
		}
		finishRead();
		throw new IOException();
	}

	// Opens a binary input source and reads one int from it
	public final int readInt(String name) throws IOException {
		InputStream in = openInput(name);

		if (in != null) {
			int i = readIntStream(in);
			finishRead();
			return i;
		}
		finishRead();
		throw new IOException();
	}

	// Opens a text output target and writes the given string through CyrillicWriter
	public void writeText(String name, String data) throws IOException {
		OutputStream out = openOutput(name);

		if (out != null) {
			writeTextStream(out, data);
			finishWrite();
			return;
		}
		finishWrite();
		throw new IOException();
	}

	// Opens a binary output target and writes a single integer value to it
	public void writeInt(String name, int data) throws IOException {
		OutputStream out = openOutput(name);

		if (out != null) {
			writeIntStream(out, data);
			finishWrite();
			return;
		}
		finishWrite();
		throw new IOException();
	}

	// Reads a whole stream as text, dropping CR, tab, form feed and backspace characters
	public static final String readTextStream(InputStream stream) {
		try {
			InputStreamReader in = new CyrillicReader(stream);
			int c;
			StringBuffer s = new StringBuffer();
			while ((c = in.read()) != -1) {
				// Line feeds are kept, so lines survive while CR, tab, form feed and backspace are
				// dropped.
				if ((c != 0x0d) && (c != 0x09) && (c != 0x0c) && (c != 0x08))
					s.append((char) c);
			}
			in.close();
			return s.toString();
		} catch (IOException e) {
			return null;
		}
	}

	// Reads a 4-byte signed integer from the stream using DataInputStream
	public static final int readIntStream(InputStream stream)
			throws IOException {
		DataInputStream in = new DataInputStream(stream);
		// DataInputStream reads 4 big-endian bytes and throws EOFException if fewer remain.
		return in.readInt();
	}

	// Writes a string to the stream using CyrillicWriter
	public static final void writeTextStream(OutputStream stream, String value)
			throws IOException {
		CyrillicWriter out = new CyrillicWriter(stream);
		out.write(value);
		out.flush();
	}

	// Writes a 4-byte signed integer using DataOutputStream
	public static final void writeIntStream(OutputStream stream, int data)
			throws IOException {
		DataOutputStream out = new DataOutputStream(stream);
		out.writeInt(data);
	}

	// Converts Cyrillic characters to uppercase equivalents for simple case mapping
	public static final String toUpper(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			if (c == '\u0451')
				chars[i] = '\u0401';
			// Lowercase Cyrillic becomes uppercase by subtracting 0x20: U+0430 maps to U+0410. The
			// letter U+0451 maps to U+0401 separately. toUpperCase then handles the other
			// characters.
			if ((c >= '\u0430') && (c <= '\u044f'))
				chars[i] = (char) (c - ' ');
		}
		return new String(chars).toUpperCase();
	}
}
