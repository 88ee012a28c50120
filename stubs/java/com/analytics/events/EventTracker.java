package com.analytics.events;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service's event call: it only logs the event.
 */
public final class EventTracker {
    public static void onEvent(Context context, String event) {
        Log.i("analytics", "event " + event);
    }
}
