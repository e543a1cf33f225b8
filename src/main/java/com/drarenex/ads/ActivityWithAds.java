/*
 * Base activity that keeps an ad-free ("premium") flag and a first-run timestamp in the private
 * "Ads" preferences, and uses that flag to show, size and load a banner AdView or to hide it.
 * onCreate must run before isFirstRun means anything. It records the first-run time only when the
 * key is absent, so the flag is true only in the activity instance that created the key. isPremium
 * reads the stored flag on every call, so a setPremium change takes effect at the next
 * initializeAndLoadAd.
 */
package com.drarenex.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ActivityWithAds extends Activity {
    private static final String PREFERENCES = "Ads";
    private static final String KEY_PREMIUM = "Premium";
    private static final String KEY_FIRST_RUN = "FirstRunTime";

    /**
     * Set only in onCreate; later instances, for example after a rotation, see false because the
     * key then already exists.
     */
    private boolean mFirstRun = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences pref = getPreferences();
        if (!pref.contains(KEY_FIRST_RUN)) {
            mFirstRun = true;
            pref.edit().putLong(KEY_FIRST_RUN, System.currentTimeMillis()).apply();
        }
    }

    private SharedPreferences getPreferences() {
        return getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean showAds() {
        return !isPremium();
    }

    public boolean isPremium() {
        return getPreferences().getBoolean(KEY_PREMIUM, false);
    }

    // answers whether the stored value changed
    public boolean setPremium(boolean premium) {
        // Returns false without writing when the flag already holds that value.
        if (isPremium() == premium) return false;
        getPreferences().edit().putBoolean(KEY_PREMIUM, premium).apply();
        return true;
    }

    public boolean isFirstRun() {
        return mFirstRun;
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void hideAds(AdView adView) {
        if (adView == null) return;
        // Pausing before collapsing the view stops the banner's extra processing while it is out
        // of sight.
        adView.pause();
        adView.setVisibility(View.GONE);
    }

    public void initializeAndLoadAd(AdView adView, AdSize adSize, boolean loadNow) {
        if (adView == null) return;
        // Premium users never get a size set or a request sent; the view is paused and collapsed
        // instead.
        if (!showAds()) {
            hideAds(adView);
            return;
        }

        adView.setAdSize(adSize);
        adView.setVisibility(View.VISIBLE);
        // With loadNow false the banner is only sized and made visible, and loadAd has to be
        // called later.
        if (loadNow) adView.loadAd(new AdRequest.Builder().build());
    }
}
