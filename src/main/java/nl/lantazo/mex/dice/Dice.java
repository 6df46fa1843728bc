package nl.lantazo.mex.dice;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * One die: draws its pips, gloss, highlight and hidden state inside a square given by setBounds.
 */
public class Dice {

    private int mPipColor = Color.WHITE; // Default pip color
    private int mBackgroundColor = 0xFFbb0000; // Default background color
    private int mHighlightColor = 0x66ffffff; // Default highlight color
    private boolean mHighlightState; // Is this dice selected?
    private boolean mHidden; // If this dice is hidden it does not render its pips

    private final ShapeDrawable[] mPipDrawables = new ShapeDrawable[6]; // The objects that draw the pips of the dice
    private ShapeDrawable mBackgroundDrawable; // The object that draws the background of the dice
    private ShapeDrawable mShineDrawable; // The object that draws the 'shine' (as if the dice has a hard gloss look)
    private ShapeDrawable mHighlightDrawable; // The object that draws the highlight of the dice

    /*
     * These field define the relative geometry of the dice. These are fractions
     * of the total width/height
     */
    private final float mRadiusFraction = 0.125f; // How round are the corners?
    private final double mHighlightFraction = 0.05; // How wide is the highlighted area?
    private final double mPaddingFraction = 0.25; // How wide is the padding between the pips and the edge of the dice?
    private final double mPipSizeFraction = 0.2; // How big is each pip?

    /*
     * pips holds the current number of pips that are on the top side of the
     * dice.
     */
    private int pips;

    /*
     * These define the x-positions for each pip for each possible value. The
     * value is a fraction of the overall width.
     */
    private final float[][] mPipX = { { .5f, 0, 0, 0, 0, 0 }, { 0, 1, 0, 0, 0, 0 }, { 0, .5f, 1, 0, 0, 0 },
            { 0, 1, 0, 1, 0, 0 }, { 0, 1, 0, 1, .5f, 0 }, { 0, 1, 0, 1, .5f, .5f } };

    /*
     * These define the y-positions for each pip for each possible value. The
     * value is a fraction of the overall height.
     */
    private final float[][] mPipY = { { .5f, 0, 0, 0, 0, 0 }, { 0, 1, 0, 0, 0, 0 }, { 0, .5f, 1, 0, 0, 0 },
            { 0, 0, 1, 1, 0, 0 }, { 0, 0, 1, 1, .5f, 0 }, { 0, 0, 1, 1, 0, 1 } };

    // The position of the die (= top left)
    private int mPosX, mPosY;

    // Size of the die
    private int mSize;

    /**
     * Drawables for background, shine and highlight exist only after setBounds, so draw does
     * nothing before that.
     */
    public Dice() {

        // Create a new ShapeDrawable for each of the pips
        initializePips();

        // The default dice content
        setPips(1);
    }

    /**
     * Getters and setters for the properties
     */

    public int getPips() {
        return pips;
    }

    /**
     * Values outside 1..6 are clamped, e.g. 0 becomes 1 and 9 becomes 6, keeping the pip table row
     * in range.
     */
    public void setPips(int pips) {
        if (pips < 1) {
            pips = 1;
        }

        this.pips = pips > 6 ? 6 : pips;

        positionPips();
    }

    /**
     * The highlight fills the whole square; the body is inset 5% on each side, e.g. size 200 gives
     * inset 10 and body 180 with corner radius 22.5.
     */
    public void setBounds(int x, int y, int size) {
        int inset = (int) (size * mHighlightFraction);
        int inner = size - (inset * 2);
        float radius = inner * mRadiusFraction;

        initializeBackgroundDrawable(radius);
        // The shine shape gets the radius fraction, not the pixel radius used by the other shapes.
        initializeShineDrawable(mRadiusFraction);
        initializeHighlightDrawable(radius);

        mHighlightDrawable.setBounds(x, y, x + size, y + size);
        mShineDrawable.setBounds(x + inset, y + inset, size - inset + x, size - inset + y);
        mBackgroundDrawable.setBounds(x + inset, y + inset, size - inset + x, size - inset + y);

        mPosX = x;
        mPosY = y;
        mSize = size;

        positionPips();
    }

    /**
     * Edges count as inside, so a point on the shared border hits the first die checked.
     */
    public boolean positionBetweenBounds(int x, int y) {

        return (x >= mPosX && x <= (mPosX + mSize)) && (y >= mPosY && y <= (mPosY + mSize));
    }

    public boolean isHighlight() {
        return mHighlightState;
    }

    public void setHighlight(boolean isHighlight) {
        mHighlightState = isHighlight;
    }

    public boolean isHidden() {
        return mHidden;
    }

    public void setHidden(boolean isHidden) {
        mHidden = isHidden;
    }

    /**
     * Initializes the pips objects
     */
    private void initializePips() {
        for (int i = 0; i < 6; i++) {
            mPipDrawables[i] = new ShapeDrawable(new OvalShape());
            mPipDrawables[i].getPaint().setColor(mPipColor);
        }
    }

    private void initializeShineDrawable(float radiusfraction) {
        mShineDrawable = new ShapeDrawable(new RoundedTriangleShape(100, 100f, radiusfraction));
        mShineDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(0, 0, width / 4, height / 4, 0x88ffffff, 0x00ffffff, Shader.TileMode.REPEAT);
            }
        });
    }

    private void initializeHighlightDrawable(float radius) {
        float[] radii = getRadiusArray(radius);

        mHighlightDrawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        mHighlightDrawable.getPaint().setColor(mHighlightColor);
    }

    private void initializeBackgroundDrawable(float radius) {
        float[] radii = getRadiusArray(radius);

        mBackgroundDrawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        mBackgroundDrawable.getPaint().setColor(mBackgroundColor);
    }

    private float[] getRadiusArray(float radius) {
        return new float[] { radius, radius, radius, radius, radius, radius, radius, radius };
    }

    /**
     * Position pips
     */
    private void positionPips() {
        // For size 200: padding 50, pips 40 wide centred on their point, spread over the middle
        // 100 px.
        double padding = mSize * mPaddingFraction;
        int pipSize = (int) (mSize * mPipSizeFraction);
        int translate = (int) (pipSize * 0.5);
        int size = (int) (mSize - padding * 2.0);

        int i = getPips() - 1;
        for (int j = 0; j < 6; j++) {
            int x = (int) (size * mPipX[i][j]) + (int) padding - translate;
            int y = (int) (size * mPipY[i][j]) + (int) padding - translate;
            mPipDrawables[j].setBounds(mPosX + x, mPosY + y, mPosX + x + pipSize, mPosY + y + pipSize);
        }
    }

    /**
     * A hidden die draws only the highlight square with a question mark; a held die draws the
     * highlight behind its body.
     */
    public void draw(Canvas canvas) {
        if (mHighlightDrawable != null && mBackgroundDrawable != null) {
            if (isHighlight() || isHidden()) {
                mHighlightDrawable.draw(canvas);
                drawQuestionMarkOnCanvasBetweenBounds(canvas, mHighlightDrawable.getBounds());
            }
            if (!isHidden()) {
                mBackgroundDrawable.draw(canvas);
                mShineDrawable.draw(canvas);
                drawPips(canvas);
            }
        }
    }

    private void drawPips(Canvas canvas) {
        int limit = getPips();
        for (int i = 0; i < limit; i++) {
            mPipDrawables[i].draw(canvas);
        }
    }

    private void drawQuestionMarkOnCanvasBetweenBounds(Canvas canvas, Rect bounds) {
        Paint paint = new Paint();
        paint.setColor(mPipColor);
        paint.setTextSize(bounds.height() / 2);
        paint.setTextAlign(Paint.Align.CENTER);

        Rect questionMarkRectangle = new Rect();
        paint.getTextBounds("?", 0, 1, questionMarkRectangle);

        // Subtracting the text's own centre puts the glyph's vertical middle on the square's
        // centre.
        canvas.drawText("?", bounds.centerX(), bounds.centerY() - questionMarkRectangle.exactCenterY(), paint);
    }
}
