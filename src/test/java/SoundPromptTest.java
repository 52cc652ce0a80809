/*
 * Checks that ON at the Sound prompt (the right soft key) reaches the main menu with the menu
 * player playing, and that two DOWNs and two FIREs then turn sound off and close that player.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

/** J2: the Sound prompt's ON starts the menu music; Sound OFF closes it. */
public class SoundPromptTest {

    @Test
    public void onStartsLoopingMenuMusicAndOffClosesIt() {
        GameCanvas menu = Host.startToMenu();
        Host.press(Host.RIGHT_SOFT);
        Host.await("main menu", () -> menu.mainMenu);
        // The player is read before sound is switched off so the same instance can be checked for
        // CLOSED afterwards.
        Player player = ((MusicPlayer) Host.get(menu, "soundPlayer")).player;
        assertTrue(Host.playing(player));
        assertTrue(GameCanvas.soundEnabled);

        Host.press(Host.DOWN);
        Host.press(Host.DOWN);
        Host.press(Host.FIRE);
        Host.press(Host.FIRE);
        assertFalse(GameCanvas.soundEnabled);
        assertEquals(Player.CLOSED, player.getState());
    }
}
