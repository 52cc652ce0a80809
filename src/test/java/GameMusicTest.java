/*
 * Follows the menu's and the game's MusicPlayer through a new game, a pause into the menu and
 * Continue, reading each Player's state by reflection.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

/** J15: the game music plays in play, stops in the menu and starts again on Continue. */
public class GameMusicTest {

    @Test
    public void gameMusicFollowsPlay() {
        GameCanvas menu = Host.startToMenu();
        Host.press(Host.RIGHT_SOFT);
        Host.await("main menu", () -> menu.mainMenu);
        Player menuMusic = ((MusicPlayer) Host.get(menu, "soundPlayer")).player;
        Host.chooseNewGame();
        Host.press(Host.LEFT_SOFT);
        GameCanvas2 game = Host.game();
        Host.await("game music", () -> Host.inPlay(game) && (Boolean) Host.get(game, "musicPlaying"));
        assertEquals(Player.CLOSED, menuMusic.getState());
        Player gameMusic = ((MusicPlayer) Host.get(game, "musicPlayer")).player;
        // Host.playing also needs the MIDI sequencer to be running, so this check passes only on a
        // machine with a sound line.
        assertTrue(Host.playing(gameMusic));

        Host.press(Host.RIGHT_SOFT);
        Host.await("menu", () -> Host.current() instanceof GameCanvas);
        assertEquals(Player.CLOSED, gameMusic.getState());

        // Game, then Continue from its first row.
        Host.press(Host.FIRE);
        Host.press(Host.FIRE);
        Host.await("game music again", () -> Host.current() == game && (Boolean) Host.get(game, "musicPlaying"));
        // The old player is closed by now, so musicPlayer is read afresh.
        assertTrue(Host.playing(((MusicPlayer) Host.get(game, "musicPlayer")).player));
    }
}
