package com.nd.dianjin.webservice;

/**
 * Stand-in for the offer-wall SDK's web-service callback: a DianJinPlatform result code and the
 * answer, or null.
 */
public interface WebServiceListener {
    void onResponse(int responseCode, Object result);
}
