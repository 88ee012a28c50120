package com.nd.dianjin.listener;

/**
 * Stand-in for the offer-wall SDK's state callback: DianJinPlatform.DIANJIN_OFFERWALL_START or
 * DIANJIN_OFFERWALL_DESTROY.
 */
public interface OfferWallStateListener {
    void onOfferWallState(int state);
}
