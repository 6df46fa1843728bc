/*
 * Carries the DicesView that received a single tap so a handler can read it back.
 */
package nl.lantazo.mex.dice;

public class SingleTapOnDicesEvent {

    private DicesView dicesView;

    public SingleTapOnDicesEvent(DicesView dicesView) {
        this.dicesView = dicesView;
    }

    public DicesView getDicesView() {
        return dicesView;
    }
}
