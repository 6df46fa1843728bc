/*
 * Tests MexGame without a view. It checks which pips may be held, that a finished roll stores the
 * score and tells the listener once, that holds are cleared, and that a roll with no listener set
 * still stores its score.
 */
package nl.lantazo.mex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import nl.lantazo.mex.dice.Dice;
import nl.lantazo.mex.dice.DicesRolledEvent;
import nl.lantazo.mex.dice.RollingDiceGroup;

@RunWith(RobolectricTestRunner.class)
public class MexGameTest {

    @Test
    public void onlyDiceShowingOneOrTwoMayBeHeld() {
        MexGame game = new MexGame();
        Dice dice = new Dice();

        // Only pips 1 and 2 should be holdable; 3 to 6 should not.
        for (int pips = 1; pips <= 6; pips++) {
            dice.setPips(pips);
            assertEquals(pips <= 2, game.canHoldDice(dice));
        }
    }

    @Test
    public void aFinishedRollStoresTheScoreTellsTheListenerAndClearsEveryHold() {
        MexGame game = new MexGame();
        List<MexScore> told = new ArrayList<>();
        // The listener records every new score it receives, so the count and identity can be
        // checked.
        game.setMexGameEventsListener(event -> told.add(event.getNewScore()));
        RollingDiceGroup group = new RollingDiceGroup(null);
        group.getDices()[0].setPips(4);
        group.getDices()[1].setPips(6);
        // The second die is held before the roll so that clearing it can be observed.
        group.toggleDiceHighlight(group.getDices()[1]);

        game.onRollComplete(new DicesRolledEvent(group));

        // 4 and 6 put the high die first, giving 64.
        assertEquals(64, game.getLastScore().getScore());
        assertEquals(1, told.size());
        // The score passed to the listener is the very object the game stores.
        assertSame(game.getLastScore(), told.get(0));
        assertFalse(group.getDices()[0].isHighlight() || group.getDices()[1].isHighlight());
    }

    @Test
    public void withoutAListenerTheScoreIsStillStored() {
        MexGame game = new MexGame();
        RollingDiceGroup group = new RollingDiceGroup(null);
        group.getDices()[0].setPips(3);
        group.getDices()[1].setPips(3);

        // No listener was set, and the call still stores a pair of threes as 300.
        game.onRollComplete(new DicesRolledEvent(group));

        assertEquals(300, game.getLastScore().getScore());
    }
}
