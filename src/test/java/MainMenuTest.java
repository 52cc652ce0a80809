/*
 * Drives the main menu's five rows with the arrows and the number keys 2, 8 and 5, then answers
 * the exit prompt first No, then Yes.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** J3: the main menu's rows, and Exit. */
public class MainMenuTest {

    @Test
    public void rowsWrapAndExitEndsTheMidlet() {
        GameCanvas menu = Host.startToMainMenu();
        Host.press(Host.UP);
        // UP from row 1 wraps to row 5, and 8 wraps down from 5 to 1.
        assertEquals(5, menu.menuCursor);
        Host.press(Canvas.KEY_NUM8);
        assertEquals(1, menu.menuCursor);
        Host.press(Host.DOWN);
        Host.press(Canvas.KEY_NUM2);
        Host.press(Canvas.KEY_NUM8);
        // DOWN, 2 and 8 land back on row 2, where 5 opens High Score.
        Host.press(Canvas.KEY_NUM5);
        assertTrue("High Score opens", (Boolean) Host.get(menu, "highScoreScreen"));
        Host.press(Host.RIGHT_SOFT);
        Host.press(Host.LEFT_SOFT);
        assertTrue("left soft selects", (Boolean) Host.get(menu, "highScoreScreen"));
        Host.press(Host.RIGHT_SOFT);

        Host.press(Host.RIGHT_SOFT);
        assertTrue((Boolean) Host.get(menu, "exitConfirm"));
        Host.press(Host.RIGHT_SOFT);
        assertTrue("No goes back", menu.mainMenu);
        Host.press(Host.RIGHT_SOFT);
        long yes = System.currentTimeMillis();
        Host.press(Host.LEFT_SOFT);
        Host.await("destroyApp", () -> Host.get(Host.midlet, "game") == null);
        // destroyApp clears game no sooner than 900 ms after Yes.
        assertTrue(System.currentTimeMillis() - yes >= 900);
        Host.await("notifyDestroyed", () -> MIDletBridge.getCurrentMIDlet() != Host.midlet);
    }
}
