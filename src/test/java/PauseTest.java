/*
 * Pauses a moving ball with the right soft key and checks that it stays put in the menu. It then
 * resumes with Game, Continue and checks that the same ball and score carry on.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** J9: the right soft key pauses play into the menu; Game, Continue resumes it. */
public class PauseTest {

    @Test
    public void menuPausesAndContinueResumes() {
        GameCanvas2 game = Host.startNewGame();
        Host.press(Host.FIRE);
        Mover ball = Host.ball(game);
        Host.await("ball in play", () -> !ball.resting);

        Host.press(Host.RIGHT_SOFT);
        Host.await("menu", () -> Host.current() instanceof GameCanvas && game.paused);
        GameCanvas menu = (GameCanvas) Host.current();
        assertTrue(menu.mainMenu);
        int x = ball.x, y = ball.y, score = Host.intField(game, "score");
        // 300 ms without a move shows that the loop is held.
        Host.pause(300);
        assertEquals(x, ball.x);
        assertEquals(y, ball.y);

        Host.press(Host.FIRE);
        Host.press(Host.FIRE);
        Host.await("play", () -> Host.current() == game && !game.paused);
        // Continue keeps the same ball object rather than making a new one.
        assertSame(ball, Host.ball(game));
        assertEquals(score, Host.intField(game, "score"));
        Host.await("ball moves on", () -> ball.x != x || ball.y != y);
    }
}
