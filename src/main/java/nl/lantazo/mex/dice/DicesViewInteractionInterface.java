/*
 * Receives single taps on the dice view and long presses on a die.
 */
package nl.lantazo.mex.dice;

public interface DicesViewInteractionInterface {

    void onDicesViewSingleTap(SingleTapOnDicesEvent event);

    void onLongPressOnDice(LongPressOnDiceEvent event);
}
