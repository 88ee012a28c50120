package com.nd.dianjin.other;

import android.util.Log;

/**
 * Stand-in for the offer-wall SDK's logger.
 */
public final class ei {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
