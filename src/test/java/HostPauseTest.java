/*
 * Calls the host's pauseApp and startApp directly during play, with one seeded timed block. The
 * ball must freeze, and the block's time must be moved on by the paused span.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** J16: the host's pauseApp stops play; on resume the running timers are pushed on. */
public class HostPauseTest {

    @Test
    public void pauseStopsPlayAndShiftsTimers() throws Exception {
        GameCanvas2 game = Host.startNewGame();
        Host.press(Host.FIRE);
        Mover ball = Host.ball(game);
        Host.await("ball in play", () -> !ball.resting);
        long start = System.currentTimeMillis();
        ((Timedblock[]) Host.get(game, "timedBlocks"))[0] = new Timedblock(10, 40, 14, start);
        Host.set(game, "timedBlockCount", 1);

        MIDletAccess host = MIDletBridge.getMIDletAccess(Host.midlet);
        host.pauseApp();
        long paused = System.currentTimeMillis();
        Host.pause(100);
        // The position is sampled 100 ms after pausing and must hold for 500 ms more.
        int x = ball.x, y = ball.y;
        Host.pause(500);
        assertTrue(game.paused);
        assertEquals(x, ball.x);
        assertEquals(y, ball.y);

        host.startApp();
        long resumed = System.currentTimeMillis();
        Host.await("play again", () -> ball.x != x || ball.y != y);
        assertSame(game, Host.current());
        long time = ((Timedblock[]) Host.get(game, "timedBlocks"))[0].time;
        // The shift must cover the paused span, less 50 ms for timing slack.
        assertTrue(time - start >= resumed - paused - 50);
    }
}
