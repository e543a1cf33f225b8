// Stand-in for Google Mobile Ads' AdRequest (play-services-ads is not served): a request with no targeting.
package com.google.android.gms.ads;

/**
 * The builder offers only build(); the real AdRequest.Builder also takes keywords, extras and a
 * content URL.
 */
public final class AdRequest {
    private AdRequest() {}

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
