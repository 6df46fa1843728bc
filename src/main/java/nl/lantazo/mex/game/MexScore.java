/*
 * Holds two die values clamped to 1..6 and derives the Mex score and special combinations from
 * them.
 */
package nl.lantazo.mex.game;

public class MexScore {

    private int mDice1;
    private int mDice2;
    private int mLowest;
    private int mHighest;

    public MexScore(int dice1, int dice2) {
        mDice1 = cap(dice1);
        mDice2 = cap(dice2);

        mLowest = Math.min(mDice1, mDice2);
        mHighest = Math.max(mDice1, mDice2);
    }

    /**
     * Clamps a die value into 1..6, e.g. 0 becomes 1 and 9 becomes 6.
     */
    private int cap(int x) {
        if(x < 1) {
            x = 1;
        } else if(x > 6) {
            x = 6;
        }
        return x;
    }

    public boolean isMex() {
        return mHighest == 2 && mLowest == 1;
    }

    boolean isHundred() {
        return mDice1 == mDice2;
    }

    public boolean isThirtyOne() {
        return mHighest == 3 && mLowest == 1;
    }

    private int getHundredScore() {
        return mDice1 * 100;
    }

    public int getScore() {
        // A pair scores its pip value times 100, e.g. two 4s give 400; otherwise 3 and 5 give 53.
        return isHundred() ? getHundredScore() : mHighest * 10 + mLowest;
    }

    public int getDice1() {
        return mDice1;
    }

    public int getDice2() {
        return mDice2;
    }
}
