/**
 * Drives paddle input on its own endless thread: about every 5 ms it calls the game's
 * applyPaddleInput, and between ticks it yields. After a tick, lastTick moves forward by one
 * interval rather than to the current time, so a late tick shortens the next wait. startOnce keeps
 * the thread from being started twice.
 */
final class FrameThread extends Thread {

    private GameCanvas2 game; // Keep reference to GameCanvas2
    private long lastTick;
    private long interval;
    private boolean started = false;

    FrameThread(GameCanvas2 game) {
        this.game = game;
    }

    final void startOnce() {
        if (!started) {
            started = true;
            start();
        }
    }
    public final void run() {
		interval = 5;
		lastTick = System.currentTimeMillis() - interval;
		
        for (;;) {
           
              if (System.currentTimeMillis() - lastTick > interval) {
            	  this.game.applyPaddleInput();
                  lastTick = System.currentTimeMillis() - (System.currentTimeMillis()-lastTick-interval);
               
			} // frame rate
              else {
                  synchronized(this) {
                      try {
                          Thread.yield();
                          } catch (Exception e) { }
                  }
              }
             
        }
    }
}
