// Stand-in for MaterialShowcaseView's MaterialShowcaseSequence (not served here): shows its items
// one after another, each when the one before is dismissed. With an id, progress is kept in
// SharedPreferences: a finished sequence never shows again, an unfinished one resumes where it
// stopped, and start() does nothing while the sequence is already on screen.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {

    static final String PREFS_NAME = "material_showcaseview_prefs";
    private static final int FINISHED = -1;

    private final Activity activity;
    private final String sequenceId;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config;
    private OnSequenceItemDismissedListener onItemDismissedListener;
    private int position;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
        return this;
    }

    public void setOnItemDismissedListener(OnSequenceItemDismissedListener listener) {
        onItemDismissedListener = listener;
    }

    public void start() {
        if (activity == null || activity.isFinishing() || items.isEmpty()) {
            return;
        }
        position = sequenceId == null ? 0 : prefs().getInt(key(), 0);
        // This stub also skips while an overlay of the same sequence is on screen; the library's
        // start() only checks the saved status and never looks for an overlay already shown.
        if (position == FINISHED || MaterialShowcaseView.isShowing(activity, sequenceId)) {
            return;
        }
        showNext();
    }

    private void showNext() {
        if (position >= items.size()) {
            save(FINISHED);
            return;
        }
        final int shownPosition = position;
        MaterialShowcaseView item = items.get(position);
        if (config != null) {
            item.applyConfig(config);
        }
        item.show(activity, sequenceId, new MaterialShowcaseView.ShowListener() {
            @Override
            public void onDismissed(MaterialShowcaseView view) {
                if (onItemDismissedListener != null) {
                    onItemDismissedListener.onDismiss(view, shownPosition);
                }
                position = shownPosition + 1;
                save(position < items.size() ? position : FINISHED);
                showNext();
            }
        });
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String key() {
        return "status_" + sequenceId;
    }

    private void save(int value) {
        if (sequenceId != null) {
            prefs().edit().putInt(key(), value).apply();
        }
    }

    public interface OnSequenceItemDismissedListener {
        void onDismiss(MaterialShowcaseView itemView, int position);
    }
}
