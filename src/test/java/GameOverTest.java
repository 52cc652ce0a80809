/*
 * Plays one life out to a game over, restarts with LEFT, then forces the last level to end. A
 * rising score after each start shows that play runs.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** J8: Game Over restarts the level; past the last level the game is won. */
public class GameOverTest {

    @Test
    public void gameOverRestartsTheLevelAndTheLastLevelWins() {
        GameCanvas2 game = Host.startNewGame();
        Host.press(Host.FIRE);
        Host.await("score", () -> Host.intField(game, "score") > 0);
        // With one life left, the single dropped ball ends the game.
        Host.set(game, "lives", 1);
        Host.drop(Host.ball(game), game);
        Host.await("game over", () -> (Boolean) Host.get(game, "gameOver"));
        assertEquals(0, Host.intField(game, "level"));

        Host.press(Host.LEFT);
        Host.await("restart", () -> !(Boolean) Host.get(game, "gameOver"));
        assertEquals(0, Host.intField(game, "level"));
        assertEquals(3, Host.intField(game, "lives"));
        assertEquals(0, Host.intField(game, "score"));
        Host.press(Host.FIRE);
        Host.await("play runs again", () -> Host.intField(game, "score") > 0);

        // The last level's count runs out.
        Host.set(game, "level", 24);
        // Level 24 is the 25th because level 0 is Level 1. With no bricks left the game moves to
        // 25, past the last level, and raises gameOver as a win.
        Host.set(game, "bricksLeft", 0);
        Host.await("won", () -> (Boolean) Host.get(game, "gameOver"));
        assertEquals(25, Host.intField(game, "level"));
        Host.press(Host.LEFT);
        Host.await("menu", () -> Host.current() instanceof GameCanvas);
    }
}
