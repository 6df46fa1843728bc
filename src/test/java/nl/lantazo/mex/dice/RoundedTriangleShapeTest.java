/*
 * Draws a RoundedTriangleShape onto a Canvas subclass that intercepts drawPath, flattens each path
 * it receives, and keeps the largest x and y reached; the test then requires the two to be equal.
 */
package nl.lantazo.mex.dice;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoundedTriangleShapeTest {

    @Test
    public void lowerLeftCornerIsRoundedLikeTheUpperRight() {
        // A final array is used so the anonymous canvas can write into it.
        final float[] furthest = new float[2];
        new RoundedTriangleShape(100, 100, 0.1f).draw(new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                // Points come as fraction, x, y.
                float[] points = path.approximate(0.5f);
                for (int i = 0; i < points.length; i += 3) {
                    furthest[0] = Math.max(furthest[0], points[i + 1]);
                    furthest[1] = Math.max(furthest[1], points[i + 2]);
                }
            }
        }, new Paint());

        // A sharp lower left corner would reach the full height of 100.
        assertEquals(furthest[0], furthest[1], 0.01f);
    }
}
