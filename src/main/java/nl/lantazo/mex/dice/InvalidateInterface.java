/*
 * Lets a dice group request a redraw from the view showing it.
 */
package nl.lantazo.mex.dice;

interface InvalidateInterface {
    void Invalidate();
}
