/**
 * Pairs an x, y position with a time value.
 */
final class Timedblock {

    int x, y;
    long time;
   
    public Timedblock(int x, int y, int size, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }
}
