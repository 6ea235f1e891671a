/*
 * Turns every received broadcast into a BroadcastEvent on the default EventBus; the intent's
 * action and extras are not passed on.
 */
package app.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.event.BroadcastEvent;

import org.greenrobot.eventbus.EventBus;

public final class EventReceiver extends BroadcastReceiver {

    // Posts a BroadcastEvent whenever a broadcast is received.
    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new BroadcastEvent());
    }
}
