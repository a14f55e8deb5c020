/*
 * Unit tests of KeyedStrings loaded from in-memory resource files. Keys from the language files of
 * a group are merged, lines are parsed as key and value, values are replaced per language, short
 * entries are dropped, and a missing file is skipped.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class KeyedStringsTest {
    /**
     * Takes name and text pairs, so it expects an even count. Each text is stored as ISO-8859-1
     * bytes in a ResourceTable wrapped in a MemoryStorage.
     */
    static Storage files(String... namesAndTexts) throws Exception {
        ResourceTable table = new ResourceTable();
        for (int i = 0; i < namesAndTexts.length; i += 2)
            table.put(namesAndTexts[i], namesAndTexts[i + 1].getBytes("ISO-8859-1"));
        return new MemoryStorage(table);
    }

    @Test
    public void groupsMergeUnderOneKeyAndLinesAreParsed() throws Exception {
        // Both files of group "t" are read. A line without a colon is ignored, "b:" gives a key
        // with no values, and "|" becomes a newline. Keys appear in first-seen order a, b, c, d.
        // Key d exists only in the English file, so its Russian value is null.
        KeyedStrings[] strings = KeyedStrings.loadGroups(
            files("t.ru", "a:Alpha ru\nno colon here\nb:\nc:one|two", "t.en", "a:Alpha en\nd:Delta"),
            "t", Locales.codes);
        assertEquals(4, strings.length);
        assertEquals("a", strings[0].key);
        assertEquals("Alpha ru", strings[0].getValue("ru"));
        assertEquals("Alpha en", strings[0].getValue("en"));
        assertEquals("b", strings[1].key);
        assertEquals(0, strings[1].values.size());
        assertEquals("one\ntwo", strings[2].getValue("ru"));
        assertEquals("d", strings[3].key);
        assertNull(strings[3].getValue("ru"));
    }

    @Test
    public void aValueReplacesTheOneOfItsGroupAndShortOnesAreDropped() {
        // Each entry starts with a two-letter code. "ruHello" replaces "ruHi", and "en" with no
        // text after the code is dropped, leaving one value per language.
        KeyedStrings strings = new KeyedStrings("k", new String[] {"ruHi", "enHello", "ruHello", "en"});
        assertEquals(2, strings.values.size());
        assertEquals("Hello", strings.getValue("ru"));
        assertEquals("Hello", strings.getValue("en"));
    }

    @Test
    public void aGroupWhoseFileIsMissingIsSkipped() throws Exception {
        // Only t.en exists, so the missing t.ru adds nothing, and the single key has no Russian
        // value.
        KeyedStrings[] strings = KeyedStrings.loadGroups(files("t.en", "a:Only English"), "t", Locales.codes);
        assertEquals(1, strings.length);
        assertNull(strings[0].getValue("ru"));
    }
}
