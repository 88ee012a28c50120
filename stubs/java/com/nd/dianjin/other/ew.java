package com.nd.dianjin.other;

/**
 * Stand-in for the offer-wall SDK's settings: channel (a), public key (e), app id (f) and app key (g).
 */
public final class ew {
    private static final ew instance = new ew();
    public String a = "0";
    public String e;
    public int f;
    public String g;

    public static ew a() {
        return instance;
    }
}
