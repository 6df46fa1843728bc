/*
 * Pins down MexScore's scoring: Mex and thirty-one in either die order, a pair worth 100 per pip,
 * otherwise high die then low die, and pips outside 1 to 6 clamped.
 */
package nl.lantazo.mex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MexScoreTest {

    @Test
    public void twoAndOneIsMexAndThreeAndOneIsThirtyOneInEitherOrder() {
        assertTrue(new MexScore(2, 1).isMex());
        assertTrue(new MexScore(1, 2).isMex());
        // 1 and 2 is Mex only, never thirty-one.
        assertFalse(new MexScore(1, 2).isThirtyOne());

        assertTrue(new MexScore(1, 3).isThirtyOne());
        assertTrue(new MexScore(3, 1).isThirtyOne());
        assertFalse(new MexScore(3, 1).isMex());
        assertEquals(31, new MexScore(1, 3).getScore());
    }

    @Test
    public void aPairScoresAHundredAPipElseTheHighDieLeads() {
        assertEquals(300, new MexScore(3, 3).getScore());
        // Order does not matter: 2 and 5 and 5 and 2 both give 52.
        assertEquals(52, new MexScore(2, 5).getScore());
        assertEquals(52, new MexScore(5, 2).getScore());
    }

    @Test
    public void outOfRangePipsAreClamped() {
        // 0 clamps up to 1 and 9 clamps down to 6, each kept in its own position, so the score is
        // 61.
        MexScore score = new MexScore(0, 9);

        assertEquals(1, score.getDice1());
        assertEquals(6, score.getDice2());
        assertEquals(61, score.getScore());
    }
}
