package com.nd.dianjin.other;

/**
 * Stand-in for the offer-wall SDK's record of installed offers; it has nothing to save here.
 */
public final class cr {
    private static final cr instance = new cr();

    public static cr getInstance() {
        return instance;
    }

    public void save() {
        ei.a("cr", "saved");
    }
}
