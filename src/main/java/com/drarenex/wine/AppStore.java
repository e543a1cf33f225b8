/*
 * Lists the stores a build can target, each with whether premium is supported; getCurrent always
 * returns GOOGLE_PLAY.
 */
package com.drarenex.wine;

public enum AppStore {
    GOOGLE_PLAY(true);

    private final boolean premiumSupported;

    AppStore(boolean premiumSupported) {
        this.premiumSupported = premiumSupported;
    }

    // the store this build is made for
    public static AppStore getCurrent() {
        return GOOGLE_PLAY;
    }

    public boolean isPremiumSupported() {
        return premiumSupported;
    }
}
