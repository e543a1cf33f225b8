/*
 * Opening screen that shows a bundled HTML page in a WebView, either a consent page or a welcome
 * page, before handing over to InfoActivity. onCreate applies the saved language and, when
 * isPremium is false, the parent allows ads and Consent has no stored time, chooses the page from
 * the timezone and a consent-info request raced against a timer. showDialog builds the layout and
 * posts the WebView setup. The progress bar stays until the page has loaded and a minimum time has
 * passed, both tracked in flags that hideProgressBar checks. Accepting on the consent page records
 * consent and loads the welcome page in place.
 */
package com.drarenex.wine;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.drarenex.ads.ActivityWithAds;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends ActivityWithAds {
    private static final String ROOT_DIR = "html/";

    private AdView mAdView;
    private WebView mWebView;
    private Button mButton;
    private ProgressBar mProgressBar;
    private Boolean documentLoaded = false;
    private Boolean minTimePassed = false;
    private DialogContent currentContent;
    /**
     * The timer thread and the consent callback each try compareAndSet(true, false), and only the
     * first to succeed calls showDialog, so at most one dialog comes from that race.
     */
    private final AtomicBoolean canBeInterrupted = new AtomicBoolean(true);

    /**
     * Milliseconds the consent request may take before the timer falls back to the welcome dialog.
     */
    private static final int CONSENT_TIMEOUT = 5000;
    /**
     * Milliseconds the progress bar stays up at least, even when the page loads sooner.
     */
    private static final int MIN_WAITING_TIME = 1000;

    private void showDialog(DialogContent content) {
        currentContent = content;
        // On the welcome path, a run where isFirstRun is false skips the dialog and opens
        // InfoActivity, while a first run records consent at once before showing the page.
        if (content == DialogContent.WELCOME)
            if (!isFirstRun()) {
                InfoActivity.start(this);
                return;
            } else {
                Consent.giveConsent(this);
            }

        setContentView(R.layout.main_activity);

        // Set dialog width
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Narrows the dialog on wide screens: a 1920x1080 display gives (1920 - 1080) / 4 = 210 px
        // on each side, while in portrait the value is zero or negative and the layout is left as
        // it is.
        int sideMargin = (size.x - size.y) / 4;
        if (sideMargin > 0) {
            ViewGroup dialogView = findViewById(R.id.dialogView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialogView.getLayoutParams();
            layoutParams.leftMargin = sideMargin;
            layoutParams.rightMargin = sideMargin;
        }

        mAdView = findViewById(R.id.adView);
        // Because this class's showAds returns false, the banner is GONE here; with ads allowed,
        // it would be visible only on the welcome page.
        if (mAdView != null)
            if (showAds())
                mAdView.setVisibility(content == DialogContent.WELCOME ? View.VISIBLE : View.INVISIBLE);
            else
                mAdView.setVisibility(View.GONE);

        // Load progress bar
        mProgressBar = findViewById(R.id.autoopen_progressbar);

        //Initialize Web View
        mWebView = findViewById(R.id.autoopen_webView);
        mWebView.setVisibility(View.INVISIBLE);

        //Set buttons
        mButton = findViewById(R.id.autoopen_button);
        // Stays disabled until hideProgressBar enables it, so the page can't be accepted before it
        // is visible.
        mButton.setEnabled(false);

        int btnTextId = content == DialogContent.WELCOME ? R.string.button_gotit : R.string.button_agree;
        mButton.setText(btnTextId);

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentContent is read at click time, so after consent is accepted the same
                // listener acts as the welcome button.
                if (currentContent == DialogContent.WELCOME) {
                    InfoActivity.start(v.getContext());
                } else {
                    // Accepting consent records it, reveals the banner if ads are on and swaps the
                    // WebView to the welcome page without rebuilding the layout.
                    Consent.giveConsent(getBaseContext());
                    if (mAdView != null && showAds())
                        mAdView.setVisibility(View.VISIBLE);
                    currentContent = DialogContent.WELCOME;
                    mButton.setText(R.string.button_gotit);
                    loadDocument("welcome.html");
                }
            }
        });

        // The WebView is set up from the UI queue after showDialog returns, and the startup page
        // follows currentContent at that moment.
        mProgressBar.post(new Runnable() {
            @Override
            public void run() {
                String startupDocument = "consent.html";
                if (currentContent == DialogContent.WELCOME)
                    startupDocument = "welcome.html";

                initWebView(startupDocument);
            }
        });

        // Starts the minimum-wait clock; hideProgressBar acts only after both this runnable and
        // the page-load callback have fired, in either order.
        mProgressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                minTimePassed = true;
                hideProgressBar();
            }
        }, MIN_WAITING_TIME);
    }

    private void loadDocument(String fileName) {
        if (mWebView == null) return;

        // Prefers a copy in the device-language folder, for example html/de/welcome.html, and uses
        // html/welcome.html when that asset is missing.
        String path = ROOT_DIR + Lang.getSimplifiedLanguageCode() + "/" + fileName;
        String defaultPath = ROOT_DIR + fileName;

        if (!assetExists(path))
            path = defaultPath;

        mWebView.loadUrl("file:///android_asset/"+path);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any layout is inflated, so the saved language is applied first.
        LocaleHelper.setLocale(this, Lang.fromPreferences(this).Code);

        if (!isPremium() && super.showAds() && Consent.getConsentTime(this) == null) {
            // When Consent.isEUTimezone is false, no consent request is made and the welcome
            // dialog shows at once.
            if (!Consent.isEUTimezone()) {
                showDialog(DialogContent.WELCOME);
                return;
            }

            // The loading layout covers the wait for the consent response or the timer.
            setContentView(R.layout.main_loading);

            ConsentInformation consentInformation = ConsentInformation.getInstance(this);
            String[] publisherIds = {"pub-0000000000000000"};

            // After CONSENT_TIMEOUT, this thread shows the welcome dialog on the UI thread unless
            // the consent callback has already taken the flag; being interrupted ends it quietly.
            final Thread timer = new Thread(new Runnable() {
                @Override
                public void run() {
                    canBeInterrupted.set(true);

                    try {
                        Thread.sleep(CONSENT_TIMEOUT);
                    } catch (InterruptedException e) {
                        return;
                    }

                    // Losing the flag means the callback already chose a dialog, so the thread
                    // stops here.
                    if (!canBeInterrupted.compareAndSet(true, false)) return;

                    runOnUiThread(new Runnable() {
                        public void run() {
                            showDialog(DialogContent.WELCOME);
                        }
                    });
                }
            });
            timer.start();

            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    Context ctx = getBaseContext();
                    // With no base context left there is nothing to show a dialog in, so the
                    // response is dropped.
                    if (ctx == null) return;

                    // Acts only while the timer still runs and this callback wins the flag, so a
                    // response that arrives after the timeout is ignored.
                    if (timer.isAlive() && canBeInterrupted.compareAndSet(true, false)) {
                        timer.interrupt();

                        ConsentInformation consentInformation = ConsentInformation.getInstance(ctx);
                        // The consent page appears only when the request location is in the EEA or
                        // unknown; otherwise the welcome page shows.
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            showDialog(DialogContent.CONSENT);
                        } else {
                            showDialog(DialogContent.WELCOME);
                        }
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String s) {
                    if (timer.isAlive() && canBeInterrupted.compareAndSet(true, false)) {
                        timer.interrupt();
                        // A failed request falls back to the welcome dialog so the screen doesn't
                        // stay on the loading layout.
                        showDialog(DialogContent.WELCOME);
                    }
                }
            });
        } else {
            // Reached when isPremium is true, the parent disallows ads, or a consent time is
            // already stored.
            showDialog(DialogContent.WELCOME);
        }
    }

    private void initWebView(String startupDocument) {
        WebView webView = findViewById(R.id.autoopen_webView);
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);

        // Disable cache
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Set WebViewClient
        CustomWebViewClient webViewClient = new CustomWebViewClient();
        // Page load sets documentLoaded, one of the two conditions hideProgressBar waits for;
        // other page events are ignored.
        webViewClient.setEventsListener(new CustomWebViewClient.OnEventsListener() {
            @Override
            public void OnDocumentLoaded() {
                documentLoaded = true;
                hideProgressBar();
            }

            @Override
            public void OnEvent(String type, String data) {
            }
        });
        webView.setWebViewClient(webViewClient);

        // The page loads only after the client is attached, so its load event is caught.
        loadDocument(startupDocument);

        if (mAdView != null && showAds())
            initializeAndLoadAd(mAdView, AdSize.SMART_BANNER, true);
    }

    private boolean assetExists(String path) {
        AssetManager assetManager = getResources().getAssets();
        InputStream inputStream = null;
        try {
            // AssetManager.open throws IOException for a missing path, which is how this returns
            // false.
            inputStream = assetManager.open(path);

            if (inputStream != null) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Runs from both the delayed runnable and the load callback, proceeds only once both flags are
     * set, and the visibility check makes any later call do nothing.
     */
    private synchronized void hideProgressBar() {
        if (!minTimePassed) return;
        if (!documentLoaded) return;
        if (mProgressBar.getVisibility() != View.VISIBLE) return;

        mProgressBar.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        mButton.setEnabled(true);
    }

    /**
     * Returning false hides the banner and skips ad loading here; onCreate calls super.showAds()
     * so the consent decision still follows the parent.
     */
    @Override
    public boolean showAds() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) mAdView.resume();
    }

    @Override
    public void onPause() {
        if (mAdView != null) mAdView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) mAdView.destroy();
        if (mWebView != null) mWebView.destroy();
        super.onDestroy();
    }

    private boolean requestPinAppWidget() {
        // Returns false below Android 8.0, when the launcher can't pin widgets, or when the
        // request throws IllegalStateException.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        AppWidgetManager appWidgetManager = this.getSystemService(AppWidgetManager.class);
        ComponentName myProvider = new ComponentName(this, WidgetProvider.class);

        if (appWidgetManager.isRequestPinAppWidgetSupported()) {
            try {
                return appWidgetManager.requestPinAppWidget(myProvider, null, null);
            } catch (IllegalStateException ignore) {
            }
        }

        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations closes the activity without a transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Chooses which page showDialog displays; CONSENT changes to WELCOME once accepted.
     */
    private enum DialogContent {
        CONSENT,
        WELCOME
    }
}
