/*
 * Runs a brick-breaking game on one MIDP Canvas. The first paint sizes every element from the
 * clip, the next update loads the images, and from then on update advances the play field each
 * step while paint draws the loading bar, level card, end screen or field from the same fields.
 * Key handlers set held-key flags, which applyPaddleInput turns into paddle moves, launches and
 * laser shots, and they also switch between card, end screen, game and menu. loadLevel resets the
 * field, lays out levels 0 to 24 through placeBrick, and keeps the best level, the score per level
 * and a top five in three record stores. hitBrick is the one place a brick is scored, broken,
 * weakened or replaced, and breakBricksAt chains bomb blasts through it. Balls, bricks, drops,
 * bullets, explosions and respawn timers sit in fixed arrays filled from index 0 up to a count
 * field, and removal shifts later entries down, so an index held across a hit can go stale.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameCanvas2
extends Canvas {
    /**
     * Used to switch between this canvas and the menu canvas, and to vibrate on brick hits, paddle
     * hits, catches and lost balls.
     */
    private Display display;
    private Image arrowImage;
    /**
     * Indexed by drop type 0 to 9; slot 7 holds the same image object as powBallImage.
     */
    private Image[] powerupImages;
    /**
     * Each paddle-size array holds three images, and paint picks one by the screen third that
     * holds the paddle centre.
     */
    private Image[] smallPaddleImages;
    private Image[] mediumPaddleImages;
    private Image[] largePaddleImages;
    /**
     * Indexed by brick type plus counter, so a type 5 or 8 brick shows image 6 or 9 after its
     * first hit.
     */
    private Image[] blockImages;
    private Image paddleArmedImage;
    private Image ballImage;
    private Image powBallImage;
    /**
     * Created only when the platform reports no double buffering; paint then draws here and copies
     * the result to the screen in one call.
     */
    private Image backBuffer;
    private Image[] explosionImages;
    /**
     * Live explosions, explosionCount of them from index 0. update drops each one after three
     * calls and shifts the rest down. Every spawn site increments explosionCount and then writes
     * at explosionCount - 1, so the 50 slots bound how many can be alive at once.
     */
    private Explosion[] explosions;
    /**
     * Copy of the burst positions taken by paint on the first frame of a burst, so the later
     * frames still draw after update has removed those entries from explosions.
     */
    private Explosion[] explosionPositions;
    /**
     * Bricks in slots 0 to brickCount - 1. hitBrick removes a brick by shifting later slots down,
     * and timed respawns append at brickCount, so a brick's index changes while the level runs.
     */
    private Cell[] bricks;
    /**
     * Balls in slots 0 to ballCount - 1; a lost ball is removed by shifting the later ones down.
     */
    private Mover[] balls;
    /**
     * Bullets in slots 0 to bulletCount - 1, shifted down on removal by removeBullet.
     */
    private Bullet[] bullets;
    /**
     * Falling power-ups in slots 0 to dropCount - 1, shifted down on removal by removeDrop.
     */
    private Drop[] drops;
    /**
     * Seeded from the clock, so the tables, start cursors and jitter differ from run to run.
     */
    private Random random = new Random(System.currentTimeMillis());
    /**
     * The clip of the first paint, kept for all layout. clipX | clipY is also passed as the anchor
     * of drawString and drawImage; with a clip at the origin that anchor is 0, which MIDP treats
     * as TOP | LEFT.
     */
    private static int clipX;
    private static int clipY;
    private static int clipWidth;
    private static int clipHeight;
    /**
     * Copies of the first clip size, used for the HUD, text centring and the paddle thirds.
     */
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Highest level reached, cached from the "level" record store by loadBestLevel.
     */
    private static int bestLevel = 0;
    /**
     * Public; set once in paint from the screen area, with a floor of 18.
     */
    public int framePeriod;
    /**
     * Width in pixels of the loading bar fill. paint sets it to getWidth() / 27 once, and update
     * adds that same step after each group of images.
     */
    private int loadProgress = 0;
    private int level;
    /**
     * Five hundred values in 0 to 249, read in turn by the ball loop; a value of 50 nudges the
     * ball by up to one pixel on each axis.
     */
    private int[] randomOffsets;
    /**
     * Two tables of 400 drop types in 0 to 9, filled in paint and read through dropCursorA and
     * dropCursorB by nextDropType and nextDropTypeB.
     */
    private int[] dropTypesA;
    private int[] dropTypesB;
    /**
     * Position in randomOffsets, advanced once per ball pass and wrapped from 499 to 0.
     */
    private int randomCursor;
    /**
     * Positions in dropTypesA and dropTypesB; each read pre-increments and wraps from 399 to 0.
     */
    private int dropCursorA;
    private int dropCursorB;
    /**
     * Y of the HUD text row, set in paint to centre the font in the HUD bar.
     */
    private int textY;
    /**
     * Holds 180 / clipWidth in 8.8 fixed point; see toReferencePixels.
     */
    private int pixelScale;
    /**
     * Offsets from paddleX that split the paddle into left, centre and right bounce zones. They
     * are swapped together with paddleWidth whenever the paddle size changes.
     */
    private int leftZoneEdge;
    private int rightZoneEdge;
    /**
     * paddleWidth, paddleX and paddleY give the paddle rectangle that balls, drops and bullets are
     * tested against. paddleY moves down a little on a hit and while fire is held, and paint puts
     * it back.
     */
    private int paddleWidth;
    private int paddleX;
    private int paddleY;
    /**
     * 0 small, 1 medium, 2 large; it picks the paddle image array in paint.
     */
    private int paddleSize;
    /**
     * Zone edges for each paddle size, scaled from a 180-wide reference: medium 22 and 33, small
     * 15 and 24, large 29 and 46.
     */
    private int mediumLeftEdge;
    private int mediumRightEdge;
    private int largeLeftEdge;
    private int smallLeftEdge;
    private int smallRightEdge;
    private int largeRightEdge;
    /**
     * Paddle widths for each size, scaled from 35, 53 and 71 on the 180-wide reference.
     */
    private int paddleSizeSmall;
    private int paddleSizeMedium;
    private int paddleSizeLarge;
    /**
     * Vertical unit scaled from 7 on a 177-high reference; the paddle position, catch zones,
     * lost-ball line and background bands are built from it.
     */
    private int paddleMargin;
    private int bulletCount;
    /**
     * Ball size scaled from 7 by 7 on the 180 by 177 reference. Wall and paddle tests use these
     * fields, while brick tests use each Mover's own width and height.
     */
    private int ballWidth;
    private int ballHeight;
    private int ballCount;
    private int ballsLabelX;
    private int explosionCount;
    /**
     * Number of positions in the burst paint is drawing; 0 when none is showing.
     */
    private int maxExplosions;
    /**
     * explosionTick counts paints within one frame of the burst; explosionPhase is 5, 3 or 1 for
     * the first, second and third frame, and 0 when idle.
     */
    private int explosionTick;
    private int explosionPhase;
    /**
     * Start as scaled sizes, then paint overwrites them with the size of the burst frame it draws.
     */
    private int explosionWidth;
    private int explosionHeight;
    /**
     * Overwritten in update with the size of the drop image being tested.
     */
    private int dropWidth;
    private int dropHeight;
    private int dropCount;
    /**
     * dropCounter counts brick hits while no drop is falling, and hitBrick spawns a drop when it
     * equals dropInterval. dropToggle alternates between 1 and 2 to choose which table the next
     * counted drop reads.
     */
    private int dropCounter = 0;
    private int dropToggle = 1;
    /**
     * Set by applyDifficulty to 2, 4 or 6.
     */
    private int dropInterval;
    /**
     * Brick size scaled from 19 by 9; set in update before any layout is placed.
     */
    private int brickWidth;
    private int brickHeight;
    /**
     * brickCount is the number of occupied brick slots, and bricksLeft is the separate count the
     * level end waits for. Each layout sets both, hitBrick lowers bricksLeft only for counting
     * types, and a respawned type 14 brick raises both.
     */
    private int brickCount;
    private int bricksLeft;
    /**
     * Number of broken type 14 bricks waiting to respawn, in slots 0 to timedBlockCount - 1 of
     * timedBlocks.
     */
    private int timedBlockCount;
    /**
     * Set to 1, 2 or 3 by applyDifficulty and passed to each new Mover.
     */
    private int ballSpeed = 2;
    /**
     * Passed to each new Mover; scaled from 5 by width over height.
     */
    private int ballSpeedBase;
    /**
     * A life is added whenever score exceeds nextLifeScore, which then rises by 1000: 999, 1999,
     * 2999 and so on.
     */
    private int lives;
    private int score;
    private int nextLifeScore;
    /**
     * -1, or the index of a ball found below the paddle during this update.
     */
    private int lostBallIndex;
    /**
     * Four background band colours per level: index 0 the upper field, 1 the strip along the
     * bottom, 2 the lower field and 3 the HUD bar.
     */
    private int[] bgRedUnused;
    private int[] bgGreenUnused;
    private int[] bgBlueUnused;
    /**
     * bounceDir and moveDir together give the drift of resting balls along the paddle: moveDir 1
     * walks them left, bounceDir 1 walks them right.
     */
    private int bounceDir = 0;
    /**
     * Time of the latest pause; update adds the time since then to every running brick toggle and
     * respawn timer.
     */
    public long pauseTime;
    /**
     * Unscaled pixel offsets from paddleX where laser bullets start.
     */
    private int leftGunOffset;
    private int rightGunOffset;
    private int moveDir = 1;
    /**
     * Counts play-field paints; on the sixth one paddleY is reset, which ends the dip that a
     * paddle hit causes.
     */
    private int animFrame = 0;
    /**
     * Rank 1 to 5 at which saveScore inserts the score; 0 makes it append.
     */
    private int pendingRank = 0;
    /**
     * Next rank that saveScore examines while shifting displaced entries down.
     */
    private int rankInsertIndex = 0;
    private long lastShotTime;
    private int hudHeight;
    /**
     * Number of loadLevel calls since suppressScore last cleared.
     */
    private int loadCount = 0;
    /**
     * Alternates laser shots between the left and right gun.
     */
    private boolean bulletSide;
    private boolean widthMeasured = false;
    private boolean loaded;
    private boolean doubleBuffer;
    public boolean paused;
    public boolean wasPaused;
    boolean levelIntro = false;
    /**
     * While true, hits do not count toward the next drop. It is cleared when a drop is caught or
     * removed, and on a level load.
     */
    private boolean dropActive = false;
    /**
     * True while paint is stepping a burst through its three frames.
     */
    private boolean explosionActive = false;
    /**
     * When true, paint shows the end screen and update skips gameplay; the next key press restarts
     * the level shown.
     */
    private boolean gameOver;
    public boolean ready = false;
    /**
     * False until the first paint has sized everything from the clip; update waits for it before
     * loading images.
     */
    private boolean initDone;
    /**
     * Armed paddle: paint draws paddleArmedImage and applyPaddleInput fires every 500 ms.
     */
    private boolean laserMode;
    /**
     * Held-key flags set by keyPressed and keyReleased and read by applyPaddleInput.
     */
    private boolean fireHeld;
    private boolean rightHeld;
    private boolean leftHeld;
    /**
     * Set by drop type 6; a ball that touches the paddle then rests on it until fire is released.
     */
    private boolean stickyBall;
    /**
     * One shared horizontal direction for all falling drops, flipped when any drop reaches a side.
     */
    private boolean movingRight = true;
    private boolean musicPlaying;
    /**
     * Static; while true, loadLevel saves the per-level score only for a level above the stored
     * best.
     */
    public static boolean suppressScore;
    /**
     * Set by loadLevel; the next key press calls resumeFromPause to restart the brick toggle
     * clocks.
     */
    private boolean needsReset;
    /**
     * Set when fire is released; applyPaddleInput launches resting balls only once both fireHeld
     * and this are true.
     */
    private boolean fireReleased;
    /**
     * False makes the next applyDifficulty set the paddle size from the difficulty.
     */
    private boolean paddleSetup;
    /**
     * Score part of the entry that saveScore displaced, compared against lower ranks while
     * shifting.
     */
    private String displacedScore;
    private GameCanvas menuCanvas;
    private Vvdbb midlet;
    private String playerName;
    private MusicPlayer musicPlayer;
    /**
     * Static; when true, update does not call repaint at its start and paint does not start the
     * music.
     */
    public static boolean musicMuted = false;
    /**
     * Static; true while the menu canvas is showing, which stops gameplay and movement input here.
     */
    static boolean inMenu = false;
    /**
     * Respawn timers for broken type 14 bricks, in 24 slots.
     */
    private Timedblock[] timedBlocks;
    private Font font;

    /**
     * Most setup waits for the first paint, since the sizes come from the clip. The constructor
     * only resets the score state and builds the menu canvas with the same display and midlet.
     */
    public GameCanvas2(Vvdbb midlet, Display display) {
        suppressScore = false;
        score = 0;
        this.midlet = midlet;
        this.doubleBuffer = false;
        this.display = display;
        this.initDone = false;
        this.loaded = false;
        menuCanvas = new GameCanvas(display, midlet);
    }

    /**
     * Shows this canvas full screen and asks for a paint, which on first use runs the one-time
     * setup.
     */
    final void showGame() {
        display.setCurrent(this);
        this.setFullScreenMode(true);
        this.repaint();
    }

    // fixed-point (8.8) computation of value / divisor * factor
    private static int scale(int value, int divisor, int factor) {
        // For example, scale(240, 180, 53) is 61440 / 180 = 341, times 53 = 18073, shifted right
        // by 8 = 70. value * 256 must fit in an int.
        return value * 256 / divisor * factor >> 8;
    }

    /**
     * Converts screen pixels back to the 180-pixel-wide reference, since pixelScale is 180 * 256 /
     * clipWidth. On a 240-wide screen pixelScale is 192 and toReferencePixels(20) is 15; on a
     * 180-wide screen it returns its input.
     */
    private int toReferencePixels(int value) {
        return value * this.pixelScale >> 8;
    }

    /**
     * The pause time lets update push brick and respawn timers forward by the time spent hidden.
     */
    @Override
    public final void hideNotify() {
        this.paused = true;
        this.wasPaused = true;
        this.pauseTime = System.currentTimeMillis();
    }

    /**
     * wasPaused is left set, so update still shifts the timers on its next run.
     */
    @Override
    public final void showNotify() {
        this.paused = false;
    }

    /**
     * Sets everything up on the first call, then draws one of four screens chosen by state: the
     * loading bar while images load, the end screen when gameOver is set, a level card during the
     * intro, or the play field. It also advances the paddle dip and the burst frames, so these
     * move with paints rather than with update.
     */
    @Override
    public final void paint(Graphics graphics) {
        Graphics graphics2 = null;
        // Setup happens here because only a Graphics gives the clip size that all scaled sizes
        // need.
        if (!this.initDone) {
            if (!this.isDoubleBuffered()) {
                this.doubleBuffer = true;
            }
            this.gameOver = false;
            this.bgRedUnused = new int[4];
            this.bgGreenUnused = new int[4];
            this.bgBlueUnused = new int[4];
            // Captured once; later paints reuse these values even if the clip changes.
            clipX = graphics.getClipX();
            clipY = graphics.getClipY();
            clipWidth = graphics.getClipWidth();
            clipHeight = graphics.getClipHeight();
            this.paddleSize = 1;
            inMenu = false;
            this.ballCount = 0;
            this.paused = false;
            this.loaded = false;
            this.needsReset = false;
            this.ready = false;
            screenWidth = clipWidth;
            screenHeight = clipHeight;
            // This font sets the HUD text row and the width reserved for the ball-count label.
            this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            if (this.doubleBuffer) {
                this.backBuffer = Image.createImage(screenWidth, screenHeight);
            }
            // 46080 is 180 * 256, so pixelScale is 180 / clipWidth in 8.8 fixed point; on a
            // 240-wide screen 46080 / 240 = 192.
            this.pixelScale = 46080;
            this.pixelScale /= clipWidth;
            this.randomOffsets = new int[500];
            this.dropTypesA = new int[400];
            this.dropTypesB = new int[400];

            // The drop-type tables are filled before the offsets, so every draw comes from the
            // same seeded generator in a fixed order.
            for (int idx = 0; idx < 400; ++idx) {
                this.dropTypesA[idx] = this.randomInt(10);
                this.dropTypesB[idx] = this.randomInt(10);
            }

            for (int idx = 0; idx < 500; ++idx) {
                this.randomOffsets[idx] = this.randomInt(250);
            }

            // Seven fixed slots are forced to 50, so each 500-pass cycle of randomCursor nudges
            // the ball at least seven times.
            this.randomOffsets[50] = 50;
            this.randomOffsets[200] = 50;
            this.randomOffsets[350] = 50;
            this.randomOffsets[400] = 50;
            this.randomOffsets[450] = 50;
            this.randomOffsets[100] = 50;
            this.randomOffsets[300] = 50;
            // Cursors start at random points in their tables; randomInt(490) gives 0 to 489.
            this.randomCursor = this.randomInt(490);
            this.dropCursorA = this.randomInt(390);
            this.dropCursorB = this.randomInt(390);
            this.lastShotTime = 0L;
            this.stickyBall = false;
            // On 240x320: 31860 * 256 / 76800 = 106, times 30 = 3180, shifted right by 8 = 12, so
            // framePeriod is 27. Larger screens shrink the scaled part, and the floor of 18 then
            // applies.
            this.framePeriod = 15 + scale(31860, screenHeight * screenWidth, 30);
            if (this.framePeriod < 18) {
                this.framePeriod = 18;
            }

            this.ready = true;
            // Fixed capacities: 29 balls, 75 bricks, 50 explosions, 25 drops, 24 respawn timers
            // and 20 bullets.
            this.balls = new Mover[29];
            this.bricks = new Cell[75];
            this.explosions = new Explosion[50];
            this.drops = new Drop[25];
            this.timedBlocks = new Timedblock[24];
            this.bullets = new Bullet[20];
            this.dropCount = 0;
            this.explosionTick = 0;
            this.explosionPhase = 0;
            this.maxExplosions = 0;
            this.explosionCount = 0;
            // On 240 by 320: 240 * 256 / 320 = 192, times 5 = 960, shifted right by 8 = 3.
            this.ballSpeedBase = scale(clipWidth, clipHeight, 5);
            // On a 240-wide screen the factor 240 * 256 / 180 is 341, giving large 94, medium 70
            // and small 46 pixels.
            this.paddleSizeLarge = scale(clipWidth, 180, 71);
            this.paddleSizeMedium = scale(clipWidth, 180, 53);
            this.paddleSizeSmall = scale(clipWidth, 180, 35);
            this.paddleWidth = this.paddleSizeMedium;
            // On a 320-high screen 320 * 256 / 177 is 462, times 7 = 3234, shifted right by 8 =
            // 12.
            this.paddleMargin = scale(clipHeight, 177, 7);
            this.explosionWidth = scale(clipWidth, 180, 20);
            this.dropWidth = scale(clipWidth, 180, 19);
            this.dropHeight = scale(clipHeight, 177, 9);
            this.explosionHeight = scale(clipHeight, 177, 21);
            this.laserMode = false;
            this.mediumLeftEdge = scale(clipWidth, 180, 22);
            this.mediumRightEdge = scale(clipWidth, 180, 33);
            this.smallLeftEdge = scale(clipWidth, 180, 15);
            this.smallRightEdge = scale(clipWidth, 180, 24);
            this.largeLeftEdge = scale(clipWidth, 180, 29);
            this.largeRightEdge = scale(clipWidth, 180, 46);
            this.leftZoneEdge = this.mediumLeftEdge;
            this.rightZoneEdge = this.mediumRightEdge;
            this.ballWidth = scale(clipWidth, 180, 7);
            this.ballHeight = scale(clipHeight, 177, 7);
            // The gun offsets are plain pixels and are not scaled with the screen.
            this.leftGunOffset = 9;
            this.rightGunOffset = 61;
            // The paddle starts centred, with its top two margins above the bottom of the clip.
            this.paddleX = clipWidth / 2 - this.paddleWidth / 2;
            this.paddleY = clipHeight - (this.paddleMargin << 1);
            // On a 320-high screen the HUD bar is 462 * 20 >> 8 = 36 pixels tall.
            this.hudHeight = scale(clipHeight, 177, 20);
            this.textY = this.hudHeight / 2 - this.font.getHeight() / 2;
            // The label is placed so that a two-digit count fits against the right edge.
            this.ballsLabelX = screenWidth - this.font.stringWidth("Balls 55");
            this.lostBallIndex = -1;
            this.initDone = true;
        }

        // The whole clip is cleared first; in double-buffer mode this fill goes to the screen
        // itself, because the swap to the back buffer comes after it.
        graphics.setColor(8900346);
        graphics.fillRect(0, 0, clipWidth, clipHeight);
        graphics.setFont(this.font);
        if (this.doubleBuffer) {
            graphics2 = graphics;
            // From here on, drawing goes into the back buffer, which is copied to the screen at
            // the end.
            graphics = this.backBuffer.getGraphics();
        }

        if (!this.loaded) {
            // The bar step is one twenty-seventh of the canvas width, measured once.
            if (!this.widthMeasured) {
                this.loadProgress = this.getWidth() / 27;
                this.widthMeasured = true;
            }

            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            graphics.setColor(255, 255, 255);
            // A white track is drawn first, then the green fill of loadProgress width on top; the
            // fill grows as update loads images.
            graphics.fillRoundRect(0, this.getHeight() - this.getHeight() / 3, this.getWidth(), this.getHeight() / 20, 10, 10);
            graphics.setColor(0, 255, 0);
            graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            graphics.drawString("Loading...", this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
            graphics.fillRoundRect(0, this.getHeight() - this.getHeight() / 3, this.loadProgress, this.getHeight() / 20, 10, 10);
        }

        if (this.gameOver) {
            // Burst state is reset so a restart does not resume a burst from the finished game.
            this.explosionTick = 0;
            this.explosionPhase = 0;
            this.maxExplosions = 0;
            this.explosionActive = false;
            this.dropActive = false;
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            graphics.setColor(0, 200, 100);
            graphics.fillRoundRect(0, this.getHeight() / 4, this.getWidth(), this.getHeight() / 2, 20, 20);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            // loadLevel ends the game at any level above 24, so level 25 means the last level was
            // cleared; this one screen serves both outcomes.
            if (this.level != 25) {
                graphics.drawString("Game Over ", screenWidth / 2 - this.font.stringWidth("Game Over") / 2, screenHeight / 3, clipX | clipY);
            }

            if (this.level == 25) {
                graphics.drawString("You Won!", screenWidth / 2 - this.font.stringWidth("You Won!") / 2, screenHeight / 3, clipX | clipY);
            } else {
                // Levels are 0-based, so the text adds 1.
                graphics.drawString("Level: " + (this.level + 1), screenWidth / 2 - this.font.stringWidth("Level: " + (this.level + 1)) / 2, screenHeight / 3 + (this.font.getHeight() << 1), clipX | clipY);
            }

            graphics.drawString("Score: " + this.score, screenWidth / 2 - this.font.stringWidth("Score: " + this.score) / 2, screenHeight / 3 + this.font.getHeight() * 3, clipX | clipY);
            graphics.drawString("Press Any Key to Start", screenWidth / 2 - this.font.stringWidth("Press Any Key to Start") / 2, screenHeight / 3 + this.font.getHeight() * 5, clipX | clipY);
        } else if (!inMenu) {
            // The level card shows only after the images are loaded; level 0 gets no card, just
            // the cleared background.
            if (this.levelIntro && this.loaded) {
                this.explosionTick = 0;
                this.explosionPhase = 0;
                this.maxExplosions = 0;
                this.explosionActive = false;
                if (this.level > 0) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(100, 200, 0);
                    graphics.fillRoundRect(0, this.getHeight() / 4, this.getWidth(), this.getHeight() / 2, 20, 20);
                    graphics.setColor(255, 255, 255);
                    graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    graphics.drawString("Level: " + (this.level + 1), screenWidth / 2 - this.font.stringWidth("Level: " + (this.level + 1)) / 2, screenHeight / 3, clipX | clipY);
                    graphics.drawString("Press Any Key to Start", screenWidth / 2 - this.font.stringWidth("Press Any Key to Start") / 2, screenHeight / 3 + (this.font.getHeight() << 1), clipX | clipY);
                }
            } else if (this.loaded) {
                // Four bands: the upper field from the HUD down, a strip along the bottom, the
                // lower field in between, then the HUD bar, each in the level's colour.
                graphics.setColor(this.bgRedUnused[0], this.bgGreenUnused[0], this.bgBlueUnused[0]);
                graphics.fillRect(0, this.hudHeight, clipWidth, clipHeight / 2 + (this.paddleMargin << 2));
                graphics.setColor(this.bgRedUnused[1], this.bgGreenUnused[1], this.bgBlueUnused[1]);
                // The height works out to paddleMargin * 3 + 5, reaching the bottom of the clip.
                graphics.fillRect(0, clipHeight - (this.paddleMargin * 3 + 5), clipWidth, clipHeight - (clipHeight - this.paddleMargin * 3 - 5));
                graphics.setColor(this.bgRedUnused[2], this.bgGreenUnused[2], this.bgBlueUnused[2]);
                graphics.fillRect(0, clipHeight / 2 + (this.paddleMargin << 2), clipWidth, clipHeight / 2 - (this.paddleMargin * 7 + 4));
                graphics.setColor(this.bgRedUnused[3], this.bgGreenUnused[3], this.bgBlueUnused[3]);
                graphics.fillRect(0, 0, screenWidth, this.hudHeight);
                graphics.setColor(255, 255, 255);
                graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                graphics.drawString("Level: " + (this.level + 1), clipWidth / 2, this.textY, clipX | clipY);
                graphics.drawString("Score: " + this.score, 0, this.textY, clipX | clipY);
                // The label shows lives, not ballCount.
                graphics.drawString("Ball: " + this.lives, this.ballsLabelX, this.textY, clipX | clipY);
                // The arrow is centred a few pixels in from the bottom-right corner.
                graphics.drawImage(this.arrowImage, clipWidth - 7, clipHeight - 5, Graphics.HCENTER | Graphics.VCENTER);
                // In laser mode the armed image is drawn whatever the paddle size.
                if (!this.laserMode) {
                    // paddleSize picks the image array (0 smallPaddleImages, 1 mediumPaddleImages,
                    // 2 largePaddleImages). The screen third holding the paddle centre then picks
                    // index 0, 1 or 2. On a 240-wide screen the thirds split at 80 and 160.
                    if (this.paddleSize == 0) {
                        if (this.paddleX + this.paddleWidth / 2 < screenWidth / 3) {
                            graphics.drawImage(this.smallPaddleImages[0], this.paddleX, this.paddleY, clipX | clipY);
                        }

                        if (this.paddleX + this.paddleWidth / 2 >= screenWidth / 3
                                && this.paddleX + this.paddleWidth / 2 < screenWidth - screenWidth / 3) {
                            graphics.drawImage(this.smallPaddleImages[1], this.paddleX, this.paddleY, clipX | clipY);
                        }

                        if (this.paddleX + this.paddleWidth / 2 >= screenWidth - screenWidth / 3) {
                            graphics.drawImage(this.smallPaddleImages[2], this.paddleX, this.paddleY, clipX | clipY);
                        }
                    }

                    if (this.paddleSize == 1) {
                        if (this.paddleX + this.paddleWidth / 2 < screenWidth / 3) {
                            graphics.drawImage(this.mediumPaddleImages[0], this.paddleX, this.paddleY, clipX | clipY);
                        }

                        if (this.paddleX + this.paddleWidth / 2 >= screenWidth / 3
                                && this.paddleX + this.paddleWidth / 2 < screenWidth - screenWidth / 3) {
                            graphics.drawImage(this.mediumPaddleImages[1], this.paddleX, this.paddleY, clipX | clipY);
                        }

                        if (this.paddleX + this.paddleWidth / 2 >= screenWidth - screenWidth / 3) {
                            graphics.drawImage(this.mediumPaddleImages[2], this.paddleX, this.paddleY, clipX | clipY);
                        }
                    }

                    if (this.paddleSize == 2) {
                        if (this.paddleX + this.paddleWidth / 2 < screenWidth / 3) {
                            graphics.drawImage(this.largePaddleImages[0], this.paddleX, this.paddleY, clipX | clipY);
                        }

                        if (this.paddleX + this.paddleWidth / 2 >= screenWidth / 3
                                && this.paddleX + this.paddleWidth / 2 < screenWidth - screenWidth / 3) {
                            graphics.drawImage(this.largePaddleImages[1], this.paddleX, this.paddleY, clipX | clipY);
                        }

                        if (this.paddleX + this.paddleWidth / 2 >= screenWidth - screenWidth / 3) {
                            graphics.drawImage(this.largePaddleImages[2], this.paddleX, this.paddleY, clipX | clipY);
                        }
                    }
                } else {
                    graphics.drawImage(this.paddleArmedImage, this.paddleX, this.paddleY, clipX | clipY);
                }

                // A paddle hit moves paddleY down to one and a half margins above the bottom; six
                // paints later it returns to two margins.
                ++this.animFrame;
                if (this.animFrame == 6) {
                    this.paddleY = clipHeight - (this.paddleMargin << 1);
                    this.animFrame = 0;
                }

                for (int idx = 0; idx < this.brickCount; ++idx) {
                    // type + counter indexes blockImages, and the sums 12 and 17 are not drawn: 17 is
                    // past the end of the 17-slot array, and slot 12 holds no image. These are the
                    // type 11 and 16 bricks with counter 1, which balls, bullets and blasts also
                    // pass.
                    if (this.bricks[idx].type + this.bricks[idx].counter != 12 && this.bricks[idx].type + this.bricks[idx].counter != 17) {
                        graphics.drawImage(this.blockImages[this.bricks[idx].type + this.bricks[idx].counter], this.bricks[idx].x,
                                this.bricks[idx].y, clipX | clipY);
                    }
                }

                // A new burst starts only when none is showing and more explosions are alive than
                // the last burst had; the snapshot array is sized to that count.
                if (this.explosionCount > this.maxExplosions && !this.explosionActive) {
                    this.maxExplosions = this.explosionCount;
                    this.explosionPhase = 5;
                    this.explosionPositions = new Explosion[this.maxExplosions];
                    this.explosionActive = true;
                }

                if (this.explosionActive) {
                    // The phase drops by 2 every fifth paint, so each frame shows for about five
                    // paints: 5, 3, 1, then idle.
                    ++this.explosionTick;
                    if (this.explosionTick > 4) {
                        this.explosionPhase -= 2;
                        this.explosionTick = 0;
                    }
                }

                switch (this.explosionPhase) {
                    case 1: {
                        this.explosionWidth = this.explosionImages[2].getWidth();
                        this.explosionHeight = this.explosionImages[2].getHeight();

                        for (int idx = 0; idx < this.maxExplosions; ++idx) {
                            graphics.drawImage(this.explosionImages[2], this.explosionPositions[idx].x - this.explosionWidth / 2,
                                    this.explosionPositions[idx].y - this.explosionHeight / 2, clipX | clipY);
                        }

                        // After the last frame the burst ends, so a later rise in explosionCount
                        // can start a new one.
                        this.explosionPhase = 0;
                        this.maxExplosions = 0;
                        this.explosionActive = false;
                        break;
                    }
                    case 3: {
                        this.explosionWidth = this.explosionImages[1].getWidth();
                        this.explosionHeight = this.explosionImages[1].getHeight();

                        for (int idx = 0; idx < this.maxExplosions; ++idx) {
                            graphics.drawImage(this.explosionImages[1], this.explosionPositions[idx].x - this.explosionWidth / 2,
                                    this.explosionPositions[idx].y - this.explosionHeight / 2, clipX | clipY);
                        }
                        break;
                    }
                    case 5: {
                        // explosionWidth and explosionHeight are overwritten with the frame size
                        // here, and drop type 8 in update reads whichever size was set last.
                        this.explosionWidth = this.explosionImages[0].getWidth();
                        this.explosionHeight = this.explosionImages[0].getHeight();

                        for (int idx = 0; idx < this.maxExplosions; ++idx) {
                            // explosionTick is 1 on the first paint of a burst, because it was
                            // raised just above; that paint copies the positions, and later paints
                            // draw from the copy.
                            if (this.explosionTick == 1) {
                                graphics.drawImage(this.explosionImages[0], this.explosions[idx].x - this.explosionWidth / 2,
                                        this.explosions[idx].y - this.explosionHeight / 2, clipX | clipY);
                                this.explosionPositions[idx] = new Explosion(this.explosions[idx].x, this.explosions[idx].y, clipX | clipY);
                            } else {
                                graphics.drawImage(this.explosionImages[0], this.explosionPositions[idx].x - this.explosionWidth / 2,
                                        this.explosionPositions[idx].y - this.explosionHeight / 2, clipX | clipY);
                            }
                        }
                        break;
                    }
                }
                for (int idx = 0; idx < this.dropCount; ++idx) {
                    // Each drop is drawn with the power-up image of its type, at its top-left
                    // corner.
                    graphics.drawImage(this.powerupImages[this.drops[idx].type], this.drops[idx].x, this.drops[idx].y, clipX | clipY);
                }

                graphics.setColor(0, 0, 0);
                for (int idx = 0; idx < this.bulletCount; ++idx) {
                    graphics.drawLine(this.bullets[idx].x, this.bullets[idx].y, this.bullets[idx].x, this.bullets[idx].y + 8);
                }

                graphics.setColor(255, 255, 255);
                for (int idx = 0; idx < this.ballCount; ++idx) {
                    // A nonzero power comes from drop type 7, and such a ball is drawn with
                    // powBallImage.
                    if (this.balls[idx].power == 0) {
                        graphics.drawImage(this.ballImage, this.balls[idx].x, this.balls[idx].y, clipX | clipY);
                    } else {
                        graphics.drawImage(this.powBallImage, this.balls[idx].x, this.balls[idx].y, clipX | clipY);
                    }
                }
            }
        }

        // The finished frame is copied to the screen in one draw.
        if (this.doubleBuffer) {
            graphics2.drawImage(this.backBuffer, 0, 0, clipX | clipY);
        }

        // Music starts on the first paint with sound enabled and not muted; musicPlaying keeps it
        // from restarting on every paint.
        if (GameCanvas.soundEnabled && !this.musicPlaying && !musicMuted) {
            this.musicPlayer = new MusicPlayer();
            this.musicPlayer.playMusic(true, "/2.mid");
            this.musicPlaying = true;
        }
    }

    /**
     * Restarts every brick's toggle clock at the current time, so type 11 and 16 bricks wait a
     * full 7 seconds after a pause or restart. It also turns vibration back on when
     * GameCanvas.vibrationActive is set.
     */
    public final void resumeFromPause() {
        for (int idx = 0; idx < this.brickCount; ++idx) {
            this.bricks[idx].timestamp = System.currentTimeMillis();
        }

        if (GameCanvas.vibrationActive) {
            GameCanvas.vibrationEnabled = true;
        }
    }

    /**
     * Begins a fresh game at the given 0-based level with 3 lives and score 0, though loadLevel
     * may then restore a stored score for a level past 0. suppressScore is set so that loadLevel
     * saves the per-level score only beyond the stored best.
     */
    public final void startLevel(int level) {
        this.level = level;
        this.paddleSize = 1;
        inMenu = false;
        suppressScore = true;
        this.gameOver = false;
        this.ballCount = 0;
        this.lives = 3;
        this.stickyBall = false;
        this.lastShotTime = 0L;
        this.dropCount = 0;
        this.explosionCount = 0;
        this.laserMode = false;
        this.lostBallIndex = -1;
        // The first extra life comes when the score passes 999.
        this.nextLifeScore = 999;
        this.needsReset = false;
        this.score = 0;
        this.loadLevel(level);
    }

    /**
     * One game step. It applies difficulty, loads all images on the first run after the first
     * paint, then, while playing, moves balls and resolves paddle and brick hits, ages explosions,
     * checks for the level end, slides and toggles bricks, moves and catches drops, handles lost
     * balls, respawns timed bricks and moves bullets. The drift of resting balls runs after the
     * play block on every call.
     */
    final void update() {
        // Applied first, so a difficulty change from the menu takes effect before anything moves.
        this.applyDifficulty();
        if (!musicMuted) {
            this.repaint();
        }

        // Runs once: initDone means paint has sized the screen, and loaded keeps this block from
        // running again.
        if (!this.loaded && this.initDone) {
            this.repaint();
            // Each loadProgress += stepSize widens the bar by one step, and repaint asks the
            // platform to show it.
            int stepSize = this.loadProgress;
            this.blockImages = new Image[17];

            try {
                this.smallPaddleImages = new Image[3];
                this.mediumPaddleImages = new Image[3];
                this.largePaddleImages = new Image[3];
                this.arrowImage = Image.createImage("/icons/arrowd.png");
                this.loadProgress += stepSize;
                this.repaint();
                this.mediumPaddleImages[0] = Image.createImage("/icons/left1.png");
                this.smallPaddleImages[0] = Image.createImage("/icons/left2.png");
                this.largePaddleImages[0] = Image.createImage("/icons/left3.png");
                this.loadProgress += stepSize;
                this.repaint();
                this.mediumPaddleImages[1] = Image.createImage("/icons/center1.png");
                this.smallPaddleImages[1] = Image.createImage("/icons/center2.png");
                this.largePaddleImages[1] = Image.createImage("/icons/center3.png");
                this.loadProgress += stepSize;
                this.repaint();
                this.mediumPaddleImages[2] = Image.createImage("/icons/right1.png");
                this.smallPaddleImages[2] = Image.createImage("/icons/right2.png");
                this.largePaddleImages[2] = Image.createImage("/icons/right3.png");
                this.loadProgress += stepSize;
                this.repaint();
                this.paddleArmedImage = Image.createImage("/icons/centerArmed.png");
                this.loadProgress += stepSize;
                this.repaint();
                this.ballImage = Image.createImage("/icons/ball.png");
                this.loadProgress += stepSize;
                this.repaint();
                this.powBallImage = Image.createImage("/icons/powBall.png");
                this.loadProgress += stepSize;
                this.repaint();
                // Brick size must be set before loadLevel places any brick, which is why it is set
                // here during loading.
                this.brickWidth = scale(clipWidth, 180, 19);
                this.brickHeight = scale(clipHeight, 177, 9);
                this.blockImages[0] = Image.createImage("/icons/block0.png");
                this.repaint();
                this.blockImages[4] = Image.createImage("/icons/block4.png");
                this.repaint();
                this.blockImages[5] = Image.createImage("/icons/block5.png");
                this.repaint();
                this.blockImages[6] = Image.createImage("/icons/block6.png");
                this.repaint();
                this.blockImages[7] = Image.createImage("/icons/block7.png");
                this.loadProgress += stepSize;
                this.repaint();
                this.blockImages[8] = Image.createImage("/icons/block8.png");
                this.loadProgress += stepSize;
                this.repaint();
                this.blockImages[9] = Image.createImage("/icons/block9.png");
                this.loadProgress += stepSize;
                this.repaint();
                // Types 10 and 16 reuse block4's image. Slots 1 to 3, 12 and 15 stay empty. The
                // levels below use only types 0, 4, 5, 7, 8, 10, 11, 13, 14 and 16, and the type-13
                // remap in hitBrick yields only 0, 5, 7, 8 or 11.
                this.blockImages[10] = Image.createImage(this.blockImages[4]);
                this.blockImages[11] = Image.createImage("/icons/block11.png");
                this.repaint();
                this.blockImages[13] = Image.createImage("/icons/block12.png");
                this.repaint();
                this.blockImages[14] = Image.createImage("/icons/block13.png");
                this.repaint();
                this.blockImages[16] = Image.createImage(this.blockImages[4]);
                this.explosionImages = new Image[3];
                this.explosionImages[0] = Image.createImage("/icons/exp1.png");
                this.repaint();
                this.explosionImages[1] = Image.createImage("/icons/exp2.png");
                this.repaint();
                this.explosionImages[2] = Image.createImage("/icons/exp3.png");
                this.repaint();
                this.powerupImages = new Image[10];
                this.powerupImages[0] = Image.createImage("/icons/powup0.png");
                this.loadProgress += stepSize;
                this.repaint();
                this.powerupImages[1] = Image.createImage("/icons/powup1.png");
                this.loadProgress += stepSize;
                this.repaint();
                this.powerupImages[2] = Image.createImage("/icons/powup2.png");
                this.loadProgress += stepSize;
                this.repaint();
                this.powerupImages[3] = Image.createImage("/icons/powup3.png");
                this.loadProgress += stepSize;
                this.repaint();
                this.powerupImages[4] = Image.createImage("/icons/powup4.png");
                this.loadProgress += stepSize;
                this.repaint();
                this.powerupImages[5] = Image.createImage("/icons/powup5.png");
                this.loadProgress += stepSize;
                this.repaint();
                this.powerupImages[6] = Image.createImage("/icons/powup6.png");
                this.loadProgress += stepSize;
                this.repaint();
                // The type 7 power-up reuses the power-ball image.
                this.powerupImages[7] = this.powBallImage;
                this.loadProgress += stepSize;
                this.repaint();
                this.powerupImages[8] = Image.createImage("/icons/powup8.png");
                this.loadProgress += stepSize;
                this.repaint();
                this.powerupImages[9] = Image.createImage("/icons/powup9.png");
                this.loadProgress += stepSize;
                this.repaint();
            } catch (IOException e) {
                // On a failed image load the rest of the list is skipped, but loaded still becomes
                // true below.
                System.out.println(e);
            }

            this.loaded = true;
            // A restart request from the midlet loads level 0 once and clears the flag.
            if (this.midlet.restart) {
                this.loadLevel(0);
                this.midlet.restart = false;
            }

            Runtime.getRuntime().gc();
            this.levelIntro = false;
            inMenu = false;
        }

        // Gameplay runs only when the menu is closed, the images are loaded and the game is not
        // over.
        if (!inMenu && this.loaded && !this.gameOver) {
            // Running out of lives sets gameOver; the rest of this step still runs, and the end
            // screen shows on the next paint.
            if (this.lives <= 0) {
                this.gameOver = true;
            }

            if (this.score > this.nextLifeScore) {
                ++this.lives;
                this.nextLifeScore += 1000;
            }

            // Resting balls sit on the paddle and are moved by applyPaddleInput and by the drift
            // loop at the end instead.
            for (int count = 0; count < this.ballCount; ++count) {
                if (!this.balls[count].resting) {
                    // Each ball takes steps groups of passes, 2 passes per group or 3 when steps
                    // is 1, so steps 1 to 4 give 3, 4, 6 and 8 calls to advance per update. Every
                    // pass runs the full wall, paddle and brick tests.
                    for (int speedStep = 0; speedStep < this.balls[count].steps; ++speedStep) {
                        int passes = 2;
                        if (this.balls[count].steps == 1) {
                            passes = 3;
                        }

                        for (int step = 0; step < passes; ++step) {
                            this.balls[count].advance();
                            // dirX 1 moves left and 0 moves right; dirY 1 moves up and 0 moves
                            // down. There is no bottom wall: a ball that drops below the paddle is
                            // lost further down.
                            if (this.balls[count].x > screenWidth - this.ballWidth) {
                                this.balls[count].dirX = 1;
                            }

                            if (this.balls[count].x <= 0) {
                                this.balls[count].dirX = 0;
                            }

                            if (this.balls[count].y < 0) {
                                this.balls[count].dirY = 0;
                            }

                            // Centre zone: the ball's bottom is past paddleY, its x lies between
                            // the two zone edges, and its centre is not yet below the last margin.
                            // The ball goes up, and its horizontal direction is set by the side of
                            // the paddle centre it is on.
                            if (this.balls[count].y + this.ballHeight > this.paddleY && this.balls[count].x >= this.paddleX + this.leftZoneEdge
                                    && this.balls[count].x < this.paddleX + this.rightZoneEdge
                                    && this.balls[count].y + this.ballHeight / 2 <= clipHeight - this.paddleMargin) {
                                if (GameCanvas.vibrationEnabled) {
                                    this.display.vibrate(50);
                                }

                                this.paddleY = clipHeight - (this.paddleMargin + this.paddleMargin / 2);
                                this.repaint();
                                this.balls[count].dirY = 1;
                                this.balls[count].stepCount = 25;
                                // A ball exactly on the centre keeps its horizontal direction.
                                if (this.balls[count].x + this.ballWidth / 2 > this.paddleX + this.paddleWidth / 2) {
                                    this.balls[count].dirX = 0;
                                }

                                if (this.balls[count].x + this.ballWidth / 2 < this.paddleX + this.paddleWidth / 2) {
                                    this.balls[count].dirX = 1;
                                }

                                // Sticky paddle: the ball rests on the paddle, and paddleOffset keeps
                                // its offset from the centred resting position.
                                if (this.stickyBall) {
                                    this.balls[count].resting = true;
                                    this.balls[count].paddleOffset = this.balls[count].x
                                            - (this.paddleX + this.paddleWidth / 2 - this.balls[count].width / 2);
                                }
                            }

                            // Left zone, from one ball width left of paddleX to the left zone
                            // edge: the ball goes up and left. stepCount falls with the distance
                            // from the zone edge; on a 240-wide screen, a centre 20 pixels in
                            // gives toReferencePixels(20) = 15, halved to 7, so 11 - 7 = 4.
                            if (this.balls[count].y + this.ballHeight > this.paddleY && this.balls[count].x + this.ballWidth >= this.paddleX
                                    && this.balls[count].x < this.paddleX + this.leftZoneEdge
                                    && this.balls[count].y + this.ballHeight / 2 <= clipHeight - this.paddleMargin) {
                                if (GameCanvas.vibrationEnabled) {
                                    this.display.vibrate(50);
                                }

                                this.paddleY = clipHeight - (this.paddleMargin + this.paddleMargin / 2);
                                this.repaint();
                                this.balls[count].dirY = 1;
                                this.balls[count].dirX = 1;
                                this.balls[count].stepCount = 11
                                        - this.toReferencePixels(this.paddleX + this.leftZoneEdge - (this.balls[count].x + this.balls[count].width / 2)) / 2;
                                if (this.stickyBall) {
                                    this.balls[count].resting = true;
                                    this.balls[count].paddleOffset = this.balls[count].x
                                            - (this.paddleX + this.paddleWidth / 2 - this.balls[count].width / 2);
                                    // paddleOffset is kept within half a paddle width either side
                                    // of centre.
                                    if (0 - this.paddleWidth / 2 > this.balls[count].paddleOffset) {
                                        this.balls[count].paddleOffset = 0 - this.paddleWidth / 2;
                                    }

                                    // A caught ball is lifted to sit above the paddle.
                                    this.balls[count].y = this.paddleY - (this.paddleMargin + this.balls[count].height / 2);
                                }
                            }

                            // Right zone, from the right zone edge to the paddle end: the ball
                            // goes up and right. stepCount grows with the distance from the end;
                            // on a 240-wide screen, a centre 10 pixels from the end gives 10 / 2 =
                            // 5, toReferencePixels(5) = 3, plus 1 = 4.
                            if (this.balls[count].y + this.ballHeight > this.paddleY && this.balls[count].x >= this.paddleX + this.rightZoneEdge
                                    && this.balls[count].x < this.paddleX + this.paddleWidth
                                    && this.balls[count].y + this.ballHeight / 2 <= clipHeight - this.paddleMargin) {
                                if (GameCanvas.vibrationEnabled) {
                                    this.display.vibrate(50);
                                }

                                this.paddleY = clipHeight - (this.paddleMargin + this.paddleMargin / 2);
                                this.repaint();
                                this.balls[count].dirY = 1;
                                this.balls[count].dirX = 0;
                                this.balls[count].stepCount = this.toReferencePixels(
                                        (this.paddleX + this.paddleWidth - (this.balls[count].x + this.balls[count].width / 2)) / 2) + 1;
                                if (this.stickyBall) {
                                    this.balls[count].resting = true;
                                    this.balls[count].paddleOffset = this.balls[count].x
                                            - (this.paddleX + this.paddleWidth / 2 - this.balls[count].width / 2);
                                    if (this.paddleWidth / 2 < this.balls[count].paddleOffset) {
                                        this.balls[count].paddleOffset = this.paddleWidth / 2;
                                    }

                                    this.balls[count].y = this.paddleY - (this.paddleMargin + this.balls[count].height / 2);
                                }
                            }

                            // stepCount is kept in 1 to 30 whatever the zone formulas gave,
                            // including values below zero.
                            if (this.balls[count].stepCount <= 0) {
                                this.balls[count].stepCount = 1;
                            }

                            if (this.balls[count].stepCount > 30) {
                                this.balls[count].stepCount = 30;
                            }

                            ++this.randomCursor;
                            if (this.randomCursor > 499) {
                                this.randomCursor = 0;
                            }

                            // Nudges by -1, 0 or 1 on each axis. subX and subY hold the position
                            // in 8.8 fixed point, so they are rebuilt from the new integers to
                            // stay in step with x and y.
                            if (this.randomOffsets[this.randomCursor] == 50) {
                                this.balls[count].x += this.randomInt(3) - 1;
                                this.balls[count].subX = this.balls[count].x << 8;
                                this.balls[count].y += this.randomInt(3) - 1;
                                this.balls[count].subY = this.balls[count].y << 8;
                            }

                            // hitCooldown counts down the passes during which the ball ignores the
                            // brick index stored in lastBrickHit.
                            if (this.balls[count].hitCooldown > 0) {
                                this.balls[count].hitCooldown--;
                            }

                            // At most one brick is hit per pass.
                            boolean hit = false;

                            for (int idx = 0; idx < this.brickCount; ++idx) {
                                boolean hitTop = false;
                                boolean hitBottom = false;
                                boolean hitLeft = false;
                                boolean hitRight = false;
                                // The brick box spans x to x + width across and y to y +
                                // height down, widened by 2 pixels on each side. The test
                                // is skipped once this pass has already hit a brick, and for type 11
                                // or 16 bricks whose counter is 1.
                                if (!hit && (this.bricks[idx].type != 16 || this.bricks[idx].counter != 1)
                                        && (this.bricks[idx].type != 11 || this.bricks[idx].counter != 1)
                                        && this.balls[count].x + this.balls[count].width + 2 > this.bricks[idx].x
                                        && this.balls[count].x - 2 < this.bricks[idx].x + this.bricks[idx].width
                                        && this.balls[count].y + this.balls[count].height + 2 > this.bricks[idx].y
                                        && this.balls[count].y - 2 < this.bricks[idx].y + this.bricks[idx].height) {
                                    // Only balls with power 0 change direction on a brick;
                                    // other balls pass through what they hit.
                                    if (this.balls[count].power == 0) {
                                        // The old directions are kept so a corner hit can undo one
                                        // of the two flips.
                                        int dirX = this.balls[count].dirX;
                                        int dirY = this.balls[count].dirY;
                                        // Each side test uses the 2-pixel margin: the ball counts
                                        // as above the brick when its bottom, less 2, is still
                                        // above the brick top, and likewise for the other three
                                        // sides. A ball overlapping deeply on both axes flips
                                        // neither direction.
                                        if (this.balls[count].y + this.balls[count].height - 2 < this.bricks[idx].y) {
                                            this.balls[count].dirY = 1;
                                            hitTop = true;
                                        }

                                        if (this.balls[count].y + 2 > this.bricks[idx].y + this.bricks[idx].height) {
                                            this.balls[count].dirY = 0;
                                            hitBottom = true;
                                        }

                                        if (this.balls[count].x + this.balls[count].width - 2 < this.bricks[idx].x) {
                                            this.balls[count].dirX = 1;
                                            hitLeft = true;
                                        }

                                        if (this.balls[count].x + 2 > this.bricks[idx].x + this.bricks[idx].width) {
                                            this.balls[count].dirX = 0;
                                            hitRight = true;
                                        }

                                        // When two sides register, the two gaps are compared: the
                                        // axis with the larger gap keeps its flip and the other
                                        // direction is restored, while equal gaps keep both flips.
                                        // For gaps of 3 above and 1 to the left, dirX is restored
                                        // and only the vertical bounce remains.
                                        if (hitTop && hitLeft) {
                                            if (this.bricks[idx].y - (this.balls[count].y + this.balls[count].height - 2) > this.bricks[idx].x
                                                    - (this.balls[count].x + this.balls[count].width - 2)) {
                                                this.balls[count].dirX = dirX;
                                            }

                                            if (this.bricks[idx].y - (this.balls[count].y + this.balls[count].height - 2) < this.bricks[idx].x
                                                    - (this.balls[count].x + this.balls[count].width - 2)) {
                                                this.balls[count].dirY = dirY;
                                            }
                                        }

                                        if (hitTop && hitRight) {
                                            if (this.bricks[idx].y - (this.balls[count].y + this.balls[count].height - 2) > this.balls[count].x + 2
                                                    - (this.bricks[idx].x + this.bricks[idx].width)) {
                                                this.balls[count].dirX = dirX;
                                            }

                                            if (this.bricks[idx].y - (this.balls[count].y + this.balls[count].height - 2) < this.balls[count].x + 2
                                                    - (this.bricks[idx].x + this.bricks[idx].width)) {
                                                this.balls[count].dirY = dirY;
                                            }
                                        }

                                        if (hitBottom && hitLeft) {
                                            if (this.balls[count].y + 2 - (this.bricks[idx].y + this.bricks[idx].height) > this.bricks[idx].x
                                                    - (this.balls[count].x + this.balls[count].width - 2)) {
                                                this.balls[count].dirX = dirX;
                                            }

                                            if (this.balls[count].y + 2 - (this.bricks[idx].y + this.bricks[idx].height) < this.bricks[idx].x
                                                    - (this.balls[count].x + this.balls[count].width - 2)) {
                                                this.balls[count].dirY = dirY;
                                            }
                                        }

                                        if (hitBottom && hitRight) {
                                            if (this.balls[count].y + 2 - (this.bricks[idx].y + this.bricks[idx].height) > this.balls[count].x + 2
                                                    - (this.bricks[idx].x + this.bricks[idx].width)) {
                                                this.balls[count].dirX = dirX;
                                            }

                                            if (this.balls[count].y + 2 - (this.bricks[idx].y + this.bricks[idx].height) < this.balls[count].x + 2
                                                    - (this.bricks[idx].x + this.bricks[idx].width)) {
                                                this.balls[count].dirY = dirY;
                                            }
                                        }
                                    }

                                    // A surviving brick that was just hit has its index in
                                    // lastBrickHit, and it is not hit again until hitCooldown runs out.
                                    // Each pass that still overlaps it resets hitCooldown to 5, so a
                                    // ball lingering on it scores once. Balls with a nonzero power
                                    // skip this check.
                                    if (this.balls[count].hitCooldown <= 0 || this.balls[count].lastBrickHit != idx || this.balls[count].power != 0) {
                                        // Ordinary hit: any type except 4, 5, 7, 10 and 16, which
                                        // follow the rules below.
                                        if (!hit && this.bricks[idx].type != 16 && this.bricks[idx].type != 4 && this.bricks[idx].type != 5
                                                && this.bricks[idx].type != 7 && this.bricks[idx].type != 10) {
                                            hit = true;
                                            this.hitBrick(idx, count);
                                        }

                                        // A normal ball breaks a type 5 brick only when it strikes
                                        // from below. A ball with a nonzero power breaks it
                                        // from any side.
                                        if (!hit && this.bricks[idx].type == 5
                                                && (this.balls[count].y + 2 > this.bricks[idx].y + this.bricks[idx].height || this.balls[count].power != 0)) {
                                            this.hitBrick(idx, count);
                                            hit = true;
                                        }

                                        if (!hit && this.bricks[idx].type == 7) {
                                            // The blast is recorded at the brick, then hitBrick
                                            // removes it. Its position is saved first because
                                            // hitBrick shifts the array, and breakBricksAt scans
                                            // from that spot.
                                            ++this.explosionCount;
                                            this.explosions[this.explosionCount - 1] = new Explosion(this.bricks[idx].x, this.bricks[idx].y, 0);
                                            int bombX = this.bricks[idx].x;
                                            int bombY = this.bricks[idx].y;
                                            this.hitBrick(idx, count);
                                            this.breakBricksAt(bombX, bombY);
                                            hit = true;
                                        }

                                        // Type 4 and 10 bricks, and type 16 bricks while counter is 0,
                                        // break only for balls with a nonzero power.
                                        if (!hit
                                                && (this.bricks[idx].type == 4 || this.bricks[idx].type == 10
                                                || this.bricks[idx].type == 16 && this.bricks[idx].counter == 0)
                                                && this.balls[count].power != 0) {
                                            this.hitBrick(idx, count);
                                            hit = true;
                                        }
                                    }

                                    if (this.balls[count].power == 0) {
                                        this.balls[count].hitCooldown = 5;
                                    }
                                }
                            }
                        }

                        // Tested after all passes: a ball whose centre is more than two margins
                        // below paddleY is lost. Only the last such index is kept, so at most one
                        // ball is removed per update.
                        if (this.balls[count].y + this.ballHeight / 2 > this.paddleY + (this.paddleMargin << 1)) {
                            this.lostBallIndex = count;
                        }
                    }
                }
            }

            // Each explosion lives three updates; an expired one is removed by shifting the list
            // down.
            for (int count = 0; count < this.explosionCount; ++count) {
                this.explosions[count].counter++;
                if (this.explosions[count].counter >= 3) {
                    for (int idx = count; idx < this.explosionCount - 1; ++idx) {
                        this.explosions[idx] = this.explosions[idx + 1];
                    }

                    this.explosions[this.explosionCount - 1] = null;
                    --this.explosionCount;
                }
            }

            // The next level loads only once bricksLeft is spent and every explosion has run out.
            if (this.bricksLeft <= 0 && this.explosionCount <= 0) {
                this.loadLevel(this.level + 1);
            }

            for (int count = 0; count < this.brickCount; ++count) {
                // Type 10 bricks slide one pixel per step and turn back at homeX plus or minus
                // brickWidth, sweeping two brick widths. x is their left edge, so collisions
                // follow the movement.
                if (this.bricks[count].type == 10) {
                    if (this.bricks[count].slidingRight) {
                        ++this.bricks[count].x;
                    } else {
                        --this.bricks[count].x;
                    }

                    if (this.bricks[count].x > this.bricks[count].homeX + this.brickWidth) {
                        this.bricks[count].slidingRight = false;
                    }

                    if (this.bricks[count].x < this.bricks[count].homeX - this.brickWidth) {
                        this.bricks[count].slidingRight = true;
                    }
                }
            }

            // A pause, from hideNotify or from opening the menu, pushes every running timer
            // forward by its length. This keeps the 7-second toggles and 24-second respawns from
            // expiring while hidden. Only type 11 and 16 bricks and timed blocks carry such timers.
            if (this.wasPaused) {
                this.wasPaused = false;

                for (int idx = 0; idx < this.brickCount; ++idx) {
                    if (this.bricks[idx].type == 11 || this.bricks[idx].type == 16) {
                        this.bricks[idx].timestamp += System.currentTimeMillis() - this.pauseTime;
                    }
                }

                for (int count = 0; count < this.timedBlockCount; ++count) {
                    this.timedBlocks[count].time += System.currentTimeMillis() - this.pauseTime;
                }
            }

            // Type 11 and 16 bricks flip their counter every 7 seconds; with counter 1 they are
            // skipped by drawing and by the ball, bullet and blast tests.
            for (int count = 0; count < this.brickCount; ++count) {
                if ((this.bricks[count].type == 16 || this.bricks[count].type == 11)
                        && System.currentTimeMillis() - this.bricks[count].timestamp > 7000L) {
                    // The clock restarts from the current time, so the next flip comes 7 seconds
                    // later.
                    this.bricks[count].timestamp = System.currentTimeMillis();
                    if (this.bricks[count].counter == 0) {
                        this.bricks[count].counter = 1;
                    } else {
                        this.bricks[count].counter = 0;
                    }
                }
            }

            // At most one drop is removed per update; a second one due for removal waits for the
            // next update.
            boolean removed = false;

            for (int count = 0; count < this.dropCount; ++count) {
                // Drops fall one pixel per update and zigzag together, since movingRight is
                // shared.
                this.drops[count].y++;
                if (this.movingRight) {
                    this.drops[count].x++;
                    if (this.drops[count].x > clipWidth - this.powerupImages[this.drops[count].type].getWidth()) {
                        this.movingRight = false;
                    }
                } else {
                    this.drops[count].x--;
                    if (this.drops[count].x <= 0) {
                        this.movingRight = true;
                    }
                }

                // A drop below the clip is removed without effect.
                if (!removed && this.drops[count].y > clipHeight) {
                    this.removeDrop(count);
                    removed = true;
                }

                if (!removed) {
                    // The drop's own image size is used for the catch test.
                    this.dropHeight = this.powerupImages[this.drops[count].type].getHeight();
                    this.dropWidth = this.powerupImages[this.drops[count].type].getWidth();
                    // Caught when the drop's box overlaps the band from paddleY to paddleY +
                    // paddleMargin across the paddle width.
                    if (!removed && this.drops[count].y + this.dropHeight > this.paddleY && this.drops[count].x + this.dropWidth > this.paddleX
                            && this.drops[count].x < this.paddleX + this.paddleWidth && this.drops[count].y < this.paddleY + this.paddleMargin) {
                        int type = this.drops[count].type;
                        // Catching clears dropActive, so hits count toward the next drop again.
                        this.dropActive = false;
                        if (type == 0) {
                            // Each ball present before this drop spawns two copies at its
                            // position, so the count triples: 1, 3, 9, 27, while the 29 slots
                            // have room. Copies keep power and take the current ballSpeed.
                            int oldBallCount = this.ballCount;
                            // applyDifficulty runs first so the copies take the current ballSpeed.
                            this.applyDifficulty();

                            // Each pair needs two free slots, so from 27 balls one more pair still
                            // fits, reaching 29.
                            for (int idx = 0; idx < oldBallCount && this.ballCount + 2 <= this.balls.length; ++idx) {
                                this.balls[this.ballCount] = new Mover(this.balls[idx].x, this.balls[idx].y, this.ballSpeed, false, this.ballWidth,
                                        this.ballHeight, this.balls[idx].power, this.randomInt(50), this.ballSpeedBase);
                                ++this.ballCount;
                                this.balls[this.ballCount] = new Mover(this.balls[idx].x, this.balls[idx].y, this.ballSpeed, false, this.ballWidth,
                                        this.ballHeight, this.balls[idx].power, this.randomInt(50), this.ballSpeedBase);
                                ++this.ballCount;
                            }

                            this.score += 4;
                        }

                        if (type == 1) {
                            // Type 1 raises every ball's steps by one, up to 4.
                            for (int idx = 0; idx < this.ballCount; ++idx) {
                                ++this.balls[idx].steps;
                                if (this.balls[idx].steps > 4) {
                                    this.balls[idx].steps = 4;
                                }
                            }
                        }

                        if (type == 2) {
                            // Type 2 lowers every ball's steps by one, down to 1, and scores 4 per
                            // ball.
                            for (int idx = 0; idx < this.ballCount; ++idx) {
                                --this.balls[idx].steps;
                                if (this.balls[idx].steps <= 0) {
                                    this.balls[idx].steps = 1;
                                }

                                this.score += 4;
                            }
                        }

                        // Type 3 grows the paddle one size, up to large, and turns the laser off.
                        if (type == 3) {
                            this.score += 4;
                            this.paddleSize++;
                            if (this.paddleSize > 2) {
                                this.paddleSize = 2;
                            }

                            if (this.paddleSize == 1) {
                                this.paddleWidth = this.paddleSizeMedium;
                                this.leftZoneEdge = this.mediumLeftEdge;
                                this.rightZoneEdge = this.mediumRightEdge;
                            }

                            if (this.paddleSize == 2) {
                                this.paddleWidth = this.paddleSizeLarge;
                                this.leftZoneEdge = this.largeLeftEdge;
                                this.rightZoneEdge = this.largeRightEdge;
                            }

                            this.laserMode = false;
                        }

                        // Type 4 shrinks the paddle one size, down to small, and turns the laser
                        // off.
                        if (type == 4) {
                            this.paddleSize--;
                            if (this.paddleSize < 0) {
                                this.paddleSize = 0;
                            }

                            if (this.paddleSize == 0) {
                                this.paddleWidth = this.paddleSizeSmall;
                                this.leftZoneEdge = this.smallLeftEdge;
                                this.rightZoneEdge = this.smallRightEdge;
                            }

                            if (this.paddleSize == 1) {
                                this.paddleWidth = this.paddleSizeMedium;
                                this.leftZoneEdge = this.mediumLeftEdge;
                                this.rightZoneEdge = this.mediumRightEdge;
                            }

                            this.laserMode = false;
                        }

                        // Type 5 adds a life and scores 5.
                        if (type == 5) {
                            ++this.lives;
                            this.score += 5;
                        }

                        // Type 6 makes the paddle sticky until the last ball is lost, a penalty is
                        // caught or a level loads.
                        if (type == 6) {
                            this.stickyBall = true;
                            this.score += 4;
                        }

                        // Type 7 gives every ball power 1 and scores 4 per ball.
                        if (type == 7) {
                            for (int idx = 0; idx < this.ballCount; ++idx) {
                                this.balls[idx].power = 1;
                                this.score += 4;
                            }
                        }

                        // Type 8 is a penalty: a blast at the paddle and at each ball, a life
                        // lost, the paddle reset to medium with sticky and laser off, and one new
                        // resting ball in slot 0.
                        if (type == 8) {
                            ++this.explosionCount;
                            // The paddle blast is centred on the paddle and sits one drop height
                            // above the bottom of the clip.
                            this.explosions[this.explosionCount - 1] = new Explosion(this.paddleX + this.paddleWidth / 2 - this.brickWidth / 2, clipHeight - this.dropHeight, 0);

                            for (int idx = 0; idx < this.ballCount; ++idx) {
                                ++this.explosionCount;
                                this.explosions[this.explosionCount - 1] = new Explosion(this.balls[idx].x + this.ballWidth / 2 - this.explosionWidth / 2,
                                        this.balls[idx].y + this.ballHeight / 2 - this.explosionHeight / 2, 0);
                            }

                            --this.lives;
                            this.paddleWidth = this.paddleSizeMedium;
                            this.leftZoneEdge = this.mediumLeftEdge;
                            this.rightZoneEdge = this.mediumRightEdge;
                            this.paddleSize = 1;
                            this.stickyBall = false;
                            this.laserMode = false;
                            this.ballCount = 1;

                            for (int idx = 0; idx < 20; ++idx) {
                                this.balls[idx] = null;
                            }

                            this.balls[0] = new Mover(this.paddleX + this.paddleWidth / 2 - this.ballWidth / 2, this.paddleY - this.ballHeight,
                                    this.ballSpeed, true, this.ballWidth, this.ballHeight, 0, this.randomInt(50), this.ballSpeedBase);
                        }

                        // Type 9 arms the paddle: paddleSize becomes 2 while the width and zones
                        // stay medium, and paint draws the armed image.
                        if (type == 9) {
                            this.paddleSize = 2;
                            this.paddleWidth = this.paddleSizeMedium;
                            this.leftZoneEdge = this.mediumLeftEdge;
                            this.rightZoneEdge = this.mediumRightEdge;
                            this.laserMode = true;
                            this.score += 4;
                        }

                        if (GameCanvas.vibrationEnabled) {
                            this.display.vibrate(50);
                        }

                        // Every caught drop is removed after its effect is applied.
                        this.removeDrop(count);
                        removed = true;
                    }
                }
            }

            // -1 means no ball was lost in this frame
            if (this.lostBallIndex != -1) {
                if (GameCanvas.vibrationEnabled) {
                    this.display.vibrate(200);
                }

                // The lost ball is removed by shifting; if it was the last ball, a life is lost
                // and the paddle returns to medium with sticky and laser off.
                for (int idx = this.lostBallIndex; idx < this.ballCount - 1; ++idx) {
                    this.balls[idx] = this.balls[idx + 1];
                }

                this.balls[this.ballCount - 1] = null;
                --this.ballCount;
                if (this.loaded && this.ballCount <= 0) {
                    --this.lives;
                    this.paddleWidth = this.paddleSizeMedium;
                    this.leftZoneEdge = this.mediumLeftEdge;
                    this.rightZoneEdge = this.mediumRightEdge;
                    this.paddleSize = 1;
                    this.stickyBall = false;
                    this.laserMode = false;
                }

                this.lostBallIndex = -1;
                // Clearing paddleSetup lets applyDifficulty set the paddle size from the
                // difficulty again.
                this.paddleSetup = false;
                this.applyDifficulty();
            }

            // With no balls left, a new resting ball is placed centred on the paddle.
            if (this.ballCount <= 0) {
                this.balls[0] = new Mover(this.paddleX + this.paddleWidth / 2 - this.ballWidth / 2, this.paddleY - this.ballHeight, this.ballSpeed,
                        true, this.ballWidth, this.ballHeight, 0, this.randomInt(50), this.ballSpeedBase);
                ++this.ballCount;
            }

            for (int count = 0; count < this.timedBlockCount; ++count) {
                // 24 seconds after a type 14 brick breaks, it comes back at the same place as a type
                // 14 brick and counts toward bricksLeft again.
                if (System.currentTimeMillis() - this.timedBlocks[count].time > 24000L) {
                    // The respawned brick is appended at the end of the brick array, and its timer
                    // is removed by shifting.
                    this.bricks[this.brickCount] = new Cell(14, this.brickWidth, this.brickHeight, this.timedBlocks[count].x, this.timedBlocks[count].y, 0);
                    ++this.brickCount;
                    ++this.bricksLeft;

                    for (int idx = count; idx < this.timedBlockCount - 1; ++idx) {
                        this.timedBlocks[idx] = this.timedBlocks[idx + 1];
                    }

                    this.timedBlocks[this.timedBlockCount - 1] = null;
                    --this.timedBlockCount;
                }
            }

            // Bullets move five times by 2 pixels, 10 pixels per update, and are tested against
            // bricks after each move.
            if (this.bulletCount > 0) {
                for (int tick = 0; tick < 5; ++tick) {
                    for (int bullet = 0; bullet < this.bulletCount; ++bullet) {
                        this.bullets[bullet].y = this.bullets[bullet].y - 2;
                        // A bullet at or above the top edge is removed.
                        if (this.bullets[bullet].y <= 0) {
                            this.removeBullet(bullet);
                        } else {
                            for (int idx = 0; idx < this.brickCount; ++idx) {
                                // Only the brick's bottom edge is tested vertically, so a bullet
                                // hits the first brick in its column whose bottom it has reached.
                                if (this.bullets[bullet].x >= this.bricks[idx].x && this.bullets[bullet].x < this.bricks[idx].x + this.brickWidth
                                        && this.bullets[bullet].y < this.bricks[idx].y + this.brickHeight) {
                                    // A bullet sets off a type 7 brick and keeps flying; any other
                                    // brick it hits stops it.
                                    if (this.bricks[idx].type == 7) {
                                        ++this.explosionCount;
                                        this.explosions[this.explosionCount - 1] = new Explosion(this.bricks[idx].x, this.bricks[idx].y, 0);
                                        int bombX = this.bricks[idx].x;
                                        int bombY = this.bricks[idx].y;
                                        // 100 as the ball index means no ball took part.
                                        this.hitBrick(idx, 100);
                                        this.breakBricksAt(bombX, bombY);
                                        // Setting idx to brickCount ends the brick scan for this
                                        // bullet.
                                        idx = this.brickCount;
                                    } else if ((this.bricks[idx].type != 11 || this.bricks[idx].counter != 1) && (this.bricks[idx].type != 16 || this.bricks[idx].counter == 0)) {
                                        this.hitBrick(idx, 100);
                                        this.removeBullet(bullet);
                                        idx = this.brickCount;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Resting balls walk 2 pixels per update, left until they pass paddleX, then right until
        // they pass five-sixths of the paddle width, and back. moveDir and bounceDir are shared,
        // so all resting balls turn together. This loop runs even outside play.
        for (int count = 0; count < this.ballCount; ++count) {
            if (this.balls[count].resting) {
                if (this.moveDir == 1) {
                    this.balls[count].x -= 2;
                } else if (this.bounceDir == 1) {
                    this.balls[count].x += 2;
                }

                if (this.balls[count].x < this.paddleX) {
                    this.bounceDir = 1;
                    this.moveDir = 0;
                } else if (this.balls[count].x > this.paddleX + (this.paddleWidth / 3 + this.paddleWidth / 2)) {
                    this.bounceDir = 0;
                    this.moveDir = 1;
                }
            }
        }
    }

    /**
     * Applies held keys for one step during play: fire launches resting balls, the laser fires on
     * its timer, and left or right move the paddle one pixel.
     */
    public final void applyPaddleInput() {
        if (!inMenu && this.loaded && !this.gameOver) {
            if (this.fireHeld) {
                // Holding fire presses the paddle down to one margin above the bottom.
                this.paddleY = clipHeight - this.paddleMargin;
                // Balls launch on release: keyReleased sets fireReleased, and only then are
                // resting balls freed and fireHeld cleared.
                if (this.fireReleased) {
                    for (int idx = 0; idx < this.ballCount; ++idx) {
                        if (this.balls[idx].resting) {
                            this.balls[idx].resting = false;
                        }

                        // subX is rebuilt from x so the launch starts from where the ball was
                        // drawn.
                        this.balls[idx].subX = this.balls[idx].x << 8;
                    }

                    this.fireHeld = false;
                }
            }

            // At most one bullet per 500 ms, alternating between the two guns.
            if (this.laserMode && System.currentTimeMillis() - this.lastShotTime > 500L) {
                this.lastShotTime = System.currentTimeMillis();
                if (!this.bulletSide) {
                    this.bullets[this.bulletCount] = new Bullet(this.paddleX + this.leftGunOffset, this.paddleY);
                } else {
                    this.bullets[this.bulletCount] = new Bullet(this.paddleX + this.rightGunOffset, this.paddleY);
                }

                ++this.bulletCount;
                this.bulletSide = !this.bulletSide;
            }

            int idx;
            // Moving left clamps the paddle at 0; a resting ball past five-sixths of the paddle
            // width is pulled back to that point.
            if (this.leftHeld) {
                --this.paddleX;
                if (this.paddleX < 0) {
                    this.paddleX = 0;
                }

                for (idx = 0; idx < this.ballCount; ++idx) {
                    if (this.balls[idx].resting) {
                        if (this.balls[idx].x > this.paddleX + (this.paddleWidth / 3 + this.paddleWidth / 2)) {
                            this.balls[idx].x = this.paddleX + (this.paddleWidth / 3 + this.paddleWidth / 2);
                        } else {
                            int temp = this.paddleX - this.balls[idx].x;
                            this.balls[idx].x = this.paddleX - temp;
                        }

                        this.balls[idx].subX = this.balls[idx].x << 8;
                    }
                }
            }

            // Moving right clamps the paddle at the right edge; a resting ball left of the paddle
            // is moved to its left end.
            if (this.rightHeld) {
                ++this.paddleX;
                if (this.paddleX > clipWidth - this.paddleWidth) {
                    this.paddleX = clipWidth - this.paddleWidth;
                }

                for (idx = 0; idx < this.ballCount; ++idx) {
                    if (this.balls[idx].resting) {
                        if (this.balls[idx].x < this.paddleX) {
                            this.balls[idx].x = this.paddleX;
                        } else {
                            int temp = this.paddleX - this.balls[idx].x;
                            this.balls[idx].x = this.paddleX - temp;
                            this.balls[idx].subX = this.balls[idx].x << 8;
                        }
                    }
                }
            }
        }
    }

    /**
     * MusicPlayer.difficulty is 1, 2 or 3. 1 gives ballSpeed 1, a drop on every
     * 2nd counted hit and the large paddle; 2 gives 2, every 4th hit and the medium paddle; 3
     * gives 3, every 6th hit and the small paddle. Any other value changes nothing. Ball steps
     * change only on a menu change, while the paddle is also set whenever paddleSetup is false.
     */
    private void applyDifficulty() {
        try {
            // difficultyChanged is also set by keyPressed on a restart, and is cleared below once
            // applied.
            if (this.menuCanvas.difficultyChanged) {
                if (MusicPlayer.difficulty == 1) {
                    this.ballSpeed = 1;
                    this.dropInterval = 2;

                    // Existing balls take the new steps at once; new balls read ballSpeed from the
                    // field.
                    for (int idx = 0; idx < this.ballCount; ++idx) {
                        this.balls[idx].steps = 1;
                    }
                } else if (MusicPlayer.difficulty == 2) {
                    this.ballSpeed = 2;
                    this.dropInterval = 4;

                    for (int idx = 0; idx < this.ballCount; ++idx) {
                        this.balls[idx].steps = 2;
                    }
                } else if (MusicPlayer.difficulty == 3) {
                    this.ballSpeed = 3;
                    this.dropInterval = 6;

                    for (int idx = 0; idx < this.ballCount; ++idx) {
                        this.balls[idx].steps = 3;
                    }
                }
            }

            if (!this.paddleSetup || this.menuCanvas.difficultyChanged) {
                if (MusicPlayer.difficulty == 1) {
                    this.paddleSize = 2;
                    this.paddleWidth = this.paddleSizeLarge;
                    this.leftZoneEdge = this.largeLeftEdge;
                    this.rightZoneEdge = this.largeRightEdge;
                } else if (MusicPlayer.difficulty == 2) {
                    this.paddleSize = 1;
                    this.paddleWidth = this.paddleSizeMedium;
                    this.leftZoneEdge = this.mediumLeftEdge;
                    this.rightZoneEdge = this.mediumRightEdge;
                } else if (MusicPlayer.difficulty == 3) {
                    this.paddleSize = 0;
                    this.paddleWidth = this.paddleSizeSmall;
                    this.leftZoneEdge = this.smallLeftEdge;
                    this.rightZoneEdge = this.smallRightEdge;
                }

                // The flag clears even for an unknown difficulty value, so the change is not
                // retried.
                this.menuCanvas.difficultyChanged = false;
                this.paddleSetup = true;
            }
        } catch (Exception e) {
            // Any exception is printed and the remaining settings are skipped.
            e.printStackTrace();
        }
    }

    /**
     * Left is -3, KEY_NUM4 or the value of Canvas.LEFT, right is -4, KEY_NUM6 or Canvas.RIGHT, and
     * fire is -5, KEY_NUM5 or Canvas.FIRE. These compare the raw key code, not the game action.
     */
    public final void keyPressed(int key) {
        // Movement and fire act only during play and not on the level card; left and right each
        // cancel the other.
        if (!inMenu && this.loaded && !this.levelIntro) {
            if (key == -3 || key == Canvas.KEY_NUM4 || key == Canvas.LEFT) {
                this.leftHeld = true;
                this.rightHeld = false;
            }

            if (key == -4 || key == Canvas.KEY_NUM6 || key == Canvas.RIGHT) {
                this.rightHeld = true;
                this.leftHeld = false;
            }

            if (key == -5 || key == Canvas.KEY_NUM5 || key == Canvas.FIRE) {
                this.fireHeld = true;
                // Pressing fire clears fireReleased, so a launch needs a fresh release.
                this.fireReleased = false;
            }
        }

        // Any key dismisses the level card.
        if (this.levelIntro) {
            this.levelIntro = false;
            inMenu = false;
        }

        // Any key on the end screen restarts at the level shown, with fresh timers and the
        // difficulty applied again.
        if (this.gameOver) {
            this.gameOver = false;
            this.startLevel(this.level);
            this.resumeFromPause();
            this.levelIntro = false;
            inMenu = false;
            this.menuCanvas.difficultyChanged = true;
            this.applyDifficulty();
        }

        // The first key press after loadLevel restarts the brick toggle clocks.
        if (this.needsReset) {
            this.resumeFromPause();
            this.needsReset = false;
        }

        String keyName = this.getKeyName(key);
        // -7 or a right soft key, matched by the names the platform gives it, opens the menu.
        if (key == -7 || keyName.compareTo("Right selection key") == 0 || keyName.compareTo("SOFT2") == 0 || this.level >= 25 && this.gameOver) {
            // Opening the menu counts as a pause, so update shifts the timers on return.
            inMenu = true;
            this.wasPaused = true;
            this.pauseTime = System.currentTimeMillis();
            this.menuCanvas.mainMenu = true;
            this.menuCanvas.menuCursor = 1;
            // Music is stopped and marked muted while the menu is up.
            if (GameCanvas.soundEnabled && this.musicPlaying) {
                this.musicPlayer.playMusic(false, "/2.mid");
                this.musicPlaying = false;
                musicMuted = true;
                GameCanvas.musicStopped = false;
            }

            if (GameCanvas.vibrationEnabled) {
                this.display.vibrate(100);
            }

            this.display.setCurrent(this.menuCanvas);
            // Vibration stays off until resumeFromPause or loadLevel turns it back on when
            // GameCanvas.vibrationActive is set.
            GameCanvas.vibrationEnabled = false;
        }

        Runtime.getRuntime().gc();
    }

    public final void keyReleased(int key) {
        // Releasing left or right stops movement; releasing fire lets applyPaddleInput launch
        // resting balls.
        if (key == -3 || key == Canvas.KEY_NUM4 || key == Canvas.LEFT) {
            this.leftHeld = false;
        }

        if (key == -4 || key == Canvas.KEY_NUM6 || key == Canvas.RIGHT) {
            this.rightHeld = false;
        }

        if (key == -5 || key == Canvas.KEY_NUM5 || key == Canvas.FIRE) {
            this.fireReleased = true;
        }
    }

    /**
     * Returns a value in 0 to range - 1: nextInt() % range lies between -(range - 1) and range -
     * 1, and a negative result is moved up by range, so -7 % 10 becomes 3. range must be positive;
     * 0 throws ArithmeticException.
     */
    private int randomInt(int range) {
        int value;
        if ((value = this.random.nextInt() % range) < 0) {
            value += range;
        }

        return value;
    }

    /**
     * Saves scores, then resets the field and places the bricks of the given 0-based level; above
     * 24 it only sets gameOver. The record stores are "level" for the best level, "cscore" for the
     * score per level, and "score" for the top five.
     */
    private void loadLevel(int level) {
        // Vibration comes back on at each level load when GameCanvas.vibrationActive is set.
        if (GameCanvas.vibrationActive) {
            GameCanvas.vibrationEnabled = true;
        }

        // The stored best level is read again on each load, so the saving rule below compares
        // against the store.
        bestLevel = loadBestLevel();
        this.paddleSetup = false;
        ++this.loadCount;
        this.level = level;
        // Normally the score is saved for every level past 0. Right after startLevel it is saved
        // only for a level above the stored best. suppressScore clears once loadCount reaches
        // two loads.
        if (!suppressScore) {
            if (this.level > 0) {
                this.saveCurrentScore();
            }
        } else if (this.level > bestLevel) {
            this.saveCurrentScore();
        }

        // For a level past 0, the score saved for this level in "cscore" is restored, so entering
        // a level again starts from the score first reached there. The entry's name is copied to
        // GameCanvas.playerName.
        if (this.level > 0) {
            String scoreEntry;
            if ((scoreEntry = readCurrentScore(level)).compareTo(" ") != 0) {
                String scoreOnly = this.splitScoreName(scoreEntry);
                GameCanvas.playerName = this.playerName;
                this.score = Integer.parseInt(scoreOnly);
            }

            try {
                // Top-five check: the first empty rank appends the score, and otherwise the first
                // rank holding a lower score gets it through pendingRank. If all five hold an
                // equal or higher score, nothing is written.
                for (int rank = 1; rank <= 5; ++rank) {
                    String existing = readScore(rank);
                    if (" ".compareTo(existing) == 0) {
                        this.saveScore();
                        break;
                    }

                    String existingScore = this.splitScoreName(existing);
                    String newScoreStr = "" + this.score;
                    // newScoreStr is parsed back, so the comparison is numeric.
                    if (Integer.parseInt(existingScore) < Integer.parseInt(newScoreStr)) {
                        this.pendingRank = rank;
                        this.saveScore();
                        break;
                    }
                }
            } catch (Exception e) {
                // A malformed entry makes parseInt throw; the check stops and the exception is
                // printed.
                System.out.println(e);
            }
        }

        // After two loads since it was set, suppressScore clears and later levels save normally.
        if (this.loadCount >= 2) {
            suppressScore = false;
            this.loadCount = 0;
        }

        // The best level is stored only for a level below 25.
        if (bestLevel < this.level) {
            bestLevel = this.level;
            if (bestLevel < 25) {
                saveBestLevel();
            }
        }

        // Levels run from 0 to 24, the last one with a layout; loading 25 ends the game and is
        // shown as a win.
        if (this.level > 24) {
            this.gameOver = true;
        } else {
            // Per-level reset: the intro card is shown, keys are released, and bullets, respawn
            // timers, drops and balls are cleared.
            this.levelIntro = true;
            this.stickyBall = false;
            this.timedBlockCount = 0;
            this.leftHeld = false;
            this.rightHeld = false;
            this.fireHeld = false;
            // rowOffset is used only by the level 0 layout.
            int rowOffset = 1;

            for (int idx = 0; idx < 20; ++idx) {
                this.bullets[idx] = null;
            }

            this.bulletCount = 0;

            for (int idx = 0; idx < 24; ++idx) {
                this.timedBlocks[idx] = null;
            }

            for (int idx = 0; idx < 20; ++idx) {
                this.drops[idx] = null;
            }

            this.dropCount = 0;
            this.paddleWidth = this.paddleSizeMedium;
            this.leftZoneEdge = this.mediumLeftEdge;
            this.rightZoneEdge = this.mediumRightEdge;
            this.paddleSize = 1;
            this.stickyBall = false;
            this.laserMode = false;
            this.ballCount = 1;
            // needsReset makes the first key press restart the brick toggle clocks.
            this.needsReset = true;

            for (int idx = 0; idx < 29; ++idx) {
                this.balls[idx] = null;
            }

            this.paddleY = clipHeight - (this.paddleMargin << 1);
            this.dropActive = false;
            // applyDifficulty runs before the first ball is made, so the ball takes the
            // difficulty's ballSpeed and is centred on the resized paddle.
            this.applyDifficulty();
            this.balls[0] = new Mover(this.paddleX + this.paddleWidth / 2 - this.ballWidth / 2, this.paddleY - this.ballHeight, this.ballSpeed, true,
                    this.ballWidth, this.ballHeight, 0, this.randomInt(50), this.ballSpeedBase);
            this.laserMode = false;
            // Each layout sets the four band colours, brickCount as the number of slots it fills,
            // and bricksLeft, then places bricks by slot, type, column 0 to 7 and row line.
            if (level == 0) {
                this.bgRedUnused[0] = 100;
                this.bgGreenUnused[0] = 155;
                this.bgBlueUnused[0] = 255;
                this.bgRedUnused[1] = 100;
                this.bgGreenUnused[1] = 120;
                this.bgBlueUnused[1] = 255;
                this.bgRedUnused[2] = 100;
                this.bgGreenUnused[2] = 130;
                this.bgBlueUnused[2] = 255;
                this.bgRedUnused[3] = 0;
                this.bgGreenUnused[3] = 0;
                this.bgBlueUnused[3] = 255;
                this.nextLifeScore = 999;
                this.lives = 3;
                this.brickCount = 24;
                this.bricksLeft = 2;

                for (int row = 0; row < 4; ++row) {
                    for (int col = 0; col < 6; ++col) {
                        if (rowOffset == 1 && row != 0 && row != 3 || row == 0) {
                            rowOffset = 2;
                        } else {
                            rowOffset = 1;
                        }

                        // Slots col + row * 6 fill 0 to 23 exactly.
                        this.placeBrick(col + row * 6, 0, col + 1, (row << 1) + rowOffset);
                    }
                }
            }

            if (level == 1) {
                this.bgRedUnused[0] = 200;
                this.bgGreenUnused[0] = 155;
                this.bgBlueUnused[0] = 255;
                this.bgRedUnused[1] = 200;
                this.bgGreenUnused[1] = 120;
                this.bgBlueUnused[1] = 255;
                this.bgRedUnused[2] = 200;
                this.bgGreenUnused[2] = 130;
                this.bgBlueUnused[2] = 255;
                this.bgRedUnused[3] = 200;
                this.bgGreenUnused[3] = 0;
                this.bgBlueUnused[3] = 255;
                this.brickCount = 24;
                this.bricksLeft = 2;

                for (int row = 0; row < 3; ++row) {
                    for (int col = 0; col < 6; ++col) {
                        int rowShift;
                        if (row == 0) {
                            rowShift = 2;
                        } else {
                            rowShift = 3;
                        }

                        this.placeBrick(col + row * 6, 0, col + 1, row + rowShift);
                    }
                }

                for (int col = 0; col < 2; ++col) {
                    this.placeBrick(col + 12, 0, col + 3, 6);
                }

                for (int col = 2; col < 8; ++col) {
                    int colShift;
                    if (col != 4 && col != 5) {
                        colShift = 0;
                    } else {
                        colShift = 2;
                    }

                    this.placeBrick(col + 12, 0, col + colShift - 1, 8);
                }

                for (int col = 0; col < 6; ++col) {
                    int rowShift;
                    if (col != 2 && col != 3) {
                        rowShift = 0;
                    } else {
                        rowShift = 2;
                    }

                    this.placeBrick(col + 18, 4, col + 1, rowShift + 6);
                }
            }

            if (level == 2) {
                this.bgRedUnused[0] = 255;
                this.bgGreenUnused[0] = 155;
                this.bgBlueUnused[0] = 100;
                this.bgRedUnused[1] = 255;
                this.bgGreenUnused[1] = 120;
                this.bgBlueUnused[1] = 100;
                this.bgRedUnused[2] = 255;
                this.bgGreenUnused[2] = 130;
                this.bgBlueUnused[2] = 100;
                this.bgRedUnused[3] = 255;
                this.bgGreenUnused[3] = 0;
                this.bgBlueUnused[3] = 0;
                // Level 2 places each of its 28 bricks by hand.
                this.brickCount = 28;
                this.bricksLeft = 2;
                this.placeBrick(0, 0, 1, 2);
                this.placeBrick(1, 0, 2, 2);
                this.placeBrick(2, 0, 5, 2);
                this.placeBrick(3, 0, 6, 2);
                this.placeBrick(4, 8, 1, 3);
                this.placeBrick(5, 8, 2, 3);
                this.placeBrick(6, 8, 5, 3);
                this.placeBrick(7, 8, 6, 3);
                this.placeBrick(8, 4, 1, 4);
                this.placeBrick(9, 4, 2, 4);
                this.placeBrick(10, 4, 5, 4);
                this.placeBrick(11, 4, 6, 4);
                this.placeBrick(12, 8, 1, 7);
                this.placeBrick(13, 8, 2, 7);
                this.placeBrick(14, 4, 3, 7);
                this.placeBrick(15, 4, 4, 7);
                this.placeBrick(16, 8, 5, 7);
                this.placeBrick(17, 8, 6, 7);
                this.placeBrick(18, 8, 1, 8);
                this.placeBrick(19, 8, 2, 8);
                this.placeBrick(20, 8, 5, 8);
                this.placeBrick(21, 8, 6, 8);
                this.placeBrick(22, 4, 0, 9);
                this.placeBrick(23, 0, 1, 9);
                this.placeBrick(24, 0, 2, 9);
                this.placeBrick(25, 0, 5, 9);
                this.placeBrick(26, 0, 6, 9);
                this.placeBrick(27, 4, 7, 9);
            }

            if (level == 3) {
                this.bgRedUnused[0] = 155;
                this.bgGreenUnused[0] = 255;
                this.bgBlueUnused[0] = 100;
                this.bgRedUnused[1] = 155;
                this.bgGreenUnused[1] = 220;
                this.bgBlueUnused[1] = 100;
                this.bgRedUnused[2] = 155;
                this.bgGreenUnused[2] = 230;
                this.bgBlueUnused[2] = 100;
                this.bgRedUnused[3] = 0;
                this.bgGreenUnused[3] = 200;
                this.bgBlueUnused[3] = 0;
                // Level 3 counts slots with brickIdx: 6 + 4 + 2 + 2 + 2 + 4 = 20.
                int brickIdx = 0;
                this.brickCount = 20;
                this.bricksLeft = 2;

                for (int col = 0; col < 6; ++col) {
                    this.placeBrick(brickIdx++, 0, col + 1, 2);
                }

                for (int col = 0; col < 6; ++col) {
                    if (col != 2 && col != 3) {
                        this.placeBrick(brickIdx++, 4, col + 1, 4);
                    }
                }

                for (int col = 3; col < 5; ++col) {
                    this.placeBrick(brickIdx++, 8, col, 5);
                }

                for (int col = 3; col < 5; ++col) {
                    this.placeBrick(brickIdx++, 5, col, 7);
                }

                this.placeBrick(brickIdx++, 4, 0, 8);
                this.placeBrick(brickIdx++, 4, 7, 8);

                for (int col = 0; col < 6; ++col) {
                    if (col != 2 && col != 3) {
                        this.placeBrick(brickIdx++, 5, col + 1, 8);
                    }
                }
            }

            if (level == 4) {
                this.bgRedUnused[0] = 250;
                this.bgGreenUnused[0] = 150;
                this.bgBlueUnused[0] = 150;
                this.bgRedUnused[1] = 250;
                this.bgGreenUnused[1] = 125;
                this.bgBlueUnused[1] = 150;
                this.bgRedUnused[2] = 250;
                this.bgGreenUnused[2] = 135;
                this.bgBlueUnused[2] = 150;
                this.bgRedUnused[3] = 250;
                this.bgGreenUnused[3] = 90;
                this.bgBlueUnused[3] = 90;
                // Level 4: two bricks per row in each of the first two loops (columns 0 and 3,
                // then 4 and 7) over four rows, two bomb columns, then ten single bricks: 8 + 8 +
                // 4 + 4 + 10 = 34.
                int brickIdx = 0;
                this.brickCount = 34;
                this.bricksLeft = 2;

                for (int row = 2; row < 6; ++row) {
                    for (int col = 0; col < 4; col += 3) {
                        this.placeBrick(brickIdx++, 0, col, row);
                    }
                }

                for (int row = 0; row < 4; ++row) {
                    for (int col = 3; col < 8; col += 3) {
                        this.placeBrick(brickIdx++, 0, col + 1, row + 2);
                    }
                }

                for (int row = 0; row < 4; ++row) {
                    this.placeBrick(brickIdx++, 7, 2, row + 2);
                }

                for (int row = 0; row < 4; ++row) {
                    this.placeBrick(brickIdx++, 7, 5, row + 2);
                }

                this.placeBrick(brickIdx++, 4, 2, 6);
                this.placeBrick(brickIdx++, 4, 5, 6);
                this.placeBrick(brickIdx++, 8, 3, 8);
                this.placeBrick(brickIdx++, 8, 4, 8);
                this.placeBrick(brickIdx++, 5, 0, 9);
                this.placeBrick(brickIdx++, 5, 1, 9);
                this.placeBrick(brickIdx++, 5, 2, 9);
                this.placeBrick(brickIdx++, 5, 5, 9);
                this.placeBrick(brickIdx++, 5, 6, 9);
                this.placeBrick(brickIdx, 5, 7, 9);
            }

            if (level == 5) {
                this.bgRedUnused[0] = 160;
                this.bgGreenUnused[0] = 250;
                this.bgBlueUnused[0] = 250;
                this.bgRedUnused[1] = 160;
                this.bgGreenUnused[1] = 225;
                this.bgBlueUnused[1] = 250;
                this.bgRedUnused[2] = 160;
                this.bgGreenUnused[2] = 235;
                this.bgBlueUnused[2] = 250;
                this.bgRedUnused[3] = 40;
                this.bgGreenUnused[3] = 200;
                this.bgBlueUnused[3] = 200;
                this.brickCount = 33;
                this.bricksLeft = 2;
                this.placeBrick(0, 0, 4, 2);
                this.placeBrick(1, 0, 5, 2);
                this.placeBrick(2, 0, 6, 2);
                this.placeBrick(3, 0, 7, 2);
                this.placeBrick(4, 4, 4, 3);
                this.placeBrick(5, 8, 5, 3);
                this.placeBrick(6, 7, 6, 3);
                this.placeBrick(7, 8, 7, 3);
                this.placeBrick(8, 4, 4, 4);
                this.placeBrick(9, 8, 5, 4);
                this.placeBrick(10, 7, 6, 4);
                this.placeBrick(11, 8, 7, 4);
                this.placeBrick(12, 0, 0, 5);
                this.placeBrick(13, 0, 1, 5);
                this.placeBrick(14, 0, 2, 5);
                this.placeBrick(15, 0, 3, 5);
                this.placeBrick(16, 4, 4, 5);
                this.placeBrick(17, 4, 0, 6);
                this.placeBrick(18, 8, 1, 6);
                this.placeBrick(19, 7, 2, 6);
                this.placeBrick(20, 8, 3, 6);
                this.placeBrick(21, 4, 4, 6);
                this.placeBrick(22, 4, 0, 7);
                this.placeBrick(23, 8, 1, 7);
                this.placeBrick(24, 7, 2, 7);
                this.placeBrick(25, 8, 3, 7);
                this.placeBrick(26, 4, 4, 7);
                this.placeBrick(27, 4, 0, 8);
                this.placeBrick(28, 4, 4, 8);
                this.placeBrick(29, 5, 0, 9);
                this.placeBrick(30, 5, 4, 9);
                // The type 10 bricks in slots 31 and 32 slide and do not count toward bricksLeft.
                this.placeBrick(31, 10, 2, 9);
                this.placeBrick(32, 10, 6, 6);
            }

            if (level == 6) {
                this.bgRedUnused[0] = 240;
                this.bgGreenUnused[0] = 160;
                this.bgBlueUnused[0] = 225;
                this.bgRedUnused[1] = 240;
                this.bgGreenUnused[1] = 125;
                this.bgBlueUnused[1] = 225;
                this.bgRedUnused[2] = 240;
                this.bgGreenUnused[2] = 135;
                this.bgBlueUnused[2] = 225;
                this.bgRedUnused[3] = 230;
                this.bgGreenUnused[3] = 85;
                this.bgBlueUnused[3] = 210;
                this.brickCount = 36;
                this.bricksLeft = 2;
                int brickIdx = 0;

                for (int row = 0; row < 4; ++row) {
                    for (int col = 0; col < 8; col += 2) {
                        this.placeBrick(brickIdx++, 0, col, row + 3);
                    }
                }

                this.placeBrick(brickIdx++, 10, 1, 7);
                this.placeBrick(brickIdx++, 4, 3, 7);
                this.placeBrick(brickIdx++, 4, 4, 7);
                this.placeBrick(brickIdx++, 10, 6, 7);

                for (int row = 0; row < 4; ++row) {
                    for (int col = 1; col < 8; col += 2) {
                        this.placeBrick(brickIdx, 11, col, row + 3);
                        // Each type 11 brick gets its toggle clock started as it is placed.
                        this.bricks[brickIdx].timestamp = System.currentTimeMillis();
                        ++brickIdx;
                    }
                }
            }

            if (level == 7) {
                this.bgRedUnused[3] = 90;
                this.bgGreenUnused[3] = 130;
                this.bgBlueUnused[3] = 60;
                this.bgRedUnused[0] = 140;
                this.bgGreenUnused[0] = 180;
                this.bgBlueUnused[0] = 100;
                this.bgRedUnused[2] = 120;
                this.bgGreenUnused[2] = 175;
                this.bgBlueUnused[2] = 95;
                this.bgRedUnused[1] = 120;
                this.bgGreenUnused[1] = 165;
                this.bgBlueUnused[1] = 76;
                this.brickCount = 24;
                this.bricksLeft = 2;
                int brickIdx = 0;

                for (int row = 0; row < 6; row += 2) {
                    int col = 0;
                    while (col < 6) {
                        this.placeBrick(brickIdx, 13, col + 1, row + 3);
                        ++col;
                        ++brickIdx;
                    }
                }

                int col = 0;
                while (col < 6) {
                    this.placeBrick(brickIdx, 0, col + 1, 9);
                    ++col;
                    ++brickIdx;
                }
            }

            if (level == 8) {
                this.bgRedUnused[3] = 196;
                this.bgGreenUnused[3] = 46;
                this.bgBlueUnused[3] = 207;
                this.bgRedUnused[0] = 216;
                this.bgGreenUnused[0] = 116;
                this.bgBlueUnused[0] = 224;
                this.bgRedUnused[2] = 215;
                this.bgGreenUnused[2] = 105;
                this.bgBlueUnused[2] = 224;
                this.bgRedUnused[1] = 210;
                this.bgGreenUnused[1] = 90;
                this.bgBlueUnused[1] = 220;
                int brickIdx = 0;
                // Level 8 places 52 bricks by hand.
                this.brickCount = 52;
                this.bricksLeft = 2;

                for (int col = 0; col < 8; ++col) {
                    this.placeBrick(brickIdx++, 11, col, 2);
                }

                for (int col = 0; col < 8; ++col) {
                    this.placeBrick(brickIdx++, 0, col, 3);
                }

                this.placeBrick(brickIdx++, 0, 0, 4);
                this.placeBrick(brickIdx++, 0, 1, 4);
                this.placeBrick(brickIdx++, 11, 2, 4);
                this.placeBrick(brickIdx++, 0, 3, 4);
                this.placeBrick(brickIdx++, 0, 4, 4);
                this.placeBrick(brickIdx++, 11, 5, 4);
                this.placeBrick(brickIdx++, 0, 6, 4);
                this.placeBrick(brickIdx++, 0, 7, 4);
                this.placeBrick(brickIdx++, 0, 0, 5);
                this.placeBrick(brickIdx++, 11, 1, 5);
                this.placeBrick(brickIdx++, 0, 2, 5);
                this.placeBrick(brickIdx++, 0, 3, 5);
                this.placeBrick(brickIdx++, 0, 4, 5);
                this.placeBrick(brickIdx++, 0, 5, 5);
                this.placeBrick(brickIdx++, 11, 6, 5);
                this.placeBrick(brickIdx++, 0, 7, 5);
                this.placeBrick(brickIdx++, 0, 0, 6);
                this.placeBrick(brickIdx++, 11, 1, 6);
                this.placeBrick(brickIdx++, 11, 2, 6);
                this.placeBrick(brickIdx++, 0, 3, 6);
                this.placeBrick(brickIdx++, 0, 4, 6);
                this.placeBrick(brickIdx++, 11, 5, 6);
                this.placeBrick(brickIdx++, 11, 6, 6);
                this.placeBrick(brickIdx++, 0, 7, 6);
                this.placeBrick(brickIdx++, 7, 0, 7);
                this.placeBrick(brickIdx++, 11, 1, 7);
                this.placeBrick(brickIdx++, 11, 2, 7);
                this.placeBrick(brickIdx++, 5, 3, 7);
                this.placeBrick(brickIdx++, 5, 4, 7);
                this.placeBrick(brickIdx++, 11, 5, 7);
                this.placeBrick(brickIdx++, 11, 6, 7);
                this.placeBrick(brickIdx++, 7, 7, 7);
                this.placeBrick(brickIdx++, 10, 1, 8);
                this.placeBrick(brickIdx++, 14, 3, 8);
                this.placeBrick(brickIdx++, 14, 4, 8);
                this.placeBrick(brickIdx, 10, 6, 8);
            }

            if (level == 9) {
                this.bgRedUnused[3] = 0;
                this.bgGreenUnused[3] = 0;
                this.bgBlueUnused[3] = 0;
                this.bgRedUnused[0] = 100;
                this.bgGreenUnused[0] = 100;
                this.bgBlueUnused[0] = 100;
                this.bgRedUnused[1] = 72;
                this.bgGreenUnused[1] = 72;
                this.bgBlueUnused[1] = 72;
                this.bgRedUnused[2] = 86;
                this.bgGreenUnused[2] = 86;
                this.bgBlueUnused[2] = 86;
                // Level 9 places 57 bricks by hand.
                this.brickCount = 57;
                this.bricksLeft = 2;
                this.placeBrick(0, 7, 0, 2);
                this.placeBrick(1, 7, 1, 2);
                this.placeBrick(2, 7, 2, 2);
                this.placeBrick(3, 4, 3, 2);
                this.placeBrick(4, 4, 4, 2);
                this.placeBrick(5, 7, 5, 2);
                this.placeBrick(6, 7, 6, 2);
                this.placeBrick(7, 7, 7, 2);
                this.placeBrick(8, 7, 0, 3);
                this.placeBrick(9, 0, 1, 3);
                this.placeBrick(10, 0, 2, 3);
                this.placeBrick(11, 0, 3, 3);
                this.placeBrick(12, 0, 4, 3);
                this.placeBrick(13, 0, 5, 3);
                this.placeBrick(14, 0, 6, 3);
                this.placeBrick(15, 7, 7, 3);
                this.placeBrick(16, 7, 0, 4);
                this.placeBrick(17, 0, 1, 4);
                this.placeBrick(18, 0, 2, 4);
                this.placeBrick(19, 0, 3, 4);
                this.placeBrick(20, 0, 4, 4);
                this.placeBrick(21, 0, 5, 4);
                this.placeBrick(22, 0, 6, 4);
                this.placeBrick(23, 7, 7, 4);
                this.placeBrick(24, 7, 0, 5);
                this.placeBrick(25, 0, 1, 5);
                this.placeBrick(26, 0, 2, 5);
                this.placeBrick(27, 0, 3, 5);
                this.placeBrick(28, 0, 4, 5);
                this.placeBrick(29, 0, 5, 5);
                this.placeBrick(30, 0, 6, 5);
                this.placeBrick(31, 7, 7, 5);
                this.placeBrick(32, 7, 0, 6);
                this.placeBrick(33, 4, 1, 6);
                this.placeBrick(34, 4, 2, 6);
                this.placeBrick(35, 4, 3, 6);
                this.placeBrick(36, 4, 4, 6);
                this.placeBrick(37, 4, 5, 6);
                this.placeBrick(38, 4, 6, 6);
                this.placeBrick(39, 7, 7, 6);
                this.placeBrick(40, 7, 0, 7);
                this.placeBrick(41, 7, 1, 7);
                this.placeBrick(42, 7, 2, 7);
                this.placeBrick(43, 7, 3, 7);
                this.placeBrick(44, 4, 4, 7);
                this.placeBrick(45, 4, 5, 7);
                this.placeBrick(46, 4, 6, 7);
                this.placeBrick(47, 7, 7, 7);
                this.placeBrick(48, 4, 0, 8);
                this.placeBrick(49, 4, 1, 8);
                this.placeBrick(50, 4, 2, 8);
                this.placeBrick(51, 7, 3, 8);
                this.placeBrick(52, 4, 4, 8);
                this.placeBrick(53, 4, 5, 8);
                this.placeBrick(54, 4, 6, 8);
                this.placeBrick(55, 7, 7, 8);
                this.placeBrick(56, 10, 3, 9);
            }

            if (level == 10) {
                this.bgRedUnused[0] = 100;
                this.bgGreenUnused[0] = 155;
                this.bgBlueUnused[0] = 255;
                this.bgRedUnused[1] = 100;
                this.bgGreenUnused[1] = 120;
                this.bgBlueUnused[1] = 255;
                this.bgRedUnused[2] = 100;
                this.bgGreenUnused[2] = 130;
                this.bgBlueUnused[2] = 255;
                this.bgRedUnused[3] = 0;
                this.bgGreenUnused[3] = 0;
                this.bgBlueUnused[3] = 255;
                int brickIdx = 0;
                this.brickCount = 28;
                this.bricksLeft = 2;
                // brickIdx is stepped alongside the fixed slots 0 to 15, so it reaches 16 before
                // the loop that follows.
                ++brickIdx;
                this.placeBrick(0, 0, 0, 2);
                ++brickIdx;
                this.placeBrick(1, 0, 1, 2);
                ++brickIdx;
                this.placeBrick(2, 0, 2, 2);
                ++brickIdx;
                this.placeBrick(3, 5, 3, 2);
                ++brickIdx;
                this.placeBrick(4, 5, 4, 2);
                ++brickIdx;
                this.placeBrick(5, 0, 5, 2);
                ++brickIdx;
                this.placeBrick(6, 0, 6, 2);
                ++brickIdx;
                this.placeBrick(7, 0, 7, 2);
                ++brickIdx;
                this.placeBrick(8, 8, 0, 4);
                ++brickIdx;
                this.placeBrick(9, 0, 1, 4);
                ++brickIdx;
                this.placeBrick(10, 0, 2, 4);
                ++brickIdx;
                this.placeBrick(11, 0, 3, 4);
                ++brickIdx;
                this.placeBrick(12, 0, 4, 4);
                ++brickIdx;
                this.placeBrick(13, 0, 5, 4);
                ++brickIdx;
                this.placeBrick(14, 0, 6, 4);
                ++brickIdx;
                this.placeBrick(15, 8, 7, 4);

                for (int col = 0; col < 8; ++col) {
                    this.placeBrick(brickIdx++, 4, col, 6);
                }

                this.placeBrick(brickIdx++, 7, 0, 7);
                this.placeBrick(brickIdx++, 7, 3, 7);
                this.placeBrick(brickIdx++, 7, 4, 7);
                this.placeBrick(brickIdx, 7, 7, 7);
            }

            if (level == 11) {
                this.bgRedUnused[0] = 200;
                this.bgGreenUnused[0] = 155;
                this.bgBlueUnused[0] = 255;
                this.bgRedUnused[1] = 200;
                this.bgGreenUnused[1] = 120;
                this.bgBlueUnused[1] = 255;
                this.bgRedUnused[2] = 200;
                this.bgGreenUnused[2] = 130;
                this.bgBlueUnused[2] = 255;
                this.bgRedUnused[3] = 200;
                this.bgGreenUnused[3] = 0;
                this.bgBlueUnused[3] = 255;
                // Level 11 places 46 bricks by hand.
                this.brickCount = 46;
                this.bricksLeft = 2;
                this.placeBrick(0, 0, 0, 2);
                this.placeBrick(1, 0, 1, 2);
                this.placeBrick(2, 0, 2, 2);
                this.placeBrick(3, 7, 3, 2);
                this.placeBrick(4, 7, 4, 2);
                this.placeBrick(5, 0, 5, 2);
                this.placeBrick(6, 0, 6, 2);
                this.placeBrick(7, 0, 7, 2);
                this.placeBrick(8, 0, 1, 3);
                this.placeBrick(9, 0, 2, 3);
                this.placeBrick(10, 7, 3, 3);
                this.placeBrick(11, 7, 4, 3);
                this.placeBrick(12, 0, 5, 3);
                this.placeBrick(13, 0, 6, 3);
                this.placeBrick(14, 0, 2, 4);
                this.placeBrick(15, 0, 3, 4);
                this.placeBrick(16, 0, 4, 4);
                this.placeBrick(17, 0, 5, 4);
                this.placeBrick(18, 0, 1, 5);
                this.placeBrick(19, 0, 2, 5);
                this.placeBrick(20, 0, 3, 5);
                this.placeBrick(21, 0, 4, 5);
                this.placeBrick(22, 0, 5, 5);
                this.placeBrick(23, 0, 6, 5);
                this.placeBrick(24, 0, 0, 6);
                this.placeBrick(25, 0, 1, 6);
                this.placeBrick(26, 0, 2, 6);
                this.placeBrick(27, 7, 3, 6);
                this.placeBrick(28, 7, 4, 6);
                this.placeBrick(29, 0, 5, 6);
                this.placeBrick(30, 0, 6, 6);
                this.placeBrick(31, 0, 7, 6);
                this.placeBrick(32, 4, 0, 7);
                this.placeBrick(33, 4, 1, 7);
                this.placeBrick(34, 4, 2, 7);
                this.placeBrick(35, 7, 3, 7);
                this.placeBrick(36, 7, 4, 7);
                this.placeBrick(37, 4, 5, 7);
                this.placeBrick(38, 4, 6, 7);
                this.placeBrick(39, 4, 7, 7);
                this.placeBrick(40, 4, 2, 8);
                this.placeBrick(41, 7, 3, 8);
                this.placeBrick(42, 7, 4, 8);
                this.placeBrick(43, 4, 5, 8);
                this.placeBrick(44, 10, 2, 9);
                this.placeBrick(45, 10, 5, 9);
            }

            if (level == 12) {
                this.bgRedUnused[0] = 255;
                this.bgGreenUnused[0] = 155;
                this.bgBlueUnused[0] = 100;
                this.bgRedUnused[1] = 255;
                this.bgGreenUnused[1] = 120;
                this.bgBlueUnused[1] = 100;
                this.bgRedUnused[2] = 255;
                this.bgGreenUnused[2] = 130;
                this.bgBlueUnused[2] = 100;
                this.bgRedUnused[3] = 255;
                this.bgGreenUnused[3] = 0;
                this.bgBlueUnused[3] = 0;
                // Level 12 places 41 bricks by hand; slot 18 holds its only sliding brick.
                this.brickCount = 41;
                this.bricksLeft = 2;
                this.placeBrick(0, 4, 0, 2);
                this.placeBrick(1, 4, 1, 2);
                this.placeBrick(2, 4, 2, 2);
                this.placeBrick(3, 4, 3, 2);
                this.placeBrick(4, 4, 4, 2);
                this.placeBrick(5, 4, 5, 2);
                this.placeBrick(6, 4, 6, 2);
                this.placeBrick(7, 4, 7, 2);
                this.placeBrick(8, 4, 0, 3);
                this.placeBrick(9, 0, 1, 3);
                this.placeBrick(10, 0, 2, 3);
                this.placeBrick(11, 0, 3, 3);
                this.placeBrick(12, 0, 4, 3);
                this.placeBrick(13, 0, 5, 3);
                this.placeBrick(14, 0, 6, 3);
                this.placeBrick(15, 4, 7, 3);
                this.placeBrick(16, 4, 0, 4);
                this.placeBrick(17, 0, 1, 4);
                this.placeBrick(18, 10, 3, 4);
                this.placeBrick(19, 0, 6, 4);
                this.placeBrick(20, 4, 7, 4);
                this.placeBrick(21, 4, 0, 5);
                this.placeBrick(22, 0, 1, 5);
                this.placeBrick(23, 0, 2, 5);
                this.placeBrick(24, 0, 5, 5);
                this.placeBrick(25, 0, 6, 5);
                this.placeBrick(26, 4, 7, 5);
                this.placeBrick(27, 4, 0, 6);
                this.placeBrick(28, 0, 1, 6);
                this.placeBrick(29, 0, 2, 6);
                this.placeBrick(30, 0, 5, 6);
                this.placeBrick(31, 0, 6, 6);
                this.placeBrick(32, 4, 7, 6);
                this.placeBrick(33, 4, 0, 7);
                this.placeBrick(34, 4, 7, 7);
                this.placeBrick(35, 4, 0, 8);
                this.placeBrick(36, 4, 1, 8);
                this.placeBrick(37, 4, 2, 8);
                this.placeBrick(38, 4, 5, 8);
                this.placeBrick(39, 4, 6, 8);
                this.placeBrick(40, 4, 7, 8);
            }

            if (level == 13) {
                this.bgRedUnused[0] = 155;
                this.bgGreenUnused[0] = 255;
                this.bgBlueUnused[0] = 100;
                this.bgRedUnused[1] = 155;
                this.bgGreenUnused[1] = 220;
                this.bgBlueUnused[1] = 100;
                this.bgRedUnused[2] = 155;
                this.bgGreenUnused[2] = 230;
                this.bgBlueUnused[2] = 100;
                this.bgRedUnused[3] = 0;
                this.bgGreenUnused[3] = 200;
                this.bgBlueUnused[3] = 0;
                this.brickCount = 40;
                this.bricksLeft = 2;
                this.placeBrick(0, 11, 1, 2);
                this.placeBrick(1, 11, 3, 2);
                this.placeBrick(2, 11, 5, 2);
                this.placeBrick(3, 11, 7, 2);
                this.placeBrick(4, 11, 0, 3);
                this.placeBrick(5, 7, 1, 3);
                this.placeBrick(6, 11, 2, 3);
                this.placeBrick(7, 7, 3, 3);
                this.placeBrick(8, 11, 4, 3);
                this.placeBrick(9, 7, 5, 3);
                this.placeBrick(10, 11, 6, 3);
                this.placeBrick(11, 7, 7, 3);
                this.placeBrick(12, 11, 1, 4);
                this.placeBrick(13, 11, 3, 4);
                this.placeBrick(14, 11, 5, 4);
                this.placeBrick(15, 11, 7, 4);
                this.placeBrick(16, 11, 0, 5);
                this.placeBrick(17, 7, 1, 5);
                this.placeBrick(18, 11, 2, 5);
                this.placeBrick(19, 7, 3, 5);
                this.placeBrick(20, 11, 4, 5);
                this.placeBrick(21, 7, 5, 5);
                this.placeBrick(22, 11, 6, 5);
                this.placeBrick(23, 7, 7, 5);
                this.placeBrick(24, 11, 1, 6);
                this.placeBrick(25, 11, 3, 6);
                this.placeBrick(26, 11, 5, 6);
                this.placeBrick(27, 11, 7, 6);
                this.placeBrick(28, 11, 0, 7);
                this.placeBrick(29, 7, 1, 7);
                this.placeBrick(30, 11, 2, 7);
                this.placeBrick(31, 7, 3, 7);
                this.placeBrick(32, 11, 4, 7);
                this.placeBrick(33, 7, 5, 7);
                this.placeBrick(34, 11, 6, 7);
                this.placeBrick(35, 7, 7, 7);
                this.placeBrick(36, 11, 1, 8);
                this.placeBrick(37, 11, 3, 8);
                this.placeBrick(38, 11, 5, 8);
                this.placeBrick(39, 11, 7, 8);
            }

            if (level == 14) {
                this.bgRedUnused[0] = 250;
                this.bgGreenUnused[0] = 150;
                this.bgBlueUnused[0] = 150;
                this.bgRedUnused[1] = 250;
                this.bgGreenUnused[1] = 125;
                this.bgBlueUnused[1] = 150;
                this.bgRedUnused[2] = 250;
                this.bgGreenUnused[2] = 135;
                this.bgBlueUnused[2] = 150;
                this.bgRedUnused[3] = 250;
                this.bgGreenUnused[3] = 90;
                this.bgBlueUnused[3] = 90;
                int brickIdx = 0;
                this.brickCount = 48;
                this.bricksLeft = 2;
                // As in level 10, brickIdx keeps pace with the fixed slots and reaches 40 before
                // the type 16 row.
                ++brickIdx;
                this.placeBrick(0, 4, 0, 2);
                ++brickIdx;
                this.placeBrick(1, 0, 1, 2);
                ++brickIdx;
                this.placeBrick(2, 0, 2, 2);
                ++brickIdx;
                this.placeBrick(3, 0, 3, 2);
                ++brickIdx;
                this.placeBrick(4, 0, 4, 2);
                ++brickIdx;
                this.placeBrick(5, 0, 5, 2);
                ++brickIdx;
                this.placeBrick(6, 0, 6, 2);
                ++brickIdx;
                this.placeBrick(7, 4, 7, 2);
                ++brickIdx;
                this.placeBrick(8, 4, 0, 3);
                ++brickIdx;
                this.placeBrick(9, 0, 1, 3);
                ++brickIdx;
                this.placeBrick(10, 11, 2, 3);
                ++brickIdx;
                this.placeBrick(11, 11, 3, 3);
                ++brickIdx;
                this.placeBrick(12, 11, 4, 3);
                ++brickIdx;
                this.placeBrick(13, 11, 5, 3);
                ++brickIdx;
                this.placeBrick(14, 0, 6, 3);
                ++brickIdx;
                this.placeBrick(15, 4, 7, 3);
                ++brickIdx;
                this.placeBrick(16, 4, 0, 4);
                ++brickIdx;
                this.placeBrick(17, 0, 1, 4);
                ++brickIdx;
                this.placeBrick(18, 11, 2, 4);
                ++brickIdx;
                this.placeBrick(19, 11, 3, 4);
                ++brickIdx;
                this.placeBrick(20, 11, 4, 4);
                ++brickIdx;
                this.placeBrick(21, 11, 5, 4);
                ++brickIdx;
                this.placeBrick(22, 0, 6, 4);
                ++brickIdx;
                this.placeBrick(23, 4, 7, 4);
                ++brickIdx;
                this.placeBrick(24, 4, 0, 5);
                ++brickIdx;
                this.placeBrick(25, 0, 1, 5);
                ++brickIdx;
                this.placeBrick(26, 0, 2, 5);
                ++brickIdx;
                this.placeBrick(27, 11, 3, 5);
                ++brickIdx;
                this.placeBrick(28, 11, 4, 5);
                ++brickIdx;
                this.placeBrick(29, 0, 5, 5);
                ++brickIdx;
                this.placeBrick(30, 0, 6, 5);
                ++brickIdx;
                this.placeBrick(31, 4, 7, 5);
                ++brickIdx;
                this.placeBrick(32, 4, 0, 6);
                ++brickIdx;
                this.placeBrick(33, 0, 1, 6);
                ++brickIdx;
                this.placeBrick(34, 0, 2, 6);
                ++brickIdx;
                this.placeBrick(35, 11, 3, 6);
                ++brickIdx;
                this.placeBrick(36, 11, 4, 6);
                ++brickIdx;
                this.placeBrick(37, 0, 5, 6);
                ++brickIdx;
                this.placeBrick(38, 0, 6, 6);
                ++brickIdx;
                this.placeBrick(39, 4, 7, 6);

                for (int col = 0; col < 8; ++col) {
                    this.placeBrick(brickIdx, 16, col, 7);
                    this.bricks[brickIdx].timestamp = System.currentTimeMillis();
                    ++brickIdx;
                }
            }

            if (level == 15) {
                this.bgRedUnused[0] = 160;
                this.bgGreenUnused[0] = 250;
                this.bgBlueUnused[0] = 250;
                this.bgRedUnused[1] = 160;
                this.bgGreenUnused[1] = 225;
                this.bgBlueUnused[1] = 250;
                this.bgRedUnused[2] = 160;
                this.bgGreenUnused[2] = 235;
                this.bgBlueUnused[2] = 250;
                this.bgRedUnused[3] = 40;
                this.bgGreenUnused[3] = 200;
                this.bgBlueUnused[3] = 200;
                this.brickCount = 48;
                this.bricksLeft = 2;
                int brickIdx = 0;

                for (int col = 0; col < 8; ++col) {
                    this.placeBrick(brickIdx++, 5, col, 2);
                }

                for (int col = 0; col < 8; ++col) {
                    this.placeBrick(brickIdx++, 13, col, 3);
                }

                for (int col = 0; col < 8; ++col) {
                    this.placeBrick(brickIdx, 11, col, 4);
                    this.bricks[brickIdx].timestamp = System.currentTimeMillis();
                    ++brickIdx;
                }

                for (int col = 0; col < 8; ++col) {
                    this.placeBrick(brickIdx++, 0, col, 5);
                }

                for (int col = 0; col < 8; ++col) {
                    this.placeBrick(brickIdx, 11, col, 6);
                    this.bricks[brickIdx].timestamp = System.currentTimeMillis();
                    ++brickIdx;
                }

                this.placeBrick(brickIdx++, 4, 0, 7);
                this.placeBrick(brickIdx++, 4, 1, 7);
                this.placeBrick(brickIdx++, 4, 6, 7);
                this.placeBrick(brickIdx++, 4, 7, 7);

                for (int col = 2; col < 6; ++col) {
                    this.placeBrick(brickIdx++, 13, col, 8);
                }
            }

            if (level == 16) {
                this.bgRedUnused[0] = 240;
                this.bgGreenUnused[0] = 160;
                this.bgBlueUnused[0] = 225;
                this.bgRedUnused[1] = 240;
                this.bgGreenUnused[1] = 125;
                this.bgBlueUnused[1] = 225;
                this.bgRedUnused[2] = 240;
                this.bgGreenUnused[2] = 135;
                this.bgBlueUnused[2] = 225;
                this.bgRedUnused[3] = 230;
                this.bgGreenUnused[3] = 85;
                this.bgBlueUnused[3] = 210;
                this.brickCount = 28;
                this.bricksLeft = 2;
                // Level 16: 6 + 6 + 16 = 28 slots.
                int brickIdx = 0;

                for (int col = 1; col < 7; ++col) {
                    this.placeBrick(brickIdx++, 0, col, 2);
                }

                for (int col = 1; col < 7; ++col) {
                    this.placeBrick(brickIdx++, 0, col, 4);
                }

                this.placeBrick(brickIdx++, 10, 1, 5);
                this.placeBrick(brickIdx++, 10, 6, 5);
                this.placeBrick(brickIdx++, 11, 1, 6);
                this.placeBrick(brickIdx++, 11, 3, 6);
                this.placeBrick(brickIdx++, 11, 4, 6);
                this.placeBrick(brickIdx++, 11, 6, 6);
                this.placeBrick(brickIdx++, 7, 0, 7);
                this.placeBrick(brickIdx++, 4, 1, 7);
                this.placeBrick(brickIdx++, 4, 2, 7);
                this.placeBrick(brickIdx++, 4, 3, 7);
                this.placeBrick(brickIdx++, 4, 4, 7);
                this.placeBrick(brickIdx++, 4, 5, 7);
                this.placeBrick(brickIdx++, 4, 6, 7);
                this.placeBrick(brickIdx++, 7, 7, 7);
                this.placeBrick(brickIdx++, 7, 3, 8);
                this.placeBrick(brickIdx, 7, 4, 8);
            }

            if (level == 17) {
                this.bgRedUnused[3] = 90;
                this.bgGreenUnused[3] = 130;
                this.bgBlueUnused[3] = 60;
                this.bgRedUnused[0] = 140;
                this.bgGreenUnused[0] = 180;
                this.bgBlueUnused[0] = 100;
                this.bgRedUnused[2] = 120;
                this.bgGreenUnused[2] = 175;
                this.bgBlueUnused[2] = 95;
                this.bgRedUnused[1] = 120;
                this.bgGreenUnused[1] = 165;
                this.bgBlueUnused[1] = 76;
                // Level 17 places 64 bricks by hand, most of them type 16.
                this.brickCount = 64;
                this.bricksLeft = 2;
                this.placeBrick(0, 16, 0, 2);
                this.placeBrick(1, 16, 1, 2);
                this.placeBrick(2, 16, 2, 2);
                this.placeBrick(3, 16, 3, 2);
                this.placeBrick(4, 16, 4, 2);
                this.placeBrick(5, 16, 5, 2);
                this.placeBrick(6, 16, 6, 2);
                this.placeBrick(7, 16, 7, 2);
                this.placeBrick(8, 16, 0, 3);
                this.placeBrick(9, 7, 1, 3);
                this.placeBrick(10, 0, 2, 3);
                this.placeBrick(11, 7, 3, 3);
                this.placeBrick(12, 0, 4, 3);
                this.placeBrick(13, 7, 5, 3);
                this.placeBrick(14, 0, 6, 3);
                this.placeBrick(15, 16, 7, 3);
                this.placeBrick(16, 16, 0, 4);
                this.placeBrick(17, 7, 1, 4);
                this.placeBrick(18, 16, 2, 4);
                this.placeBrick(19, 16, 3, 4);
                this.placeBrick(20, 16, 4, 4);
                this.placeBrick(21, 16, 5, 4);
                this.placeBrick(22, 7, 6, 4);
                this.placeBrick(23, 16, 7, 4);
                this.placeBrick(24, 16, 0, 5);
                this.placeBrick(25, 0, 1, 5);
                this.placeBrick(26, 16, 2, 5);
                this.placeBrick(27, 0, 3, 5);
                this.placeBrick(28, 0, 4, 5);
                this.placeBrick(29, 16, 5, 5);
                this.placeBrick(30, 0, 6, 5);
                this.placeBrick(31, 16, 7, 5);
                this.placeBrick(32, 16, 0, 6);
                this.placeBrick(33, 7, 1, 6);
                this.placeBrick(34, 16, 2, 6);
                this.placeBrick(35, 0, 3, 6);
                this.placeBrick(36, 0, 4, 6);
                this.placeBrick(37, 16, 5, 6);
                this.placeBrick(38, 7, 6, 6);
                this.placeBrick(39, 16, 7, 6);
                this.placeBrick(40, 16, 0, 7);
                this.placeBrick(41, 0, 1, 7);
                this.placeBrick(42, 16, 2, 7);
                this.placeBrick(43, 16, 3, 7);
                this.placeBrick(44, 16, 4, 7);
                this.placeBrick(45, 16, 5, 7);
                this.placeBrick(46, 0, 6, 7);
                this.placeBrick(47, 16, 7, 7);
                this.placeBrick(48, 16, 0, 8);
                this.placeBrick(49, 8, 1, 8);
                this.placeBrick(50, 8, 2, 8);
                this.placeBrick(51, 8, 3, 8);
                this.placeBrick(52, 5, 4, 8);
                this.placeBrick(53, 5, 5, 8);
                this.placeBrick(54, 5, 6, 8);
                this.placeBrick(55, 16, 7, 8);
                this.placeBrick(56, 16, 0, 9);
                this.placeBrick(57, 16, 1, 9);
                this.placeBrick(58, 16, 2, 9);
                this.placeBrick(59, 16, 3, 9);
                this.placeBrick(60, 16, 4, 9);
                this.placeBrick(61, 16, 5, 9);
                this.placeBrick(62, 16, 6, 9);
                this.placeBrick(63, 16, 7, 9);
            }

            if (level == 18) {
                this.bgRedUnused[3] = 196;
                this.bgGreenUnused[3] = 46;
                this.bgBlueUnused[3] = 207;
                this.bgRedUnused[0] = 216;
                this.bgGreenUnused[0] = 116;
                this.bgBlueUnused[0] = 224;
                this.bgRedUnused[2] = 215;
                this.bgGreenUnused[2] = 105;
                this.bgBlueUnused[2] = 224;
                this.bgRedUnused[1] = 210;
                this.bgGreenUnused[1] = 90;
                this.bgBlueUnused[1] = 220;
                // Level 18 places 38 bricks by hand.
                this.brickCount = 38;
                this.bricksLeft = 2;
                this.placeBrick(0, 16, 0, 2);
                this.placeBrick(1, 4, 1, 2);
                this.placeBrick(2, 4, 2, 2);
                this.placeBrick(3, 4, 3, 2);
                this.placeBrick(4, 4, 4, 2);
                this.placeBrick(5, 4, 5, 2);
                this.placeBrick(6, 4, 6, 2);
                this.placeBrick(7, 16, 7, 2);
                this.placeBrick(8, 10, 1, 3);
                this.placeBrick(9, 14, 3, 3);
                this.placeBrick(10, 14, 4, 3);
                this.placeBrick(11, 10, 6, 3);
                this.placeBrick(12, 4, 0, 4);
                this.placeBrick(13, 10, 2, 4);
                this.placeBrick(14, 10, 5, 4);
                this.placeBrick(15, 4, 7, 4);
                this.placeBrick(16, 16, 0, 5);
                this.placeBrick(17, 13, 1, 5);
                this.placeBrick(18, 5, 2, 5);
                this.placeBrick(19, 13, 3, 5);
                this.placeBrick(20, 5, 4, 5);
                this.placeBrick(21, 13, 5, 5);
                this.placeBrick(22, 5, 6, 5);
                this.placeBrick(23, 16, 7, 5);
                this.placeBrick(24, 16, 0, 6);
                this.placeBrick(25, 4, 1, 6);
                this.placeBrick(26, 7, 2, 6);
                this.placeBrick(27, 4, 3, 6);
                this.placeBrick(28, 4, 4, 6);
                this.placeBrick(29, 7, 5, 6);
                this.placeBrick(30, 4, 6, 6);
                this.placeBrick(31, 16, 7, 6);
                this.placeBrick(32, 16, 0, 7);
                this.placeBrick(33, 0, 1, 7);
                this.placeBrick(34, 8, 3, 7);
                this.placeBrick(35, 8, 4, 7);
                this.placeBrick(36, 0, 6, 7);
                this.placeBrick(37, 16, 7, 7);
            }

            if (level == 19) {
                this.bgRedUnused[3] = 0;
                this.bgGreenUnused[3] = 0;
                this.bgBlueUnused[3] = 0;
                this.bgRedUnused[0] = 100;
                this.bgGreenUnused[0] = 100;
                this.bgBlueUnused[0] = 100;
                this.bgRedUnused[1] = 72;
                this.bgGreenUnused[1] = 72;
                this.bgBlueUnused[1] = 72;
                this.bgRedUnused[2] = 86;
                this.bgGreenUnused[2] = 86;
                this.bgBlueUnused[2] = 86;
                // Level 19 places 34 bricks by hand.
                this.brickCount = 34;
                this.bricksLeft = 2;
                this.placeBrick(0, 0, 0, 2);
                this.placeBrick(1, 14, 1, 2);
                this.placeBrick(2, 0, 2, 2);
                this.placeBrick(3, 14, 3, 2);
                this.placeBrick(4, 0, 4, 2);
                this.placeBrick(5, 14, 5, 2);
                this.placeBrick(6, 0, 6, 2);
                this.placeBrick(7, 14, 7, 2);
                this.placeBrick(8, 14, 0, 3);
                this.placeBrick(9, 0, 1, 3);
                this.placeBrick(10, 14, 2, 3);
                this.placeBrick(11, 0, 3, 3);
                this.placeBrick(12, 14, 4, 3);
                this.placeBrick(13, 0, 5, 3);
                this.placeBrick(14, 14, 6, 3);
                this.placeBrick(15, 0, 7, 3);
                this.placeBrick(16, 16, 0, 6);
                this.placeBrick(17, 16, 2, 6);
                this.placeBrick(18, 16, 4, 6);
                this.placeBrick(19, 16, 6, 6);
                this.placeBrick(20, 11, 0, 5);
                this.placeBrick(21, 11, 2, 5);
                this.placeBrick(22, 11, 4, 5);
                this.placeBrick(23, 11, 6, 5);
                this.placeBrick(24, 11, 0, 7);
                this.placeBrick(25, 11, 2, 7);
                this.placeBrick(26, 11, 4, 7);
                this.placeBrick(27, 11, 6, 7);
                this.placeBrick(28, 16, 0, 8);
                this.placeBrick(29, 16, 2, 8);
                this.placeBrick(30, 16, 4, 8);
                this.placeBrick(31, 16, 6, 8);
                this.placeBrick(32, 10, 1, 9);
                this.placeBrick(33, 10, 6, 9);
            }

            if (level == 20) {
                this.bgRedUnused[0] = 100;
                this.bgGreenUnused[0] = 155;
                this.bgBlueUnused[0] = 255;
                this.bgRedUnused[1] = 100;
                this.bgGreenUnused[1] = 120;
                this.bgBlueUnused[1] = 255;
                this.bgRedUnused[2] = 100;
                this.bgGreenUnused[2] = 130;
                this.bgBlueUnused[2] = 255;
                this.bgRedUnused[3] = 0;
                this.bgGreenUnused[3] = 0;
                this.bgBlueUnused[3] = 255;
                // Level 20 places 32 bricks by hand.
                this.brickCount = 32;
                this.bricksLeft = 2;
                this.placeBrick(0, 0, 1, 2);
                this.placeBrick(1, 4, 3, 2);
                this.placeBrick(2, 4, 4, 2);
                this.placeBrick(3, 4, 5, 2);
                this.placeBrick(4, 4, 6, 2);
                this.placeBrick(5, 4, 7, 2);
                this.placeBrick(6, 4, 3, 3);
                this.placeBrick(7, 7, 4, 3);
                this.placeBrick(8, 7, 5, 3);
                this.placeBrick(9, 7, 6, 3);
                this.placeBrick(10, 7, 7, 3);
                this.placeBrick(11, 10, 1, 4);
                this.placeBrick(12, 4, 3, 4);
                this.placeBrick(13, 0, 4, 4);
                this.placeBrick(14, 0, 5, 4);
                this.placeBrick(15, 0, 6, 4);
                this.placeBrick(16, 0, 7, 4);
                this.placeBrick(17, 13, 1, 5);
                this.placeBrick(18, 4, 3, 5);
                this.placeBrick(19, 5, 4, 5);
                this.placeBrick(20, 5, 5, 5);
                this.placeBrick(21, 5, 6, 5);
                this.placeBrick(22, 5, 7, 5);
                this.placeBrick(23, 14, 0, 6);
                this.placeBrick(24, 14, 1, 6);
                this.placeBrick(25, 14, 2, 6);
                this.placeBrick(26, 4, 3, 6);
                this.placeBrick(27, 8, 0, 7);
                this.placeBrick(28, 8, 1, 7);
                this.placeBrick(29, 8, 2, 7);
                this.placeBrick(30, 4, 3, 7);
                this.placeBrick(31, 10, 6, 7);
            }

            if (level == 21) {
                this.bgRedUnused[0] = 200;
                this.bgGreenUnused[0] = 155;
                this.bgBlueUnused[0] = 255;
                this.bgRedUnused[1] = 200;
                this.bgGreenUnused[1] = 120;
                this.bgBlueUnused[1] = 255;
                this.bgRedUnused[2] = 200;
                this.bgGreenUnused[2] = 130;
                this.bgBlueUnused[2] = 255;
                this.bgRedUnused[3] = 200;
                this.bgGreenUnused[3] = 0;
                this.bgBlueUnused[3] = 255;
                // Level 21 places 34 bricks by hand.
                this.brickCount = 34;
                this.bricksLeft = 2;
                this.placeBrick(0, 11, 0, 2);
                this.placeBrick(1, 0, 1, 2);
                this.placeBrick(2, 0, 2, 2);
                this.placeBrick(3, 7, 3, 2);
                this.placeBrick(4, 7, 4, 2);
                this.placeBrick(5, 0, 5, 2);
                this.placeBrick(6, 0, 6, 2);
                this.placeBrick(7, 11, 7, 2);
                this.placeBrick(8, 11, 0, 3);
                this.placeBrick(9, 0, 1, 3);
                this.placeBrick(10, 0, 2, 3);
                this.placeBrick(11, 0, 3, 3);
                this.placeBrick(12, 0, 4, 3);
                this.placeBrick(13, 0, 5, 3);
                this.placeBrick(14, 0, 6, 3);
                this.placeBrick(15, 11, 7, 3);
                this.placeBrick(16, 11, 0, 4);
                this.placeBrick(17, 0, 1, 4);
                this.placeBrick(18, 0, 2, 4);
                this.placeBrick(19, 0, 3, 4);
                this.placeBrick(20, 0, 4, 4);
                this.placeBrick(21, 0, 5, 4);
                this.placeBrick(22, 0, 6, 4);
                this.placeBrick(23, 11, 7, 4);
                this.placeBrick(24, 0, 0, 6);
                this.placeBrick(25, 0, 1, 6);
                this.placeBrick(26, 11, 2, 6);
                this.placeBrick(27, 11, 5, 6);
                this.placeBrick(28, 0, 6, 6);
                this.placeBrick(29, 0, 7, 6);
                this.placeBrick(30, 10, 1, 7);
                this.placeBrick(31, 10, 3, 7);
                this.placeBrick(32, 10, 4, 7);
                this.placeBrick(33, 10, 6, 7);
            }

            if (level == 22) {
                this.bgRedUnused[0] = 255;
                this.bgGreenUnused[0] = 155;
                this.bgBlueUnused[0] = 100;
                this.bgRedUnused[1] = 255;
                this.bgGreenUnused[1] = 120;
                this.bgBlueUnused[1] = 100;
                this.bgRedUnused[2] = 255;
                this.bgGreenUnused[2] = 130;
                this.bgBlueUnused[2] = 100;
                this.bgRedUnused[3] = 255;
                this.bgGreenUnused[3] = 0;
                this.bgBlueUnused[3] = 0;
                this.brickCount = 34;
                this.bricksLeft = 2;
                // brickIdx reaches 2 with the two fixed slots, then the loops and single bricks
                // add 8 + 4 + 4 + 8 + 8 for 34 slots.
                int brickIdx = 0;
                ++brickIdx;
                this.placeBrick(0, 7, 0, 2);
                ++brickIdx;
                this.placeBrick(1, 7, 7, 2);

                for (int col = 0; col < 8; ++col) {
                    this.placeBrick(brickIdx++, 0, col, 3);
                }

                this.placeBrick(brickIdx++, 10, 1, 4);
                this.placeBrick(brickIdx++, 0, 3, 4);
                this.placeBrick(brickIdx++, 0, 4, 4);
                this.placeBrick(brickIdx++, 10, 6, 4);

                for (int col = 1; col < 8; col += 2) {
                    this.placeBrick(brickIdx++, 4, col, 5);
                }

                for (int col = 0; col < 8; ++col) {
                    this.placeBrick(brickIdx++, 11, col, 6);
                }

                for (int col = 0; col < 8; ++col) {
                    if (col != 3 && col != 4) {
                        this.placeBrick(brickIdx++, 14, col, 7);
                    } else {
                        this.placeBrick(brickIdx++, 8, col, 7);
                    }
                }
            }

            if (level == 23) {
                this.bgRedUnused[0] = 155;
                this.bgGreenUnused[0] = 255;
                this.bgBlueUnused[0] = 100;
                this.bgRedUnused[1] = 155;
                this.bgGreenUnused[1] = 220;
                this.bgBlueUnused[1] = 100;
                this.bgRedUnused[2] = 155;
                this.bgGreenUnused[2] = 230;
                this.bgBlueUnused[2] = 100;
                this.bgRedUnused[3] = 0;
                this.bgGreenUnused[3] = 200;
                this.bgBlueUnused[3] = 0;
                this.brickCount = 46;
                this.bricksLeft = 2;
                int brickIdx = 0;
                ++brickIdx;
                this.placeBrick(0, 7, 3, 2);
                ++brickIdx;
                this.placeBrick(1, 7, 4, 2);

                for (int col = 0; col < 3; ++col) {
                    this.placeBrick(brickIdx++, 4, col, 2);
                }

                for (int col = 5; col < 8; ++col) {
                    this.placeBrick(brickIdx++, 4, col, 2);
                }

                this.placeBrick(brickIdx++, 4, 0, 3);
                this.placeBrick(brickIdx++, 4, 7, 3);

                for (int col = 1; col < 7; ++col) {
                    this.placeBrick(brickIdx++, 0, col, 3);
                }

                for (int col = 0; col < 8; ++col) {
                    this.placeBrick(brickIdx++, 0, col, 4);
                }

                this.placeBrick(brickIdx++, 11, 0, 5);
                this.placeBrick(brickIdx++, 11, 1, 5);

                for (int col = 2; col < 6; ++col) {
                    this.placeBrick(brickIdx++, 14, col, 5);
                }

                this.placeBrick(brickIdx++, 11, 6, 5);
                this.placeBrick(brickIdx++, 11, 7, 5);
                this.placeBrick(brickIdx++, 4, 0, 6);
                this.placeBrick(brickIdx++, 10, 2, 6);
                this.placeBrick(brickIdx++, 10, 5, 6);
                this.placeBrick(brickIdx++, 4, 7, 6);
                this.placeBrick(brickIdx++, 14, 3, 7);
                this.placeBrick(brickIdx++, 14, 4, 7);

                for (int col = 0; col < 3; ++col) {
                    this.placeBrick(brickIdx++, 11, col, 7);
                }

                for (int col = 5; col < 8; ++col) {
                    this.placeBrick(brickIdx++, 11, col, 7);
                }

                this.placeBrick(brickIdx++, 10, 2, 8);
                this.placeBrick(brickIdx, 10, 5, 8);
            }

            if (level == 24) {
                this.bgRedUnused[0] = 250;
                this.bgGreenUnused[0] = 150;
                this.bgBlueUnused[0] = 150;
                this.bgRedUnused[1] = 250;
                this.bgGreenUnused[1] = 125;
                this.bgBlueUnused[1] = 150;
                this.bgRedUnused[2] = 250;
                this.bgGreenUnused[2] = 135;
                this.bgBlueUnused[2] = 150;
                this.bgRedUnused[3] = 250;
                this.bgGreenUnused[3] = 90;
                this.bgBlueUnused[3] = 90;
                int brickIdx = 0;
                this.brickCount = 58;
                this.bricksLeft = 2;

                for (int col = 0; col < 8; ++col) {
                    this.placeBrick(brickIdx, 11, col, 2);
                    this.bricks[brickIdx].timestamp = System.currentTimeMillis();
                    ++brickIdx;
                }

                this.placeBrick(brickIdx++, 13, 0, 3);
                this.placeBrick(brickIdx++, 13, 1, 3);
                this.placeBrick(brickIdx++, 13, 2, 3);
                this.placeBrick(brickIdx++, 5, 3, 3);
                this.placeBrick(brickIdx++, 5, 4, 3);
                this.placeBrick(brickIdx++, 13, 5, 3);
                this.placeBrick(brickIdx++, 13, 6, 3);
                this.placeBrick(brickIdx++, 13, 7, 3);
                this.placeBrick(brickIdx++, 0, 0, 4);
                this.placeBrick(brickIdx++, 0, 1, 4);
                this.placeBrick(brickIdx++, 0, 2, 4);
                this.placeBrick(brickIdx++, 5, 3, 4);
                this.placeBrick(brickIdx++, 5, 4, 4);
                this.placeBrick(brickIdx++, 0, 5, 4);
                this.placeBrick(brickIdx++, 0, 6, 4);
                this.placeBrick(brickIdx++, 0, 7, 4);
                this.placeBrick(brickIdx++, 8, 0, 5);
                this.placeBrick(brickIdx++, 8, 1, 5);
                this.placeBrick(brickIdx++, 8, 2, 5);
                this.placeBrick(brickIdx++, 0, 3, 5);
                this.placeBrick(brickIdx++, 0, 4, 5);
                this.placeBrick(brickIdx++, 8, 5, 5);
                this.placeBrick(brickIdx++, 8, 6, 5);
                this.placeBrick(brickIdx++, 8, 7, 5);
                this.placeBrick(brickIdx++, 14, 0, 6);
                this.placeBrick(brickIdx++, 14, 1, 6);
                this.placeBrick(brickIdx++, 4, 2, 6);
                this.placeBrick(brickIdx++, 7, 3, 6);
                this.placeBrick(brickIdx++, 7, 4, 6);
                this.placeBrick(brickIdx++, 4, 5, 6);
                this.placeBrick(brickIdx++, 14, 6, 6);
                this.placeBrick(brickIdx++, 14, 7, 6);
                this.placeBrick(brickIdx++, 14, 0, 7);
                this.placeBrick(brickIdx++, 14, 1, 7);
                this.placeBrick(brickIdx++, 4, 2, 7);
                this.placeBrick(brickIdx++, 7, 3, 7);
                this.placeBrick(brickIdx++, 7, 4, 7);
                this.placeBrick(brickIdx++, 4, 5, 7);
                this.placeBrick(brickIdx++, 14, 6, 7);
                this.placeBrick(brickIdx++, 14, 7, 7);
                this.placeBrick(brickIdx++, 4, 0, 8);
                this.placeBrick(brickIdx++, 4, 1, 8);
                this.placeBrick(brickIdx++, 4, 2, 8);
                this.placeBrick(brickIdx++, 7, 3, 8);
                this.placeBrick(brickIdx++, 7, 4, 8);
                this.placeBrick(brickIdx++, 4, 5, 8);
                this.placeBrick(brickIdx++, 4, 6, 8);
                this.placeBrick(brickIdx++, 4, 7, 8);
                this.placeBrick(brickIdx++, 10, 3, 9);
                this.placeBrick(brickIdx, 10, 5, 9);
            }
        }
    }

    /**
     * Reads record 1 of the "level" store as a decimal string. An empty store gives 0, and a read
     * or parse failure is printed and leaves 0, since bestLevel is cleared first. The static field
     * is updated as well as returned.
     */
    public static int loadBestLevel() {
        bestLevel = 0;

        try {
            RecordStore store;
            int numRecords;
            if ((numRecords = (store = RecordStore.openRecordStore("level", true)).getNumRecords()) == 0) {
                bestLevel = 0;
            } else {
                // The 5-byte buffer grows when the record is longer.
                byte[] buffer = new byte[5];
                if (store.getRecordSize(1) > buffer.length) {
                    buffer = new byte[store.getRecordSize(1)];
                }

                int nOfBytes = store.getRecord(1, buffer, 0);
                bestLevel = Integer.parseInt(new String(buffer, 0, nOfBytes));
            }

            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bestLevel;
    }

    /**
     * Writes bestLevel as a decimal string to record 1, adding the record when the store is empty.
     */
    private static void saveBestLevel() {
        try {
            RecordStore store = RecordStore.openRecordStore("level", true);
            byte[] bytes = ("" + bestLevel).getBytes();
            if (store.getNumRecords() > 0) {
                store.setRecord(1, bytes, 0, bytes.length);
            } else {
                store.addRecord(bytes, 0, bytes.length);
            }

            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    // splits "score name" into the score (returned) and the name (kept in playerName)
    private String splitScoreName(String s) {
        // Characters before the first space form the score, and every non-space character after it
        // goes into the name, so spaces inside the name are dropped: "120 ab cd" gives "120" and
        // "abcd". A part longer than 50 characters throws, and then both strings stay empty.
        String result = "";
        String name = "";

        try {
            char[] charArray = s.toCharArray();
            char[] scoreChars = new char[50];
            char[] nameChars = new char[50];
            int nameCount = 0;
            int scoreCount = 0;
            boolean nameStarted = false;

            int idx;
            for (idx = 0; idx < charArray.length; ++idx) {
                if (charArray[idx] != ' ' && !nameStarted) {
                    scoreChars[scoreCount] = charArray[idx];
                    ++scoreCount;
                } else {
                    nameStarted = true;
                    if (charArray[idx] != ' ') {
                        nameChars[nameCount] = charArray[idx];
                        ++nameCount;
                    }
                }
            }

            for (idx = 0; idx < scoreCount; ++idx) {
                result = result + scoreChars[idx];
            }

            for (idx = 0; idx < nameCount; ++idx) {
                name = name + nameChars[idx];
            }
        } catch (Exception e) {
            System.out.println(e);
        }

        this.playerName = name;
        return result;
    }

    /**
     * Returns the entry at record id pos, or a single space when the store is empty, pos is past
     * the last record, or the read fails. The store is closed on every path.
     */
    private static String readScore(int pos) {
        String rs = " ";
        RecordStore store = null;

        try {
            int numRecords;
            if ((numRecords = (store = RecordStore.openRecordStore("score", true)).getNumRecords()) == 0) {
                return " ";
            }

            if (pos <= numRecords) {
                // The 5-byte buffer grows for a longer record.
                byte[] buffer = new byte[5];
                if (store.getRecordSize(pos) > buffer.length) {
                    buffer = new byte[store.getRecordSize(pos)];
                }

                int readR = store.getRecord(pos, buffer, 0);
                rs = new String(buffer, 0, readR);
                return rs;
            }

            return rs;
        } catch (Exception e) {
            System.out.println(e);
            return rs;
        } finally {
            try { if (store != null) store.closeRecordStore(); } catch (Exception e) { }
        }
    }

    /**
     * Writes the current score with GameCanvas.playerName as "score name", at rank pendingRank or
     * appended when pendingRank is 0, then pushes the displaced entries down the table. An entry
     * equal to one already in ranks 1 to 5 is not written. pendingRank returns to 0 at the end.
     */
    private void saveScore() {
        this.rankInsertIndex = 0;
        boolean duplicate = false;
        String displaced = "";

        try {
            RecordStore store = RecordStore.openRecordStore("score", true);
            int recordId;
            // Appending uses the next record id; 0 is mapped to 1.
            if (this.pendingRank == 0) {
                if ((recordId = store.getNextRecordID()) == 0) {
                    recordId = 1;
                }
            } else {
                recordId = this.pendingRank;
                if ((displaced = readScore(recordId)).compareTo(" ") != 0) {
                    // displacedScore receives the score part of the entry being displaced, and the
                    // loop below compares against it.
                    this.displacedScore = this.splitScoreName(displaced);
                }
            }

            String newScore = this.score + " " + GameCanvas.playerName;
            byte[] bytes = newScore.getBytes();
            String existing;

            // Scans ranks 1 to 5 up to the first empty one, marking a duplicate when the text
            // matches exactly.
            for (int rank = 1; rank <= 5 && (existing = readScore(rank)).compareTo(" ") != 0; ++rank) {
                if (existing.compareTo(newScore) == 0) {
                    duplicate = true;
                }
            }

            // readScore closes the store, and MicroEmulator closes it at the first close however
            // often it was opened, so it is opened again before each write.
            store = RecordStore.openRecordStore("score", true);
            if (!duplicate) {
                // An existing record id with a next id of at most 5 is overwritten; otherwise
                // pendingRank decides between overwrite and append.
                if (store.getNextRecordID() > recordId && store.getNextRecordID() <= 5) {
                    store.setRecord(recordId, bytes, 0, bytes.length);
                    ++recordId;
                } else if (this.pendingRank != 0) {
                    store.setRecord(recordId, bytes, 0, bytes.length);
                    ++recordId;
                } else {
                    store.addRecord(bytes, 0, bytes.length);
                }

                if (this.pendingRank != 0) {
                    // Shifting starts at the rank after the one just written.
                    if (this.rankInsertIndex == 0) {
                        this.rankInsertIndex = recordId;
                    }

                    // shift the displaced entries one place down the table
                    while (this.rankInsertIndex <= 5) {
                        String current = readScore(this.rankInsertIndex);
                        store = RecordStore.openRecordStore("score", true);
                        // An empty rank ends the shift by appending the displaced entry.
                        if (" ".compareTo(current) == 0) {
                            byte[] displacedBytes = displaced.getBytes();
                            store.addRecord(displacedBytes, 0, displacedBytes.length);
                            break;
                        }

                        int currentScore = Integer.parseInt(this.splitScoreName(current));
                        // The displaced entry takes this rank when its score is at least the one
                        // held here, and the entry it replaces is carried on to the next rank.
                        if (Integer.parseInt(this.displacedScore) >= currentScore) {
                            byte[] displacedBytes = displaced.getBytes();
                            store.setRecord(this.rankInsertIndex, displacedBytes, 0, displacedBytes.length);
                            displaced = current;
                        }

                        ++this.rankInsertIndex;
                    }
                }
            }

            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.pendingRank = 0;
    }

    /**
     * Returns the "cscore" entry at record id pos, or a space when the store is empty. An id not
     * in the store throws inside the try, and that case also yields the space. The store is
     * closed on every path.
     */
    private static String readCurrentScore(int pos) {
        String rs = " ";
        RecordStore store = null;

        try {
            int numRecords;
            if ((numRecords = (store = RecordStore.openRecordStore("cscore", true)).getNumRecords()) == 0) {
                rs = " ";
            } else {
                byte[] buffer = new byte[5];
                if (store.getRecordSize(pos) > buffer.length) {
                    buffer = new byte[store.getRecordSize(pos)];
                }

                int readR = store.getRecord(pos, buffer, 0);
                rs = new String(buffer, 0, readR);
            }
        } catch (Exception e) {
        } finally {
            try { if (store != null) store.closeRecordStore(); } catch (Exception e) { }
        }

        return rs;
    }

    /**
     * Writes "score name" at record id level when that record exists, or appends it; entries line
     * up with levels when levels are saved in order.
     */
    private void saveCurrentScore() {
        try {
            RecordStore store = RecordStore.openRecordStore("cscore", true);
            byte[] bytes = (this.score + " " + GameCanvas.playerName).getBytes();
            int numRecords = store.getNumRecords();
            if (this.level <= numRecords && this.level != 0) {
                store.setRecord(this.level, bytes, 0, bytes.length);
            } else {
                store.addRecord(bytes, 0, bytes.length);
            }

            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Menu levels are 1-based, game levels 0-based.
     */
    public final void startLevelFromMenu(int selLevel) {
        this.startLevel(selLevel - 1);
    }

    private void placeBrick(int idx, int type, int col, int line) {
        this.bricks[idx] = new Cell(type, this.brickWidth, this.brickHeight,
                clipWidth / 2 - (this.brickWidth + 2 << 3) / 2 + col * (this.brickWidth + 2),
                clipHeight / 3 - (this.brickHeight + 2 << 2) / 2 + (this.brickHeight + 2) * line - (this.brickHeight + 2) * 3, 0);
    }

    /**
     * Breaks bricks next to a blast at (scanX, scanY): in the same row with x less than brickWidth
     * + 5 away, or in the same column with y less than brickHeight + 5 away. Bombs found are
     * queued, and their neighbours are scanned in turn, last queued first, until the queue is
     * empty. On 240 by 320 the window is 30 pixels and columns are 27 apart, so only direct
     * neighbours are hit and diagonal ones are not.
     */
    private void breakBricksAt(int scanX, int scanY) {
        // Holds up to 30 queued bombs.
        int[] bombQueueX = new int[30];
        int[] bombQueueY = new int[30];
        // bombs caught in the blast are queued and set off in turn
        int pending = 0;

        do {
            // found stops the for loop from hitting a second brick, since indices shift after a
            // hit; the while loop then rescans from the start.
            boolean found = true;
            while (found) {
                found = false;

                // A brick that takes two hits stays in place after its first hit, so the next
                // rescan finds it again and the blast breaks it outright. Bricks of type 11 or 16
                // and a nonzero counter are passed over.
                for (int i = 0; i < this.brickCount; ++i) {
                    if (!found && (this.bricks[i].type != 16 || this.bricks[i].counter == 0)
                            && (this.bricks[i].type != 11 || this.bricks[i].counter == 0) && this.bricks[i].x > scanX - this.brickWidth - 5
                            && this.bricks[i].x < scanX + this.brickWidth + 5 && this.bricks[i].y == scanY) {
                        ++this.explosionCount;
                        this.explosions[this.explosionCount - 1] = new Explosion(this.bricks[i].x, this.bricks[i].y, 0);
                        if (this.bricks[i].type == 7) {
                            bombQueueX[pending] = this.bricks[i].x;
                            bombQueueY[pending] = this.bricks[i].y;
                            ++pending;
                        }

                        this.hitBrick(i, 100);
                        found = true;
                    }

                    if (!found && (this.bricks[i].type != 16 || this.bricks[i].counter == 0)
                            && (this.bricks[i].type != 11 || this.bricks[i].counter == 0) && this.bricks[i].y > scanY - this.brickHeight - 5
                            && this.bricks[i].y < scanY + this.brickHeight + 5 && this.bricks[i].x == scanX) {
                        ++this.explosionCount;
                        this.explosions[this.explosionCount - 1] = new Explosion(this.bricks[i].x, this.bricks[i].y, 0);
                        if (this.bricks[i].type == 7) {
                            bombQueueX[pending] = this.bricks[i].x;
                            bombQueueY[pending] = this.bricks[i].y;
                            ++pending;
                        }

                        this.hitBrick(i, 100);
                        found = true;
                    }
                }
            }

            // Pops the last queued bomb; when none is left, pending becomes -1 and the loop ends.
            if (--pending >= 0) {
                scanX = bombQueueX[pending];
                scanY = bombQueueY[pending];
            }
        } while (pending >= 0);
    }

    /**
     * Removes bullet offset by shifting the rest down; offset must be below bulletCount.
     */
    private void removeBullet(int offset) {
        for (int idx = offset; idx < this.bulletCount - 1; ++idx) {
            this.bullets[idx] = this.bullets[idx + 1];
        }

        this.bullets[this.bulletCount - 1] = null;
        --this.bulletCount;
    }

    /**
     * Removes drop offset the same way and clears dropActive, so hits count toward the next drop
     * again.
     */
    private void removeDrop(int offset) {
        this.dropActive = false;

        for (int idx = offset; idx < this.dropCount - 1; ++idx) {
            this.drops[idx] = this.drops[idx + 1];
        }

        this.drops[this.dropCount - 1] = null;
        --this.dropCount;
    }

    /**
     * Applies one hit to a brick: it scores 2, counts toward a drop, then breaks, weakens or
     * replaces the brick by type. ballIndex is the hitting ball, or 100 for bullets and blasts.
     * Breaking shifts the brick array, so callers must not reuse indices after it.
     */
    private void hitBrick(int brickIndex, int ballIndex) {
        boolean destroyed = false;
        this.score += 2;
        if (GameCanvas.vibrationEnabled) {
            this.display.vibrate(10);
        }

        // Hits count toward a drop only while none is falling.
        if (!this.dropActive) {
            ++this.dropCounter;
        }

        // When the count reaches dropInterval, a drop starts at the brick, alternately from table
        // B (dropToggle 1) and table A (dropToggle 2).
        if (this.dropCounter == this.dropInterval && !this.dropActive) {
            if (this.dropToggle == 1) {
                int dropType = this.nextDropTypeB();
                this.drops[this.dropCount] = new Drop(this.bricks[brickIndex].x, this.bricks[brickIndex].y, dropType);
                ++this.dropCount;
                ++this.dropToggle;
            } else {
                int dropType = this.nextDropType();
                this.drops[this.dropCount] = new Drop(this.bricks[brickIndex].x, this.bricks[brickIndex].y, dropType);
                ++this.dropCount;
                --this.dropToggle;
            }

            this.dropActive = true;
            this.dropCounter = 0;
        }

        // 100 is beyond the 75 brick slots, so it matches no brick and lets the next hit through
        // the cooldown test.
        if (ballIndex != 100) {
            this.balls[ballIndex].lastBrickHit = 100;
        }

        // Any brick other than type 5, 8 and 13 breaks at once. Breaking a type 4, 10 or 16 brick does
        // not lower bricksLeft.
        if (this.bricks[brickIndex].type != 5 && this.bricks[brickIndex].type != 8 && this.bricks[brickIndex].type != 13) {
            if (this.bricks[brickIndex].type != 4 && this.bricks[brickIndex].type != 10 && this.bricks[brickIndex].type != 16) {
                --this.bricksLeft;
            }

            // A broken type 14 brick starts a 24-second respawn timer at its position.
            if (this.bricks[brickIndex].type == 14) {
                this.timedBlocks[this.timedBlockCount] = new Timedblock(this.bricks[brickIndex].x, this.bricks[brickIndex].y,
                        this.bricks[brickIndex].type, System.currentTimeMillis());
                ++this.timedBlockCount;
            }

            // Every break reads one value from table A; a 5 there adds a bonus drop from table B
            // when none is falling.
            if (this.nextDropType() == 5 && this.dropInterval != 15 && !this.dropActive) {
                int dropType = this.nextDropTypeB();
                this.drops[this.dropCount] = new Drop(this.bricks[brickIndex].x, this.bricks[brickIndex].y, dropType);
                ++this.dropCount;
                this.dropActive = true;
            }

            for (int i = brickIndex; i < this.brickCount - 1; ++i) {
                this.bricks[i] = this.bricks[i + 1];
            }

            this.bricks[this.brickCount - 1] = null;
            --this.brickCount;
            destroyed = true;
            if (ballIndex != 100) {
                this.balls[ballIndex].lastBrickHit = 100;
            }
        } else if (this.bricks[brickIndex].type == 5 || this.bricks[brickIndex].type == 8) {
            if (this.bricks[brickIndex].counter == 1) {
                if (this.bricks[brickIndex].type != 4 && this.bricks[brickIndex].type != 10) {
                    --this.bricksLeft;
                }

                if (this.nextDropType() == 5 && this.dropInterval != 15 && !this.dropActive) {
                    int dropType = this.nextDropTypeB();
                    this.drops[this.dropCount] = new Drop(this.bricks[brickIndex].x, this.bricks[brickIndex].y, dropType);
                    ++this.dropCount;
                    this.dropActive = true;
                }

                for (int i = brickIndex; i < this.brickCount - 1; ++i) {
                    this.bricks[i] = this.bricks[i + 1];
                }

                this.bricks[this.brickCount - 1] = null;
                destroyed = true;
                --this.brickCount;
                if (ballIndex != 100) {
                    this.balls[ballIndex].lastBrickHit = 100;
                }
            } else {
                this.bricks[brickIndex].counter = 1;
            }

            if (ballIndex != 100) {
                // The surviving brick's index goes into lastBrickHit, so the ball loop does not hit
                // it again on the passes that follow.
                this.balls[ballIndex].lastBrickHit = brickIndex;
            }
        }

        // A type 13 brick becomes a new brick at the same place. randomInt(12) gives 0 to 11,
        // remapped to 0 (from 0 to 4), 5 (5, 6), 7 (7, 9), 8 (8, 10) or 11. The odds are 5/12,
        // 2/12, 2/12, 2/12 and 1/12.
        if (!destroyed && this.bricks[brickIndex].type == 13) {
            int id = this.randomInt(12);
            if (id == 1) {
                id = 0;
            }

            if (id == 2) {
                id = 0;
            }

            if (id == 3) {
                id = 0;
            }

            if (id == 4) {
                id = 0;
            }

            if (id == 10) {
                id = 8;
            }

            if (id == 12) {
                id = 10;
            }

            if (id == 6) {
                id = 5;
            }

            if (id == 9) {
                id = 7;
            }

            // The replacement keeps x and y, so it stays at the same place and in the same slot.
            this.bricks[brickIndex] = new Cell(id, this.brickWidth, this.brickHeight, this.bricks[brickIndex].x, this.bricks[brickIndex].y, 0);
            // The new brick's toggle clock starts now; this matters when it becomes type 11.
            this.bricks[brickIndex].timestamp = System.currentTimeMillis();
            if (ballIndex != 100) {
                this.balls[ballIndex].lastBrickHit = brickIndex;
            }
        }
    }

    /**
     * Pre-increments, so the first read after a wrap returns slot 0; the table values are 0 to 9.
     */
    private int nextDropType() {
        ++this.dropCursorA;
        if (this.dropCursorA > 399) {
            this.dropCursorA = 0;
        }

        return this.dropTypesA[this.dropCursorA];
    }

    /**
     * Same as nextDropType, over the second table and cursor.
     */
    private int nextDropTypeB() {
        ++this.dropCursorB;
        if (this.dropCursorB > 399) {
            this.dropCursorB = 0;
        }

        return this.dropTypesB[this.dropCursorB];
    }

}
