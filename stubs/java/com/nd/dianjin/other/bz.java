package com.nd.dianjin.other;

import android.content.Context;

/**
 * Stand-in for the offer-wall SDK's favourites list, kept in the file cq.b; there are none here.
 */
public final class bz {
    public static void a() {
        ei.a("bz", "favourites in " + cq.b);
    }

    public static void a(Context context) {
        ei.a("bz", "favourites closed");
    }
}
