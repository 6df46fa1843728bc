/*
 * Turns each finished dice roll into a MexScore, keeps it as the last score and passes it to the
 * single registered listener, if there is one. It also decides whether rolling and holding a die
 * are allowed.
 */
package nl.lantazo.mex.game;

import nl.lantazo.mex.dice.Dice;
import nl.lantazo.mex.dice.DicesRolledEvent;
import nl.lantazo.mex.dice.RollingDiceGroup;
import nl.lantazo.mex.dice.RollingDiceGroupEventsInterface;

public class MexGame implements RollingDiceGroupEventsInterface {

    private MexScore mLastScore;
    private MexGameEventsInterface mGameEventsHandler;

    /**
     * Set the event listener. Only one listener is supported; setting a new one
     * replaces the previous one.
     */
    public void setMexGameEventsListener(MexGameEventsInterface eventsListener) {
        mGameEventsHandler = eventsListener;
    }

    public MexScore getLastScore() {
        return mLastScore;
    }

    public boolean canRoll() {
        return true;
    }

    /**
     * Only dice showing 1 or 2 pips may be held; a die showing 3 may not.
     */
    public boolean canHoldDice(Dice dice) {
        return dice.getPips() == 1 || dice.getPips() == 2;
    }

    @Override
    public void onRollComplete(DicesRolledEvent event) {
        updateLastScore(event.getDiceGroup());
        event.getDiceGroup().unHighlightAllDices();
    }

    private void updateLastScore(RollingDiceGroup group) {
        // Scores only the first two dice of the group, so the group needs at least two.
        mLastScore = new MexScore(
                group.getDices()[0].getPips(),
                group.getDices()[1].getPips());
        triggerNewScoreEvent(mLastScore);
    }

    private void triggerNewScoreEvent(MexScore newScore) {
        // Without a listener the score is still stored but no event is sent.
        if (hasGameEventsListener()) {
            mGameEventsHandler.onNewScore(new MexNewScoreEvent(newScore));
        }
    }

    private boolean hasGameEventsListener() {
        return mGameEventsHandler != null;
    }
}
