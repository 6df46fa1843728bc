/*
 * Carries the dice group whose roll just finished to the roll-complete handler.
 */
package nl.lantazo.mex.dice;

public class DicesRolledEvent {

    private RollingDiceGroup diceGroup;

    public DicesRolledEvent(RollingDiceGroup diceGroup) {

        this.diceGroup = diceGroup;
    }

    public RollingDiceGroup getDiceGroup() {
        return diceGroup;
    }
}
