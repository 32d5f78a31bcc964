/*
 * Calls SaveData directly against a store named Blank. Loaders give -1 for a missing record,
 * loadHasResume gives 0, loadBoolean gives false when the store holds 22 records or fewer, and
 * loadBytes gives null for a store that does not exist. saveHighScore keeps only the higher score.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SaveDataTest extends MidletHarness {

    @Test
    public void loadersGiveMinusOneForAMissingRecordAndLoadHasResumeZero() throws Exception {
        assertEquals("empty store", -1, SaveData.loadPaddleX("Blank"));
        assertEquals(0, SaveData.loadHasResume("Blank"));

        // The shared store handle is set here so saveString writes into Blank. It is closed before
        // loading, because each loader opens the store by name.
        SaveData.store = RecordStore.openRecordStore("Blank", true);
        SaveData.saveString("5", 1, true);
        SaveData.store.closeRecordStore();
        assertEquals(5, SaveData.loadPaddleX("Blank"));
        assertEquals("record 3 missing", -1, SaveData.loadHighScore("Blank"));
        assertEquals("record 32 missing", 0, SaveData.loadHasResume("Blank"));
        assertFalse("22 records or fewer", SaveData.loadBoolean("Blank", 1));
        assertNull("no such store", SaveData.loadBytes("None", 9));
    }

    @Test
    public void saveHighScoreKeepsTheHigherValue() {
        SaveData.saveHighScore("Hadippa", 40);
        // The lower score is ignored, so 40 stays.
        SaveData.saveHighScore("Hadippa", 25);
        assertEquals(40, SaveData.loadHighScore("Hadippa"));
    }
}
