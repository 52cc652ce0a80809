import static org.junit.Assert.*;

import org.junit.Test;

/** J7: special bricks, the extra life, each kind of drop caught by the paddle, and the laser. */
public class PowerUpTest {

    private GameCanvas2 game;

    @Test
    public void specialBricksExtraLifeDropsAndLaser() {
        game = Host.startNewGame();
        Host.set(game, "bricksLeft", 99);
        Cell[] bricks = (Cell[]) Host.get(game, "bricks");
        Cell moving = bricks[0], toggling = bricks[6];
        int left = moving.x;
        moving.type = 10;
        toggling.type = 11;
        toggling.timestamp = System.currentTimeMillis() - 8000;
        Host.await("moving brick", () -> moving.x != left);
        Host.await("toggling brick", () -> toggling.counter == 1);
        int lives = count("lives");
        Host.set(game, "score", 1000);
        Host.await("extra life at 1000", () -> count("lives") == lives + 1);

        Mover ball = Host.ball(game);
        catchDrop(1);
        assertEquals("faster", 3, ball.steps);
        catchDrop(2);
        assertEquals("slower", 2, ball.steps);
        catchDrop(3);
        assertEquals("bigger", count("paddleSizeLarge"), count("paddleWidth"));
        catchDrop(4);
        assertEquals("smaller", count("paddleSizeMedium"), count("paddleWidth"));
        catchDrop(5);
        assertEquals("extra life", lives + 2, count("lives"));
        catchDrop(6);
        assertTrue("sticky", (Boolean) Host.get(game, "stickyBall"));
        catchDrop(7);
        assertEquals("power ball", 1, ball.power);
        catchDrop(8);
        assertEquals("blast", lives + 1, count("lives"));
        assertEquals(1, count("ballCount"));
        assertNotSame(ball, Host.ball(game));
        assertFalse((Boolean) Host.get(game, "stickyBall"));
        catchDrop(0);
        assertEquals("three balls from one", 3, count("ballCount"));
        // 9, then 27, then no room for more than the 29 slots: play goes on.
        catchDrop(0);
        catchDrop(0);
        catchDrop(0);
        // Every ball falls: all are taken away but the one resting on the paddle.
        Host.await("balls lost", () -> {
            Host.set(game, "dropCount", 0);
            for (Mover lost : (Mover[]) Host.get(game, "balls")) {
                if (lost != null) {
                    Host.drop(lost, game);
                }
            }
            return count("ballCount") == 1;
        });
        catchDrop(9);
        assertTrue("laser", (Boolean) Host.get(game, "laserMode"));
        Host.await("bullets", () -> count("bulletCount") > 0);
    }

    /** Places a drop of the kind just above the paddle and waits until the paddle catches it. */
    private void catchDrop(int type) {
        ((Drop[]) Host.get(game, "drops"))[0] = new Drop(count("paddleX") + 4, count("paddleY") - 4, type);
        Host.set(game, "dropCount", 1);
        Host.await("drop " + type, () -> count("dropCount") == 0);
    }

    private int count(String name) {
        return Host.intField(game, name);
    }
}
