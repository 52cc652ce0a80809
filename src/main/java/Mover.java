/*
 * Moves an object along a straight diagonal using coordinates with 8 fractional bits (subX, subY),
 * so one axis can move by part of a pixel per call. The constructor picks random directions and a
 * slope of stepCount over totalSteps. Each advance call then moves one whole pixel on the major
 * axis and a proportional share on the other.
 */
import java.util.Random;

final class Mover  {

    public int x; 
    public int y;          
    public int steps;       
    public boolean resting; 
    public int dirX;       
    public int dirY;
    public int stepCount;  
    public int subX;       
    public int subY;      
    public int width;      
    public int height;      
    public int power;   
    public int hitCooldown;       
    public int paddleOffset;
    private int totalSteps;
    public int lastBrickHit;
    private Random rng;
    

    public Mover(int x, int y, int steps, boolean resting, int width, int height, int power, int seed, int totalSteps) {
      
        // Adding seed to the clock lets movers created in the same millisecond draw different
        // directions.
        this.rng = new Random(System.currentTimeMillis()+seed);

        this.x = x;
        this.y = y;
        this.steps = steps;
        this.resting = resting;
        // dirX and dirY are 0 or 1: 0 increases the coordinate, 1 decreases it. Resting movers
        // always get dirY 1.
        this.dirX = randomBelow(2);
        this.dirY = randomBelow(2);
        if (resting) {
        	this.dirY = 1;
        }
        // Gives a slope numerator from 1 to 8: randomBelow(8) returns 0 to 7, and the +1 keeps it
        // nonzero for the divisions in advance.
        this.stepCount = randomBelow(8) + 1;
        this.subX = this.x << 8;
        this.totalSteps = totalSteps;
        this.subY = this.y << 8;

        this.width = width;
        this.height = height;
        this.hitCooldown = 0;
        this.power = power;
        this.paddleOffset = 0;
        this.lastBrickHit = 100;
    }

    public final void advance() {
    	// Here y is the major axis: y moves one pixel and x moves totalSteps/stepCount of a pixel.
    	// With totalSteps 4 and stepCount 8, subX changes by 128, so x moves one pixel every
    	// second call.
    	if (this.stepCount > this.totalSteps) {
    		
    		 if (dirY == 0) {
    	            y = y + 1;
    	           
    	        }
    			if (dirY == 1) {
        	        y = y - 1;
        	         
        	    }   
    			this.subY = y<<8;
    			if (dirX == 0) {
        	        subX = subX + ((totalSteps<<8)/stepCount);
        	        x = subX>>8;
        	    }
    			if (dirX == 1) {
        	        subX = subX - ((totalSteps<<8)/stepCount);
        	        x = subX>>8;
        	    }
    			
        }
    	
         // Here x is the major axis, and subX is resynced to the whole x first. With stepCount 2
         // and totalSteps 4, subY changes by 128 per call, so y moves every second call.
         if (this.stepCount < this.totalSteps) {
        	 if (dirX == 0) {
        	        x = x + 1;
        	    }
    			if (dirX == 1) {
        	        x = x - 1;
        	    }
    			
    			subX = x<<8;
    			if (dirY == 0) {
        	        subY = subY + ((stepCount<<8)/totalSteps);
        	        y = subY>>8;
        	    }
    			if (dirY == 1) {
        	        subY = subY - ((stepCount<<8)/totalSteps);
        	        y = subY>>8;
        	    }
    			
        }
    	if (this.stepCount == this.totalSteps) {
    		 if (dirX == 0) {
     	        x = x + 1;
     	    }
     			if (dirX == 1) {
     	        x = x - 1;
     	    }
     			if (dirY == 0) {
     	        y = y + 1;
     	    }
     			if (dirY == 1) {
     	        y= y - 1;
     	    }
     			 this.subY = y<<8;
    			 subX = x<<8;
    		
            
        }
    	
    } // advance

    
    private int randomBelow(int range) {
        // nextInt can return a negative value, and Java's % keeps the sign of the dividend, so a
        // negative remainder is shifted into 0..range-1.
        int val = rng.nextInt() % range;
        if (val < 0) val += range;
        return val;
    }

 
} // Mover
