/*
 * Edits the list of received-message patterns as one text field per row, working directly on the
 * caller's list. The last row carries an add icon and every other row a remove icon;
 * ReceiveAddRemoveListener changes the list and rebinds all rows. Each holder installs a
 * ReceiveMessageTextWatcher and a ReceiveFocusListener once, when it is created, and getAdapter
 * gives them the outer adapter.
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

public final class ReceiveMessageAdapter extends RecyclerView.Adapter {
  public final Context context;
  public ArrayList<String> receiveMessages;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final ReceiveMessageViewHolder viewHolder = (ReceiveMessageViewHolder) holder;

    View taggedView = viewHolder.itemView;
    // The row and the edit field are tagged with the Integer position, while the icon's tag is the
    // String action, so code that reads tags must expect these types.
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

    viewHolder.addRemoveIcon.setOnClickListener(new ReceiveAddRemoveListener(this, position));
    // setText fires any TextWatcher already on the field, including the one added in the holder
    // constructor.
    viewHolder.receiveMessageEdit.setText(this.receiveMessages.get(position));
    taggedView = viewHolder.receiveMessageEdit;
    taggedView.setTag(position);

    // Only the last row gets its cursor placed after its text, for example at index 5 for "hello".
    if (position == this.getItemCount() - 1) {
      SocialEditText editText = viewHolder.receiveMessageEdit;
      editText.setSelection(String.valueOf(editText.getText()).length());
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recivemessge_row,
        parent, false);
    return new ReceiveMessageViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return this.receiveMessages.size();
  }

  public ReceiveMessageAdapter(Context context,
      ArrayList<String> reciveMessageList) {
    super();
    this.context = context;
    this.receiveMessages = reciveMessageList;
    // An empty list gets one blank entry so the add row always exists, and the passed-in list
    // itself is changed. The remove icon never empties the list, because only non-last rows show
    // it, so a removal needs at least two rows.
    if (this.receiveMessages.size() == 0) {
      this.receiveMessages.add("");
    }
  }


  public final class ReceiveMessageViewHolder extends RecyclerView.ViewHolder {
    public SocialEditText receiveMessageEdit;

    public AppCompatImageView addRemoveIcon;

    public ReceiveMessageAdapter getAdapter() {
      return ReceiveMessageAdapter.this;
    }

    public ReceiveMessageViewHolder(View view) {
      super(view);
      View child = view.findViewById(R.id.edtReciveMessage);
      receiveMessageEdit =
          (SocialEditText) child;
      child = view.findViewById(R.id.ivAddRemove);
      addRemoveIcon =
          (AppCompatImageView) child;
      receiveMessageEdit
          .addTextChangedListener(new ReceiveMessageTextWatcher
              (ReceiveMessageViewHolder.this, view));
      SocialEditText editText = receiveMessageEdit;
      editText
          .setOnFocusChangeListener(new ReceiveFocusListener(this));
    }
  }

}
