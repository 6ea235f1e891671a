/*
 * Supplies a target's bounding rectangle and its center point for placing indicators.
 */
package ui.position;

import android.graphics.Point;
import android.graphics.Rect;

public interface PositionSource {
    Rect getRect();

    Point getCenter();
}
