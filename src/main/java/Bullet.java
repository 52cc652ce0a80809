/**
 * A laser bullet at an x, y position.
 */
final class Bullet {

    int x, y;

    public Bullet(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
