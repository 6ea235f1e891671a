/*
 * Callback that receives the position of a selected item.
 */
package app.net;

public interface SelectionListener {
    void onSelected(int position);
}
