/*
 * Plays a looping MIDI resource or stops it. playMusic(true, file) builds, prefetches and starts a
 * new Player at volume level 80, and playMusic(false, ...) closes the current one.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer {

  public  Player player;
  private static boolean playing = false;
  public static int difficulty = 1;
  public final void playMusic(boolean play, String sndFile) {

    if (play) {

    try {    
   	 player = Manager.createPlayer(getClass().getResourceAsStream(sndFile),"audio/midi");
       player.prefetch();
       VolumeControl vc = (VolumeControl)player.getControl("VolumeControl");
		if (vc != null) {
			// Set the volume to 80% of maximum volume
			vc.setLevel(80);         
			}
		    	 
       // A loop count of -1 makes the player repeat until it is closed.
       player.setLoopCount(-1); 
       player.start();
       playing = true;
   }catch (Exception e) {
   	e.printStackTrace();
   }
  
    }
    else{
        try {    
        	// playing is static and shared by every instance, while player belongs to this
        	// instance.
        	if(playing) {
                    player.close();
                    playing = false;
                    player =null;
                    }
       }catch (Exception e) {
       	e.printStackTrace();
       } 
    }
}
}
