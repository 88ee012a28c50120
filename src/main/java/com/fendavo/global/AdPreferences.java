/*
 * Keeps one ad flag in the private "prefer" preferences file: a missing key reads as enabled, and
 * disableAds stores false with commit(), which writes synchronously; nothing here turns ads back
 * on.
 */
package com.fendavo.global;

import android.content.Context;
import android.content.SharedPreferences;

public final class AdPreferences {
    private Context context;

    private final String adsKey = "ads";

    public AdPreferences(Context context) {
        this.context = context;
    }

    public final boolean isAdsEnabled() {
        return context.getSharedPreferences("prefer", Context.MODE_PRIVATE).getBoolean(adsKey, true);
    }

    public final void disableAds() {
        SharedPreferences.Editor editor = context.getSharedPreferences("prefer", Context.MODE_PRIVATE).edit();
        editor.putBoolean(adsKey, false);
        editor.commit();
    }
}
