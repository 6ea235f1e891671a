/*
 * Shows one card per message rule: the received-message text, the reply messages, and an icon for
 * whether the rule is active. The rule list is the caller's own list, held by reference, so
 * changes the caller makes appear after a notify call. A tap on a card reports its bound position
 * to ruleListener through MessageRuleClickListener. Binding row 0 also passes that row's view to
 * itemBoundCallback.
 */
package app.autoreply.adapter;

import alina.allanas.autoreply.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ProgressListener;
import app.main.models.MessageRule;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class MessageRuleAdapter extends RecyclerView.Adapter {
  public final Context context;
  public ArrayList<MessageRule> messageRules;

  public ProgressListener ruleListener;
  /**
   * Called on every bind of position 0, which RecyclerView can repeat as that row is rebound, so
   * it must not be null whenever the list has rows.
   */
  public ItemBoundCallback itemBoundCallback;

  public MessageRuleAdapter(Context context, ArrayList<MessageRule> messageRuleList,
      ProgressListener listener,
      ItemBoundCallback itemCallback) {
    super();
    this.context = context;
    this.messageRules = messageRuleList;
    this.ruleListener = listener;
    this.itemBoundCallback = itemCallback;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    MessageRuleAdapter.MessageRuleViewHolder viewHolder = (MessageRuleAdapter.MessageRuleViewHolder) holder;
    MessageRule messageRule = this.messageRules.get(position);

    AppCompatTextView textView;
    String text;
    // A non-empty pattern list wins over the single receivedMessagePattern, which is shown only
    // when the list is empty. With patterns ["hi", "hello"] the text reads "hi, hello"; the -1
    // limit means no truncation, so the "..." is never added.
    if (messageRule.receivedMessagePatterns.size() > 0) {
      textView = viewHolder.receivedMessageText;
      // patterns joined with ", "
      text = CollectionsKt.joinToString(messageRule.receivedMessagePatterns, ", ",
          "", "", -1, "...", null);
    } else {
      textView = viewHolder.receivedMessageText;
      text = messageRule.receivedMessagePattern;
    }

    textView.setText(text);
    textView = viewHolder.replyMessageText;
    // Replies are joined the same way, so an empty reply list shows an empty string.
    textView.setText(CollectionsKt.joinToString(messageRule.replyMessages,
        ", ",
        "", "", -1, "...", null));
    if (messageRule.active) {
      viewHolder.activeStatusIcon
          .setImageDrawable(ContextCompat.getDrawable(this.context,
              R.drawable.
              active_rule));
    } else {
      viewHolder.activeStatusIcon
          .setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.deactive_rule));
    }

    // A new listener is made on each bind, so the index a tap reports is the position from this
    // card's latest bind.
    viewHolder.cardView.setOnClickListener(new MessageRuleClickListener(this,
        position));

    if (position == 0) {
      ItemBoundCallback itemBoundCallback = this.itemBoundCallback;
      View itemView = viewHolder.itemView;
      itemBoundCallback.onItemBound(itemView);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.messagerule_row, parent, false);
    return new MessageRuleAdapter.MessageRuleViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return this.messageRules.size();
  }


  public interface ItemBoundCallback {

    void onItemBound(View view);
  }


  public final class MessageRuleViewHolder extends RecyclerView.ViewHolder {
    public AppCompatImageView activeStatusIcon;

    public AppCompatTextView receivedMessageText;

    public AppCompatTextView replyMessageText;

    public CardView cardView;

    public MessageRuleViewHolder(View view) {
      super(view);
      View child = view.findViewById(R.id.ivActiveStatus);
      this.activeStatusIcon =
          (AppCompatImageView) child;
      child = view.findViewById(R.id.tvRecivedMessage);
      this.receivedMessageText =
          (AppCompatTextView) child;
      child = view.findViewById(R.id.tvReplyMessage);
      this.replyMessageText =
          (AppCompatTextView) child;
      child = view.findViewById(R.id.card);
      this.cardView =
          (CardView) child;
    }
  }
}
