/*
 * Draws a RollingDiceGroup and turns touches into single-tap and long-press events for an
 * interaction handler. The view creates its own group and passes itself as the
 * InvalidateInterface, so the group can ask for redraws. Every layout pass resizes the dice to the
 * measured view, and onDraw hands drawing to the group. A long press is mapped to a die by its
 * touch coordinates. Presses that miss both dice are dropped, and all events are dropped while no
 * handler is set.
 */
package nl.lantazo.mex.dice;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DicesView extends View implements InvalidateInterface {

    private DicesViewInteractionInterface mInteractionHandler;

    private GestureDetector mGestureDetector;
    private RollingDiceGroup mRollingDiceGroup;

    public DicesView(Context context) {
        super(context);
        init(context);
    }

    public DicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DicesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public RollingDiceGroup getRollingDiceGroup() {
        return mRollingDiceGroup;
    }

    private void init(Context context) {
        // The group is created before any layout, so getRollingDiceGroup returns it as soon as the
        // view is constructed.
        mRollingDiceGroup = new RollingDiceGroup(this);
        mGestureDetector = new GestureDetector(context, new DicesViewGestureListener());
        mGestureDetector.setIsLongpressEnabled(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Dice bounds are recomputed on every layout, so they follow size and orientation changes.
        mRollingDiceGroup.setDimensions(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        super.onTouchEvent(event);

        // Returning true on every event keeps the whole touch sequence coming to this view, which
        // the gesture detector needs in order to recognise taps and long presses.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRollingDiceGroup.draw(canvas);
    }

    @Override
    public void Invalidate() {
        invalidate();
    }

    class DicesViewGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            triggerSingleTapOnDicesEvent();

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

            int positionX = (int) e.getX();
            int positionY = (int) e.getY();

            // The result is null when the press lands outside both dice squares.
            Dice pressedDice = mRollingDiceGroup.getDiceForPosition(positionX, positionY);

            if (pressedDice != null) {
                triggerLongPressOnDiceEvent(pressedDice);
            }

        }
    }

    public void setInteractionHandler(DicesViewInteractionInterface interactionHandler) {
        mInteractionHandler = interactionHandler;
    }

    private boolean hasInteractionHandler() {
        return mInteractionHandler != null;
    }

    private void triggerLongPressOnDiceEvent(Dice pressedDice) {
        // With no handler set, the gesture is silently discarded.
        if (hasInteractionHandler()) {
            mInteractionHandler.onLongPressOnDice(new LongPressOnDiceEvent(pressedDice, mRollingDiceGroup));
        }
    }

    private void triggerSingleTapOnDicesEvent() {
        if (hasInteractionHandler()) {
            mInteractionHandler.onDicesViewSingleTap(new SingleTapOnDicesEvent(this));
        }
    }
}
