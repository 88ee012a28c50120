/*
 * Shows only text, in landscape when the "oriention" extra equals LANDSCAPE's ordinal, and tells
 * the listener stored by a of creation and destruction.
 */
package com.nd.dianjin.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.listener.OfferWallStateListener;

/**
 * Stand-in for the offer-wall SDK's offer list: a plain screen in the orientation it is given that
 * tells the state listener when it opens and closes.
 */
public final class OfferAppActivity extends Activity {
    private static OfferWallStateListener listener;

    public static void a(OfferWallStateListener stateListener) {
        listener = stateListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean landscape = getIntent().getIntExtra("oriention", 0) == DianJinPlatform.Oriention.LANDSCAPE.ordinal();
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        TextView text = new TextView(this);
        text.setText("Offer wall (stand-in): no offers here");
        setContentView(text);
        if (listener != null)
            listener.onOfferWallState(DianJinPlatform.DIANJIN_OFFERWALL_START);
    }

    @Override
    protected void onDestroy() {
        if (listener != null)
            listener.onOfferWallState(DianJinPlatform.DIANJIN_OFFERWALL_DESTROY);
        super.onDestroy();
    }
}
