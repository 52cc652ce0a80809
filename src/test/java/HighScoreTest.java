/*
 * Finishes level 1 at once with a known score, checks the three stores it writes, then paints the
 * High Score screen and reads back the drawn rows.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.util.RecordStoreImpl;

/** J12: a level reached saves the scores; High Score shows the top five. */
public class HighScoreTest {

    @Test
    public void levelReachedSavesScoresAndTheTableShowsThem() throws Exception {
        Host.start();
        Host.store("score", "500 ann");
        GameCanvas2 game = Host.startNewGame();
        Host.set(game, "score", 100);
        // With no bricks left the game moves on. Level 1 here is Level 2, as levels count from 0.
        Host.set(game, "bricksLeft", 0);
        Host.await("level 2", () -> Host.intField(game, "level") == 1);
        assertEquals("100 Demo", new String(RecordStore.openRecordStore("cscore", false).getRecord(1)));
        assertEquals("1", new String(RecordStore.openRecordStore("level", false).getRecord(1)));
        RecordStore top = RecordStore.openRecordStore("score", false);
        // 100 ranks second, behind the seeded 500.
        assertEquals("100 Demo", new String(top.getRecord(2)));

        Host.press(Host.RIGHT_SOFT);
        Host.await("menu", () -> Host.current() instanceof GameCanvas);
        GameCanvas menu = (GameCanvas) Host.current();
        // DOWN from the first row reaches High Score, the second row.
        Host.press(Host.DOWN);
        Host.press(Host.FIRE);
        List<String> text = Host.text(menu);
        // The rows lie between the header and Back, three strings per rank. Each empty rank draws
        // one row of dashes.
        List<String> rows = text.subList(text.indexOf("Rank       Score       Name") + 1, text.indexOf("Back"));
        assertEquals(Arrays.asList("1", "500", "ann", "2", "100", "Demo", "-           -           -",
                "-           -           -", "-           -           -"), rows);
        Host.press(Host.RIGHT_SOFT);
        assertTrue(menu.mainMenu);
        // Every rank read, empty ones too, closes the store again.
        Host.await("score store closed", () -> !((RecordStoreImpl) top).isOpen());
    }
}
