/*
 * Draws a circle indicator sized from a PositionSource's rectangle. The radius is half the
 * rectangle's larger side; it is set once in the constructor and again on each updateSize call
 * while autoSize is true. The offset enlarges the drawn circle but does not change getHeight.
 */
package ui.circle;

import android.graphics.Rect;

import ui.position.PositionSource;

public class CircleIndicator implements Indicator {

    public int radius = 200;
    public int offset;
    public boolean autoSize = true;

    public CircleIndicator(PositionSource positionSource) {
        Rect rect = positionSource.getRect();
        int maxSize = Math.max(rect.width(), rect.height());
        // For example, a 300×120 rect gives a radius of 150.
        radius = maxSize / 2;
    }

    @Override
    public void updateSize(PositionSource positionSource) {
        if (autoSize) {
            Rect rect = positionSource.getRect();
            int size = Math.max(rect.width(), rect.height());
            radius = size / 2;
        }
    }

    @Override
    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void draw(android.graphics.Canvas canvas, android.graphics.Paint paint, int x, int y) {
        if (radius > 0) {
            canvas.drawCircle(x, y, radius + offset, paint);
        }
    }

    @Override
    public int getHeight() {
        return radius * 2;
    }
}
