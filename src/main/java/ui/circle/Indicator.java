/*
 * Contract for a resizable indicator that draws itself at a given point and reports its height.
 */
package ui.circle;

import ui.position.PositionSource;

public interface Indicator {
    void setOffset(int offset);

    void updateSize(PositionSource source);

    void draw(android.graphics.Canvas canvas, android.graphics.Paint paint, int x, int y);

    int getHeight();
}
