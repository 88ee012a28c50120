package com.nd.dianjin.other;

import android.content.Context;

/**
 * Stand-in for the offer-wall SDK's setup of its own storage: the app key is logged, not used.
 */
public final class gk {
    public static void a(Context context, String appKey, String name) {
        ei.a(name, "setup for " + context.getPackageName());
    }
}
