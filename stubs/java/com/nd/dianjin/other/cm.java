package com.nd.dianjin.other;

/**
 * Stand-in for the offer-wall SDK's download manager; nothing is ever downloaded here.
 */
public final class cm {
    private static final cm instance = new cm();

    public static cm a() {
        return instance;
    }

    public void c() {
        ei.a("cm", "downloads stopped");
    }
}
