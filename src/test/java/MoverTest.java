import static org.junit.Assert.*;

import org.junit.Test;

/** Mover.advance: the three slope branches, each in both directions. */
public class MoverTest {

    /** Three advances from (10, 10); returns the whole-pixel position. */
    private static int[] advance(int stepCount, int totalSteps, int dir) {
        Mover m = new Mover(10, 10, 1, false, 6, 8, 0, 0, totalSteps);
        m.stepCount = stepCount;
        m.dirX = dir;
        m.dirY = dir;
        for (int i = 0; i < 3; i++) {
            m.advance();
        }
        return new int[] {m.x, m.y};
    }

    @Test
    public void steepShallowAndDiagonalSlopesBothWays() {
        // stepCount 8 over 3: y moves a pixel a call, x by 3/8 of one (0.375 px).
        assertArrayEquals(new int[] {11, 13}, advance(8, 3, 0));
        assertArrayEquals(new int[] {8, 7}, advance(8, 3, 1));
        // stepCount 3 over 8: x moves a pixel a call, y by 3/8 of one.
        assertArrayEquals(new int[] {13, 11}, advance(3, 8, 0));
        assertArrayEquals(new int[] {7, 8}, advance(3, 8, 1));
        // Equal: one pixel on each axis.
        assertArrayEquals(new int[] {13, 13}, advance(5, 5, 0));
        assertArrayEquals(new int[] {7, 7}, advance(5, 5, 1));
    }
}
