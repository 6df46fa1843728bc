/*
 * Pairs the long-pressed die with its group, so the handler can check the rolling state and toggle
 * that die's highlight.
 */
package nl.lantazo.mex.dice;

public class LongPressOnDiceEvent {

    private Dice pressedDice;
    private RollingDiceGroup diceGroup;

    public LongPressOnDiceEvent(Dice pressedDice, RollingDiceGroup diceGroup) {

        this.pressedDice = pressedDice;
        this.diceGroup = diceGroup;
    }

    public Dice getPressedDice() {
        return pressedDice;
    }

    public RollingDiceGroup getDiceGroup() {
        return diceGroup;
    }
}
