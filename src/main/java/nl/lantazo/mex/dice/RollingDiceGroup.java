/*
 * Holds two dice and lays them out for a given view size. It maps touch points to dice, tracks the
 * highlighted and hidden states, and runs the animated roll. roll() sets ROLLING and starts a
 * background task that changes every non-highlighted die 15 times at 75 ms intervals, which takes
 * about 1.1 s. After each change the task redraws through the InvalidateInterface on the UI
 * thread. When the task ends it sets DONE and then notifies the event handler. Callers read
 * getRollingState to refuse holds and hides while a roll is running.
 */
package nl.lantazo.mex.dice;

import android.graphics.Canvas;
import android.os.AsyncTask;

import java.util.Random;

public class RollingDiceGroup {

    private RollingDiceGroupEventsInterface mEventHandler;

    private final int SLEEP_TIME = 75;
    private final int DICE_CHANGES = 15;

    private Dice[] mDice = new Dice[2];
    private InvalidateInterface mInvalidateInterface;
    private RollingState mRollingState = RollingState.DONE;

    public RollingDiceGroup(InvalidateInterface invalidateInterface) {

        mInvalidateInterface = invalidateInterface;
        mDice[0] = new Dice();
        mDice[1] = new Dice();
    }

    public void setDimensions(int w, int h) {
        // Each die is 40% of the width, with equal gaps around the dice. For example, with w=500
        // and h=800, diceSize is 200, space is 33 and offsetTop is 428. Since w <= h, the first
        // die sits at (33, 321) and the second at (266, 535), a quarter of offsetTop above and
        // below each other.
        int diceSize = (int) (w / 2.5);
        int space = (w - (2 * diceSize)) / 3;
        int offsetTop = (int) ((h - diceSize) / 1.4);

        if (w > h) {
            mDice[0].setBounds(space, offsetTop, diceSize);
            mDice[1].setBounds((space * 2) + diceSize, offsetTop, diceSize);
        } else {
            mDice[0].setBounds(space, offsetTop - (offsetTop / 4), diceSize);
            mDice[1].setBounds((space * 2) + diceSize, offsetTop + (offsetTop / 4), diceSize);
        }
    }

    public Dice getDiceForPosition(int x, int y) {

        // The first die whose square contains the point wins. The result is null when neither die
        // contains it.
        for (Dice d : mDice) {
            if (d.positionBetweenBounds(x, y)) {
                return d;
            }
        }

        return null;
    }

    public RollingState getRollingState() {
        return mRollingState;
    }

    public Dice[] getDices() {
        return mDice;
    }

    public void unHighlightAllDices() {
        for (Dice d : getDices()) {
            d.setHighlight(false);
        }

        triggerInvalidateCallback();
    }

    public void toggleDiceHighlight(Dice highlightDice) {

        // The old state is read before clearing, so pressing the held die releases it, and
        // pressing the other die moves the hold to that die.
        boolean highlight = !highlightDice.isHighlight();

        unHighlightAllDices();
        highlightDice.setHighlight(highlight);

        triggerInvalidateCallback();
    }

    public boolean toggleDiceHiddenState() {
        boolean dicesAreHidden = false;

        for (Dice d : getDices()) {
            // Each die flips on its own, and the return value is the state of the last die
            // flipped.
            dicesAreHidden = !d.isHidden();
            d.setHidden(dicesAreHidden);
        }

        triggerInvalidateCallback();

        return dicesAreHidden;
    }

    public void setRollingDiceGroupEventHandler(RollingDiceGroupEventsInterface eventHandler) {
        mEventHandler = eventHandler;
    }

    public void roll() {
        // This guard stops a second task from starting while one is still running.
        if (mRollingState != RollingState.ROLLING) {
            mRollingState = RollingState.ROLLING;

            new AsyncRollTask().execute();
        }
    }

    public void draw(Canvas canvas) {
        for (Dice d : mDice) {
            d.draw(canvas);
        }
    }

    private void triggerInvalidateCallback() {
        if (hasInvalidateCallback()) {
            mInvalidateInterface.Invalidate();
        }
    }

    private boolean hasInvalidateCallback() {
        return mInvalidateInterface != null;
    }

    private void triggerDicesRolledEvent() {
        if (hasEventHandler()) {
            mEventHandler.onRollComplete(new DicesRolledEvent(this));
        }
    }

    private boolean hasEventHandler() {
        return mEventHandler != null;
    }

    private class AsyncRollTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            int last = 0;
            Random random = new Random();
            // Highlighted dice are skipped, so a held die keeps its value through all 15 changes.
            for (int i = 0; i < DICE_CHANGES; i++) {
                for (Dice d : mDice) {
                    if (!d.isHighlight()) {
                        last = random.nextInt(6) + 1;
                        d.setPips(last);
                    }
                }
                publishProgress();
                try {
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException e) {
                }
            }

            return last;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

            // Progress updates arrive on the UI thread, so the redraw request is made from here
            // and not from the background loop.
            RollingDiceGroup.this.triggerInvalidateCallback();
        }

        @Override
        protected void onPostExecute(Integer result) {

            // The state is set to DONE before the event is sent, so a handler that checks
            // getRollingState already sees the roll as finished.
            RollingDiceGroup.this.mRollingState = RollingState.DONE;
            RollingDiceGroup.this.triggerDicesRolledEvent();
        }
    }

    public enum RollingState {
        ROLLING, DONE
    }
}
