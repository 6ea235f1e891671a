/*
 * Edits the list of reply messages, one text field per row, directly on the caller's list. The
 * last row shows an add icon tagged "add" and the rest show remove icons tagged "remove". A tap
 * goes to ReplyAddRemoveListener, which edits the list and rebinds every row so captured positions
 * and icons stay in step. Text and focus changes go to the watcher and listener each holder
 * installs once, when it is created.
 */
package app.autoreply.adapter;

import alina.allanas.autoreply.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hendraanggrian.appcompat.widget.SocialEditText;

import java.util.ArrayList;

public final class ReplyMessageAdapter extends RecyclerView.Adapter {
  public int focusedIndex;
  public final Context context;
  public ArrayList<String> replyMessages;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final ReplyMessageViewHolder viewHolder =
        (ReplyMessageViewHolder) holder;

    View taggedView = viewHolder.itemView;
    // The row and the edit field carry the Integer position as their tag; the icon's tag is the
    // action string the click listener checks without regard to case.
    taggedView.setTag(position);

    // the last row adds a new entry, the others remove theirs
    if (position == this.getItemCount() - 1) {
      viewHolder.addRemoveIcon.setImageDrawable(ContextCompat.getDrawable(this.context,
          R.drawable.ic_add_reply));
      taggedView = viewHolder.addRemoveIcon;
      taggedView.setTag("add");
    } else {
      viewHolder.addRemoveIcon.setImageDrawable(ContextCompat.getDrawable(this.context,
          R.drawable.ic_remove_reply));
      taggedView = viewHolder.addRemoveIcon;
      taggedView.setTag("remove");
    }

    viewHolder.addRemoveIcon.setOnClickListener(new ReplyAddRemoveListener(this, position));
    // Setting the text also triggers the holder's TextWatcher, since TextView.setText notifies its
    // watchers.
    viewHolder.replyMessageEdit.setText(this.replyMessages.get(position));
    taggedView = viewHolder.replyMessageEdit;
    taggedView.setTag(position);

    // For the last row the cursor goes to the end of the text: "ok" gives selection 2, and an
    // empty entry gives 0.
    if (position == this.getItemCount() - 1) {
      SocialEditText editText = viewHolder.replyMessageEdit;
      int selection = String.valueOf(editText.getText()).length();
      editText.setSelection(selection);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.replymessge_row, parent, false);
    return new ReplyMessageViewHolder(layout);
  }

  @Override
  public int getItemCount() {
    return this.replyMessages.size();
  }

  public ReplyMessageAdapter(Context context,
      ArrayList<String> replyMessageList) {
    super();
    this.context = context;
    this.replyMessages = replyMessageList;
    // Guarantees at least one row so the add icon is always shown; this adds to the caller's list
    // itself.
    if (this.replyMessages.size() == 0) {
      this.replyMessages.add("");
    }
  }


  public final class ReplyMessageViewHolder extends RecyclerView.ViewHolder {
    public SocialEditText replyMessageEdit;

    public AppCompatImageView addRemoveIcon;

    /**
     * Lets the watcher and focus listener, which receive the holder, reach the outer adapter.
     */
    public ReplyMessageAdapter getAdapter() {
      return ReplyMessageAdapter.this;
    }

    public ReplyMessageViewHolder(View view) {
      super(view);
      View child = view.findViewById(R.id.edtReplyMessage);
      replyMessageEdit =
          (SocialEditText) child;
      child = view.findViewById(R.id.ivAddRemove);
      addRemoveIcon =
          (AppCompatImageView) child;
      replyMessageEdit
          .addTextChangedListener(new ReplyMessageTextWatcher
              (this, view));
      SocialEditText editText = replyMessageEdit;
      editText.setOnFocusChangeListener(new ReplyFocusListener(this));
    }
  }

}
