package app.autoreply.adapter;

import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base adapter that lets subclasses drop rapid repeat clicks through isClickAllowed.
 */
public abstract class ClickDebouncingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public long lastClickTime;

    // Rejects a click that comes within a second of the last accepted one
    public final boolean isClickAllowed() {
        // elapsedRealtime is not affected by wall-clock changes. A rejected click leaves
        // lastClickTime alone, so the one-second window is not extended.
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
            return false;
        } else {
            this.lastClickTime = SystemClock.elapsedRealtime();
            return true;
        }
    }
}
