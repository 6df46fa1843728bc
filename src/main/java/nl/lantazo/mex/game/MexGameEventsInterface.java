/*
 * Callback a MexGame uses to report each newly computed score.
 */
package nl.lantazo.mex.game;

public interface MexGameEventsInterface {

    void onNewScore(MexNewScoreEvent event);
}
