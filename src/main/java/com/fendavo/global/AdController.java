/*
 * Sets up the offer-wall platform with IDs from value, hides its floating view and registers an
 * ActivationListener that credits rewards back through this controller; showOfferWall logs an
 * event and opens the wall in landscape.
 */
package com.fendavo.global;

import android.content.Context;

import com.analytics.events.EventTracker;
import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.DianJinPlatform.Oriention;

public final class AdController {
    Context context;

    DailyCoins wallet;

    public AdController(Context context,DailyCoins wallet) {
        this.context = context;
        this.wallet=wallet;
        DianJinPlatform.initialize(context, value.getNum(), value.getString());
        DianJinPlatform.hideDianJinFloatView(context);
        // Registered only after context and wallet are stored, because the listener reads both
        // through this controller.
        DianJinPlatform.setAppActivatedListener(new ActivationListener(this));
    }

    public final void showOfferWall() {
        EventTracker.onEvent(context, "GO_ADS");
        DianJinPlatform.showOfferWall(context, Oriention.LANDSCAPE);
    }
}
