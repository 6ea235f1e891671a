package app.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.events.BroadcastEvent;

/**
 * The intent's contents are ignored; every broadcast produces the same empty event.
 */
public final class EventReceiver extends BroadcastReceiver {

    // Posts a BroadcastEvent whenever a broadcast is received.
    @Override
    public void onReceive(Context context, Intent intent) {
        r.c.a.c.b().g(new BroadcastEvent());
    }
}
