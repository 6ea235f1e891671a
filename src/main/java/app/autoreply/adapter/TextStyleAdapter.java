/*
 * Lists text style names as tappable rows. The caller fills the public textStyles list, and a tap
 * passes an index and the shown style string to the listener given at construction. Each bind
 * captures the style at the holder's adapter position and installs a click handler that passes the
 * inherited isClickAllowed check before calling the listener.
 */
package app.autoreply.adapter;

import alina.allanas.autoreply.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class TextStyleAdapter extends ClickDebouncingAdapter {
  public Context context;

  public final TextStyleAdapter.OnTextStyleClickListener listener;

  public ArrayList<String> textStyles;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The style string is fixed at bind time, while the index is read from the holder only when
    // tapped, so the two values come from different moments.
    final String textStyle = this.textStyles.get(holder.getAdapterPosition());

    if (holder instanceof TextStyleViewHolder) {
      ((TextStyleViewHolder) holder).textStyleText.setText(textStyle);
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          // The reported index is the layout position minus one, so row 0 reports -1 and row 3
          // reports 2. A tap within a second of the last one is dropped.
          if (isClickAllowed()) listener.
              onTextStyleClick(((TextStyleViewHolder) holder).getLayoutPosition() - 1, textStyle);
        }
      });
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated with the constructor's context rather than the parent's, with attachToRoot false so
    // RecyclerView attaches the row itself.
    View view = LayoutInflater.from(context).inflate(R.layout.row_select_textstyle, parent, false);
    return new TextStyleViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return this.textStyles.size();
  }

  @Override
  public void onClick(View view) {
    this.isClickAllowed();
  }

  public interface OnTextStyleClickListener {

    void onTextStyleClick(int position, String style);
  }

  public final class TextStyleViewHolder extends RecyclerView.ViewHolder {
    public AppCompatTextView textStyleText;

    public TextStyleViewHolder(View itemView) {
      super(itemView);
      View child = itemView.findViewById(R.id.tvTextStyle);
      textStyleText = (AppCompatTextView) child;
    }
  }

  public TextStyleAdapter(Context context,
      TextStyleAdapter.OnTextStyleClickListener listener) {
    super();
    this.context = context;
    this.listener = listener;
    // Starts empty; rows appear only after a caller adds styles and notifies the RecyclerView.
    this.textStyles = new ArrayList<String>();
  }
}
