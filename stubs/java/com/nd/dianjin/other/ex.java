package com.nd.dianjin.other;

/**
 * Stand-in for the offer-wall SDK's web-service queue: each request runs at once.
 */
public final class ex {
    public static void a(Runnable request) {
        request.run();
    }
}
