package com.nd.dianjin.appdownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.dianjin.other.ei;

/**
 * Stand-in for the offer-wall SDK's download receiver: one instance, which only logs what it gets.
 */
public final class DownloadReceiver extends BroadcastReceiver {
    public static final String a_2 = "com.nd.dianjin.action.DOWNLOAD";
    private static final DownloadReceiver instance = new DownloadReceiver();

    public static DownloadReceiver a() {
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ei.a("download", String.valueOf(intent.getData()));
    }
}
