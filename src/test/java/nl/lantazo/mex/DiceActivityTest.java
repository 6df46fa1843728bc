/*
 * Drives the dice screen through Robolectric the way a user would: touch events go straight to the
 * dice view, the hide button is clicked, and the configuration is switched to landscape. After
 * each action the tests read the dice pips, highlight and hidden flags, and the score label. Every
 * test starts from a freshly built activity, created only after the static game has been cleared
 * by reflection. Helpers look views up through controller.get() on each call, so after a rotation
 * they read the activity the controller then holds. Rolls are awaited by polling the group state
 * while draining the main looper.
 */
package nl.lantazo.mex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import nl.lantazo.mex.dice.Dice;
import nl.lantazo.mex.dice.DicesRolledEvent;
import nl.lantazo.mex.dice.DicesView;
import nl.lantazo.mex.dice.RollingDiceGroup;
import nl.lantazo.mex.game.ActiveGameRepository;

/**
 * Each job of the dice screen, used as a person would: gestures on the dice, the button, rotation.
 */
@RunWith(RobolectricTestRunner.class)
public class DiceActivityTest {

    /**
     * The activity under test; all view lookups go through it rather than through cached views.
     */
    private ActivityController<DiceActivity> controller;

    @Before
    public void startWithANewGame() throws Exception {
        // The shared game outlives each test; without this, a test would see the last one's score.
        Field activeGame = ActiveGameRepository.class.getDeclaredField("activeGame");
        // The field is private, so it must be made accessible before it can be written.
        activeGame.setAccessible(true);
        // A null target is accepted because the field is static; a null value leaves no stored
        // game behind.
        activeGame.set(null, null);
        // setup() takes the activity through create, start and resume, so its views exist and are
        // laid out before any touch.
        controller = Robolectric.buildActivity(DiceActivity.class).setup();
    }

    @Test
    public void startShowsDiceAtOneAndTwoAndRotationRestoresTheLastScore() throws Exception {
        // A new game opens with the first die at 1 and the second at 2.
        assertPips(1, 2);
        assertEquals(controller.get().getString(R.string.score_start), scoreLabel());

        tap();
        waitForRollEnd();
        // The pips are copied out before rotating, because the dice are looked up again
        // afterwards.
        int[] pips = { dices()[0].getPips(), dices()[1].getPips() };
        String label = scoreLabel();

        rotateToLandscape();

        assertPips(pips[0], pips[1]);
        assertEquals(label, scoreLabel());
    }

    @Test
    public void tapRollsTheDiceAndTheLabelShowsTheirScore() throws Exception {
        tap();
        // The state is already ROLLING straight after the touch-up, before the looper has run
        // anything.
        assertEquals(RollingDiceGroup.RollingState.ROLLING, group().getRollingState());

        waitForRollEnd();

        int low = Math.min(dices()[0].getPips(), dices()[1].getPips());
        int high = Math.max(dices()[0].getPips(), dices()[1].getPips());
        // The label rule mirrors the game: a pair is 100 per pip (3 and 3 give "300"), and high 2
        // can only mean 2 and 1, so Mex. Otherwise 3 with 1 is thirty-one, and anything else puts
        // the high die first (4 and 6 give "64"). The pair check comes first, so two 2s give
        // "200", not Mex.
        String expected = low == high ? String.valueOf(high * 100)
                : high == 2 ? "Mex!"
                : high == 3 && low == 1 ? "31 - Pick someone!"
                : String.valueOf(high * 10 + low);
        assertEquals(expected, scoreLabel());
    }

    @Test
    public void mexAnimatesTheImageAndThirtyOneGetsASmallerLabel() {
        TextView score = (TextView) controller.get().findViewById(R.id.score_view);

        dices()[0].setPips(3);
        dices()[1].setPips(1);
        // Calling onRollComplete directly sets exact pips without a random roll; the label is read
        // right after, with no looper idle in between.
        ActiveGameRepository.getGame().onRollComplete(new DicesRolledEvent(group()));
        assertEquals("31 - Pick someone!", scoreLabel());
        // The thirty-one text size is kept so the Mex size can be compared against it.
        float thirtyOneSize = score.getTextSize();

        // Only the first die changes, so the dice become 2 and 1, which is Mex.
        dices()[0].setPips(2);
        ActiveGameRepository.getGame().onRollComplete(new DicesRolledEvent(group()));
        assertEquals("Mex!", scoreLabel());
        assertTrue(score.getTextSize() > thirtyOneSize);
        // A non-null animation shows that one was started on the image.
        assertNotNull(controller.get().findViewById(R.id.mexImage).getAnimation());
    }

    @Test
    public void longPressHoldsADieShowingOneOrTwoThroughTheNextRoll() throws Exception {
        // The first die still shows its starting 1, so it may be held.
        longPress(dices()[0]);
        assertTrue(dices()[0].isHighlight());

        tap();
        // During a roll a long press changes nothing, so the held die stays held.
        longPress(dices()[0]);
        assertTrue(dices()[0].isHighlight());

        waitForRollEnd();
        // The held die keeps its 1 through the roll, and finishing the roll clears its highlight.
        assertEquals(1, dices()[0].getPips());
        assertFalse(dices()[0].isHighlight());
    }

    @Test
    public void longPressOnAFiveOrOutsideTheDiceHoldsNothing() {
        // A 5 may not be held, and the corner at 0,0 is expected to lie outside both dice.
        dices()[0].setPips(5);
        longPress(dices()[0]);
        longPressAt(0, 0);

        assertFalse(dices()[0].isHighlight());
        assertFalse(dices()[1].isHighlight());
    }

    @Test
    public void buttonHidesAndShowsTheDiceButNotWhileRolling() throws Exception {
        DiceActivity activity = controller.get();
        Button button = (Button) activity.findViewById(R.id.toggle_dices_hidden_state_button);
        View score = activity.findViewById(R.id.score_view);
        View image = activity.findViewById(R.id.mexImage);

        // The first click hides both dice and also hides the score and the image.
        button.performClick();
        assertTrue(dices()[0].isHidden() && dices()[1].isHidden());
        assertEquals(View.INVISIBLE, score.getVisibility());
        assertEquals(View.INVISIBLE, image.getVisibility());
        assertEquals(activity.getString(R.string.show_dices_label), button.getText().toString());

        tap();
        // A click during a roll changes nothing, so the dice stay hidden.
        button.performClick();
        assertTrue(dices()[0].isHidden());
        waitForRollEnd();

        // After the roll, the click shows everything again and the button label switches back.
        button.performClick();
        assertFalse(dices()[0].isHidden() || dices()[1].isHidden());
        assertEquals(View.VISIBLE, score.getVisibility());
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(activity.getString(R.string.hide_dices_label), button.getText().toString());
    }

    @Test
    public void portraitSplitsScoreAndImageAndLandscapeHidesTheImage() {
        TextView score = (TextView) controller.get().findViewById(R.id.score_view);
        ImageView image = (ImageView) controller.get().findViewById(R.id.mexImage);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // In portrait the score and the image each take half the parent width, with the image
        // shifted right by that half.
        int half = ((View) image.getParent()).getWidth() / 2;

        assertFalse(score.isSingleLine());
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(half, score.getLayoutParams().width);
        assertEquals(half, imageParams.width);
        assertEquals(half, imageParams.leftMargin);

        rotateToLandscape();

        assertTrue(((TextView) controller.get().findViewById(R.id.score_view)).isSingleLine());
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.mexImage).getVisibility());
    }

    private DicesView dicesView() {
        return (DicesView) controller.get().findViewById(R.id.dice_view);
    }

    private RollingDiceGroup group() {
        return dicesView().getRollingDiceGroup();
    }

    private Dice[] dices() {
        return group().getDices();
    }

    private String scoreLabel() {
        return ((TextView) controller.get().findViewById(R.id.score_view)).getText().toString();
    }

    private void assertPips(int first, int second) {
        assertEquals(first, dices()[0].getPips());
        assertEquals(second, dices()[1].getPips());
    }

    private void rotateToLandscape() {
        // "+land" adds the landscape qualifier to the current ones; the idle then runs the work
        // posted by the configuration change.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap() {
        // Down and up are sent with no idle between them, so the long-press timeout never passes
        // and the gesture counts as a tap at the centre.
        touch(MotionEvent.ACTION_DOWN, dicesView().getWidth() / 2, dicesView().getHeight() / 2);
        touch(MotionEvent.ACTION_UP, dicesView().getWidth() / 2, dicesView().getHeight() / 2);
    }

    private void longPress(Dice dice) {
        // The first point of the view that hits the die.
        for (int y = 0; y < dicesView().getHeight(); y += 5) {
            for (int x = 0; x < dicesView().getWidth(); x += 5) {
                if (group().getDiceForPosition(x, y) == dice) {
                    // The hit is found on a 5-pixel grid, and the press is moved one step further
                    // in both directions. If no grid point hits the die, no event is sent at all.
                    longPressAt(x + 5, y + 5);
                    return;
                }
            }
        }
    }

    private void longPressAt(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Idling for the long-press timeout plus 100 ms lets the view's long-press callback run
        // while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and meta state 0 means no modifier keys.
        dicesView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void waitForRollEnd() throws InterruptedException {
        // The roll runs on a real background thread and ends on the main looper.
        for (int i = 0; i < 100 && group().getRollingState() != RollingDiceGroup.RollingState.DONE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the roll has not ended within that time, this assertion fails the test.
        assertEquals(RollingDiceGroup.RollingState.DONE, group().getRollingState());
    }
}
