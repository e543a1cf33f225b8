// Stand-in for Google Mobile Ads' AdView (ad services are not rebuilt): a blank banner view that
// takes the banner's height once an ad is loaded, ignores taps while paused and loads nothing once destroyed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdSize mAdSize;
    private boolean mDestroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void loadAd(AdRequest request) {
        if (mDestroyed || mAdSize == null) return;
        setMinimumHeight((int) (mAdSize.getHeight() * getResources().getDisplayMetrics().density));
    }

    public void resume() {
        setEnabled(true);
    }

    public void pause() {
        setEnabled(false);
    }

    public void destroy() {
        mDestroyed = true;
    }
}
