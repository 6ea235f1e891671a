/*
 * Forwards a tap on a rule card to the adapter's ruleListener, passing the list position captured
 * when the card was bound.
 */
package app.autoreply.adapter;

import android.view.View;

public final class MessageRuleClickListener implements View.OnClickListener {
  public final MessageRuleAdapter adapter;
  public final int position;

  @Override
  public final void onClick(View v) {
    adapter.ruleListener.onRuleClick(this.position);
  }

  public MessageRuleClickListener(MessageRuleAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }
}
