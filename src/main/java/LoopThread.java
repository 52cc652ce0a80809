final class LoopThread extends Thread {

    private long delta;
    private long lastTime;
    private boolean started = false;
    private GameCanvas2 game; // Needs reference to update

    LoopThread(GameCanvas2 game) {
        this.game = game;
    }

    final void startOnce() {
        if (!started) {
            started = true;
            start();
        }
    }
    public final void run() {
        lastTime = System.currentTimeMillis();
        for (;;) {
        	
            // Timing continues while paused; only update() is skipped.
            if (!game.paused) {
                this.game.update();
            }
            
         
                // Pacing applies only when ready. Otherwise update() runs back to back and
                // lastTime stays unchanged.
                if (this.game.ready) {
                	 do {
                        synchronized(this) {
                            try {
                                Thread.yield();
                                } catch (Exception e) { }
                        }
                    }
                    while (System.currentTimeMillis() - lastTime < this.game.framePeriod);
                    // framePeriod is in ms, and the overshoot is carried into the
                    // next frame. Example: framePeriod 40 with 43 ms elapsed gives delta 3 and a
                    // next wait of 37 ms. Overshoots above 50 ms are dropped to avoid a burst of
                    // catch-up frames.
                    delta = (System.currentTimeMillis() - lastTime) - this.game.framePeriod;
                    if (delta > 50) {
                        delta = 0;
                    }
                    lastTime = System.currentTimeMillis() - delta;
                }
            
        }
    }
}
