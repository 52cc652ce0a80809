/*
 * Plays a new game through its first level, reading and setting the game's fields by name through
 * Host while pressing keys and waiting on conditions. The game starts at level 0 with 24 bricks.
 * The paddle must follow right and left keys, and the ball must rest until FIRE launches it. A
 * broken brick must add at least 2 to the score, and a dropped ball costs a life and leaves a
 * resting ball. Play then continues until level becomes 1, and KEY_NUM1 dismisses that level's
 * intro.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** J6: play a level. */
public class PlayTest {

    @Test
    public void paddleBallBricksLivesAndNextLevel() {
        GameCanvas2 game = Host.startNewGame();
        assertEquals(0, Host.intField(game, "level"));
        assertEquals(24, Host.intField(game, "brickCount"));

        int x = Host.intField(game, "paddleX");
        Host.hold(javax.microedition.lcdui.Canvas.KEY_NUM6, 200);
        // Each hold is checked against the position read just before it, so the left move is
        // measured from wherever the right move ended.
        assertTrue(Host.intField(game, "paddleX") > x);
        x = Host.intField(game, "paddleX");
        Host.hold(Host.LEFT, 200);
        assertTrue(Host.intField(game, "paddleX") < x);

        Mover ball = Host.ball(game);
        assertTrue(ball.resting);
        Host.press(Host.FIRE);
        Host.await("launch", () -> !ball.resting);
        // The height is copied into a local so the lambda compares against a fixed start, not the
        // ball's current value.
        int y = ball.y;
        Host.await("ball moves", () -> ball.y != y);
        Host.await("a brick breaks", () -> Host.intField(game, "brickCount") < 24);
        assertTrue(Host.intField(game, "score") >= 2);

        // The ball falls past the paddle: a life goes and a new ball rests on the paddle.
        int lives = Host.intField(game, "lives");
        Host.drop(Host.ball(game), game);
        Host.await("life lost", () -> Host.intField(game, "lives") < lives);
        assertTrue(Host.ball(game).resting);

        // Play on, keeping the paddle under the ball, until the level's count runs out.
        Host.await("level 2", () -> {
            // A new game starts at level 0, so 1 means the next level has been reached.
            if (Host.intField(game, "level") == 1) {
                return true;
            }
            Mover b = Host.ball(game);
            if (b != null && b.resting) {
                Host.press(Host.FIRE);
            } else if (b != null) {
                // Centres the paddle on the ball, clamped at 0; for example, with the ball at x 10
                // and a paddle width of 40 this gives max(0, -10) = 0.
                Host.set(game, "paddleX", Math.max(0, b.x - Host.intField(game, "paddleWidth") / 2));
            }
            return false;
        });
        assertTrue(game.levelIntro);
        Host.press(javax.microedition.lcdui.Canvas.KEY_NUM1);
        Host.await("intro dismissed", () -> !game.levelIntro);
    }
}
