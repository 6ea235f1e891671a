/*
 * Edits a rule's weekly schedule as seven fixed rows, Sunday through Saturday, each with an enable
 * box and a start and end time. The rule's days array and its dayStartTime and dayEndTime lists
 * are read by row index, so each must hold at least seven entries. A time tap goes through
 * TimeClickListener. showTimePicker then opens a 24-hour picker seeded from the stored time, and
 * onTimeSet writes the chosen time back into the rule and rebinds that one row. selectionPosition
 * and isStartTime carry the target between those two steps.
 */
package app.autoreply.adapter;

import alina.allanas.autoreply.R;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.main.models.MessageRule;
import unnamed.TimeClickListener;

import java.util.List;

import kotlin.text.StringsKt;

public final class SpecificTimesAdapter extends RecyclerView.Adapter implements TimePickerDialog.OnTimeSetListener {
  public final Context context;
  public long lastClickTime;
  /**
   * Held by reference, so times picked here change the caller's rule directly.
   */
  public MessageRule rule;
  /**
   * Row index (0 = Sunday) that showTimePicker reads from and onTimeSet writes to; it must stay
   * the same between the two calls.
   */
  public int selectionPosition;
  /**
   * True targets dayStartTime and false targets dayEndTime; it starts as true.
   */
  public boolean isStartTime;

  public final void showTimePicker() {
    // ignore repeated clicks within one second
    if (SystemClock.elapsedRealtime() - lastClickTime < 1000l) {
      return;
    }
    // elapsedRealtime is monotonic, so changing the wall clock cannot block or unblock the picker.
    lastClickTime = SystemClock.elapsedRealtime();

    // Defaults when no time is stored: 10:00 for a start, 19:00 for an end.
    int hour = isStartTime ? 10 : 19;
    int minute = 0;
    try {
      String time =
          isStartTime ? rule.dayStartTime.get(selectionPosition) : rule.dayEndTime.get(selectionPosition);
      boolean isTimeAvailable = time.length() > 0;
      if (isTimeAvailable) {
        // Stored times are "HH:mm": "08:30" splits into ["08", "30"] and gives hour 8, minute 30.
        // An empty string keeps the defaults.
        List<String> timeArr =
            StringsKt.split(time, new String[]{":"}, false, 0);
        hour = Integer.parseInt(timeArr.get(0));
        minute = Integer.parseInt(timeArr.get(1));
      }
    } catch (Exception ex) {
      // A malformed value, such as "8" with no colon or "ab:cd", falls back to the same defaults.
      hour = isStartTime ? 10 : 19;
      minute = 0;
    }
    try {
      // The final true asks for the 24-hour picker, matching the stored format.
      TimePickerDialog dialog = new TimePickerDialog(context, this, hour, minute, true);
      dialog.show();
    } catch (Exception ex) {
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final SpecificTimesAdapter.SpecificTimeViewHolder viewHolder =
        (SpecificTimesAdapter.SpecificTimeViewHolder) holder;

    CheckBox checkBox = viewHolder.enableCheckBox;
    checkBox.setTag(position);
    TextView textView = viewHolder.dayText;

    String dayString = "";
    // A position past 6 would leave the day name empty, but getItemCount keeps positions in 0 to
    // 6.
    switch (position) {
      case 0:
        dayString = context.getString(R.string.sunday);
        break;
      case 1:
        dayString = context.getString(R.string.monday);
        break;
      case 2:
        dayString = context.getString(R.string.tuesday);
        break;
      case 3:
        dayString = context.getString(R.string.wednesday);
        break;
      case 4:
        dayString = context.getString(R.string.thursday);
        break;
      case 5:
        dayString = context.getString(R.string.friday);
        break;
      case 6:
        dayString = context.getString(R.string.saturday);
        break;
    }

    textView.setText(dayString);
    checkBox = viewHolder.enableCheckBox;
    checkBox.setChecked(rule.days[position]);
    textView = viewHolder.startTimeText;
    textView.setText(rule.dayStartTime.get(position));
    textView = viewHolder.endTimeText;
    textView.setText(rule.dayEndTime.get(position));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.specific_times_row, parent, false);
    return new SpecificTimesAdapter.SpecificTimeViewHolder
        (view);
  }

  @Override
  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    try {
      // Zero-pads to two digits, so 9 and 5 give "09:05", the same form showTimePicker parses.
      String hrTxt = hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay);
      String minTxt = minute < 10 ? "0" + minute : String.valueOf(minute);
      String value = hrTxt + ':' + minTxt;
      List<String> times = isStartTime ? rule.dayStartTime : rule.dayEndTime;
      // set replaces an existing entry, so the list must already have an element at
      // selectionPosition. An exception here is swallowed, leaving the rule unchanged and the row
      // not refreshed.
      times.set(selectionPosition, value);
      notifyItemChanged(selectionPosition);
    } catch (Exception ignore) {
    }
  }

  @Override
  public int getItemCount() {
    // Fixed at one row per weekday, whatever the sizes of the rule's lists.
    return 7;
  }

  public SpecificTimesAdapter(Context context, MessageRule ruleModel) {
    super();
    this.context = context;
    this.rule = ruleModel;
    this.isStartTime = true;
  }

  public final class SpecificTimeViewHolder extends RecyclerView.ViewHolder {
    public AppCompatCheckBox enableCheckBox;

    public AppCompatTextView dayText;

    public AppCompatTextView startTimeText;

    public AppCompatTextView endTimeText;

    public SpecificTimesAdapter getAdapter() {
      return SpecificTimesAdapter.this;
    }

    public SpecificTimeViewHolder(View view) {
      super(view);
      View child = view.findViewById(R.id.tvDay);
      dayText =
          (AppCompatTextView) child;

      child = view.findViewById(R.id.tvStartTime);
      startTimeText =
          (AppCompatTextView) child;
      child = view.findViewById(R.id.tvEndTime);
      endTimeText =
          (AppCompatTextView) child;
      child = view.findViewById(R.id.chEnable);
      enableCheckBox =
          (AppCompatCheckBox) child;
      AppCompatCheckBox checkBox = enableCheckBox;
      checkBox.setOnCheckedChangeListener(new CheckChangeListener
          (this));
      // 0 selects the start time, 1 the end time
      startTimeText.setOnClickListener(new TimeClickListener
          (0, this));
      endTimeText.setOnClickListener(new TimeClickListener
          (1, this));
    }
  }
}
