/*
 * Works like the received-message icon, applied to the reply list: a tag of "add" in any letter
 * case appends a blank entry, any other tag removes the captured index, and then all rows rebind.
 */
package app.autoreply.adapter;

import android.view.View;

public final class ReplyAddRemoveListener implements View.OnClickListener {
  public final ReplyMessageAdapter adapter;
  public final int position;

  @Override
  public final void onClick(View it) {
    String tag = it.getTag().toString();
    if (kotlin.text.StringsKt.equals(tag, "add", true)) {
      adapter.replyMessages.add("");
    } else {
      adapter.replyMessages.remove(position);
    }

    adapter.notifyDataSetChanged();
  }

  public ReplyAddRemoveListener(ReplyMessageAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }
}
