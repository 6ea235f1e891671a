package unnamed;

import android.view.View;
import android.widget.CheckBox;

import app.autoreply.adapter.SpecificTimesAdapter;

public final class EnableToggleListener implements View.OnClickListener {
    public final Object target;
    // 0: start time, 1: end time
    public final int kind;

    @Override
    public final void onClick(View it) {
        int kind = this.kind;
        if(kind!=0) {
            // Any kind other than 0 or 1 raises a NullPointerException.
            if(kind!=1) {
                throw null;
            }else {
                // The checkbox tag holds the row position. A missing tag or a non-Integer tag
                // makes the click do nothing.
                CheckBox enableBox = ((SpecificTimesAdapter.SpecificTimeViewHolder) this.target).enableCheckBox;
                Object object = enableBox.getTag();
                object = object instanceof Integer ? object : null;
                if (object != null) {
                    int lay = (int) object;
                    // The position and the end-time flag are set on the adapter before
                    // showTimePicker runs.
                    SpecificTimesAdapter adapter = ((SpecificTimesAdapter.SpecificTimeViewHolder) this.target).getAdapter();
                    adapter.selectionPosition = lay;
                    adapter.isStartTime = false;
                    adapter.showTimePicker();

                }
            }

        }else {
            CheckBox enableBox = ((SpecificTimesAdapter.SpecificTimeViewHolder) this.target).enableCheckBox;
            Object object = enableBox.getTag();
            object = (object instanceof Integer ? object : null);
            // Casting a null Object to Integer is legal, so this only screens out tags that are
            // not Integers.
            if ((Integer) object != null) {
                int value = (int) object;
                SpecificTimesAdapter StimesAdapter = ((SpecificTimesAdapter.SpecificTimeViewHolder) this.target).getAdapter();
                StimesAdapter.selectionPosition = value;
                // Identical to the kind 1 branch, except that this marks the start time.
                StimesAdapter.isStartTime = true;
                StimesAdapter.showTimePicker();
            }

        }
    }


    public EnableToggleListener(int i, Object target) {
        this.kind = i;
        this.target = target;
    }
}
