/*
 * Seeds best level 2, opens level select through Game and UP, steps the choice with the arrows and
 * starts the chosen level.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** J11: Load Game offers levels 1 to best + 1 and starts the one chosen. */
public class LoadGameTest {

    @Test
    public void levelsWrapAndSelectStartsTheLevel() {
        Host.start();
        Host.store("level", "2");
        GameCanvas menu = Host.startToMainMenu();
        Host.press(Host.FIRE);
        Host.press(Host.UP);
        Host.press(Host.FIRE);
        assertTrue((Boolean) Host.get(menu, "levelSelect"));
        // Best level 2 plus 1 is the highest level offered, and the choice starts there.
        assertEquals(3, Host.intField(menu, "selectedLevel"));
        // DOWN and RIGHT step up and UP and LEFT step down, wrapping between 1 and 3. From 3 the
        // choice goes 1, 3, 2, 3, 2.
        Host.press(Host.DOWN);
        assertEquals(1, Host.intField(menu, "selectedLevel"));
        Host.press(Host.LEFT);
        assertEquals(3, Host.intField(menu, "selectedLevel"));
        Host.press(Host.UP);
        Host.press(Host.RIGHT);
        Host.press(Host.UP);
        assertEquals(2, Host.intField(menu, "selectedLevel"));

        Host.press(Host.FIRE);
        GameCanvas2 game = Host.game();
        Host.await("level 2", () -> Host.current() == game && Host.intField(game, "level") == 1
                && Host.intField(game, "brickCount") > 0);
    }
}
