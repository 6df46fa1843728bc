/*
 * Wraps the MexScore that MexGame passes to its listener after each roll.
 */
package nl.lantazo.mex.game;

public class MexNewScoreEvent {

    private MexScore newScore;

    public MexNewScoreEvent(MexScore newScore) {
        this.newScore = newScore;
    }

    public MexScore getNewScore() {
        return newScore;
    }
}
