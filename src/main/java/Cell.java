final class Cell  {

    public int type;
    public int width, height; 
    public int x, y;

    public int counter;
    public int homeX;
    public boolean slidingRight;
    public long timestamp;

    /**
     * New cells start sliding right, with counter 0 and homeX equal to the cell's x.
     */
    public Cell(int type, int width, int height, int x, int y, int mode) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.counter = 0;
        this.slidingRight = true;
         this.homeX = this.x; 
     
    } 

}
