package com.nd.dianjin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the offer-wall SDK's background service: it runs and does nothing; installs reach
 * the app through PackageChangedBroadcastReceiver.
 */
public final class PackageChangedService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
