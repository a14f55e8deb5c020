/*
 * Checks the storage layer on a started phone: in-memory text files, record-store integers and
 * text, and SpaceTrip.loadSettings when one setting record cannot be read.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class StorageTest {
    @BeforeClass
    public static void phone() throws Exception {
        Phone.start();
    }

    @Test
    public void memoryStorageReadsTextWithoutCarriageReturnsAndTabsAndFailsOnAMissingName() throws Exception {
        // Reading drops carriage returns and tabs, and a name with no file throws.
        Storage storage = KeyedStringsTest.files("a.txt", "one\r\n\ttwo");
        assertEquals("one\ntwo", storage.readText("a.txt"));
        try {
            storage.readText("missing");
            fail();
        } catch (Exception expected) {
        }
    }

    @Test
    public void aNewRecordStoreIsSeededWithTheDefaultAndKeepsWhatIsWritten() throws Exception {
        // A name not yet written reads back the constructor's default, 7, and text keeps
        // characters outside Latin-1.
        RecordStoreStorage storage = new RecordStoreStorage(7);
        assertEquals(7, storage.readInt("storage-test"));
        storage.writeInt("storage-test", 42);
        assertEquals(42, storage.readInt("storage-test"));
        storage.writeText("storage-text", "\u0430b");
        assertEquals("\u0430b", storage.readText("storage-text"));
    }

    @Test
    public void aFailingSettingsReadKeepsWhatWasReadBeforeItAndTheRest() throws Exception {
        SpaceTrip.settings.writeInt("language", 0);
        RecordStore broken = RecordStore.openRecordStore("dif", true);
        // Replaces the first record of store dif with a single byte, so reading difficulty fails.
        broken.setRecord(broken.enumerateRecords(null, null, false).nextRecordId(), new byte[] {1}, 0, 1);
        SpaceTrip.difficulty = 1;
        SpaceTrip.musicOn = true;
        SpaceTrip.loadSettings();
        // Language, read before the failure, keeps 0, and difficulty and music keep the values
        // they had.
        assertEquals(0, SpaceTrip.getLanguage());
        assertEquals(1, SpaceTrip.difficulty);
        assertTrue(SpaceTrip.musicOn);
    }
}
