/*
 * Shows a two-stage splash before the menu. A repaint thread redraws about every millisecond while
 * the first image slides toward the centre. A timer tick or a key then switches to the second
 * image with a vibration, and a later tick or input shows the menu canvas built in the
 * constructor.
 */
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas implements Runnable {

    private boolean splashDone = false;
    private boolean vibrated = false;
    private int bgColor = 0xBFFF;
    private Timer timer;
    private Display display;

    private int frameDelay = 1;
    private Image splashImage1;
    private Image splashImage2;
    private int x;
    private int delayMs;
    private Displayable nextScreen;
    private GameCanvas menu;
    private volatile Thread thread;


    public SplashCanvas(Display display, Vvdbb midlet) {
        timer = new Timer();
        this.display = display;
        delayMs = 6000;
        setFullScreenMode(true);
        x = 0; // start from left

        menu = new GameCanvas(display, midlet);
        nextScreen = menu;
        try {
            splashImage1 = Image.createImage("/splash1.png");
            splashImage2 = Image.createImage("/splash2.png");
           
        } catch (Exception e) {}

        display.setCurrent(this);
        thread = new Thread(this);
        thread.start();
    }

    static void onTimerTick(SplashCanvas canvas) {
        canvas.advance();
    }

    /**
     * The first call switches to the second image and schedules one more tick 3000 ms later
     * through showNotify. Any later call cancels the timer, ends the repaint thread and shows the
     * menu.
     */
    private void advance() {
        if (!splashDone) {
            delayMs = 3000;
            splashDone = true;
            showNotify();
            
        } else {
            timer.cancel();
            // run() repaints only while this is its thread, so the menu ends it.
            thread = null;
            display.setCurrent(nextScreen);

        }
    }

    /**
     * Before the second image has been painted, a key only sets splashDone. The 6000 ms tick that
     * is still pending then takes the else branch of advance and shows the menu.
     */
    protected final void keyPressed(int keyCode) {
        if (vibrated)
            advance();
        else
            splashDone = true;
    }

    public final void paint(Graphics g) {

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());

        // Rounded rectangle
        g.setColor(bgColor);
        // It is drawn over the black fill, so the rounded corners stay black.
        g.fillRoundRect(0, 0, getWidth(), getHeight(), 20, 20);

        if (!splashDone) {
            // slide the first image towards the centre
            if (x < getWidth() / 2) {
                x = x + 2;
            }
            g.drawImage(splashImage1, x, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            // The new colour takes effect from the next paint, because this frame's background is
            // already drawn.
            bgColor = 0x87CEFA;
            if (!vibrated) {
                display.vibrate(200);
                vibrated = true;
            }
            g.drawImage(splashImage2, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        // x takes only the even values 0, 2, 4 and so on. This vibration therefore fires only when
        // getWidth()/4 is even, on the one paint where x equals it.
        if (getWidth() / 4 == x && !splashDone) {
            display.vibrate(200);
        }
    }

    protected final void pointerPressed(int x, int y) {
        advance();
    }

    /**
     * The platform calls this as the canvas is shown, which schedules the first tick after 6000
     * ms. advance calls it again after setting the delay to 3000.
     */
    protected final void showNotify() {
        if (delayMs > 0) {
            timer.schedule(new ShowSplashTask(this), delayMs);
        }

    }

    /**
     * x advances only inside paint, so the slide speed follows how often repaints are served. It
     * ends when the menu is shown.
     */
    public final void run() {
        while (thread == Thread.currentThread()) {
            repaint();
            try {
                Thread.sleep(frameDelay);

            } catch (InterruptedException e) {}
        }
    }
}
