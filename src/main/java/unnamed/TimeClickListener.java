/*
 * Click handler for a SpecificTimesAdapter row that opens the adapter's time picker for that row.
 * It reads the row position from the tag of the holder's enable checkbox. It stores that position,
 * and whether the start or end time is being edited, on the adapter, then calls showTimePicker.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import app.autoreply.adapter.SpecificTimesAdapter;

public final class TimeClickListener implements View.OnClickListener {
    public final Object target;
    // 0: start time, 1: end time
    public final int kind;

    @Override
    public final void onClick(View it) {
        int kind = this.kind;
        // Any kind other than 0 or 1 throws a NullPointerException.
        if(kind!=0) {
            if(kind!=1) {
                throw null;
            }else {
                CheckBox enableBox = ((SpecificTimesAdapter.SpecificTimeViewHolder) this.target).enableCheckBox;
                Object object = enableBox.getTag();
                // A missing or non-Integer tag becomes null, so the click is ignored and the
                // picker does not open.
                object = object instanceof Integer ? object : null;
                if (object != null) {
                    int position = (int) object;
                    SpecificTimesAdapter adapter = ((SpecificTimesAdapter.SpecificTimeViewHolder) this.target).getAdapter();
                    // Both fields are written before showTimePicker so they already hold this row
                    // and the end-time flag when it runs; for example, a tag of 3 gives
                    // selectionPosition 3 and isStartTime false.
                    adapter.selectionPosition = position;
                    adapter.isStartTime = false;
                    adapter.showTimePicker();

                }
            }

        }else {
            CheckBox enableBox = ((SpecificTimesAdapter.SpecificTimeViewHolder) this.target).enableCheckBox;
            Object object = enableBox.getTag();
            object = (object instanceof Integer ? object : null);
            if (object != null) {
                int value = (int) object;
                SpecificTimesAdapter adapter = ((SpecificTimesAdapter.SpecificTimeViewHolder) this.target).getAdapter();
                adapter.selectionPosition = value;
                adapter.isStartTime = true;
                adapter.showTimePicker();
            }

        }
    }


    /**
     * The clicked View is ignored and the row comes only from the checkbox tag, so a stale tag
     * selects the wrong row.
     */
    public TimeClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
