/*
 * Times the splash from Host.start(): the splash canvas shows with splashDone false, its vibrated
 * flag becomes true no sooner than 5500 ms after the start, and a GameCanvas showing the Sound
 * prompt follows at least 2500 ms later.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** J1: the splash, then the menu on the Sound prompt. */
public class SplashTest {

    @Test
    public void firstImageThenSecondThenSoundPrompt() {
        long start = System.currentTimeMillis();
        Host.start();
        Host.await("splash", () -> Host.current() instanceof SplashCanvas);
        SplashCanvas splash = (SplashCanvas) Host.current();
        assertFalse((Boolean) Host.get(splash, "splashDone"));
        Host.await("second image", () -> (Boolean) Host.get(splash, "vibrated"));
        assertTrue(System.currentTimeMillis() - start >= 5500);
        // The timer restarts here, so the 2500 ms bound counts from the second image and not from
        // the start.
        long second = System.currentTimeMillis();
        Host.await("menu", () -> Host.current() instanceof GameCanvas);
        assertTrue(System.currentTimeMillis() - second >= 2500);
        assertTrue((Boolean) Host.get(Host.current(), "soundScreen"));
    }
}
