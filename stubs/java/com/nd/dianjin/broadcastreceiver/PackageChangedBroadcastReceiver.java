package com.nd.dianjin.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.listener.AppActivatedListener;

/**
 * Stand-in for the offer-wall SDK's install watcher: a package-added broadcast that carries a float
 * "reward" extra activates that reward; one without it is an activation error.
 */
public final class PackageChangedBroadcastReceiver extends BroadcastReceiver {
    private static AppActivatedListener listener;

    public static void a(AppActivatedListener activatedListener) {
        listener = activatedListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null)
            return;
        if (intent.hasExtra("reward"))
            listener.onAppActivatedResponse(DianJinPlatform.APP_ACTIVATED_SUCESS, intent.getFloatExtra("reward", 0));
        else
            listener.onAppActivatedResponse(DianJinPlatform.APP_ACTIVATED_ERROR, null);
    }
}
