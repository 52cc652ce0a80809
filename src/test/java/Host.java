import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Assert;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts Vvdbb in MicroEmulator's Headless host (record stores in memory) and drives it as a
 * user would: keys go through the host's DisplayAccess, results are read from the current
 * Displayable, the record stores and the game's fields.
 */
final class Host {

    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    static Vvdbb midlet;

    /** Starts the MIDlet and leaves the splash running. */
    static Vvdbb start() {
        Headless.main(new String[] {"--appclassloader", "system", "Vvdbb"});
        midlet = (Vvdbb) MIDletBridge.getCurrentMIDlet();
        return midlet;
    }

    /** Starts the MIDlet, skips the splash with keys and returns the menu on the Sound prompt. */
    static GameCanvas startToMenu() {
        start();
        await("splash", () -> current() instanceof SplashCanvas);
        press(FIRE);
        await("second splash image", () -> (Boolean) get(current(), "vibrated"));
        press(FIRE);
        await("menu", () -> current() instanceof GameCanvas);
        return (GameCanvas) current();
    }

    /** The Sound prompt's OFF: leaves the main menu showing. */
    static GameCanvas startToMainMenu() {
        GameCanvas menu = startToMenu();
        press(LEFT_SOFT);
        await("main menu", () -> menu.mainMenu);
        return menu;
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static GameCanvas2 game() {
        return (GameCanvas2) get(midlet, "game");
    }

    /** Presses and releases a key; the host delivers both on its event thread. */
    static void press(int key) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
        pause(60);
    }

    /** Polls until the condition holds, for at most 15 s. */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                Assert.fail("timed out waiting for " + what);
            }
            pause(20);
        }
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static Object get(Object owner, String name) {
        try {
            return field(owner, name).get(owner instanceof Class ? null : owner);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner instanceof Class ? null : owner, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(Object owner, String name) {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }
}
