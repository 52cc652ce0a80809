/*
 * Seeds Hard in the gamel store, turns vibration off and cycles difficulty on the Options screen.
 * It then starts a new game to see that vibration stays off and that Easy's settings reach play,
 * also after a pause and Continue.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** J13: options, carried into play. */
public class OptionsTest {

    @Test
    public void vibrationAndDifficultyReachTheGame() throws Exception {
        Host.start();
        Host.store("gamel", "Hard");
        GameCanvas menu = Host.startToMainMenu();
        assertEquals("stored difficulty read back", 3, MusicPlayer.difficulty);

        Host.press(Host.DOWN);
        Host.press(Host.DOWN);
        // Two DOWNs reach Options, the third row.
        Host.press(Host.FIRE);
        Host.await("options", () -> (Boolean) Host.get(menu, "optionsMenu"));
        Host.press(Host.DOWN);
        // The second row toggles vibration; after one press it is off.
        Host.press(Host.FIRE);
        assertFalse(menu.vibrationEnabled || menu.vibrationActive);
        Host.press(Host.DOWN);
        String[] cycle = {"Easy", "Normal", "Hard", "Easy"};
        for (int i = 0; i < cycle.length; i++) {
            Host.press(Host.FIRE);
            // Each press moves to the next difficulty and rewrites record 1. i % 3 + 1 gives 1, 2,
            // 3, 1, so the loop ends on Easy.
            assertEquals(i % 3 + 1, MusicPlayer.difficulty);
            RecordStore gamel = RecordStore.openRecordStore("gamel", false);
            assertEquals(cycle[i], new String(gamel.getRecord(1)));
        }

        Host.press(Host.RIGHT_SOFT);
        Host.press(Host.UP);
        Host.press(Host.UP);
        Host.chooseNewGame();
        Host.press(Host.LEFT_SOFT);
        GameCanvas2 game = Host.game();
        Host.await("level 1", () -> Host.inPlay(game));
        Object gameMenu = Host.get(game, "menuCanvas");
        assertFalse((Boolean) Host.get(gameMenu, "vibrationEnabled") || (Boolean) Host.get(gameMenu, "vibrationActive"));
        // Easy gives ball speed 1, drop interval 2 and the large paddle.
        assertEquals(1, Host.intField(game, "ballSpeed"));
        assertEquals(2, Host.intField(game, "dropInterval"));
        assertEquals(Host.intField(game, "paddleSizeLarge"), Host.intField(game, "paddleWidth"));

        Host.press(Host.RIGHT_SOFT);
        Host.await("menu", () -> Host.current() == gameMenu);
        Host.press(Host.FIRE);
        Host.press(Host.FIRE);
        Host.await("play resumes", () -> Host.current() == game);
        assertFalse((Boolean) Host.get(gameMenu, "vibrationEnabled") || (Boolean) Host.get(gameMenu, "vibrationActive"));
    }
}
