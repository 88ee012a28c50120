package com.nd.dianjin.listener;

/**
 * Stand-in for the offer-wall SDK's activation callback: a code (DianJinPlatform.APP_ACTIVATED_*)
 * and the reward, or null.
 */
public interface AppActivatedListener {
    void onAppActivatedResponse(int responseCode, Float reward);
}
