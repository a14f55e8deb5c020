/*
 * Checks that ResourceTable reads XOR-coded packs and hands each entry out once through take, and
 * that loadResource returns false for short or missing files. writePack puts a one-record pack in
 * the test class path, cut to a given byte count.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class ResourceTableTest {
    /** Writes a pack to the test class path: one record, name "ab", payload 1 2 3, XOR 26. */
    static String writePack(String name, int keep) throws Exception {
        byte[] record = {10, 0, 0, 0, 'a', 'b', 0, 1, 2, 3};
        // Every byte, the leading ones included, is XORed with 26, the value later passed to
        // loadResource.
        for (int i = 0; i < record.length; i++)
            record[i] ^= 26;
        File file = new File(new File(ResourceTableTest.class.getResource("/").toURI()), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(record, 0, keep);
        }
        return "/" + name;
    }

    @Test
    public void aPackIsReadAndEachEntryTakenOnce() throws Exception {
        ResourceTable table = new ResourceTable();
        assertTrue(table.loadResource(writePack("good.bin", 10), 0, 26));
        assertTrue(Arrays.equals(new byte[] {1, 2, 3}, table.take("ab")));
        // take removes the entry, so a second take of "ab" gives null.
        assertNull(table.take("ab"));

        // The game's own menu.bin loads the same way.
        assertTrue(table.loadResource("/menu.bin", 0, 26));
        assertNotNull(table.get("com.en"));
        assertEquals('M', (char) table.take("main.mid")[0]);
    }

    @Test
    public void aTruncatedRecordOrAMissingFileFails() throws Exception {
        ResourceTable table = new ResourceTable();
        // Cutting to 8 bytes shortens the payload, and cutting to 3 stops inside the first four
        // bytes; both fail like a missing file.
        assertFalse(table.loadResource(writePack("short.bin", 8), 0, 26));
        assertFalse(table.loadResource(writePack("header.bin", 3), 0, 26));
        assertFalse(table.loadResource("/missing.bin", 0, 26));
    }
}
