/*
 * Sends a rule's reply messages on a background thread through the actions of a received
 * notification. For every wearable action that carries remote inputs, it runs repeatReply rounds.
 * Each round sends according to replyType, sleeping delayInSecond seconds before every single
 * send. A ReplyEvent is posted once at the end on the default EventBus. Because of the sleeps, the
 * task stays busy for the sum of all delays across actions and rounds.
 */
package app.dialogflow;

import android.os.AsyncTask;
import android.service.notification.StatusBarNotification;

import app.event.ReplyEvent;
import app.main.models.MessageRule;
import app.main.models.ReceivedMessage;

import androidx.core.app.NotificationCompat;

import org.greenrobot.eventbus.EventBus;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class ReplyTask extends AsyncTask<Void, Void, String> {
    /**
     * The rule, message and notification are set once by the constructor and only read afterward.
     */
    public MessageRule rule;
    public ReceivedMessage message;
    public StatusBarNotification notification;

    public ReplyTask(MessageRule rule, ReceivedMessage message, StatusBarNotification statusBarNotification) {
        this.rule = rule;
        this.message = message;
        this.notification = statusBarNotification;
    }

    @Override
    public String doInBackground(Void[] params) {
        if (params != null) {
            try {
                // Nothing is sent unless the rule has at least one message and the platform
                // notification has two or more actions. In every case that throws nothing, the
                // event is still posted and an empty string is returned.
                if (this.rule.replyMessages.size() > 0 && this.notification.getNotification().actions != null && this.notification.getNotification().actions.length >= 2) {
                    // Each action whose remote inputs are non-null receives its own full sequence
                    // of rounds.
                    for (NotificationCompat.Action action : new NotificationCompat.WearableExtender(this.notification.getNotification()).getActions()) {
                        Intrinsics.checkExpressionValueIsNotNull(action, "action");
                        if (action.getRemoteInputs() != null) {
                            // A repeatReply of zero or below still gives one round. Example:
                            // repeatReply 3, replyType 1, two messages and delayInSecond 2 send
                            // six replies per action, each after a 2-second sleep, 12 seconds in
                            // all.
                            int repeatCount = rule.repeatReply > 0 ? rule.repeatReply : 1;
                            int attempt = 1;
                            if (1 <= repeatCount) {
                                while (true) {
                                    // replyType 0 sends only the first message in each round.
                                    if (this.rule.replyType == 0) {
                                        Thread.sleep(this.rule.delayInSecond * 1000);
                                        String replyMessage = this.rule.replyMessages.get(0);
                                        Intrinsics.checkExpressionValueIsNotNull(replyMessage, "messageRuleModel.replyMessages[0]");
                                        ReplyHandlerKt.sendReply(this.notification, this.message, action, replyMessage, this.rule.textStyle, this.rule.id);
                                    } else if (this.rule.replyType == 1) {
                                        // replyType 1 sends every message in list order in each
                                        // round, with a sleep before each one.
                                        for (String replyMessage : this.rule.replyMessages) {
                                            Thread.sleep(this.rule.delayInSecond * 1000);
                                            Intrinsics.checkExpressionValueIsNotNull(replyMessage, "strReplyMessage");
                                            ReplyHandlerKt.sendReply(this.notification, this.message, action, replyMessage, this.rule.textStyle, this.rule.id);
                                        }
                                    } else if (this.rule.replyType == 2) {
                                        Thread.sleep(this.rule.delayInSecond * 1000);
                                        // replyType 2 picks one message at random in each round.
                                        // Any other replyType sends nothing, but the rounds still
                                        // run.
                                        Random random = new Random();
                                        String replyMessage = this.rule.replyMessages.get(random.nextInt(this.rule.replyMessages.size()));
                                        Intrinsics.checkExpressionValueIsNotNull(replyMessage, "messageRuleModel.replyMe\u2026odel.replyMessages.size))");
                                        ReplyHandlerKt.sendReply(this.notification, this.message, action, replyMessage, this.rule.textStyle, this.rule.id);
                                    }
                                    // attempt counts rounds from 1, so the loop ends after exactly
                                    // repeatCount rounds.
                                    if (attempt == repeatCount) {
                                        break;
                                    }
                                    attempt++;
                                }
                            }
                        }
                    }
                }
                EventBus.getDefault().post(new ReplyEvent());
                return "";
            } catch (Exception unused) {
                return "";
            }
        }
        // A null params array throws instead of running.
        Intrinsics.checkNotNullParameter(null, "params");
        throw null;
    }
}
