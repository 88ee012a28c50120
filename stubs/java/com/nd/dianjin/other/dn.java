package com.nd.dianjin.other;

import android.content.Context;

import com.nd.dianjin.DianJinPlatform;

/**
 * Stand-in for the offer-wall SDK's float view: it keeps whether the view is shown, its position
 * and its style, and draws nothing.
 */
public final class dn {
    private static dn instance;
    public boolean created;
    public boolean shown;
    public int x;
    public int y;
    public DianJinPlatform.OfferWallStyle style = DianJinPlatform.OfferWallStyle.ORANGE;

    public static synchronized dn a(Context context) {
        if (instance == null)
            instance = new dn();
        return instance;
    }

    public void a() {
        created = true;
    }

    public void b() {
        created = false;
        shown = false;
    }

    public void a(boolean show) {
        shown = show;
    }

    public void a(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void a(DianJinPlatform.OfferWallStyle style) {
        this.style = style;
    }
}
