/*
 * Drives a full-screen game menu. A background thread repaints continuously, and each paint moves
 * six rows of images left at different speeds, then draws the one screen whose flag is set. Key
 * presses are turned into a per-screen action code and passed to handleMenuKey. That method
 * changes settings, calls the Vvdbb midlet to start or continue a game, or switches screens
 * through showScreen. Difficulty and high scores are kept in MIDP record stores: the difficulty is
 * read on the first key press and written back when changed, and scores are read by rank while
 * painting. Startup shows the sound prompt, and confirming exit starts a timed shutdown in run().
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * Serves as both the Canvas and the Runnable for its own repaint thread; the screen flags below
 * are the only screen state.
 */
public final class GameCanvas extends Canvas implements Runnable {

   
    /**
     * Screen flags. paint and keyPressed test them in the same if/else order, starting with
     * mainMenu, so only the first flag that is set gets drawn and handled. showScreen clears all
     * of them before setting one.
     */
    private  boolean soundScreen = false;
    boolean mainMenu = false;
    private  boolean continueMenu = false;
    private  boolean optionsMenu = false;
    private  boolean exitConfirm = false;
    private  boolean highScoreScreen = false;
    private  boolean helpScreen = false;
    private  boolean aboutScreen = false;
    private  boolean levelSelect = false;
    private  boolean deleteConfirm = false;
    private  boolean nameEntry = false;
    /**
     * Set by playMusic and cleared by stopMusic; while it is set, paint does not start the music
     * again on each frame.
     */
    private  boolean musicStarting = false;
	/**
	 * Makes sure the off-screen image at the end of paint is created only on the first frame.
	 */
	private boolean firstPaint=true;
    /**
     * Set when exit is confirmed; paint then shows the splash view and run() starts counting down
     * to destroyApp.
     */
    private  boolean exiting=false;
    /**
     * Set by run() on its first pass after exiting is set; from then on, the next key press or
     * run()'s tenth exiting pass destroys the midlet.
     */
    private boolean exitRequested=false;
	/**
	 * Set by loadImages whether or not every image loaded; run() and paint both call loadImages
	 * until it is true.
	 */
	private boolean imagesLoaded = false;
	/**
	 * True until the first setMenuFont call, which records font and screen metrics; that call
	 * needs highlightImage already loaded, because menuSpacing comes from its height.
	 */
	private boolean metricsPending = true;
	/**
	 * vibrate() checks only vibrationEnabled, while the options label shows OFF only when this and
	 * vibrationActive are both false; the options toggle always changes the two together.
	 */
	public static boolean vibrationEnabled = true;
	public static boolean vibrationActive = true;
	/**
	 * Set whenever the difficulty is cycled in the options menu; nothing in this class clears it.
	 */
	public boolean difficultyChanged = true;
	/**
	 * Once stopMusic sets this, paint stops auto-starting the music; nothing in this class clears
	 * it.
	 */
	public static boolean musicStopped=false;
	/**
	 * Read by paint to auto-start the music and flipped by the options toggle; stopMusic by itself
	 * leaves it unchanged.
	 */
	static boolean soundEnabled = false;
    /**
     * Level shown on the level-select screen, kept within 1 to currentLevel + 1 by handleMenuKey;
     * a value of 0 disables stepping and is drawn as level 1.
     */
    private int selectedLevel;
	/**
	 * 0 means the stored difficulty has not been read yet; readDifficulty returns 4 when its
	 * record store is empty.
	 */
	private int savedDifficulty = 0;
	/**
	 * Key code of the last digit pressed during name entry (50 to 57 for keys 2 to 9);
	 * handleMenuKey uses it to choose the letter row.
	 */
	private int lastDigitKey = 0;
	/**
	 * Multi-tap position within a key's letters, where 0 is the first letter. It resets on a new
	 * key or after one second. After the fourth letter of keys 7 and 9 it is set to -1, so the
	 * next tap wraps to the first letter.
	 */
	private int keyRepeatCount = 0;
	/**
	 * Height of the initial font plus 2, recorded once; used as the row step on text screens.
	 */
	private int lineHeight;
	private int screenHeight;
    /**
     * Height of the highlight image; menu item n is drawn with its text top at y = n *
     * menuSpacing.
     */
    private int menuSpacing;       
    private int textWidth;	
    private int screenWidth;
	/**
	 * 1-based index of the highlighted item, shared by the main, continue and options menus; each
	 * menu wraps it within its own item count.
	 */
	public int menuCursor = 1;
	/**
	 * Last level reported by midlet.getlevel(); the level picker's range is 1 to currentLevel + 1.
	 */
	private static int currentLevel;
    /**
     * Replaced by a different colour once exit is confirmed, so the splash view has its own
     * background.
     */
    private int backgroundColor = 0x6095ed;
	/**
	 * Time of the last accepted digit in name entry. Pressing the same digit again within 1000 ms
	 * advances the multi-tap letter, and the cursor is drawn blank during that second.
	 */
	private long lastKeyTime = 0;
    /**
     * Multi-tap letters for keys 2 to 9, indexed by key code minus 50; the rows for keys 7 and 9
     * have four letters and the others have three.
     */
    private char keyLetters[][] = { {'a','b','c'},{'d','e','f'},{'g','h','i'},{'j','k','l'},{'m','n','o'},{'p','q','r','s'},{'t','u','v'},{'w','x','y','z'} };
    private String keyName = null;
    private String menuLabel;
   	private String soundStatus;
   	private String vibrationStatus;
	private String difficultyText = "Normal";
	/**
	 * Name passed to the game; set from nameBuffer when name entry is confirmed, and becomes Demo
	 * when the buffer is empty.
	 */
	public static String playerName = "Demo";		
    private Vvdbb midlet;
	private MusicPlayer soundPlayer;
	/**
	 * Drawn only on the exit screen after Yes has been chosen.
	 */
	private Image splashImage;
	/**
	 * Drawn behind the selected menu item; its height also sets menuSpacing.
	 */
	private Image highlightImage;
	private Display display;
    private Font font;
	/**
	 * Characters typed on the name-entry screen; emptied whenever the delete-confirm screen
	 * receives a key.
	 */
	private StringBuffer nameBuffer = new StringBuffer("");
	/**
	 * The six scrolling row images; index 0 is the bottom row.
	 */
	private Image menuImages[];
	/**
	 * 36 ints: for each of the six rows, a six-int block holding three copies as x,y pairs at
	 * offsets 0/1, 2/3 and 4/5.
	 */
	private int imagePositions[];
	private int imageWidth;
	/**
	 * Heights used to stack the rows upward; row 2 uses a fixed 22 instead of its image height.
	 */
	private int imageHeights[];
	/**
	 * Set once the scroll positions are computed; until then, paint computes them instead of
	 * drawing the rows.
	 */
	private boolean layoutReady = false;

	
	/**
	 * Switches to full screen and starts the repaint thread before the MusicPlayer is created. The
	 * first screen is the sound prompt, with every other screen flag false.
	 */
	public GameCanvas(Display display, Vvdbb gameMidlet) {
		setFullScreenMode(true);
		this.display = display;
		midlet = gameMidlet;
		Thread gamethread = new Thread(this);
		gamethread.start();		
                
        soundPlayer = new MusicPlayer();   
		soundScreen = true;

	}

	
    /**
     * Picks the menu font by size code: 1 is small monospace bold, 2 is medium proportional bold,
     * and any other value keeps the current font. It then applies the font and sets white, so
     * callers wanting another colour must set it afterwards. The first call also records metrics
     * from the Graphics' initial font; for example, a 14-pixel font gives a lineHeight of 16.
     */
    private void setMenuFont(Graphics g,int fontSize){

            if (metricsPending) {
                font = g.getFont();
                lineHeight = font.getHeight()+2;
                metricsPending = false;               
                // Most screens recompute textWidth before using it; this first value measures the
                // widest main-menu label.
                textWidth = font.stringWidth("High Score");
                screenHeight = getHeight();
                screenWidth = getWidth();                
                // Relies on loadImages having run, which paint makes sure of before any menu text
                // is drawn.
                menuSpacing = highlightImage.getHeight();
            }

            switch (fontSize) {

                case 1:
                    font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);                    
                    break;               
                case 2:
                    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
                    break;
                default:
                    break;
            }

         //set menu color
         g.setColor(0xffffff);
        
        
         //set selected font
	     g.setFont(font);
    }

	/**
	 * Loads the splash, highlight and six row images from the JAR. A failure is printed and leaves
	 * the remaining images null, but imagesLoaded is still set, so loading is not repeated.
	 */
	private void loadImages() {
		menuImages = new Image[6];

            try {
				splashImage = Image.createImage("/splash1.png");
				highlightImage = Image.createImage("/highlight.Png");
				menuImages[0] = Image.createImage("/106.png");
				menuImages[1] = Image.createImage("/105.png");
				menuImages[2] = Image.createImage("/104.png");
				menuImages[3] = Image.createImage("/103.png");
				menuImages[4] = Image.createImage("/102.png");
				menuImages[5] = Image.createImage("/101.png");
			} catch (Exception e) {
				e.printStackTrace();
			}

		imagesLoaded = true;

	}
	/**
	 * Clears to backgroundColor and then draws and advances the scrolling rows, or computes their
	 * start layout on the first frame after loading. It may then start the music and draws the
	 * screen whose flag is set. run() requests a repaint about every millisecond, so each call is
	 * one animation step.
	 */
	public final void paint(Graphics g) {
	
			int loop;
            g.setColor(backgroundColor);        
            // screenWidth and screenHeight stay 0 until setMenuFont or the layout step records
            // them, so a frame before that clears nothing.
            g.fillRect(0, 0, screenWidth, screenHeight);

			//Scrolling sprites
			if(imagesLoaded){
				
                if(layoutReady){
		           loop=0;
			       // Draw pass: row k's three copies are drawn centred on their x,y pairs, reading
			       // the block that starts at 6 * k.
			       for(int k=0; k<6; k++){     
				        g.drawImage(menuImages[k], imagePositions[loop],imagePositions[loop+1], Graphics.VCENTER | Graphics.HCENTER);     
						g.drawImage(menuImages[k], imagePositions[loop + 2],imagePositions[loop+3], Graphics.VCENTER | Graphics.HCENTER);
					    g.drawImage(menuImages[k], imagePositions[loop + 4],imagePositions[loop+5], Graphics.VCENTER | Graphics.HCENTER);
					    loop+=6;			
			       } 
										
				   loop=0;
				   int speed=0;
			       // Advance pass: row k moves left by 6 - k pixels per frame, so the bottom row
			       // (k = 0) moves fastest at 6 and the top row (k = 5) slowest at 1.
			       for(int k=0; k<6; k++){     
				       
					  if(k==5)
						 speed=1;
					  if(k==4)
						 speed=2;
					  if(k==3)
						 speed=3;
					  if(k==2)
						 speed=4;
					  if(k==1)
						 speed=5;
					  if(k==0)
						 speed=6;
				      imagePositions[loop] -= speed;   
				      imagePositions[loop + 2] -= speed; 
					  imagePositions[loop + 4] -= speed;
					  // A copy whose centre reaches -imageWidth/2 is fully off the left edge. It
					  // is moved one image width to the right of the copy before it in the cycle
					  // (0 after 2, 1 after 0, 2 after 1), which keeps the three copies touching.
					  // For example, with imageWidth 60, copy 0 at -30 and copy 2 at 90, copy 0
					  // moves to 150.
					  if (imagePositions[loop] <= 0 -(imageWidth/2))   
						  imagePositions[loop] = imagePositions[loop + 4] + imageWidth; 

						if (imagePositions[loop + 2] <= 0 -(imageWidth/2))    
							imagePositions[loop + 2] = imagePositions[loop] + imageWidth;   

						if (imagePositions[loop + 4] <= 0 -(imageWidth/2))    
							imagePositions[loop + 4] = imagePositions[loop + 2] + imageWidth;  
					  loop+=6;
				   }			  
			    }
				else{

				  try{
                   //Size of image
			       imageWidth = menuImages[0].getWidth();
                   screenHeight = getHeight();
                   screenWidth = getWidth();
					// Row heights, used to stack the rows upward from the bottom edge of the
					// screen.
					imageHeights = new int[6];
					for (loop = 0; loop < 6; loop++) {
						if(loop!=2)
							imageHeights[loop] = menuImages[loop].getHeight();
						else
						    imageHeights[loop] =22 ;
				
					}
					int h=0;
                    
				    imagePositions = new int[36]; 
                   // Set initial position of scrolling image      
		              loop=0;
					  int l=0;
					// Initial layout: the copies start centred at w/2, 3w/2 and 5w/2, covering
					// three widths from x = 0, and each row sits on top of the rows below it. For
					// example, with screenHeight 320 and row heights 40, 30 and 22, rows 0 to 2
					// get y values of 300, 265 and 239.
					for(int k=0;k<6;k++){ 
				         imagePositions[loop] = imageWidth/2;
					     imagePositions[loop + 1] = screenHeight - (h + imageHeights[l]/2);
                         imagePositions[loop + 2] = imageWidth + imageWidth/2;
					     imagePositions[loop + 3] = imagePositions[loop + 1]; 
					     imagePositions[loop + 4] = imageWidth + imageWidth + imageWidth/2;
					     imagePositions[loop + 5] = imagePositions[loop + 3];
					     h+= imageHeights[l];
					     loop+=6;l++;
				    }
				  }
				  catch(Exception e){
					  System.out.println(e);
				  }
                  // Set after the try even when it throws, so this setup runs only once.
                  layoutReady = true;
                }
		

							
			} else {
				// Loads the images on the paint call when run() has not done so yet.
				loadImages();
			}
             //Start Music 
             if( soundEnabled == true && musicStarting==false && musicStopped==false)
	                playMusic();
			 	
			//Draw Menu 
             if (mainMenu) {

                //Game	
                setMenuFont(g,1);
             	// Items are drawn black in the small font; the selected item is drawn instead in
             	// the medium font, in blue, over the highlight image.
             	g.setColor(0x000000);
                menuLabel = "Game";
                if (menuCursor == 1) {
				    setMenuFont(g,2);
                    // screenHeight - (screenHeight - menuSpacing) is simply menuSpacing, so item
                    // n's text top is at n * menuSpacing. This first item anchors the highlight at
                    // its top, while the others centre it at n * menuSpacing + menuSpacing / 2,
                    // which covers the same band. For example, with menuSpacing 30, Options (item
                    // 3) has its text top at 90 and its highlight centre at 105.
                    g.drawImage(highlightImage, screenWidth / 2, (screenHeight - (screenHeight - menuSpacing)), Graphics.HCENTER | Graphics.TOP);
                    g.setColor(0x1e90ff);
                }
                g.drawString(menuLabel, screenWidth / 2, (screenHeight - (screenHeight - menuSpacing)), Graphics.HCENTER | Graphics.TOP);
             
			    //High Score
                setMenuFont(g,1);
             	g.setColor(0x000000);
                menuLabel = "High Score";                
                if (menuCursor == 2) {
				    setMenuFont(g,2);
                    g.drawImage(highlightImage, screenWidth / 2, (screenHeight - (screenHeight - (menuSpacing*2 + menuSpacing / 2))),Graphics.VCENTER | Graphics.HCENTER);
                    g.setColor(0x1e90ff);
                }
                g.drawString(menuLabel, screenWidth / 2, (screenHeight - (screenHeight - menuSpacing*2)), Graphics.HCENTER | Graphics.TOP);
                       
			    //Options
                setMenuFont(g,1); 
                g.setColor(0x000000);
                menuLabel = "Options";             
                if (menuCursor == 3) {
			 	    setMenuFont(g,2);
                    g.drawImage(highlightImage, screenWidth / 2, (screenHeight - (screenHeight - (menuSpacing*3 + menuSpacing/2))),Graphics.VCENTER | Graphics.HCENTER);
                    g.setColor(0x1e90ff); 
                }
                g.drawString(menuLabel, screenWidth / 2, (screenHeight - (screenHeight - menuSpacing*3)), Graphics.HCENTER | Graphics.TOP);
                
			    //Help
				setMenuFont(g,1);
             	g.setColor(0x000000);
				menuLabel = "Help";
                if (menuCursor == 4) {
				    setMenuFont(g,2);
                    g.drawImage(highlightImage, screenWidth / 2, (screenHeight - (screenHeight - (menuSpacing*4 + menuSpacing / 2))),Graphics.VCENTER | Graphics.HCENTER);
                    g.setColor(0x1e90ff);
                }
                g.drawString(menuLabel, screenWidth / 2, (screenHeight - (screenHeight - menuSpacing*4)), Graphics.HCENTER | Graphics.TOP);
               
			    //About
				setMenuFont(g,1);
             	g.setColor(0x000000);
				menuLabel = "About";
                if (menuCursor == 5) {
				    setMenuFont(g,2);
                    g.drawImage(highlightImage, screenWidth / 2, (screenHeight - (screenHeight - (menuSpacing*5 + menuSpacing / 2))), Graphics.VCENTER | Graphics.HCENTER);
                    g.setColor(0x1e90ff);
                }
                g.drawString(menuLabel, screenWidth / 2, (screenHeight - (screenHeight - menuSpacing*5)), Graphics.HCENTER | Graphics.TOP);
                			    
			    //Commands Softkeys
			    setMenuFont(g,2);	
                g.setColor(0xffffff);
                // Soft-key labels: the right one is placed from its measured width, 2 pixels in
                // from the bottom-right corner, and the left one is anchored to the bottom-left
                // corner.
                textWidth = font.stringWidth("Exit");
                g.setFont(font);
                g.drawString("Exit", (screenWidth - textWidth - 2), (screenHeight - font.getHeight() - 2), Graphics.TOP | Graphics.LEFT);
                g.drawString("Select", 2, (screenHeight - 2), Graphics.LEFT | Graphics.BOTTOM);
                		                
            } else if (soundScreen) {
			    setMenuFont(g,2);	
                textWidth = font.stringWidth("Sound");
				
				try {
					// The sound icon is loaded on every paint of this screen; if loading fails,
					// the icon is simply left out.
					g.drawImage(Image.createImage("/soundon.png"), screenWidth / 2, (screenHeight / 3 - (lineHeight-5)), Graphics.VCENTER | Graphics.HCENTER);
				} catch (Exception e) {
				}
			                                                               
                g.setColor(0x000000);
                g.drawString("Sound", screenWidth / 2, screenHeight / 3, Graphics.HCENTER | Graphics.TOP);
                                               						                
				//Command buttons
                g.setColor(0xffffff);
                textWidth = font.stringWidth("ON");
                // The right label (ON) and left label (OFF) match the 'R' and 'L' actions that
                // keyPressed sends for this screen.
                g.drawString("ON", (screenWidth - textWidth - 2), (screenHeight - font.getHeight() - 2), Graphics.TOP | Graphics.LEFT);
                g.drawString("OFF", 2, (screenHeight - 2), Graphics.LEFT | Graphics.BOTTOM);
               
			} else if (continueMenu) {
           	   
				// Continue
               setMenuFont(g,1);
               g.setColor(0x000000);
               textWidth = font.stringWidth("New Game");
               menuLabel = "Continue";
               if (menuCursor == 1) {
			 	   setMenuFont(g,2);
                   g.drawImage(highlightImage, screenWidth / 2, (screenHeight - (screenHeight - (menuSpacing + menuSpacing / 2))),Graphics.VCENTER | Graphics.HCENTER);
                   g.setColor(0x1e90ff);  
               }
               g.drawString(menuLabel, screenWidth / 2, (screenHeight - (screenHeight - menuSpacing)), Graphics.HCENTER | Graphics.TOP);

               //New Game
               setMenuFont(g,1);
               g.setColor(0x000000);
               menuLabel = "New Game";
               if (menuCursor == 2) {
				    setMenuFont(g,2);
                    g.drawImage(highlightImage, screenWidth / 2, (screenHeight - (screenHeight - (menuSpacing*2 + menuSpacing / 2))),Graphics.VCENTER | Graphics.HCENTER);
                    g.setColor(0x1e90ff);  
               }
               g.drawString(menuLabel, screenWidth / 2, (screenHeight - (screenHeight - menuSpacing*2)), Graphics.HCENTER | Graphics.TOP);
                           
			   //Load		           
               setMenuFont(g,1);
               g.setColor(0x000000);              
               menuLabel="Load Game";
               if (menuCursor == 3) {
				    setMenuFont(g,2);
                    g.drawImage(highlightImage, screenWidth / 2, (screenHeight - (screenHeight - (menuSpacing*3 + menuSpacing / 2))),  Graphics.VCENTER | Graphics.HCENTER);
                    g.setColor(0x1e90ff);  
               }
               g.drawString(menuLabel, screenWidth / 2, (screenHeight - (screenHeight - menuSpacing*3)), Graphics.HCENTER | Graphics.TOP);
                          				
               //Command buttons		           						               				                          
			   setMenuFont(g,2);	
               g.setColor(0xffffff);               
               textWidth = font.stringWidth("Back");
               g.drawString("Back", (screenWidth - textWidth - 2), (screenHeight - font.getHeight() - 2), Graphics.TOP | Graphics.LEFT);
               g.drawString("Select", 2, (screenHeight - 2), Graphics.LEFT | Graphics.BOTTOM);

			} else if (levelSelect) {
                 
				 //Title
				 setMenuFont(g,2);
                 g.setColor(0x000000);
                 textWidth = font.stringWidth("Load Game");
                 g.drawString("Load Game", screenWidth / 2, screenHeight / 18, Graphics.HCENTER | Graphics.TOP);
                   
				 //Menu Header
                 setMenuFont(g,2);
                 g.setColor(0x000000);
                 g.drawString("Select Level", screenWidth / 2, (screenHeight / 3 - lineHeight), Graphics.HCENTER | Graphics.TOP);
                 
			     //Level Number
				 int  levelNumber = selectedLevel;
                 if (levelNumber == 0) {
                     levelNumber++;
                 }
                 g.drawImage(highlightImage, screenWidth / 2, (screenHeight / 3 + menuSpacing / 2),Graphics.VCENTER | Graphics.HCENTER);
                 g.setColor(0x1e90ff);  
			     g.drawString("<<  Level " + levelNumber + " >>", screenWidth / 2, screenHeight / 3, Graphics.HCENTER | Graphics.TOP);
              
			     //Commands buttons
                 setMenuFont(g,2);
                 g.setColor(0xffffff);
                 textWidth = font.stringWidth("Back");
                 g.drawString("Back", (screenWidth - textWidth - 2), (screenHeight - font.getHeight() - 2), Graphics.TOP | Graphics.LEFT);
                 g.drawString("Select", 2, (screenHeight - 2), Graphics.LEFT | Graphics.BOTTOM);
                				
			} else if (optionsMenu) {

                //Game Sound
 				setMenuFont(g,1);
                g.setColor(0x000000);                 
                textWidth = font.stringWidth("Game : Normal");
				// Labels are rebuilt from the live settings on each frame, so a toggle in
				// handleMenuKey appears on the next paint.
				if(soundEnabled)soundStatus="ON";
               else soundStatus="OFF";
                menuLabel = "Sound : " + soundStatus;
				if (menuCursor == 1) {
				    setMenuFont(g,2);
                    g.drawImage(highlightImage, screenWidth / 2, (screenHeight - (screenHeight - (menuSpacing + menuSpacing / 2))),Graphics.VCENTER | Graphics.HCENTER);
                    g.setColor(0x1e90ff);  
                    menuLabel = "Sound : "+soundStatus;
                }	
				g.drawString(menuLabel, screenWidth / 2, (screenHeight - (screenHeight - menuSpacing)), Graphics.HCENTER | Graphics.TOP);
			   
                //Vibration
				setMenuFont(g,1);
                g.setColor(0x000000); 
                if(vibrationEnabled==false && vibrationActive==false) vibrationStatus="OFF";
                else vibrationStatus  = "ON"; 
				menuLabel = "Vibration : "+vibrationStatus;
				if (menuCursor == 2) {
				    setMenuFont(g,2);
                    g.drawImage(highlightImage, screenWidth / 2, (screenHeight - (screenHeight - (menuSpacing*2 + menuSpacing / 2))),Graphics.VCENTER | Graphics.HCENTER);
                    g.setColor(0x1e90ff);  
                    menuLabel = "Vibration : "+vibrationStatus;
                }	
				g.drawString(menuLabel, screenWidth / 2, (screenHeight - (screenHeight - menuSpacing*2)), Graphics.HCENTER | Graphics.TOP);

				//Difficulty
				setMenuFont(g,1);
                g.setColor(0x000000); 
				// MusicPlayer.difficulty: 1 is Easy, 2 is Normal and any other
				// value is Hard.
				if (MusicPlayer.difficulty == 1)
					difficultyText = "Easy";
				else if (MusicPlayer.difficulty == 2)
					difficultyText = "Normal";
				else
					difficultyText = "Hard";                
				menuLabel = "Game : "+difficultyText;
				if (menuCursor == 3) {
				    setMenuFont(g,2);
                    g.drawImage(highlightImage, screenWidth / 2, (screenHeight - (screenHeight - (menuSpacing*3 + menuSpacing / 2))),Graphics.VCENTER | Graphics.HCENTER);
                    g.setColor(0x1e90ff); 
                    menuLabel = "Game : "+difficultyText;
                }	
				g.drawString(menuLabel, screenWidth / 2, (screenHeight - (screenHeight - menuSpacing*3)), Graphics.HCENTER | Graphics.TOP);

				//Command buttons
				setMenuFont(g,2);
                g.setColor(0xffffff);
                textWidth = font.stringWidth("Back");
                g.drawString("Back", (screenWidth - textWidth - 2), (screenHeight - font.getHeight() - 2), Graphics.TOP | Graphics.LEFT);
                g.drawString("Select", 2, (screenHeight - 2), Graphics.LEFT | Graphics.BOTTOM);

			} else if (exitConfirm) {
               
                //Title
				setMenuFont(g,2);
                textWidth = font.stringWidth("Exit");				
				// After Yes, the screen switches to the splash on the new background, and this
				// repaint keeps frames coming while run() counts down.
				if (exiting) {
					backgroundColor = 0x87e17a;
					repaint();
					g.drawImage(splashImage, screenWidth / 2, screenHeight / 3, Graphics.VCENTER | Graphics.HCENTER);                	                    
				} 			   		         		
			    else{   
 					//Menu Header
					g.setColor(0x000000);
					g.drawString("Exit", screenWidth / 2, screenHeight / 3, Graphics.HCENTER | Graphics.TOP);
			    
					//Command buttons
					g.setColor(0xffffff);
					textWidth = font.stringWidth("No");
					g.drawString("No", (screenWidth - textWidth - 2), (screenHeight - font.getHeight() - 2), Graphics.TOP | Graphics.LEFT);
					g.drawString("Yes", 2, (screenHeight - 2), Graphics.LEFT | Graphics.BOTTOM);
				}

			} else if (highScoreScreen) {

                //Title
				setMenuFont(g,2);
                g.setColor(0x000000);
                textWidth = font.stringWidth("High Score");
                g.drawString("High Score", screenWidth / 2, screenHeight / 18, Graphics.HCENTER | Graphics.TOP);

                //Header
				setMenuFont(g,1);
                g.setColor(0x000000);
                g.drawString("Rank"+"       "+"Score"+"       "+"Name", screenWidth / 2, (screenHeight / 14 + lineHeight), Graphics.HCENTER | Graphics.TOP);

                //HighScore List
                try {
                    // Ranks 1 to 5 are record ids 1 to 5 in the score store; a rank with no record
                    // comes back as a single space and is drawn as dashes.
                    for (int i = 1; i <= 5; i++) {                                          
						String inputScore;
						inputScore = readHighScore( i);
						if (" ".compareTo(inputScore) == 0) {
                            g.drawString("-"+"           "+"-"+"           "+"-", screenWidth / 2, (screenHeight / 14 + (lineHeight * (i + 1))), Graphics.HCENTER | Graphics.TOP);
                         	                           
                        } else {
                            // A record is split at its first space: the text before it is the
                            // score and the rest is the name, so 1200 Demo gives score 1200 and
                            // name Demo. A record with no space gives the whole text as the score
                            // and an empty name.
                            char[] inputScoreArray = inputScore.toCharArray();
                            char[] score = new char[50];
                            int spaceIndex = 0;
                            for (int j = 0; j < inputScoreArray.length; j++) {
                                if (inputScoreArray[j] == ' ') {
                                    break;
                                } else {
                                    score[spaceIndex] = inputScoreArray[j];
                                    spaceIndex++;
                                }
                            }
                            String scoreText = "";
                            String nameText = "";
                            for (int a = 0; a < spaceIndex; a++) {
                                scoreText = scoreText + score[a];
                            }
                            for (int b = spaceIndex + 1; b < inputScoreArray.length; b++) {
                                nameText = nameText + inputScoreArray[b];
                            }
                            // Columns are centred at a quarter of the width, half the width less 4
                            // pixels, and three quarters of the width. Row i sits at
                            // screenHeight/14 + lineHeight*(i+1), starting one line below the
                            // header.
                            g.drawString(i + "", ((screenWidth / 2) / 2), (screenHeight / 14 + (lineHeight * (i + 1))), Graphics.HCENTER | Graphics.TOP);
                           
							int width = (screenWidth / 2);
                            g.drawString(scoreText + "",    width - 4, (screenHeight / 14 + (lineHeight * (i + 1))), Graphics.HCENTER | Graphics.TOP);
                            width = screenWidth - (screenWidth / 2) / 2;                           
                            g.drawString(nameText + "", width, (screenHeight / 14 + (lineHeight * (i + 1))), Graphics.HCENTER | Graphics.TOP);                                
                        }

                    }
                } catch (Exception e) {
                    System.out.println(e);
                }

			                			               	               	
			     //Command Buttons
                 setMenuFont(g,2);
                 g.setColor(0xffffff);
                 textWidth = font.stringWidth("Back");
                 g.drawString("Back", (screenWidth - textWidth - 2), (screenHeight - font.getHeight() - 2), Graphics.TOP | Graphics.LEFT);

			} else if (helpScreen) {

			    //Title
                 setMenuFont(g,2);	
                 textWidth = font.stringWidth("Help");
                 g.setColor(0x000000);
                 g.drawString("Help", screenWidth / 2, screenHeight / 18, Graphics.HCENTER | Graphics.TOP);
                 
				 //Help Text
                 setMenuFont(g,1);
                 g.setColor(0x000000);
                 g.drawString("Press 4 and 6 key to move ", screenWidth / 2, screenHeight / 14 +lineHeight, Graphics.HCENTER | Graphics.TOP);
			     // A line that continues the previous sentence is raised by a quarter line so the
			     // two read as one block.
			     g.drawString("padder left and right.", screenWidth / 2, screenHeight / 14 +lineHeight*2-lineHeight/4, Graphics.HCENTER | Graphics.TOP);			     
			     g.drawString("Press 5 to throw ball.", screenWidth / 2, screenHeight / 14 +lineHeight*3, Graphics.HCENTER | Graphics.TOP);
			     g.drawString("Do not let the ball touch ", screenWidth / 2, screenHeight / 14 +lineHeight*4, Graphics.HCENTER | Graphics.TOP);
				 g.drawString("bottom of the screen.", screenWidth / 2, screenHeight / 14 +lineHeight*5 -lineHeight/4, Graphics.HCENTER | Graphics.TOP);
			     g.drawString("Get powerups to powerup", screenWidth / 2, screenHeight / 14 +lineHeight*6, Graphics.HCENTER | Graphics.TOP);
			     g.drawString("the ball.", screenWidth / 2, screenHeight / 14 +lineHeight*7-lineHeight/4, Graphics.HCENTER | Graphics.TOP);
			     
			     //Commands Buttons
                 setMenuFont(g,2);	
                 g.setColor(0xffffff);
                 textWidth = font.stringWidth("Back");
                 g.drawString("Back", (screenWidth - textWidth - 2), (screenHeight - font.getHeight() - 2), Graphics.TOP | Graphics.LEFT);
		    
			} else if (aboutScreen) {

                //Title
                setMenuFont(g,2);
                g.setColor(0x000000);
                textWidth = font.stringWidth("About");
                g.drawString("About", screenWidth / 2, screenHeight / 18, Graphics.HCENTER | Graphics.TOP);
                
				//Menu Header
				setMenuFont(g,1);
                g.setColor(0x000000);
                g.drawString("Brick Breaker Explosive", screenWidth / 2, (screenHeight / 14 + lineHeight), Graphics.HCENTER | Graphics.TOP);
                g.drawString("Version 1.0.0", screenWidth / 2, (screenHeight / 14 + (lineHeight * 2-lineHeight/4)), Graphics.HCENTER | Graphics.TOP);
				g.drawString("Pinecone Studio", screenWidth / 2, (screenHeight / 14 + lineHeight*3), Graphics.HCENTER | Graphics.TOP);
				g.drawString("© 2010", screenWidth / 2, (screenHeight / 14 + lineHeight*4-lineHeight/4), Graphics.HCENTER | Graphics.TOP);	
				g.drawString("Developed By", (screenWidth / 3), (screenHeight / 14 + lineHeight*5), Graphics.HCENTER | Graphics.TOP);
				g.drawString("Ellis Varga", screenWidth / 2, (screenHeight / 14 + lineHeight*6-lineHeight/4), Graphics.HCENTER | Graphics.TOP);
				g.drawString("Tomas Rennick", screenWidth / 2, (screenHeight / 14 + lineHeight*7-lineHeight/4), Graphics.HCENTER | Graphics.TOP);
					                				
			    //Commands buttons
                setMenuFont(g,2);
                g.setColor(0xffffff);
                textWidth = font.stringWidth("Back");
                g.drawString("Back", (screenWidth - textWidth - 2), (screenHeight - font.getHeight() - 2), Graphics.TOP | Graphics.LEFT);
                
			} else if (deleteConfirm) {

                //Title
               	setMenuFont(g,2);
                g.setColor(0x000000);
                textWidth = font.stringWidth("Continue");
                g.drawString("Continue", screenWidth / 2, screenHeight / 3, Graphics.HCENTER | Graphics.TOP);

                //Menu Header
				setMenuFont(g,1);
                g.setColor(0x000000);
                g.drawString("Saved Games will be Deleted.", screenWidth / 2, (screenHeight / 3 - (lineHeight*2)), Graphics.HCENTER | Graphics.TOP);
                
			    //Commands buttons
                setMenuFont(g,2);
                g.setColor(0xffffff);
                textWidth = font.stringWidth("No");
                g.drawString("No", (screenWidth - textWidth - 2), (screenHeight - font.getHeight() - 2), Graphics.TOP | Graphics.LEFT);
                g.drawString("Yes", 2, (screenHeight - 2), Graphics.LEFT | Graphics.BOTTOM);
                            
			} else if (nameEntry) {

           	   	//Title
				setMenuFont(g,2);
                g.setColor(0x000000);
                g.drawString("Enter Your Name", screenWidth / 2, (screenHeight / 3 - (lineHeight*2)), Graphics.HCENTER | Graphics.TOP);
                
			    //Display Entered Words	
				setMenuFont(g,1);
                g.setColor(0x000000);
                // The character after the name is a space for one second after a key press and an
                // underscore otherwise, so the cursor disappears while typing.
                int flashCharacter = 0;
				if (lastKeyTime > (System.currentTimeMillis() - 1000)) {
                    flashCharacter = 32;
                } else {
                    flashCharacter = 95;
                }

                // Limits the name to the field: if the text plus cursor is wider than half the
                // screen plus one pixel, the last character is removed, and deleteLastChar's
                // repaint redraws the field.
                if(font.stringWidth(nameBuffer.toString()+"_") > screenWidth/2+1)
				{	
                    this.deleteLastChar();
				}			

				// The rounded field starts at a quarter of the width and is two pixels wider than
				// half the screen; it is filled in black before the text colour changes to white.
				g.fillRoundRect((screenWidth / 4)-2, (screenHeight / 3 - font.getHeight()), (screenWidth / 2)+2, lineHeight, 20, 20);
                g.setColor(255, 255, 255);
                g.drawString(nameBuffer.toString() + ((char) (flashCharacter)), (screenWidth / 4), (screenHeight / 3 - font.getHeight()), 0);
                
			    //Commands buttons			               
                setMenuFont(g,2);
                g.setColor(0xffffff);
                textWidth = font.stringWidth("Clear");
                g.drawString("Clear", (screenWidth - textWidth - 2), (screenHeight - font.getHeight() - 2), Graphics.TOP | Graphics.LEFT);
                g.drawString("Ok", 2, (screenHeight - 2), Graphics.LEFT | Graphics.BOTTOM);
                                
				
			}
			//Off-screen image, created once on the first paint
			if(firstPaint==true)
			{
				Image offscreen = Image.createImage(screenWidth, screenHeight);
				Graphics offscreenGraphics=offscreen.getGraphics();
				firstPaint=false;
			}		
    }

    /**
     * Removes one character if there is any and always requests a repaint, so on an empty buffer
     * only the redraw happens.
     */
    private void deleteLastChar() {
        if (nameBuffer.length() > 0) {
            nameBuffer.deleteCharAt(nameBuffer.length() - 1);
        }
		repaint();
    }


    /**
     * Clears all screen flags, then sets the one for viewId: 1 main, 2 continue, 3 high score, 4
     * options, 5 help, 6 about, 7 exit confirm, 8 level select, 9 delete confirm, 10 name entry.
     * No id sets the sound prompt, and any other id leaves every flag false. These ids differ from
     * handleMenuKey's menu ids, and only id 4 resets menuCursor.
     */
    private void showScreen(int viewId) {
 	    //Show Screens
        mainMenu = false;
        continueMenu = false;
        optionsMenu = false;
        exitConfirm = false;
        highScoreScreen = false;
        helpScreen = false;
        aboutScreen = false; 
        soundScreen = false;
		levelSelect=false;
		deleteConfirm=false;
		nameEntry=false;
        switch (viewId) {				
            case 1:
                mainMenu = true;
                break;
			case 2:	
				continueMenu=true;
				break;
            case 3:
                highScoreScreen = true;
				break;
            case 4:
                optionsMenu = true;
				menuCursor=1;
                break;            
            case 5:                
				helpScreen = true;
                break;
            case 6:
                aboutScreen = true;
                break;
			case 7:
			   	exitConfirm=true;
				break;
			case 8:			
				levelSelect=true;
				break;
			case 9:
				deleteConfirm=true;
				break;
			case 10:
				nameEntry=true;
				break;
                 
        }

    }


    /**
     * Applies an action code to the screen given by menuId (1 main, 2 sound, 3 continue, 4 level
     * select, 5 options, 6 exit confirm, 9 delete confirm, 10 name entry). 'U' and 'D' move, 'F'
     * selects, and 'L' and 'R' are the left and right soft-key choices. Name entry treats any
     * other code as a letter tap. keyPressed decides which code a key produces.
     */
    private void handleMenuKey(int menuId, char button) { 
	 
        switch (menuId) {

            case 1:			//main menu
                switch (button) {

                    case 'U':
                        vibrate();
                        // Up from the first item wraps to the last (5), and down from 5 wraps to
                        // 1; each move vibrates if vibration is enabled.
                        if (menuCursor == 1) {
                            menuCursor = 5;
                        } else {
                            menuCursor--;
                        }
                        break;
                    case 'D':
                        vibrate();
                        if (menuCursor == 5) {
                            menuCursor = 1;
                        } else {
                            menuCursor++;
                        }
                        break;
                    case 'F':
                        // Items 1 to 5 open continue, high score, options, help and about; the
                        // options choice also resets the cursor to 1.
                        if (menuCursor == 1) {
                            showScreen(2);
                        } else if (menuCursor == 2) 
						{
                            showScreen(3); 
						}
                        else if (menuCursor == 3) 
						{
								menuCursor = 1;
                                showScreen(4);                                                                                  
						}
                        else if (menuCursor == 4) {
                            showScreen(5);                            
                        } else if (menuCursor == 5) {
                            showScreen(6);                          
                        }
                        break;
                }
				break;

			case 2:			//Sound
                switch (button) {
                    // ON starts the music, which also sets soundEnabled, and OFF stops it; both
                    // then go to the main menu.
                    case 'R':					
						playMusic();
						showScreen(1);
						break;
					case 'L':
						stopMusic();
                        showScreen(1);
                        break;
                }
                break;
			case 3:			//Continue Menu
                switch (button) {
                    case 'U':
                        vibrate();
                        if (menuCursor == 1) {
                            menuCursor = 3;
                        } else {
                            menuCursor--;
                        }
                        break;
                    case 'D':
                        vibrate();
                        if (menuCursor == 3) {
                            menuCursor = 1;
                        } else {
                            menuCursor++;
                        }
                        break;
                    case 'F':
                        // Continue stops the music if sound is enabled and passes control to the
                        // midlet's continuegame().
                        if (menuCursor == 1) {
                            try {
                               if (soundEnabled == true) {
                              	  	stopMusic();
                               }
                            } catch (Exception ie) {
                            }                           						
                            midlet.continuegame();
                            
							
                        } else if (menuCursor == 2) 
						{
							// New Game goes straight to name entry when the midlet reports level
							// 0. Otherwise it first shows the confirmation, whose Yes deletes the
							// saved level and score stores.
							currentLevel = midlet.getlevel();
							if (currentLevel == 0) 
							{                                
                                showScreen(10);
							} 
                            else 
							{                                                 
                                showScreen(9);    
							}							
                        } 						
						else if (menuCursor == 3) 
						{
                            // Load Game starts the picker one past the last reported level, which
                            // is its highest choice.
                            currentLevel = midlet.getlevel();
                            selectedLevel = currentLevel + 1;
                            showScreen(8);                                                            							
                        }
                        break;
                }
				break;
            case 4:			//Load Game
                switch (button) {
                    case 'U':
                        vibrate();
                        // The level picker wraps within 1 to currentLevel + 1: with currentLevel
                        // 3, up from 1 gives 4 and down from 4 gives 1. A selectedLevel of 0 is
                        // never changed here.
                        if (selectedLevel != 0) {
                            if (selectedLevel == 1) {
                                selectedLevel = currentLevel + 1;
                            } else {
                                selectedLevel--;
                            }
                        }

                        break;
                    case 'D':
                        vibrate();
                        if (selectedLevel != 0) {
                            if (selectedLevel == (currentLevel + 1)) {

                                selectedLevel = 1;
                            } else {
                                selectedLevel++;
                            }
                        }
                        break;


                    case 'F':
                        try {
                           if (soundEnabled == true) {
                           		stopMusic();
                           }
                        } catch (Exception ie) {
                        }
                        // Sets GameCanvas2.suppressScore before asking the midlet to continue at
                        // the chosen level, then resets the cursor for the next menu visit.
                        GameCanvas2.suppressScore=true;
						midlet.continuegame(selectedLevel);
						menuCursor = 1;						
						break;
                }
                break;
            case 5:			//Options                
                switch (button) {
                    case 'U':
                        vibrate();
                        if (menuCursor == 1) {
                            menuCursor = 3;
                        } else {
                            menuCursor--;
                        }
                        break;
                    case 'D':
                        vibrate();
                        if (menuCursor == 3) {
                            menuCursor = 1;
                        } else {
                            menuCursor++;
                        }
                        break;
                    case 'F':
                        // Sound toggle: turning it on calls playMusic, and turning it off clears
                        // soundEnabled and stops the music.
                        if (menuCursor == 1) {
							
                            if (soundEnabled == true) {
								vibrate();
                                soundEnabled = false;
                                soundStatus = "OFF";
                                stopMusic();
                            } else {
								if (soundEnabled==false){
								vibrate();
								soundEnabled = true;
                                soundStatus = "ON";
								playMusic();
								}
                            } 
							
						}

                       // The vibration toggle flips both flags together; switching it on also
                       // vibrates the display for 200 ms.
                       if (menuCursor == 2) {
                            if (vibrationEnabled == true) {                                                               
                                vibrationEnabled = false;
				                vibrationActive=false;
                                vibrationStatus = "OFF";
                            } else if (vibrationEnabled == false) {                            
						        vibrationEnabled = true;
				                vibrationActive=true;
			                    vibrationStatus = "ON";
							    display.vibrate(200);
                            }
						}       
						// Difficulty cycles 1, 2, 3 and back to 1; any other value, such as 0,
						// also goes to 1. difficultyText is set before saveDifficulty because that
						// text is what gets stored.
						if (menuCursor == 3) {
								
								difficultyChanged = true;
								if (MusicPlayer.difficulty == 1) {
									vibrate();
									MusicPlayer.difficulty = 2;                  
									difficultyText="Normal";

								} else if (MusicPlayer.difficulty == 2) {
									vibrate();
									MusicPlayer.difficulty = 3;
									difficultyText="Hard";
								} else {
									vibrate();
									MusicPlayer.difficulty = 1;
									difficultyText="Easy";
								}
								repaint();
								saveDifficulty();
								
							}
                            repaint();


						
            		break;
				}
				break;

			case 6:			//ExitConfirm
                switch (button) {
                    // Yes sets exiting, so paint shows the splash and run() destroys the midlet
                    // after its countdown; a started player is closed here as well, and any
                    // failure is ignored.
                    case 'L':
						exiting = true;
                        this.repaint();
                        try {
							if (soundPlayer.player.getState()==Player.STARTED)
								soundPlayer.player.close();						
                        } catch (Exception ie) {
                        }

                        break;
                    case 'R':
                        showScreen(1);
                        break;
                }
				break;
			case 9:			//DeleteConfirm
                switch (button) {
                    // Yes moves to name entry and deletes the level and cscore record stores; if a
                    // store does not exist, the exception is printed and the screen change still
                    // stands.
                    case 'L':                       
						showScreen(10);
						try {
							RecordStore.deleteRecordStore("level");
							RecordStore.deleteRecordStore("cscore");
						} 
						catch (Exception rsnfe) {
							System.out.println(rsnfe);
						}
						break;
                    case 'R':
                        showScreen(2);
                        break;

				}
				break;
			case 10:		//EnterName
                switch (button) {
                    case 'L':                       
						// An empty name becomes Demo. The music is stopped before startgame(), and
						// any exception from either call is swallowed.
						playerName = nameBuffer.toString();
						if(playerName.compareTo("")==0)
							playerName = "Demo";
						
						try {
                           if (soundEnabled == true) {
                           		stopMusic();
                           }
						midlet.startgame();
                        } catch (Exception ie) {
                        }                                                
						break;
                    case 'R': 
						deleteLastChar();
						break;
                    default:
                        //Append the letter of the last digit key for the current repeat count
                        if (lastDigitKey > 49 && lastDigitKey < 58) {
                            int index = (0) % (keyLetters[lastDigitKey - 50].length);
                            nameBuffer.append(keyLetters[lastDigitKey - 50][index + keyRepeatCount]);
                            repaint();
                        }
                        break;
				}
				break;
		}
	}
	/**
	 * Each key press first handles a pending exit and loads the stored difficulty on the first
	 * press. It then maps the key for the current screen, trying game actions first, then number
	 * keys, then soft keys, which are recognised by key code or by the names Left/Right selection
	 * key and SOFT1/SOFT2. It ends with a System.gc() call.
	 */
	protected final void keyPressed(int keyCode) {

		// Once run() has flagged the exit, any key press destroys the midlet at once instead of
		// waiting for the countdown.
		if(exitRequested)
			midlet.destroyApp(true);

		// Loaded on the first press. With no stored record, readDifficulty returns 4, so the
		// current difficultyText (Normal unless changed) is written and difficulty becomes 2. An
		// unrecognised stored text leaves savedDifficulty at 0, which sets difficulty to 0 and
		// causes the record to be read again on the next press.
		if (savedDifficulty == 0) {
			savedDifficulty = readDifficulty();
			if (savedDifficulty == 4) {
				saveDifficulty();
				MusicPlayer.difficulty = 2;
			} else
				MusicPlayer.difficulty = savedDifficulty;
		}
         //Menu 
       
		if (mainMenu) {			
			switch (getGameAction(keyCode)) {
				case Canvas.UP:
                    handleMenuKey(1, 'U');
                    break;
                case Canvas.DOWN:
                    handleMenuKey(1, 'D');
                    break;
                case Canvas.FIRE:
                    handleMenuKey(1, 'F');
                    break;
				default:
                       switch (keyCode) {
                            case Canvas.KEY_NUM2:
                                    handleMenuKey(1, 'U');
                                    break;
                            case Canvas.KEY_NUM5:
                                    handleMenuKey(1, 'F');
                                    break;
                            case Canvas.KEY_NUM8:
                                    handleMenuKey(1, 'D');
                                    break;
							default:
							       // Keys with no game action or digit mapping: the left soft key
							       // selects, and the right soft key opens the exit confirmation.
							       keyName = getKeyName(keyCode);
							       if (keyCode == -6 || keyName.compareTo("Left selection key")==0 || keyName.compareTo("SOFT1") == 0)
								   {
                                         handleMenuKey(1, 'F');
                                    }
                                   else if (keyCode == -7 || keyName.compareTo("Right selection key")==0 || keyName.compareTo("SOFT2") == 0  )
								   {
                                         showScreen(7);
                                    }
							  break;
                         } 
                }
           
		 } else if (soundScreen) {
            	// sound 
                switch (getGameAction(keyCode)) {
                	// On the sound prompt, left means OFF, while right and fire mean ON.
                	case Canvas.LEFT:
                	    handleMenuKey(2, 'L');
                        break;
                    case Canvas.RIGHT:
                        handleMenuKey(2, 'R');
                        break;
                    case Canvas.FIRE:
                        handleMenuKey(2, 'R');
                        break;
				    default:

                	    switch (keyCode) {
                            // Keys 1, 4, 7 and * also mean OFF, and keys 3, 6, 9 and # mean ON.
                            case Canvas.KEY_NUM1:
                            case Canvas.KEY_NUM4:
                            case Canvas.KEY_NUM7:
                            case Canvas.KEY_STAR:
                                handleMenuKey(2, 'L');
                                break;
                            case Canvas.KEY_NUM6:
                            case Canvas.KEY_NUM9:
                            case Canvas.KEY_NUM3:
                            case Canvas.KEY_POUND:
                                handleMenuKey(2, 'R');
                                break;
                            default:
                                 keyName = getKeyName(keyCode);
                                 if (keyCode == -7 || keyName.compareTo("Right selection key")==0 || keyName.compareTo("SOFT2") == 0  )
							     {
                                    handleMenuKey(2, 'R');
                                 } else if (keyCode == -6 || keyName.compareTo("Left selection key")==0 || keyName.compareTo("SOFT1") == 0)
								 {
                                    handleMenuKey(2, 'L');
                                 }
                                 break;
                        } 
                }                
			
            }else if (continueMenu){
				// Continue 
                switch (getGameAction(keyCode)) {
                    case Canvas.UP:
                    	handleMenuKey(3, 'U');
                        break;
                    case Canvas.DOWN:
                        handleMenuKey(3, 'D');
                        break;
                    case Canvas.FIRE:
                        handleMenuKey(3, 'F');
                        break;
                    default:
                    	switch (keyCode) {
                            case Canvas.KEY_NUM2:
                                handleMenuKey(3, 'U');
                                break;
                            case Canvas.KEY_NUM5:
                                handleMenuKey(3, 'F');
                                break;
                            case Canvas.KEY_NUM8:
                                handleMenuKey(3, 'D');
                                break;
                            default:
                            	keyName = getKeyName(keyCode);
								// The right soft key returns to the main menu with the first item
								// selected.
								if (keyCode == -7 || keyName.compareTo("Right selection key")==0 || keyName.compareTo("SOFT2") == 0  )
					  	   		{
                                    showScreen(1);
									menuCursor = 1;
								}
                                else if (keyCode == -6 || keyName.compareTo("Left selection key")==0 || keyName.compareTo("SOFT1") == 0)
								{
                                    handleMenuKey(3, 'F');
                                } 
                                break;
                        }
				    }
			} else if (levelSelect) {
						     
            	//Level Selection
                switch (getGameAction(keyCode)) {
                    // Up and left go to the previous level, and right and down go to the next,
                    // matching number keys 2/4 and 6/8.
                    case Canvas.UP:
                        handleMenuKey(4, 'U');
                    	break;
                    case Canvas.LEFT:
                        handleMenuKey(4, 'U');
                        break;
                    case Canvas.RIGHT:
                        handleMenuKey(4, 'D');
                        break;
                    case Canvas.DOWN:
                        handleMenuKey(4, 'D');
                        break;
                    case Canvas.FIRE:
                        handleMenuKey(4, 'F');
                        break;
                    default:
                    	switch (keyCode) {
                            case Canvas.KEY_NUM2:
                            case Canvas.KEY_NUM4:
                                handleMenuKey(4, 'U');
                                break;
                            case Canvas.KEY_NUM6:
                            case Canvas.KEY_NUM8:
                                handleMenuKey(4, 'D');
                                break;
                            case Canvas.KEY_NUM5:
                                handleMenuKey(4, 'F');
                                break;
                            default:
				        		keyName = getKeyName(keyCode);
								if (keyCode == -7 || keyName.compareTo("Right selection key")==0 || keyName.compareTo("SOFT2") == 0  )
					            {
                                    // Back returns to the continue menu with Load Game (item 3)
                                    // selected.
                                    showScreen(2);
			                        menuCursor = 3;  
								}
                				else if (keyCode == -6 || keyName.compareTo("Left selection key")==0 || keyName.compareTo("SOFT1") == 0)
								{	
									handleMenuKey(4, 'F');
								} 
								break;
							} 
				}
				    
            } else if (optionsMenu) {

                //Options 
                switch (getGameAction(keyCode)) {
                    case Canvas.UP:
                        handleMenuKey(5, 'U');
                         break;
                    // Left, right, fire and keys 4 to 6 all toggle or cycle the selected option.
                    case Canvas.LEFT:
                        handleMenuKey(5, 'F');
                        break;
                    case Canvas.DOWN:
                        handleMenuKey(5, 'D');
                        break;
                    case Canvas.RIGHT:
                        handleMenuKey(5, 'F');
                        break;
                    case Canvas.FIRE:
                        handleMenuKey(5, 'F');
                        break;
                    default:
                    	switch (keyCode) {
                            case Canvas.KEY_NUM2:
                                handleMenuKey(5, 'U');
                                break;
                            case Canvas.KEY_NUM4:
                            case Canvas.KEY_NUM5:
                            case Canvas.KEY_NUM6:
                                handleMenuKey(5, 'F');
                                break;
                            case Canvas.KEY_NUM8:
                                handleMenuKey(5, 'D');
                                break;
                            default:
				       		    keyName = getKeyName(keyCode);
					           if (keyCode == -7 || keyName.compareTo("Right selection key")==0 || keyName.compareTo("SOFT2") == 0 )
					        	{
                                    // Back returns to the main menu with Options (item 3)
                                    // selected.
                                    showScreen(1);
									menuCursor = 3;
								} 
								else if (keyCode == -6 || keyName.compareTo("Left selection key")==0 || keyName.compareTo("SOFT1") == 0)
								{
									handleMenuKey(5, 'F');
                                    
								}
								break;
                         } 
				}

            } else if (exitConfirm) {
            	
                //Exit
                switch (getGameAction(keyCode)) {
                    // Exit confirm: left or the left soft key means Yes, and right or the right
                    // soft key means No.
                    case Canvas.RIGHT:
                        handleMenuKey(6, 'R');
                        break;
                    case Canvas.LEFT:
                        handleMenuKey(6, 'L');
                        break;
                    default:                            
              		    keyName = getKeyName(keyCode);              
                		if (keyCode == -7 || keyName.compareTo("Right selection key")==0 || keyName.compareTo("SOFT2") == 0  )
					           handleMenuKey(6, 'R');
					    else if (keyCode == -6 || keyName.compareTo("Left selection key")==0 || keyName.compareTo("SOFT1") == 0)
					           handleMenuKey(6, 'L');
					               break;
                }	
                 
            } else if (highScoreScreen) {

                //Back to main menu
               keyName = getKeyName(keyCode);
			   // The read-only screens respond only to the right soft key, which returns to the
			   // main menu.
			   if (keyCode == -7 ||  keyName.compareTo("Right selection key")==0 || keyName.compareTo("SOFT2") == 0)
				   	showScreen(1);
			} else if (helpScreen) {

                //Back to main menu
                keyName = getKeyName(keyCode);
		   		if (keyCode == -7 ||  keyName.compareTo("Right selection key")==0 || keyName.compareTo("SOFT2") == 0)
				    showScreen(1);
			} else if (aboutScreen) {

                //Back to main menu                	
            	keyName = getKeyName(keyCode);
		   		if (keyCode == -7 ||  keyName.compareTo("Right selection key")==0 || keyName.compareTo("SOFT2") == 0)
				    showScreen(1);
			} else if (deleteConfirm) {
	                	
			 //Delete
             if (nameBuffer.toString().compareTo("")!=0)
				  nameBuffer.delete(0,nameBuffer.length());
             // Left and fire mean Yes, and right means No.
             switch (getGameAction(keyCode)) {
                case Canvas.LEFT:
                     handleMenuKey(9, 'L');
					break;
				case Canvas.RIGHT:
                     handleMenuKey(9, 'R');
                    break;
                case Canvas.FIRE:
                     handleMenuKey(9, 'L');
                     break;
                 default:
				     keyName = getKeyName(keyCode);
				     if (keyCode == -7 ||  keyName.compareTo("Right selection key")==0 || keyName.compareTo("SOFT2") == 0)
					     handleMenuKey(9, 'R');
                	 else if (keyCode == -6 || keyName.compareTo("Left selection key")==0 || keyName.compareTo("SOFT1") == 0 )
					     handleMenuKey(9, 'L');
					break;
				}
            	
			} else if (nameEntry) {
                
				//Name Entry
                keyName = getKeyName(keyCode);
				// Key codes 5 and -4 reset the multi-tap timer and count, so the next digit starts
				// a new letter.
				if (keyCode == 5 || keyCode == -4 ) {
                   
					lastKeyTime = 0;
                    keyRepeatCount = 0;
						
				}					
                                
				keyName = getKeyName(keyCode);
                // The right soft key deletes a character; the left soft key or code -5 confirms
                // the name.
                if (keyCode==-7 || keyName.compareTo("Right selection key")==0 || keyName.compareTo("SOFT2") == 0)
                    handleMenuKey(10,'R');
				else if(keyCode==-6 || keyName.compareTo("Left selection key")==0 || keyName.compareTo("SOFT1") == 0 || keyCode==-5)
                    handleMenuKey(10,'L');
                else if (keyCode > 0x31 && keyCode < 0x3A) {

					// Accepts digits 2 to 9 only. Pressing the same digit within 1000 ms replaces
					// the previous letter with the next one. For example, tapping 2 four times
					// quickly gives a, b, c and then a again, because the count resets at 3 on
					// three-letter keys. Keys 7 and 9 reach position 3 and are then set to -1, so
					// their next tap wraps to position 0.
					if (lastKeyTime > (System.currentTimeMillis() - 1000) && keyCode == lastDigitKey) {
						keyRepeatCount++;
						this.deleteLastChar();
                    } else {
						keyRepeatCount = 0;
                    }					
					if (keyCode != lastDigitKey) {
                        keyRepeatCount = 0;
                    }					
					if ((keyRepeatCount >= 3) && ((keyCode != Canvas.KEY_NUM7) && (keyCode != Canvas.KEY_NUM9)) && (lastDigitKey == keyCode)) {
						keyRepeatCount = 0;
                    }
					// lastDigitKey must be updated before handleMenuKey, which reads it to choose
					// the letter row.
					lastDigitKey = keyCode;
                    handleMenuKey(10,' ');
				
					if (keyRepeatCount >= 3) {
                        keyRepeatCount = -1;
                    }                
             		// The timestamp is taken after the letter is appended; it opens the one-second
             		// window for the next tap and the blank cursor.
             		lastKeyTime = System.currentTimeMillis();
                }                  
            }
			System.gc();
	}
	 /**
	  * Repaint loop: it loads the images first, retrying immediately until imagesLoaded is set,
	  * then requests a repaint about every millisecond. Once exiting is set, each pass sleeps
	  * another 100 ms. The first such pass sets exitRequested and the tenth calls destroyApp,
	  * roughly a second after Yes. The loop itself never ends.
	  */
	 public final void run() {
        int n = 0;
        while (true) {
			if(imagesLoaded==false)
			{
			    loadImages();
			    continue;
			}
			repaint();
            try {
				Thread.sleep(1);
               if(exiting)
               {
                   Thread.sleep(100);
                   n++;
                   if(exitRequested && n>=10)
                   {
                       midlet.destroyApp(true);
                   }
                   exitRequested=true;
               }
            } catch (InterruptedException ex) {
            }

        }
    }

	/**
	 * Passes true and the MIDI resource to MusicPlayer and marks sound as enabled; musicStarting
	 * stops paint from calling this again.
	 */
	private void playMusic() {		
		musicStarting=true;
		soundPlayer.playMusic(true, "/1.mid");        
        soundEnabled = true;
        
	 }
	
    /**
     * Calls the same MusicPlayer method with false and the same resource. Setting musicStopped
     * stops paint from restarting the music, and soundEnabled is left unchanged.
     */
    private void stopMusic() {
		musicStarting=false;
        musicStopped = true;
		soundPlayer.playMusic(false, "/1.mid");       
    }
		
	/**
	 * Short 20 ms vibration used as menu feedback, only when vibrationEnabled is set.
	 */
	private void vibrate() {
		if (vibrationEnabled == true) {
		 display.vibrate(20);	
		}
	}
	
    /**
     * Reads rank (1 to 5) from the "score" store, one record per rank. Returns a single
     * space when the store is empty or on any error, such as a rank with no record. The buffer
     * holds at least 5 bytes and grows to the record size.
     */
    private static String readHighScore( int rank) {
		String s_score = " ";
		RecordStore rs = null;
		try {            
            // Opening with true creates the store if it is missing, so a first run reads an empty
            // store instead of failing.
            rs = RecordStore.openRecordStore("score",true);
			int number = rs.getNumRecords();
			if (number == 0) {
                return s_score;               
            } else {
				byte[] read_buffer = new byte[5];
				if (rs.getRecordSize(rank) > read_buffer.length) {
                    read_buffer = new byte[rs.getRecordSize(rank)];
                }
				int numBytes = rs.getRecord(rank, read_buffer, 0);
                // Only the bytes actually returned are turned into text, using the platform
                // default encoding.
                s_score = new String(read_buffer,0,numBytes);
            }

        } catch (Exception rsnfe) {
        } finally {
            // The store is closed on every path: an empty store and a rank with no record too.
            try { if (rs != null) rs.closeRecordStore(); } catch (Exception e) { }
        }
        return s_score;
    }

	/**
	 * Maps the first record of the gamel store to 1, 2 or 3 by the exact text Easy, Normal or
	 * Hard. An empty store gives 4, and any other text or an error leaves savedDifficulty as it
	 * was. The result is both stored in savedDifficulty and returned.
	 */
	private int readDifficulty() {
		RecordStore rs = null;
		try {            
			rs = RecordStore.openRecordStore("gamel",true);
			int number = rs.getNumRecords();
			if (number == 0) {
				savedDifficulty = 4;
			} else {
				byte[] read_buffer = new byte[5];
				if (rs.getRecordSize(1) > read_buffer.length) {
					read_buffer = new byte[rs.getRecordSize(1)];
				}
				int numBytes = rs.getRecord(1, read_buffer, 0);
				String difficulty = new String(read_buffer,0,numBytes);
				if (difficulty.compareTo("Easy") == 0) {
					savedDifficulty = 1;                
				}
				else if (difficulty.compareTo("Normal") == 0) {
					savedDifficulty = 2;
				}
				else if (difficulty.compareTo("Hard") == 0) {
					savedDifficulty  = 3;
				}		
			}

		}
		catch (Exception rsnfe) {
		}
		finally {
			// Closes the store on every path, including the empty-store and error paths.
			try { if (rs != null) rs.closeRecordStore(); } catch (Exception e) { }
		}
        return savedDifficulty ;
		
    }
	 
	 /**
	  * Writes difficultyText as the first record of gamel, adding it when the store is empty and
	  * overwriting record 1 otherwise, so the store holds the single record that readDifficulty
	  * matches exactly. Errors are printed and the setting is then not saved.
	  */
	 private void saveDifficulty() {
		
		try {            
			RecordStore rs = RecordStore.openRecordStore("gamel",true);
			byte[] record = (difficultyText).getBytes();
			int number = rs.getNumRecords();
			if(number== 0)
		 		rs.addRecord(record, 0, record.length);
			else
				rs.setRecord(1, record, 0, record.length);
			rs.closeRecordStore();

		}
        catch (Exception rsnfe) {
			System.out.println(""+rsnfe);
        }
    }

}
