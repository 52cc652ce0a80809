/*
 * Calls the game's private rules by reflection on one started game whose loop is held by its
 * paused flag, so nothing moves between calls. Each test first reloads level index 0 and clears
 * the explosion count.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, called on a running game whose loop is held. */
public class GameRulesTest {

    private static GameCanvas2 game;

    @BeforeClass
    public static void startAndHoldTheLoop() {
        game = Host.startNewGame();
        game.paused = true;
        Host.pause(200);
    }

    @Before
    public void levelOne() {
        Host.call(game, "loadLevel", 0);
        Host.set(game, "explosionCount", 0);
    }

    private static int count(String name) {
        return Host.intField(game, name);
    }

    private static Cell brick(int idx) {
        return ((Cell[]) Host.get(game, "bricks"))[idx];
    }

    /**
     * Key 7 carries p, q, r and s. Each press within a second replaces the last letter with the
     * next one, and a fifth press wraps back to p.
     */
    @Test
    public void multiTapRepeatsWithinASecondWrapsAndClears() {
        Object menu = Host.get(game, "menuCanvas");
        Host.call(menu, "showScreen", 10);
        String[] typed = {"p", "q", "r", "s", "p"};
        for (String letter : typed) {
            Host.call(menu, "keyPressed", Canvas.KEY_NUM7);
            assertEquals(letter, Host.get(menu, "nameBuffer").toString());
        }
        // Key 9's four letters end on z. Key 2 has three, so its fourth press wraps to a, giving
        // pza.
        for (int i = 0; i < 4; i++) {
            Host.call(menu, "keyPressed", Canvas.KEY_NUM9);
        }
        for (int i = 0; i < 4; i++) {
            Host.call(menu, "keyPressed", Canvas.KEY_NUM2);
        }
        assertEquals("pza", Host.get(menu, "nameBuffer").toString());
        // After more than a second, the same key starts a new letter instead of cycling.
        Host.pause(1100);
        Host.call(menu, "keyPressed", Canvas.KEY_NUM2);
        assertEquals("pzaa", Host.get(menu, "nameBuffer").toString());
        Host.call(menu, "keyPressed", Host.RIGHT_SOFT);
        assertEquals("pza", Host.get(menu, "nameBuffer").toString());
    }

    @Test
    public void splitScoreNameDropsSpacesAndGivesUpPastFiftyCharacters() {
        // The score part is returned, and the name part, with its spaces removed, goes to
        // playerName.
        assertEquals("1250", Host.call(game, "splitScoreName", "1250 player one"));
        assertEquals("playerone", Host.get(game, "playerName"));
        // Sixty x's make a name past fifty characters, so the result and playerName both come back
        // empty.
        String longName = "7 " + new String(new char[60]).replace('\0', 'x');
        assertEquals("", Host.call(game, "splitScoreName", longName));
        assertEquals("", Host.get(game, "playerName"));
    }

    @Test
    public void highScoreTableInsertsAtRankAndSkipsDuplicates() throws Exception {
        // Opening with create and then deleting leaves no score store, whatever ran before. An
        // empty rank reads as a single space.
        RecordStore.openRecordStore("score", true).closeRecordStore();
        RecordStore.deleteRecordStore("score");
        assertEquals("empty store", " ", Host.call(GameCanvas.class, "readHighScore", 1));
        Host.store("score", "500 a", "300 b", "100 c");
        GameCanvas.playerName = "d";
        Host.set(game, "score", 400);
        // Rank 2 puts 400 between 500 and 300, and the lower entries move down one place.
        Host.set(game, "pendingRank", 2);
        Host.call(game, "saveScore");
        // A second save of the same entry must not add a row, so rank 5 stays empty.
        Host.call(game, "saveScore");
        String[] table = {"500 a", "400 d", "300 b", "100 c", " "};
        for (int rank = 1; rank <= 5; rank++) {
            assertEquals(table[rank - 1], Host.call(GameCanvas.class, "readHighScore", rank));
        }
    }

    @Test
    public void difficultySetsBallSpeedDropIntervalAndPaddle() {
        String[] paddles = {"paddleSizeLarge", "paddleSizeMedium", "paddleSizeSmall"};
        // The drop interval is twice the difficulty, and paddleSize runs 2, 1, 0 from Easy to
        // Hard.
        int[] intervals = {2, 4, 6};
        for (int difficulty = 1; difficulty <= 3; difficulty++) {
            MusicPlayer.difficulty = difficulty;
            ((GameCanvas) Host.get(game, "menuCanvas")).difficultyChanged = true;
            Host.call(game, "applyDifficulty");
            assertEquals(difficulty, count("ballSpeed"));
            assertEquals(difficulty, Host.ball(game).steps);
            assertEquals(intervals[difficulty - 1], count("dropInterval"));
            assertEquals(3 - difficulty, count("paddleSize"));
            assertEquals(count(paddles[difficulty - 1]), count("paddleWidth"));
        }
        MusicPlayer.difficulty = 4;
        ((GameCanvas) Host.get(game, "menuCanvas")).difficultyChanged = true;
        Host.call(game, "applyDifficulty");
        assertEquals("other values change nothing", 3, count("ballSpeed"));
        // MusicPlayer.difficulty is static, so it goes back to 2 for the tests that run after.
        MusicPlayer.difficulty = 2;
    }

    @Test
    public void everyIntervalthCountedHitDropsWhileNoDropFalls() {
        // With an interval of 4, hits 1 to 3 count and hit 4 lets one drop fall. Hits 5 and 6 come
        // while it falls and are not counted, so dropCounter ends at 0.
        Host.set(game, "dropInterval", 4);
        Host.set(game, "dropCounter", 0);
        brick(0).type = 5;
        for (int hit = 1; hit <= 6; hit++) {
            brick(0).counter = 0;
            Host.call(game, "hitBrick", 0, 100);
            assertEquals("hit " + hit, hit >= 4 ? 1 : 0, count("dropCount"));
        }
        assertEquals("no count while a drop falls", 0, count("dropCounter"));
        Drop drop = ((Drop[]) Host.get(game, "drops"))[0];
        assertEquals(brick(0).x, drop.x);
        assertEquals(brick(0).y, drop.y);
    }

    @Test
    public void twoHitRandomAndRespawningBricks() {
        int bricks = count("brickCount"), left = count("bricksLeft");
        // Type 8 takes two hits. The first only raises its counter; the second removes the brick
        // from both counts.
        brick(0).type = 8;
        Host.call(game, "hitBrick", 0, 100);
        assertEquals("first hit only damages", 1, brick(0).counter);
        Host.call(game, "hitBrick", 0, 100);
        assertEquals(bricks - 1, count("brickCount"));
        assertEquals(left - 1, count("bricksLeft"));

        // Type 13 stays in place and turns into one of the listed types.
        brick(0).type = 13;
        Host.call(game, "hitBrick", 0, 100);
        assertEquals(bricks - 1, count("brickCount"));
        assertTrue("0, 5, 7, 8 or 11", "0 5 7 8 11".contains("" + brick(0).type));

        Cell respawning = brick(1);
        // Type 14 leaves the board but records a Timedblock at its position.
        respawning.type = 14;
        Host.call(game, "hitBrick", 1, 100);
        assertEquals(bricks - 2, count("brickCount"));
        Timedblock timer = ((Timedblock[]) Host.get(game, "timedBlocks"))[0];
        assertEquals(respawning.x, timer.x);
        assertEquals(respawning.y, timer.y);
        assertEquals(1, count("timedBlockCount"));
    }

    @Test
    public void bombBlastChainsThroughBombNeighbours() {
        // Origin at column 1, line 2; a bomb beside it, a brick beside that, one out of reach,
        // one toggled off below the origin and one above it.
        Host.call(game, "placeBrick", 5, 0, 1, 2);
        // The first argument is the slot. Slots 0 to 4 hold the bomb, its neighbour, the one out
        // of reach, the toggled-off one and the one above.
        Host.call(game, "placeBrick", 0, 7, 2, 2);
        Host.call(game, "placeBrick", 1, 0, 3, 2);
        Host.call(game, "placeBrick", 2, 0, 5, 2);
        Host.call(game, "placeBrick", 3, 11, 1, 3);
        Host.call(game, "placeBrick", 4, 0, 1, 1);
        brick(3).counter = 1;
        Cell outOfReach = brick(2), toggledOff = brick(3);
        Host.set(game, "brickCount", 5);
        Host.call(game, "breakBricksAt", brick(5).x, brick(5).y);
        // The bomb, its neighbour and the brick above the origin go, leaving 2. The survivors move
        // to the front in their old order, and three explosions are recorded.
        assertEquals(2, count("brickCount"));
        assertSame(outOfReach, brick(0));
        assertSame(toggledOff, brick(1));
        assertEquals(3, count("explosionCount"));
    }

    @Test
    public void levelsEndAfterTwentyFiveWithAWin() throws Exception {
        Host.call(game, "loadLevel", 24);
        assertFalse((Boolean) Host.get(game, "gameOver"));
        assertTrue(game.levelIntro);
        // Index 25 is past the last level. It ends the game as a win, while the stored best level
        // stays below 25.
        Host.call(game, "loadLevel", 25);
        assertTrue((Boolean) Host.get(game, "gameOver"));
        assertEquals(25, count("level"));
        assertTrue("best level stored below 25", GameCanvas2.loadBestLevel() < 25);
        Host.set(game, "gameOver", false);
    }
}
