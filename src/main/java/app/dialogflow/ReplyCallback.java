/*
 * Handles the answer to a web-server reply request. A successful body's message list replaces the
 * rule's reply messages. When that leaves at least one message, the reply is scheduled for the
 * stored message and notification, and a ReplyEvent is posted on the default EventBus. The rule is
 * changed in place, so every other holder of the same MessageRule sees the new list. onFailure
 * does nothing beyond its argument checks.
 */
package app.dialogflow;

import android.service.notification.StatusBarNotification;

import app.event.ReplyEvent;
import app.main.models.MessageItem;
import app.main.models.MessageListResponse;
import app.main.models.MessageRule;
import app.main.models.ReceivedMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class ReplyCallback implements Callback<MessageListResponse> {
    public final MessageRule rule;
    public final ReceivedMessage message;
    public final StatusBarNotification notification;

    public ReplyCallback(MessageRule rule, ReceivedMessage message, StatusBarNotification statusBarNotification) {
        this.rule = rule;
        this.message = message;
        this.notification = statusBarNotification;
    }

    @Override
    public void onResponse(Call<MessageListResponse> call, Response<MessageListResponse> response) {
        // A null call throws before the response is read. A null response throws in the else
        // branch below.
        if (call == null) {
            Intrinsics.checkNotNullParameter(null, "call");
            throw null;
        }
        if (response != null) {
            try {
                // Proceeds only when the response is successful and its body is non-null. Other responses leave
                // the rule untouched.
                if (response.isSuccessful() && response.body() != null) {
                    List<MessageItem> list = response.body().data;
                    // A missing data list leaves the rule as it was, while an empty list clears
                    // the reply messages and schedules nothing. Example: data holding two items
                    // with messages "Hi" and "Bye" leaves replyMessages as exactly those two
                    // strings, in that order.
                    if (list != null) {
                        this.rule.replyMessages.clear();
                        for (MessageItem messageItem : list) {
                            this.rule.replyMessages.add(messageItem.message);
                        }
                        if (this.rule.replyMessages.size() > 0) {
                            ReplyHandlerKt.scheduleReply(this.rule, this.message, this.notification);
                            EventBus.getDefault().post(new ReplyEvent());
                        }
                    }
                }
            } catch (Exception unused) {
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "response");
            throw null;
        }
    }

    @Override
    public void onFailure(Call<MessageListResponse> call, Throwable throwable) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(null, "call");
            throw null;
        }
        // A non-null throwable is accepted and nothing else happens, so the rule keeps its current
        // messages.
        if (throwable != null) {
        } else {
            Intrinsics.checkNotNullParameter(null, "t");
            throw null;
        }
    }
}
