/*
 * Handles the application lifecycle. startApp shows the splash and creates the game canvas once,
 * and pauseApp marks the game as paused with a timestamp. The start and continue methods launch
 * the loop and input threads on first use. The static gamestarted flag decides whether those
 * methods create threads or only start a level, and restart is set for first-level starts.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Vvdbb extends MIDlet {
    private Display display = Display.getDisplay(this);
    private GameCanvas2 game;
    public static boolean gamestarted;
    private LoopThread gameLoop;
    private FrameThread frameLoop;
    public boolean restart = false;


    @Override
    protected void startApp() {
        // The host calls startApp again to resume after pauseApp; the screens already exist, and
        // the game is shown again.
        if (game != null) {
            game.showNotify();
            return;
        }
        // The splash canvas makes itself current and owns the menu. The game canvas is created
        // afterward and waits for a start or continue call.
        new SplashCanvas(display, this);
        game = new GameCanvas2(this, this.display);
        gamestarted = false;
    }

    public Display getDisplay() {
        return this.display;
    }

    /**
     * LoopThread skips update while paused is set. wasPaused and pauseTime are left for the game
     * to use when it resumes.
     */
    public void pauseApp() {
        this.game.paused = true;
        this.game.wasPaused = true;
        this.game.pauseTime = System.currentTimeMillis();
    }

    /**
     * Drops the references and reports destruction to the host through notifyDestroyed.
     */
    public void destroyApp(boolean unconditional) {
        this.gameLoop = null;
        this.frameLoop = null;
        this.game = null;
        System.gc();
        this.notifyDestroyed();
    }

    public int getlevel() {
        return GameCanvas2.loadBestLevel();
    }

    public void deletelevel(){
        
    }
    /**
     * The first call creates both threads and shows the game. Later calls start level 0 again and
     * resume. If the first start throws before gamestarted is set, the flag stays false.
     */
    public void startgame() {
        GameCanvas2.musicMuted = false;
        if (!gamestarted) {
            try {
                this.gameLoop = new LoopThread(this.game);
                this.game.showGame();
                this.gameLoop.startOnce();
                this.frameLoop = new FrameThread(this.game);
                this.frameLoop.startOnce();
                gamestarted = true;
                this.game.levelIntro = false;
                GameCanvas2.inMenu = false;
                restart = true;
            } catch (Exception exception) {
            }
        } else {
            this.game.startLevel(0);
            this.game.showGame();
            this.game.resumeFromPause();
            this.game.levelIntro = false;
            GameCanvas2.inMenu = false;
            restart = true;
        }
    }

    public void continuegame(int level) {
       GameCanvas2.musicMuted = false;
        try {
            if (!gamestarted) {
                this.gameLoop = new LoopThread(this.game);
                this.game.showGame();
                this.gameLoop.startOnce();
                this.frameLoop = new FrameThread(this.game);
                this.frameLoop.startOnce();
                gamestarted = true;
                this.game.levelIntro = false;
                GameCanvas2.inMenu = false;
                // level is 1-based here. A value of 0 or 1 means the first level and only sets
                // restart, while 3, for example, starts level index 2 through startLevelFromMenu.
                if (level-1 == 0 || level-1 == -1) {
                    restart = true;	
                } else {
                    this.game.startLevelFromMenu(level-1);
                }
            } else {
                this.game.startLevel(level - 1);
                this.game.levelIntro = false;
                GameCanvas2.inMenu = false;
                this.display.setCurrent(this.game);
            }
        }
        catch (Exception exception) {}
    }
     /**
      * Handles three cases. The first start loads the saved best level. A return from the menu
      * resumes the paused game. Otherwise the saved level is started again.
      */
     public void continuegame() {
        int level = 0;
        GameCanvas2.musicMuted = false;
        if (!gamestarted) {
            this.gameLoop = new LoopThread(this.game);
            this.game.showGame();
            this.gameLoop.startOnce();
            this.frameLoop = new FrameThread(this.game);
            this.frameLoop.startOnce();
            gamestarted = true;
            this.game.levelIntro = false;
            GameCanvas2.inMenu = false;
            try {
                level = getlevel();
                this.game.startLevelFromMenu(level);
            } catch (Exception exception) {
            	// If the call fails while level is still 0, restart is set instead.
            	if (level == 0) {
                    restart = true;
            	}
            }
        } else if (GameCanvas2.inMenu) {
            this.game.resumeFromPause();
            this.display.setCurrent(this.game);
            this.game.levelIntro = false;
            GameCanvas2.inMenu = false;
        } else {
            try {
                level = GameCanvas2.loadBestLevel();
                        this.game.startLevel(level);
            }
            catch (Exception exception) {
                if(level==0){
                            restart = true;
                }
            }
        }
    }
}
