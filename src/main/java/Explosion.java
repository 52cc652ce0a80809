/**
 * A blast at an x, y position; counter counts the updates it has lived.
 */
final class Explosion {

    int x, y;
    int counter;

    public Explosion(int x, int y, int counter) {
        this.x = x;
        this.y = y;
        this.counter = counter;
    }
}
