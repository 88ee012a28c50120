package com.nd.dianjin.other;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.webservice.WebServiceListener;

/**
 * Stand-in for the offer-wall SDK's balance request: the account has earned nothing, so it is 0.
 */
public final class fx implements Runnable {
    private final WebServiceListener listener;

    public fx(WebServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onResponse(DianJinPlatform.DIANJIN_SUCCESS, Float.valueOf(0));
    }
}
