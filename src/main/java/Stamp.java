/**
 * Pairs an x, y position with a time value.
 */
final class Stamp {

    int x, y;
    long time;
   
    public Stamp(int x, int y, int size, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }
}
