/*
 * Adapts an Android View into a PositionSource, giving its rectangle and center in window
 * coordinates from getLocationInWindow.
 */
package ui.position;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class ViewPositionSource implements PositionSource {

    public final View targetView;

    public ViewPositionSource(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public Rect getRect() {
        int[] loc = new int[2];
        targetView.getLocationInWindow(loc);

        // The rect uses measured size, while getCenter uses laid-out size, so the two can disagree
        // between measure and layout.
        return new Rect(
                loc[0],
                loc[1],
                loc[0] + targetView.getMeasuredWidth(),
                loc[1] + targetView.getMeasuredHeight()
        );
    }

    @Override
    public Point getCenter() {
        int[] loc = new int[2];
        targetView.getLocationInWindow(loc);

        // Integer division: a view 101 pixels wide at x 10 gives a center x of 60.
        return new Point(
                loc[0] + targetView.getWidth() / 2,
                loc[1] + targetView.getHeight() / 2
        );
    }
}
