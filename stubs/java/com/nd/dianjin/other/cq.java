package com.nd.dianjin.other;

/**
 * Stand-in for the offer-wall SDK's paths: the app's package (a) and its favourites file (b).
 */
public final class cq {
    public static String a;
    public static String b;
}
