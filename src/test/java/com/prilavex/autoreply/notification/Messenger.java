package com.prilavex.autoreply.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import alina.allanas.autoreply.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * The messenger app: posts its chat notifications (two actions, the reply action with a
 * RemoteInput also on the wearable extender, as chat apps do) to the app's NotificationService
 * and reads back the texts its reply action received.
 */
public final class Messenger {
    private static final String REPLY = "messenger.REPLY";
    private static final String KEY = "reply_text";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> replies = new ArrayList<>();
    public final ServiceController<NotificationService> controller =
            Robolectric.buildService(NotificationService.class).create();
    private long when = 1_700_000_000_000L;
    private StatusBarNotification last;

    public Messenger() {
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle results = RemoteInput.getResultsFromIntent(intent);
                replies.add(results == null ? null : String.valueOf(results.getCharSequence(KEY)));
            }
        }, new IntentFilter(REPLY), Context.RECEIVER_EXPORTED);
    }

    /**
     * A message from a person in WhatsApp (R.string.wa_official_package), the chat's title being
     * the sender's name; the replies it got at once.
     */
    public List<String> post(String sender, String text) {
        return postFrom(app.getString(R.string.wa_official_package), sender, text);
    }

    /** The same from the messenger with this package name. */
    public List<String> postFrom(String packageName, String sender, String text) {
        return post(packageName, sender, text, false);
    }

    /** A message in a WhatsApp group (the title reads "group: sender"); the replies it got at once. */
    public List<String> postInGroup(String group, String sender, String text) {
        return post(app.getString(R.string.wa_official_package), group + ": " + sender, text, true);
    }

    private List<String> post(String packageName, String title, String text, boolean group) {
        when += 1000;
        PendingIntent reply = PendingIntent.getBroadcast(app, 1, new Intent(REPLY),
                PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Action replyAction = new NotificationCompat.Action.Builder(0, "Reply", reply)
                .addRemoteInput(new androidx.core.app.RemoteInput.Builder(KEY).setLabel("Reply").build())
                .build();
        Bundle extras = new Bundle();
        extras.putBoolean(Notification.EXTRA_IS_GROUP_CONVERSATION, group);
        Notification notification = new NotificationCompat.Builder(app, "messages")
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(when)
                .addExtras(extras)
                .addAction(0, "Mark as read", PendingIntent.getBroadcast(app, 2, new Intent("read"),
                        PendingIntent.FLAG_IMMUTABLE))
                .addAction(replyAction)
                .extend(new NotificationCompat.WearableExtender().addAction(replyAction))
                .build();
        last = new StatusBarNotification(packageName, packageName, 1, "chat" + title.hashCode(),
                Process.myUid(), 0, 0, notification, UserHandle.getUserHandleForUid(Process.myUid()), when);
        return repostLast();
    }

    /** Posts the last notification again (as a messenger updates it); the replies it got at once. */
    public List<String> repostLast() {
        int before = replies().size();
        controller.get().onNotificationPosted(last);
        return since(before);
    }

    /** The replies that arrived after the first n. */
    public List<String> since(int n) {
        return new ArrayList<>(replies().subList(n, replies.size()));
    }

    /** The replies the messenger received so far, in order. */
    public List<String> replies() {
        shadowOf(Looper.getMainLooper()).idle();
        return replies;
    }

    /** Waits (at most 10 s) until n replies have arrived from a background sender. */
    public List<String> awaitReplies(int n) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (replies().size() < n && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return replies;
    }
}
