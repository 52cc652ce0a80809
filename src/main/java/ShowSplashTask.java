/*
 * Timer task that, when it fires, advances the given splash canvas through its static onTimerTick
 * hook.
 */
import java.util.TimerTask;

final class ShowSplashTask extends TimerTask
{
  private final SplashCanvas ownerCanvas;

  ShowSplashTask(SplashCanvas canvas)
  {
    this.ownerCanvas = canvas;
  }

  public final void run()
  {
    SplashCanvas.onTimerTick(this.ownerCanvas);
  }
}
