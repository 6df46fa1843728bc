/*
 * Receives notice on the UI thread when a dice group's roll finishes.
 */
package nl.lantazo.mex.dice;

public interface RollingDiceGroupEventsInterface {

    void onRollComplete(DicesRolledEvent event);
}
