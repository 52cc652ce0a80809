/**
 * A falling power-up at an x, y position; type is 0 to 9.
 */
final class Drop {

    int x, y;
    int type;

    public Drop(int x, int y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }
}
