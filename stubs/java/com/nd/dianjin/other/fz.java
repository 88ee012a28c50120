package com.nd.dianjin.other;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.webservice.WebServiceListener;

/**
 * Stand-in for the offer-wall SDK's consume request: the account has earned nothing, so any amount
 * is more than its balance.
 */
public final class fz implements Runnable {
    private final float amount;
    private final WebServiceListener listener;

    public fz(float amount, WebServiceListener listener) {
        this.amount = amount;
        this.listener = listener;
    }

    @Override
    public void run() {
        ei.a("fz", "consume " + amount);
        listener.onResponse(DianJinPlatform.DIANJIN_ERROR_BALANCE_NO_ENOUGH, null);
    }
}
