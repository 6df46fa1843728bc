package nl.lantazo.mex.dice;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.shapes.PathShape;

/**
 * Path shape whose corners are rounded by arcs sized as a fraction of width and height. The path
 * is drawn in stdWidth by stdHeight units and scaled to the bounds.
 */
public class RoundedTriangleShape extends PathShape {

    public RoundedTriangleShape(float stdWidth, float stdHeight, float radiusFraction) {
        super(getTrianglePath(stdWidth, stdHeight, radiusFraction), stdWidth, stdHeight);
    }

    /**
     * The arcs sweep only 45 degrees at the upper right and lower left, so each slanted edge meets
     * them at the 45 degree tangent.
     */
    private static Path getTrianglePath(float width, float height, float radiusFraction) {
        // Arc boxes are twice the radius. For example, width 100 with fraction 0.1 gives a 20-wide
        // box, so a radius of 10.
        float twiceRadiusWidth = width * radiusFraction * 2;
        float twiceRadiusHeight = height * radiusFraction * 2;

        Path p = new Path();

        // Upper left corner round
        p.arcTo(new RectF(0, 0, twiceRadiusWidth, twiceRadiusHeight), 180, 90);

        // Upper right corner round
        p.arcTo(new RectF(width - twiceRadiusWidth, 0, width, twiceRadiusHeight), 270, 45);

        // Straight line bottom left, to where the lower left arc starts at 135 degrees
        float arcStartInset = 1 - (float) Math.cos(Math.toRadians(45));
        p.lineTo(twiceRadiusWidth / 2 * arcStartInset, height - twiceRadiusHeight / 2 * arcStartInset);

        // Lower left corner round
        p.arcTo(new RectF(0, height - twiceRadiusHeight, twiceRadiusWidth, height), 135, 45);

        // Straight line back to upper left.
        p.close();
        return p;
    }
}
