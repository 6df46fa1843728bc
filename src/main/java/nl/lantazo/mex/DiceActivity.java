/*
 * Shows two dice that the player rolls by tapping, holds one of by long-pressing it, and hides or
 * shows with a button, and it reports each new score as a text label and, for a Mex, an image
 * animation. onCreate connects three parts: the dice view sends its gestures to this activity, the
 * dice group sends each finished roll to the game from ActiveGameRepository, and the game sends
 * score events back to onNewScore. The game decides whether a roll or a hold is allowed. The dice
 * group's rolling state blocks holding and hiding while a roll is running.
 */
package nl.lantazo.mex;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nl.lantazo.mex.dice.Dice;
import nl.lantazo.mex.dice.DicesView;
import nl.lantazo.mex.dice.DicesViewInteractionInterface;
import nl.lantazo.mex.dice.LongPressOnDiceEvent;
import nl.lantazo.mex.dice.RollingDiceGroup;
import nl.lantazo.mex.dice.SingleTapOnDicesEvent;
import nl.lantazo.mex.game.ActiveGameRepository;
import nl.lantazo.mex.game.MexGame;
import nl.lantazo.mex.game.MexGameEventsInterface;
import nl.lantazo.mex.game.MexNewScoreEvent;
import nl.lantazo.mex.game.MexScore;

public class DiceActivity extends Activity implements MexGameEventsInterface, DicesViewInteractionInterface {

    private DicesView mDiceView;
    private boolean isInHiddenMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dice);

        // This must run before restoreGameState, because that method reads mDiceView.
        initializeDependencies();
        restoreGameState();
        setOrientationRestrictions();
    }

    private void initializeDependencies() {
        mDiceView = findViewById(R.id.dice_view);
        mDiceView.setInteractionHandler(this);
        // The game receives every finished roll from the dice group.
        mDiceView.getRollingDiceGroup().setRollingDiceGroupEventHandler(mexGame());
        mexGame().setMexGameEventsListener(this);
    }

    private void restoreGameState() {

        MexScore lastScore = mexGame().getLastScore();
        Dice[] dices = mDiceView.getRollingDiceGroup().getDices();

        // A saved score puts its two dice values back on screen and sets its label. With no saved
        // score the dice show 1 and 2, and the label keeps its inflated text.
        if (lastScore != null) {
            dices[0].setPips(lastScore.getDice1());
            dices[1].setPips(lastScore.getDice2());
            updateScoreLabel(lastScore);
        } else {
            dices[0].setPips(1);
            dices[1].setPips(2);
        }

        // setPips does not redraw anything by itself, so the view is invalidated once here after
        // both dice change.
        mDiceView.Invalidate();
    }

    private void setOrientationRestrictions() {
        int screenOrientation = getResources().getConfiguration().orientation;

        // Any orientation other than portrait or landscape leaves the layout as it was inflated.
        switch (screenOrientation) {
            case Configuration.ORIENTATION_PORTRAIT: {

                getScoreTextView().setSingleLine(false);

                getMexImageView().setVisibility(View.VISIBLE);
                initialScaleLayoutForPortrait();

            } break;
            case Configuration.ORIENTATION_LANDSCAPE: {

                getScoreTextView().setSingleLine(true);
                getMexImageView().setVisibility(View.INVISIBLE);

            } break;
        }
    }

    private void initialScaleLayoutForPortrait() {

        final ImageView mexImage = getMexImageView();
        // Measured widths only exist after layout, so the resize waits for the first global layout
        // pass. The listener stays registered, and the flag makes every later pass do nothing.
        mexImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public boolean initialScaleComplete = false;

            @Override
            public void onGlobalLayout() {

                if(!initialScaleComplete) {
                    initialScaleComplete = true;

                    RelativeLayout.LayoutParams mexImageParams = (RelativeLayout.LayoutParams)  mexImage.getLayoutParams();
                    RelativeLayout.LayoutParams scoreTextParams = (RelativeLayout.LayoutParams) getScoreTextView().getLayoutParams();

                    // For example, a measured image width of 600 gives the score text and the
                    // image a width of 300 each, and shifts the image 300 to the right.
                    int halfWidth = mexImage.getMeasuredWidth() / 2;
                    scoreTextParams.width = halfWidth;
                    mexImageParams.width = halfWidth;
                    mexImageParams.leftMargin = halfWidth;

                    mexImage.setLayoutParams(mexImageParams);
                }
            }
        });
    }

    private void animateMexImage() {

        if(!isInHiddenMode) {

            // The image grows to double size over 300 ms, pivoting on its top-right corner (x
            // fraction 1, y fraction 0). fillAfter keeps the doubled size until the shrink
            // animation starts from it.
            ScaleAnimation animation = new ScaleAnimation(1, 2, 1, 2, ScaleAnimation.RELATIVE_TO_SELF, 1, ScaleAnimation.RELATIVE_TO_SELF, 0);
            animation.setFillAfter(true);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The shrink back to normal size is chained to start when the grow finishes.
                    animateMexImageBack();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });


            getMexImageView().startAnimation(animation);
        }
    }

    private void animateMexImageBack() {
        ScaleAnimation animation = new ScaleAnimation(2, 1, 2, 1, ScaleAnimation.RELATIVE_TO_SELF, 1, ScaleAnimation.RELATIVE_TO_SELF, 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        getMexImageView().startAnimation(animation);
    }

    @Override
    public void onDicesViewSingleTap(SingleTapOnDicesEvent event) {
        // roll() also ignores a tap while a roll is already running.
        if(mexGame().canRoll()) {
            event.getDicesView().getRollingDiceGroup().roll();
        }
    }

    @Override
    public void onLongPressOnDice(LongPressOnDiceEvent event) {
        RollingDiceGroup rollingDiceGroup = event.getDiceGroup();
        // A highlighted die keeps its pips through the next roll. Toggling one die clears the
        // other one, so at most one die is held.
        if(rollingDiceGroup.getRollingState() == RollingDiceGroup.RollingState.DONE && mexGame().canHoldDice(event.getPressedDice())) {
            rollingDiceGroup.toggleDiceHighlight(event.getPressedDice());
        }
    }

    /**
     * Does nothing while rolling. The label, image and button text follow the state returned by
     * the dice group; the image stays hidden in landscape.
     */
    public void onToggleDicesHiddenStateButtonClick(View view) {
        RollingDiceGroup rollingDiceGroup = mDiceView.getRollingDiceGroup();

        if(rollingDiceGroup.getRollingState() == RollingDiceGroup.RollingState.DONE) {
            // toggleDiceHiddenState flips each die and returns the new hidden state of the last
            // die it flipped.
            isInHiddenMode = rollingDiceGroup.toggleDiceHiddenState();

            if(isInHiddenMode) {
                getToggleHideButton().setText(R.string.show_dices_label);
                getScoreTextView().setVisibility(View.INVISIBLE);
                getMexImageView().setVisibility(View.INVISIBLE);
            }
            else {
                getToggleHideButton().setText(R.string.hide_dices_label);
                getScoreTextView().setVisibility(View.VISIBLE);
                getMexImageView().setVisibility(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onNewScore(MexNewScoreEvent event) {
        updateScoreLabel(event.getNewScore());

        if(event.getNewScore().isMex()) {
            animateMexImage();
        }
    }

    private void updateScoreLabel(MexScore score) {
        TextView scoreView = getScoreTextView();

        // Mex and plain scores use 72sp, and the longer 31 text drops to 42sp. For example, a
        // score of 31 shows "31 - Pick someone!".
        if(score.isMex()) {
            getScoreTextView().setText("Mex!");
            scoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 72);
        }
        else if(score.isThirtyOne()) {
            scoreView.setText(String.format("%d - Pick someone!", score.getScore()));
            scoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
        }
        else {
            scoreView.setText(String.format("%d", score.getScore()));
            scoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 72);
        }
    }

    /**
     * These getters look up their view on every call instead of caching it.
     */
    private TextView getScoreTextView() {
        return findViewById(R.id.score_view);
    }

    private ImageView getMexImageView() {
        return findViewById(R.id.mexImage);
    }

    private Button getToggleHideButton() {
        return findViewById(R.id.toggle_dices_hidden_state_button);
    }

    /**
     * The game is fetched from ActiveGameRepository on each call, so each method works on whatever
     * game the repository holds at that moment.
     */
    private MexGame mexGame() {
        return ActiveGameRepository.getGame();
    }
}
