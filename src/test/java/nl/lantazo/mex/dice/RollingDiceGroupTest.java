/*
 * Checks RollingDiceGroup on its own, with no view: holding toggles one die at a time, hiding
 * flips both dice, and the hit test covers each die including its far edges.
 */
package nl.lantazo.mex.dice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RollingDiceGroupTest {

    private final RollingDiceGroup group = new RollingDiceGroup(null);
    /**
     * Field initialisers run in order, so both dice come from the group built just above.
     */
    private final Dice first = group.getDices()[0];
    private final Dice second = group.getDices()[1];

    @Test
    public void atMostOneDieIsHeldAndHoldingItAgainReleasesIt() {
        group.toggleDiceHighlight(first);
        // Holding the second die releases the first one.
        group.toggleDiceHighlight(second);
        assertFalse(first.isHighlight());
        assertTrue(second.isHighlight());

        group.toggleDiceHighlight(second);
        assertFalse(second.isHighlight());
    }

    @Test
    public void hidingTogglesBothDice() {
        // The return value is the new hidden state: true after the first toggle, false after the
        // second.
        assertTrue(group.toggleDiceHiddenState());
        assertTrue(first.isHidden() && second.isHidden());

        assertFalse(group.toggleDiceHiddenState());
        assertFalse(first.isHidden() || second.isHidden());
    }

    @Test
    public void aDieIsHitUpToAndOnItsEdges() {
        // Width 500 by 300: dice of 200 at x 33 and 266, both at y 71.
        group.setDimensions(500, 300);

        assertSame(first, group.getDiceForPosition(33, 71));
        // 233 and 271 are 33 + 200 and 71 + 200, so the far edges still count as a hit.
        assertSame(first, group.getDiceForPosition(233, 271));
        assertSame(second, group.getDiceForPosition(266, 71));
        // 32 is one pixel left of the first die, 250 falls in the gap between 233 and 266, and 272
        // is one pixel below the bottom edge.
        assertNull(group.getDiceForPosition(32, 71));
        assertNull(group.getDiceForPosition(250, 150));
        assertNull(group.getDiceForPosition(100, 272));
    }
}
