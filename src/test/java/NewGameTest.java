/*
 * Types a name by multi-tap on the name entry screen, deletes one letter and confirms, then waits
 * for Level 1.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** J4: New Game with nothing saved: name entry, then Level 1. */
public class NewGameTest {

    @Test
    public void nameEntryThenLevelOne() {
        GameCanvas menu = Host.startToMainMenu();
        Host.chooseNewGame();
        assertTrue((Boolean) Host.get(menu, "nameEntry"));
        Host.press(Canvas.KEY_NUM5);
        Host.press(Canvas.KEY_NUM5);
        // 5 pressed twice gives k, then 2 and 3 add a and d.
        Host.press(Canvas.KEY_NUM2);
        Host.press(Canvas.KEY_NUM3);
        assertEquals("kad", Host.get(menu, "nameBuffer").toString());
        Host.press(Host.RIGHT_SOFT);
        Host.press(Host.FIRE);
        assertEquals("ka", GameCanvas.playerName);

        GameCanvas2 game = Host.game();
        Host.await("Level 1", () -> Host.inPlay(game));
        // Level index 0 is Level 1, and a new game starts with three lives.
        assertEquals(0, Host.intField(game, "level"));
        assertEquals(3, Host.intField(game, "lives"));
    }
}
