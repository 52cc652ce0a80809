import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.sound.midi.Sequencer;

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

    /** Starts the MIDlet, once, and leaves the splash running. */
    static Vvdbb start() {
        if (midlet != null) {
            return midlet;
        }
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

    /** Game, New Game (nothing saved), Ok: returns the game once Level 1's bricks are placed. */
    static GameCanvas2 startNewGame() {
        GameCanvas menu = startToMainMenu();
        chooseNewGame();
        await("name entry", () -> (Boolean) get(menu, "nameEntry"));
        press(LEFT_SOFT);
        GameCanvas2 game = game();
        await("level 1", () -> inPlay(game));
        return game;
    }

    /** From the main menu's first row: Game, then New Game. */
    static void chooseNewGame() {
        press(FIRE);
        press(DOWN);
        press(FIRE);
    }

    /** The game shows a level, loaded to its end: its bricks placed and no intro waiting. */
    static boolean inPlay(GameCanvas2 game) {
        return current() == game && (Boolean) get(game, "loaded") && intField(game, "brickCount") > 0 && !game.levelIntro;
    }

    /** The first ball of the game. */
    static Mover ball(GameCanvas2 game) {
        return ((Mover[]) get(game, "balls"))[0];
    }

    /** Moves the ball below the bottom edge, where the game counts it lost. */
    static void drop(Mover ball, GameCanvas2 game) {
        ball.y = game.getHeight() + 20;
        ball.subY = ball.y << 8;
    }

    /** Whether the player's MIDI sequencer is playing: only true where Java found a sound line. */
    static boolean playing(Player player) {
        Sequencer sequencer = (Sequencer) get(player, "sequencer");
        return player.getState() == Player.STARTED && sequencer != null && sequencer.isRunning();
    }

    static int intField(Object owner, String name) {
        return (Integer) get(owner, name);
    }

    /** Writes the records, in order from id 1, into a new record store. */
    static void store(String name, String... records) {
        try {
            RecordStore rs = RecordStore.openRecordStore(name, true);
            for (String r : records) {
                rs.addRecord(r.getBytes(), 0, r.length());
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Paints the menu canvas and returns the strings it draws, in order. */
    static List<String> text(GameCanvas menu) {
        List<String> text = new ArrayList<>();
        menu.paint(new Graphics() {
            public void drawString(String s, int x, int y, int anchor) {
                text.add(s.trim());
            }

            public void setColor(int rgb) {
            }

            public void setFont(Font font) {
            }

            public void fillRect(int x, int y, int width, int height) {
            }

            public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
            }

            public void drawImage(Image img, int x, int y, int anchor) {
            }
        });
        return text;
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static GameCanvas2 game() {
        return (GameCanvas2) get(midlet, "game");
    }

    /** Presses and releases a key, and waits until the host's event thread has handled both. */
    static void press(int key) {
        hold(key, 0);
        CountDownLatch handled = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(handled::countDown);
        await("key " + key, () -> handled.getCount() == 0);
    }

    static void hold(int key, long ms) {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
        pause(ms);
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(key);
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

    /** Calls a method of the game's own by name; a Class owner calls a static one. */
    static Object call(Object owner, String name, Object... args) {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        for (Method m : type.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    return m.invoke(owner instanceof Class ? null : owner, args);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new IllegalArgumentException(name);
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
