/*
 * Fills the table from a resource file of length-prefixed records, with every byte XORed with
 * xorMask, and maps each record name to its byte payload; take hands out a payload and drops it
 * from the table.
 */
import java.io.InputStream;
import java.util.Hashtable;

// Utility Hashtable for loading encoded byte data sections from a resource file
public final class ResourceTable extends Hashtable {

    // Decodes simple XOR-encoded chunks from the selected resource file
    public final boolean loadResource(String path, int skipBytes, int xorMask) {
        try {
            // Entries from any earlier load are dropped first; a failed load returns false but
            // keeps any records already stored.
            clear();
            InputStream in;
            if ((in = getClass().getResourceAsStream(path)) == null)
                return false;
            try {
                for (int i = 0; i < skipBytes; i++) {
                    if (in.read() < 0)
                        return false;
                }
                StringBuffer s = new StringBuffer();
                int c;
                // Each record starts with a 4-byte little-endian total length; unmasked bytes 0C
                // 00 00 00 give 12.
                while ((c = in.read()) >= 0) {
                    int p = c ^ xorMask;
                    for (int i = 1; i < 4; i++) {
                        if ((c = in.read()) < 0)
                            return false;
                        p = p + ((c ^ xorMask) << (i << 3));
                    }
                    s.setLength(0);
                    // The name runs until a masked zero byte; if the stream ends first, the load
                    // fails.
                    while ((c = in.read()) >= 0) {
                        c ^= xorMask;
                        if (c == 0)
                            break;
                        s.append((char) c);
                    }
                    // The total counts its own 4 bytes, the name and its terminator, so total 12
                    // with name "ab" leaves 12 - 7 = 5 payload bytes.
                    if (c != 0
                            || ((p -= 4 + s.length() + 1) < 0))
                        return false;
                    byte[] b = new byte[p];
                    for (int i = 0; i < p; i++) {
                        if ((c = in.read()) < 0)
                            return false;
                        b[i] = (byte) (c ^ xorMask);
                    }
                    put(s.toString(), b);
                }
            } finally {
                in.close();
            }
        } catch (Exception _ex) {
            return false;
        }
        return true;
    }

    // Retrieves an embedded byte array by identifier and removes it from the table
    public final byte[] take(String path) {
        byte[] b = (byte[]) get(path);
        remove(path);
        return b;
    }
}
