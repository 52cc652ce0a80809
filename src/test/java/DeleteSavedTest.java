/*
 * Walks the confirm step that New Game shows over saved progress by key presses, then reads the
 * menu's flags and the list of record stores. No must keep the saved stores; Yes must delete both
 * and open name entry.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** J5: New Game over saved progress. */
public class DeleteSavedTest {

    @Test
    public void noGoesBackAndYesDeletesTheSavedGames() {
        Host.start();
        Host.store("level", "2");
        Host.store("cscore", "10 ann", "30 ann");
        GameCanvas menu = Host.startToMainMenu();
        Host.chooseNewGame();
        assertTrue((Boolean) Host.get(menu, "deleteConfirm"));
        Host.press(Host.RIGHT_SOFT);
        assertTrue("No", (Boolean) Host.get(menu, "continueMenu"));
        assertTrue(stores().contains("cscore"));

        Host.press(Host.FIRE);
        assertTrue((Boolean) Host.get(menu, "deleteConfirm"));
        Host.press(Host.LEFT_SOFT);
        assertTrue("Yes", (Boolean) Host.get(menu, "nameEntry"));
        assertFalse(stores().contains("level"));
        assertFalse(stores().contains("cscore"));

        Host.press(Host.LEFT_SOFT);
        assertEquals("an empty name", "Demo", GameCanvas.playerName);
    }

    /**
     * listRecordStores gives null when no store exists, so that case becomes an empty list.
     */
    private static List<String> stores() {
        String[] names = RecordStore.listRecordStores();
        return names == null ? Arrays.<String>asList() : Arrays.asList(names);
    }
}
