final class Cell  {

    public int x, y;
    public int width, height; 
    public int depth;

    public int counter;
    public int lastStep;
    public boolean active;
    public long timestamp;

    /**
     * New cells start active, with counter 0 and lastStep equal to the cell's height.
     */
    public Cell(int x, int y, int width, int height, int depth, int mode) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.counter = 0;
        this.active = true;
         this.lastStep = this.height; 
     
    } 

}
