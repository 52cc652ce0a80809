import static org.junit.Assert.*;

import org.junit.Test;

/** J10: Game, Continue on a fresh start resumes at the saved best level with its score. */
public class ContinueTest {

    @Test
    public void continueResumesTheSavedLevel() {
        Host.start();
        Host.store("level", "3");
        Host.store("cscore", "40 bo", "90 bo", "150 bo");
        Host.startToMainMenu();
        Host.press(Host.FIRE);
        Host.press(Host.FIRE);
        GameCanvas2 game = Host.game();
        Host.await("level 4", () -> Host.current() == game && Host.intField(game, "level") == 3
                && Host.intField(game, "brickCount") > 0);
        assertEquals(150, Host.intField(game, "score"));
        assertEquals(3, Host.intField(game, "lives"));
    }
}
