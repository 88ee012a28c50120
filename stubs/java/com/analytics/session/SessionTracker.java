package com.analytics.session;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service's session calls: they only log the screen.
 */
public final class SessionTracker {
    public static void onResume(Context context) {
        Log.i("analytics", "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i("analytics", "pause " + context.getClass().getName());
    }
}
