/*
 * Callback interface that reports a click by the clicked item's position.
 */
package app.ads;

public interface PositionClickListener {
    void onPositionClick(int position);
}
