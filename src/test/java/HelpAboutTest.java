import static org.junit.Assert.*;

import org.junit.Test;

/** J14: Help and About show their text; Back returns to the main menu. */
public class HelpAboutTest {

    @Test
    public void helpAndAboutThenBack() {
        GameCanvas menu = Host.startToMainMenu();
        Host.press(Host.UP);
        Host.press(Host.UP);
        Host.press(Host.FIRE);
        assertTrue(Host.text(menu).contains("Press 5 to throw ball."));
        Host.press(Host.RIGHT_SOFT);
        assertTrue(menu.mainMenu);
        Host.press(Host.DOWN);
        Host.press(Host.FIRE);
        assertTrue(Host.text(menu).contains("Version 1.0.0"));
        Host.press(Host.RIGHT_SOFT);
        assertTrue(menu.mainMenu);
    }
}
