/*
 * Shows a twelve-month wine-tasting calendar in a WebView and lets the user open, rate-check and
 * share single days. A background thread builds the month tables as HTML from MoonInfo and WineDay
 * data, caches the body per day through ContentBuffer, then wraps it with a head and loads it on
 * the UI thread. Tapping a future day makes the page navigate to an "event:day?..." URL, which
 * CustomWebViewClient turns into an OnEvent call; that call fills the day panel, or a separate
 * dialog in landscape, and the panel can be shared as a picture or as a calendar event. Where the
 * store supports premium, a BillingClient checks owned purchases at start-up, verifies their
 * signatures, acknowledges them and grants premium. A popup menu offers upgrade, rating, language
 * change, home-screen help and consuming the purchase.
 */
package com.drarenex.wine;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.FileProvider;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.drarenex.ads.ActivityWithAds;
import com.drarenex.billing.Security;
import com.kobakei.ratethisapp.RateThisApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.Month;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The activity implements PurchasesUpdatedListener so that each BillingClient built here with
 * setListener(this) reports purchase results to onPurchasesUpdated.
 */
public class InfoActivity extends ActivityWithAds implements PurchasesUpdatedListener {
    public static final String EXTRA_DAY_NUMBER = "DayNumber";

    private static final int MAX_ACTIVITIES_COUNT = 4;

    private static final long SECOND_IN_MILLISECONDS = 1000L;
    private static final long MINUTE_IN_MILLISECONDS = 60000L;
    @SuppressWarnings("unused")
    private static final long HOUR_IN_MILLISECONDS = 3600000L;

    /**
     * Joins the fields of a day's event parameters, for example "days|GOOD|FULL"; showDayDialog
     * splits them again.
     */
    private static final String PARAM_SEPARATOR = "|";
    /**
     * String.split takes a regular expression, where a bare "|" is an empty alternation that would
     * split between every character, so the pipe is escaped here.
     */
    private static final String PARAM_SEPARATOR_REGX = "\\" + PARAM_SEPARATOR;

    /**
     * Event name written into each day cell's onclick URL and matched in OnEvent; the two must
     * stay equal or taps are ignored.
     */
    private static final String EVENT_DAY = "day";

    /**
     * The constant names are appended as text to a day's event parameters and compared by name in
     * showDayDialog, so renaming a constant changes the page data and the matching at once.
     */
    @SuppressWarnings("unused")
    private enum MOON_PHASE_PARAM {
        NEW,
        FIRST,
        FULL,
        LAST,
    }

    private AdView mAdView;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private ImageButton mMenuButton;
    private ImageButton mHelpButton;
    private FrameLayout mCalendarButtonContainerNow;
    private ImageButton mCalendarButtonNow;

    /**
     * Inline day panel used in portrait; its tag holds the EventInfo of the last opened day, which
     * shareAsEvent reads.
     */
    private View mDayDialog;
    private TextView mDayTitle;
    private ImageView mDayTheme;
    private ImageView mDayStarRating;
    private TextView mDayTextRating;
    private Button mDayDismissButton;
    private Button mDayShareButton;

    // variable for our Google Play Billing interface
    private BillingClient mBillingClient;
    /**
     * Assigned only when an already acknowledged premium purchase is handled; it enables the
     * consume menu item and supplies the token for consumePurchase.
     */
    private Purchase mPurchase;

    /**
     * Day count of the current date, as produced by Utils.getDaysCount, written by the render
     * thread; it keys the HTML cache, marks past cells and is compared on resume to detect a date
     * change.
     */
    private int mToday = 0;
    /**
     * Text passed as the key argument to Security.verifyPurchase, built in three pieces: this
     * initializer, an append in onCreate and a final append in verifyValidSignature.
     */
    private StringBuilder mB64k = new StringBuilder(
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtwuYzLmgYgWgFu4DPvaQG3tDlBSJADAT" +
            "erhN5OJZC/txMUp7l+DWnwMhW5j0dQ");

    /**
     * Incremented by each updateCalendar call and captured by its thread; updateWebView discards
     * results whose id no longer equals this value.
     */
    private int mUpdateThreadCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored language is applied before setContentView, so the layout is inflated only
        // after the locale change.
        LocaleHelper.setLocale(this, Lang.fromPreferences(this).Code);

        // Second piece of the key; it must be in place before verifyValidSignature, which adds
        // only the last piece.
        mB64k.append("SAzLvmhsrhQFDU2TJQkZYRN8Sagp6ll5ouyv04QuPyinVz+S0n/vhQjbBVc0+xFSDIi7nxQohxIv" +
                     "I03FT2C/vLui1SXRhYIOD7dO7+Ca82");

        setContentView(R.layout.info_activity);

        mAdView = findViewById(R.id.adView);
        mDayDialog = findViewById(R.id.day_dialog);
        mDayTitle = findViewById(R.id.day_dialog_title);
        mDayTheme = findViewById(R.id.day_dialog_theme);
        mDayStarRating = findViewById(R.id.day_dialog_star_rating);
        mDayTextRating = findViewById(R.id.day_dialog_text_rating);
        mDayDismissButton = findViewById(R.id.day_dialog_dismiss);

        // The day-panel views are null-checked because findViewById returns null when the current
        // layout has no view with that id.
        if (mDayDismissButton != null) {
            mDayDismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideDayDialog();
                }
            });
        }

        // Captured once; this is the view drawn into the shared picture and handed to the share
        // menu for the portrait panel.
        final View sharedContent = findViewById(R.id.day_dialog_content);

        mDayShareButton = findViewById(R.id.day_dialog_event);
        if (mDayShareButton != null) {
            mDayShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both panel buttons are disabled only while the share popup is being set up;
                    // showAsDropDown doesn't wait for a choice, so they are enabled again right
                    // after the call returns.
                    if (mDayShareButton != null) mDayShareButton.setEnabled(false);
                    if (mDayDismissButton != null) mDayDismissButton.setEnabled(false);
                    showSharePopupMenu(mDayShareButton, sharedContent, null);
                    if (mDayShareButton != null) mDayShareButton.setEnabled(true);
                    if (mDayDismissButton != null) mDayDismissButton.setEnabled(true);
                }
            });
        }

        mProgressBar = findViewById(R.id.progressbar);

        mWebView = findViewById(R.id.webview);
        // JavaScript must be on: the generated cells call mark() and window.location.assign(), and
        // the activity calls clear(), clearTopMargin() and setTopMargin() through javascript:
        // URLs.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        CustomWebViewClient webViewClient = new CustomWebViewClient();
        // Navigation events from the page arrive here as an event name plus a parameter string;
        // only the day event is acted on, and its parameters are parsed in showDayDialog.
        webViewClient.setEventsListener(new CustomWebViewClient.OnEventsListener() {
            @Override
            public void OnEvent(String event, String params) {
                if (event.equals(EVENT_DAY)) {
                    InfoActivity.this.showDayDialog(params);
                }
            }

            @Override
            public void OnDocumentLoaded() {
                // Reverses what updateCalendar did before rendering: the page becomes visible and
                // the progress bar is hidden once the document has loaded.
                if (mWebView != null) mWebView.setVisibility(View.VISIBLE);
                if (mProgressBar != null) mProgressBar.setVisibility(View.INVISIBLE);
            }
        });
        mWebView.setWebViewClient(webViewClient);

        // The scroll listener exists only from API 23 (M); showCalendarNaviButton uses the same
        // check, so older devices never show the button it would update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Each scroll re-evaluates the "now" button, which is enabled only while the
                    // page is scrolled down.
                    updateCalendarNaviButton();
                }
            });
        }

        mMenuButton = findViewById(R.id.button_menu);
        mMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu();
            }
        });

        mHelpButton = findViewById(R.id.button_help);
        mHelpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                InfoActivity.this.hideDayDialog();

                Context context = view.getContext();
                if (context != null) showHelpDialog(context);
            }
        });

        mCalendarButtonContainerNow = findViewById(R.id.button_container_calendar_now);

        mCalendarButtonNow = findViewById(R.id.button_calendar_now);
        // The container is shown first; the updateCalendarNaviButton call below then disables the
        // button, because a fresh WebView has scrollY 0.
        showCalendarNaviButton();
        mCalendarButtonNow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // After scrolling to the top the button state is refreshed at once, since scrollTo
                // may not trigger the scroll listener on every version.
                scrollToTop();
                updateCalendarNaviButton();
            }
        });
        updateCalendarNaviButton();

        initializeAndLoadAd(mAdView, AdSize.SMART_BANNER, true);

        // Billing is set up only when the current store supports premium; otherwise mBillingClient
        // stays null.
        if (AppStore.getCurrent().isPremiumSupported()) {
            // initializing the billing client.
            mBillingClient = BillingClient.newBuilder(this)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();

            // starting the connection and checking the already owned purchases.
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    // checking if the response is ok or not.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Owned in-app purchases are read from the client once setup succeeds; a
                        // non-empty list goes through the same checks as a new purchase, and an
                        // empty or null list clears premium.
                        List<Purchase> purchasesList =
                                mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();

                        // larger than zero then purchased.
                        if (purchasesList != null && purchasesList.size() > 0) {
                            // activating the premium features.
                            handlePurchases(purchasesList);
                        } else {
                            // disable the premium features.
                            setPremium(false);
                        }
                    }
                }

                // A lost connection is not retried here; purchase() checks isReady() and rebuilds
                // the client when needed.
                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }

        // Starts the first render; the WebView stays invisible with the progress bar shown until
        // the page reports it has loaded.
        updateCalendar();

        // The application context is used by the thread below so that it doesn't hold a reference
        // to this activity.
        final Context context = getApplicationContext();

        // Registering the date receiver and refreshing the widgets run off the main thread so they
        // don't delay the first frame.
        new Thread(new Runnable() {
            public void run() {
                DateChangedReceiver.registerReceiver(context);
                DateChangedReceiver.updateWidgets(context);
            }
        }).start();
    }

    /**
     * Starts the premium purchase: with a ready client it goes straight to initiatePurchase;
     * otherwise it builds a new client with the same listener and continues only when setup
     * returns OK, showing the debug message on failure.
     */
    public void purchase() {
        if (mBillingClient.isReady()) {
            initiatePurchase();
        } else {
            mBillingClient = BillingClient.newBuilder(this)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        initiatePurchase();
                    } else {
                        showErrorMsg(billingResult.getDebugMessage());
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * Looks up the single in-app product "premium" and starts the billing flow with the first
     * returned details; the outcome reaches onPurchasesUpdated, not this method.
     */
    private void initiatePurchase() {
        List<String> skuList = new ArrayList<>();
        skuList.add("premium");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // A non-OK response and an empty list are told apart so the user sees either the
                // billing debug message or the item-not-found text.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        BillingFlowParams flowParams =
                                BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                        mBillingClient.launchBillingFlow(InfoActivity.this, flowParams);
                    } else {
                        // here when skuDetailsList is empty.
                        showErrorMsg(getString(R.string.errItemNotFound));
                    }
                } else {
                    // error. If billing response is not ok.
                    showErrorMsg(billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Runs after an acknowledgement; on OK the ads are hidden and premium granted, and the
     * thank-you dialog appears only if setPremium returns true. mPurchase is not set on this path.
     */
    AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                hideAds(mAdView);

                if (setPremium(true)) {
                    showThankYouDialog();
                }
            }
        }
    };

    /**
     * Receives the user's purchase updates.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // the purchase completed
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        }
        // this else if is for checking the user already purchased the item.
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // When the item is already owned, the owned purchases are queried again and handled so
            // that premium is restored.
            List<Purchase> purchasesList =
                    mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
            if (purchasesList != null) {
                handlePurchases(purchasesList);
            }
        }

        // here the user canceled the purchase
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            showMsg(getString(R.string.errPurchaseCanceled));
        }
    }

    /**
     * Only purchases whose SKUs include "premium" are considered; PURCHASED ones are verified and
     * then acknowledged or granted, PENDING ones show a message, and UNSPECIFIED_STATE clears
     * premium.
     */
    void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            //if item is purchased
            if (purchase.getSkus().contains("premium") &&
                    purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                // The signature is checked before anything is acknowledged or granted; a failure
                // shows an error and returns, so any later purchases in the same list are not
                // processed.
                if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                    // Invalid purchase
                    showErrorMsg(getString(R.string.errInvalidPurchase));
                    return;
                }

                // if purchase is not acknowledged yet
                if (!purchase.isAcknowledged()) {
                    // An unacknowledged purchase is acknowledged with its token, and premium is
                    // granted in ackPurchase once that succeeds.
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
                } else {
                    // Grant entitlement to the user.
                    hideAds(mAdView);

                    if (setPremium(true)) {
                        showThankYouDialog();
                    }
                    // Kept so the menu can offer consuming this purchase.
                    mPurchase = purchase;
                }

            }
            //if purchase is pending
            else if (purchase.getSkus().contains("premium") &&
                    purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                showMsg("Purchase is Pending. Please complete Transaction");
            }
            // if purchase state is unknown
            else if (purchase.getSkus().contains("premium") &&
                    purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                setPremium(false);
                showMsg("Purchase Status Unknown");
            }
        }
    }

    /**
     * Completes the key text on first use and passes it with the signed JSON and signature to
     * Security.verifyPurchase; an IOException counts as an invalid signature.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        try {
            // The length check keeps the last piece from being appended again on later calls once
            // the builder already holds the whole text.
            if (mB64k.length() < 392) {
                mB64k.append("jYpqgP1eNTBSC5gWc1hC7r+ued/yZkSV9XXz8w+jRwHk6n7zIiRpK9Gy0v52D8wug2fF+MhI1+" +
                             "WcG6hNn0hggbJt0Fnmyg+IcgKfEY7JGWlGhxhvifFewg6GHVOM4iQNizIbFBs9SfBn6Mm7jujax" +
                             "aOAKsAGsoePS5tEkMYvnc6lHwIDAQAB");
            }
            return Security.verifyPurchase(mB64k.toString(), signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // RateThisApp records this start and decides for itself whether the rating dialog is due.
        RateThisApp.onStart(this);
        RateThisApp.showRateDialogIfNeeded(this);
    }

    /**
     * Opens the calendar as the only activity of a new task: CLEAR_TASK with NEW_TASK removes
     * whatever was in the task before, and the transition is not animated.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    /**
     * Builds and shows the main popup menu under the menu button; the button stays disabled while
     * the popup is open and is enabled again by hidePopupMenu, which each item and the dismiss
     * listener call.
     */
    private void showPopupMenu() {
        mMenuButton.setEnabled(false);

        final PopupWindow menu = new PopupWindow(this);
        menu.setFocusable(true);

        LayoutInflater inflater =
                (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupLayout = inflater.inflate(R.layout.popup_main_menu, null);

        View premiumMenuItem = popupLayout.findViewById(R.id.mi_premium);
        // Upgrade is offered only when the store supports premium and premium is not already
        // active.
        premiumMenuItem.setEnabled(AppStore.getCurrent().isPremiumSupported() && !isPremium());
        premiumMenuItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hidePopupMenu(menu);
                hideDayDialog();
                showUpgradeDialog();
            }
        });

        popupLayout.findViewById(R.id.mi_rate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hidePopupMenu(menu);
                hideDayDialog();

                Context context = v.getContext();
                if (context != null) {
                    RateThisApp.showRateDialog(context, false);
                }
            }
        });

        popupLayout.findViewById(R.id.mi_homescreen).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hidePopupMenu(menu);
                hideDayDialog();

                Context context = v.getContext();
                if (context != null) showHelpDialog(context, "add");
            }
        });

        popupLayout.findViewById(R.id.mi_help).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hidePopupMenu(menu);
                hideDayDialog();

                Context context = v.getContext();
                if (context != null) showHelpDialog(context);
            }
        });

        View langLayout = popupLayout.findViewById(R.id.mi_languages);
        if (langLayout != null) {
            Spinner spinner = (Spinner) langLayout;
            SpinnerAdapter adapter = new ArrayAdapter(langLayout.getContext(),
                    android.R.layout.simple_spinner_dropdown_item,
                    Lang.values());

            spinner.setAdapter(adapter);
            // The current language is preselected by its enum ordinal, so the adapter order must
            // match Lang.values().
            spinner.setSelection(Lang.fromPreferences(this).ordinal());

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> dropdown, View view, int position, long id) {
                    Lang lang = Lang.values()[position];

                    // The spinner can report the preselected entry as well, so the menu is closed
                    // and the activity recreated only when toPreferences returns true.
                    if (Lang.toPreferences(InfoActivity.this.getApplicationContext(), lang)) {
                        hidePopupMenu(menu);
                        LocaleHelper.setLocale(InfoActivity.this, lang.Code);
                        // The cached calendar HTML holds localized month and weekday names, so it
                        // is cleared before recreate() or the old language would be loaded from
                        // the cache.
                        ContentBuffer.clear(InfoActivity.this.getApplicationContext());
                        recreate();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }

            });
        }

        View consumeProduct = popupLayout.findViewById(R.id.mi_consume);
        if (consumeProduct != null) {
            // Enabled only after an acknowledged premium purchase has been handled, because
            // consumePurchase needs its token.
            consumeProduct.setEnabled(mPurchase != null);
            consumeProduct.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    consumePurchase();
                }
            });
        }

        menu.setContentView(popupLayout);
        menu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                InfoActivity.this.hidePopupMenu(null);
            }
        });
        menu.showAsDropDown(mMenuButton);

        // Before API 23 the popup is resized to its content after it is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            menu.update(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shows the share choices (picture or calendar event) for a day's content; both the anchor and
     * the content are required, and the dialog is passed only from the landscape dialog so it can
     * be closed before sharing.
     */
    private void showSharePopupMenu(@Nullable final View sharedButton,
                                    @Nullable final View content,
                                    @Nullable final Dialog dialog) {
        if (sharedButton == null || content == null) return;

        final PopupWindow menu = new PopupWindow(this);
        menu.setFocusable(true);

        LayoutInflater inflater =
                (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupLayout = inflater.inflate(R.layout.popup_share_menu, null);

        popupLayout.findViewById(R.id.mi_as_image).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hidePopupMenu(menu);
                if (dialog != null) dialog.dismiss();

                shareAsPicture(content);
            }
        });

        popupLayout.findViewById(R.id.mi_as_event).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hidePopupMenu(menu);
                if (dialog != null) dialog.dismiss();

                shareAsEvent(content);
            }
        });

        menu.setContentView(popupLayout);
        menu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                InfoActivity.this.hidePopupMenu(null);
            }
        });

        if (isLandscape()) {
            // The popup is anchored to the bottom and moved up by button heights so it sits above
            // the button: with a 48 px button the offset is -144 px in landscape and -48 px in
            // portrait.
            menu.showAsDropDown(sharedButton, 0, -sharedButton.getHeight() * 3, Gravity.BOTTOM);
        } else {
            menu.showAsDropDown(sharedButton, 0, -sharedButton.getHeight(), Gravity.BOTTOM);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            menu.update(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * A null menu comes from the dismiss listeners, where the window is already closing; either
     * way the main menu button is enabled again.
     */
    private void hidePopupMenu(@Nullable PopupWindow menu) {
        if (menu != null) menu.dismiss();
        if (mMenuButton != null) mMenuButton.setEnabled(true);
    }

    public void showMsg(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showErrorMsg(String msg) {
        // The localized prefix from R.string.errorMsg is joined in front of the message before it
        // is shown as a short toast.
        String errorMsg = getText(R.string.errorMsg) + msg;
        showMsg(errorMsg);
    }

    /**
     * Measured from the system Resources, so the values don't depend on this activity's
     * configuration.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private void updateCalendarNaviButton() {
        if (mWebView != null && mCalendarButtonNow != null) {
            // The "now" button is enabled only when the page is scrolled down, so at the top it is
            // disabled.
            mCalendarButtonNow.setEnabled(mWebView.getScrollY() > 0);
        }
    }

    /**
     * Consumes the stored premium purchase so that it is no longer owned; on OK premium is cleared
     * and the activity recreated, while any other result leaves everything as it was.
     */
    private void consumePurchase() {
        if (mBillingClient != null && mPurchase != null) {
            // Consume the purchase asynchronously
            ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                    .setPurchaseToken(mPurchase.getPurchaseToken())
                    .build();
            mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        showMsg("Item Consumed Successfully...");
                        setPremium(false);
                        recreate();
                    }
                }
            });
        }
    }

    /**
     * Upgrade prompt whose positive button calls purchase(); back still cancels it, but a touch
     * outside doesn't.
     */
    private void showUpgradeDialog() {
        AlertDialog.Builder dialogBuilder =
                new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat));
        dialogBuilder.setTitle(getString(R.string.upgradeDgTitle));
        dialogBuilder.setMessage(getString(R.string.upgradeDgMsg));
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(R.string.upgradeDgBttUpgrade, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                purchase();
            }
        });
        dialogBuilder.setNegativeButton(R.string.upgradeDgBttCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {}
        });

        AlertDialog dialog = dialogBuilder.show();
        dialog.setCanceledOnTouchOutside(false);

        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (okButton != null) {
            okButton.setEnabled(true);
            okButton.setTextColor(Color.parseColor("#13ae67"));
            okButton.setAllCaps(true);
        }

        Button noButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (noButton != null) {
            noButton.setTextColor(Color.parseColor("#d63330"));
            noButton.setAllCaps(true);
        }

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(R.drawable.popup_dialog);
        }
    }

    /**
     * Shown after premium is granted; same styling as the upgrade dialog but with a single close
     * button.
     */
    private void showThankYouDialog() {
        AlertDialog.Builder dialogBuilder =
                new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat));
        dialogBuilder.setTitle(getString(R.string.thankYouDgTitle));
        dialogBuilder.setMessage(getString(R.string.thankYouDgMsg));
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(R.string.thankYouDgBttOk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {}
        });

        AlertDialog dialog = dialogBuilder.show();
        dialog.setCanceledOnTouchOutside(false);

        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (okButton != null) {
            okButton.setEnabled(true);
            okButton.setTextColor(Color.parseColor("#13ae67"));
            okButton.setAllCaps(true);
        }

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(R.drawable.popup_dialog);
        }
    }

    /**
     * Undoes the page's top margin set when the panel opened and calls the page's clear(), then
     * hides the inline panel; it is also called before other dialogs and when the date changes.
     */
    private void hideDayDialog() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:clearTopMargin();");
            mWebView.loadUrl("javascript:clear();");
        }
        if (mDayDialog != null) {
            mDayDialog.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the day parameters "days|RATING|PHASE" and fills the panel: the date is derived from
     * the day count, GOOD and GREAT change the colour, emoji, text and stars from the bad
     * defaults, and a phase name picks the theme picture. For "N|GOOD|FULL" the result is the
     * orange text, smiling emoji, three stars and the full-moon theme.
     */
    private void showDayDialog(String params) {
        if (mDayDialog != null) {
            Resources res = getResources();
            TextGenerator txtGen = LocalizedTextGenerator.get(res);

            // The first field must be a decimal day count or Integer.parseInt throws; these
            // strings are produced by updateCalendar.
            String[] items = params.split(PARAM_SEPARATOR_REGX);
            LocalDate localDate = Utils.fromDaysCount(Integer.parseInt(items[0]));
            if (mDayTitle != null) {
                mDayTitle.setText(txtGen.getCurrentDate(localDate.getYear(), localDate.getMonthValue(), localDate.getDayOfMonth()));
            }

            String strEmoji = "";
            String strTextRating = "";
            if (mDayTextRating != null) {
                String emoji = Utils.getEmojiByUnicode(Utils.EMOJI_FACE_NEUTRAL);
                int color = res.getColor(R.color.dayDialogTextRatingBad);
                int strId = R.string.wine_taste_rating_bad;
                String colorName = "red";

                // The two checks aren't chained with else, but since the names differ at most one
                // can match.
                if (items.length > 1) {
                    if (items[1].equals(WineDay.GOOD.name())) {
                        color = res.getColor(R.color.dayDialogTextRatingGood);
                        emoji = Utils.getEmojiByUnicode(Utils.EMOJI_FACE_SMILING);
                        strId = R.string.wine_taste_rating_good;
                        colorName = "orange";
                    }
                    if (items[1].equals(WineDay.GREAT.name())) {
                        color = res.getColor(R.color.dayDialogTextRatingGreat);
                        emoji = Utils.getEmojiByUnicode(Utils.EMOJI_FACE_GRINNING);
                        strId = R.string.wine_taste_rating_great;
                        colorName = "green";
                    }
                }

                mDayTextRating.setText(strId);
                mDayTextRating.setTextColor(color);

                strEmoji = Utils.getEmojiByUnicode(Utils.EMOJI_WINE) + emoji;
                // HTML snippet with the coloured rating word, stored with the emoji pair in
                // EventInfo for sharing as an event.
                strTextRating = "<b><font color=\"" + colorName + "\">" + res.getString(strId) + "</font></b> " +
                        res.getString(R.string.wine_taste_rating);
            }

            if (mDayStarRating != null) {
                int starId = R.drawable.ic_dayrating_1;
                if (items.length > 1) {
                    if (items[1].equals(WineDay.GOOD.name())) {
                        starId = R.drawable.ic_dayrating_3;
                    }
                    if (items[1].equals(WineDay.GREAT.name())) {
                        starId = R.drawable.ic_dayrating_5;
                    }
                }
                mDayStarRating.setImageResource(starId);
            }

            if (mDayTheme != null) {
                int themeId = R.drawable.day_theme_telescope;
                // Only the first phase field is looked at, even though updateCalendar can append
                // more than one.
                if (items.length > 2) {
                    if (items[2].equals(MOON_PHASE_PARAM.NEW.name())) {
                        themeId = R.drawable.day_theme_newmoon;
                    }
                    if (items[2].equals(MOON_PHASE_PARAM.FIRST.name())) {
                        themeId = R.drawable.day_theme_firstquarter;
                    }
                    if (items[2].equals(MOON_PHASE_PARAM.FULL.name())) {
                        themeId = R.drawable.day_theme_fullmoon;
                    }
                    if (items[2].equals(MOON_PHASE_PARAM.LAST.name())) {
                        themeId = R.drawable.day_theme_lastquarter;
                    }
                }
                // 24 December always uses the Santa picture, whatever the moon phase.
                if (localDate.getMonth() == Month.DECEMBER && localDate.getDayOfMonth() == 24) {
                    // override last theme for Christmas eve
                    themeId = R.drawable.day_theme_santa;
                }
                mDayTheme.setImageResource(themeId);
            }

            // The tag is set before the layout branch, so shareAsEvent sees the most recently
            // opened day in both orientations.
            mDayDialog.setTag(new EventInfo(localDate, strEmoji, strTextRating));

            // In landscape the filled inline views are copied into a separately inflated dialog
            // instead of showing the inline panel.
            if (res.getBoolean(R.bool.is_landscape)) {
                // use a separate dialog in the landscape layout
                AlertDialog.Builder dialogBuilder =
                        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat));
                View contentLayout = LayoutInflater.from(this).inflate(R.layout.day_dialog, null);

                TextView contentTitle = contentLayout.findViewById(R.id.day_dialog_title);
                if (mDayTitle != null) contentTitle.setText(mDayTitle.getText());

                ImageView contentTheme = contentLayout.findViewById(R.id.day_dialog_theme);
                if (mDayTheme != null) contentTheme.setImageDrawable(mDayTheme.getDrawable());

                ImageView contentStarRating = contentLayout.findViewById(R.id.day_dialog_star_rating);
                if (mDayStarRating != null) contentStarRating.setImageDrawable(mDayStarRating.getDrawable());

                TextView contentTextRating = contentLayout.findViewById(R.id.day_dialog_text_rating);
                if (mDayTextRating != null) {
                    contentTextRating.setText(mDayTextRating.getText());
                    contentTextRating.setTextColor(mDayTextRating.getTextColors());
                }

                final View dialogContent = contentLayout.findViewById(R.id.day_dialog_content);

                dialogBuilder.setView(contentLayout);
                dialogBuilder.setCancelable(true);
                dialogBuilder.setPositiveButton(R.string.button_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                // A no-op listener is needed so the builder creates the neutral button; its real
                // click handler is set after show().
                dialogBuilder.setNeutralButton(R.string.button_share, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {}
                });

                final AlertDialog dialog = dialogBuilder.show();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Closing the dialog clears the page in the same way hideDayDialog does.
                        if (mWebView != null) mWebView.loadUrl("javascript:clear();");
                    }
                });

                final Button shareButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                if (shareButton != null) {
                    shareButton.setTextColor(getResources().getColor(R.color.orangeButton));
                    // Replacing the button's own click listener stops AlertDialog from dismissing
                    // the dialog on Share; the dialog is dismissed later from the share menu
                    // instead.
                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialogContent != null) {
                                showSharePopupMenu(shareButton, dialogContent, dialog);
                            }
                        }
                    });
                }

                Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (okButton != null) okButton.setTextColor(getResources().getColor(R.color.orangeButton));

                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setBackgroundDrawableResource(R.drawable.popup_dialog);
                }
            } else if (mDayDialog.getVisibility() != View.VISIBLE) {
                mDayDialog.setVisibility(View.VISIBLE);
                // Posted so that it runs after layout, when the panel has a measured height; the
                // pixels are converted to dp before being passed to the page's setTopMargin().
                mDayDialog.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView != null && mDayDialog != null) {
                            int height = Utils.pxToDp(mDayDialog.getContext(), mDayDialog.getMeasuredHeight());
                            mWebView.loadUrl("javascript:setTopMargin(" + height + ");");
                        }
                    }
                });

                if (mDayShareButton != null) mDayShareButton.setEnabled(true);
                if (mDayDismissButton != null) mDayDismissButton.setEnabled(true);
            }
        }
    }

    /**
     * Recomputes today's day count the same way as the render thread; a difference, for example
     * when resuming after midnight, closes the panel and renders the calendar again.
     */
    private void updateCalendarIfDateChanged() {
        LocalDate currDate = LocalDate.now();
        int currDaysCount = Utils.getDaysCount(currDate.getYear(), currDate.getDayOfYear());

        if (mToday != currDaysCount) {
            hideDayDialog();
            updateCalendar();
        }
    }

    /**
     * Renders the calendar off the UI thread: it takes a new thread id, hides the WebView behind
     * the progress bar, builds or loads the cached body for today and passes the full page to
     * updateWebView on the UI thread.
     */
    private void updateCalendar() {
        final int threadId = ++mUpdateThreadCounter;

        final Resources res = getResources();
        if (mWebView == null) {
            return;
        }
        mWebView.setVisibility(View.INVISIBLE);

        final TextGenerator txtGen = LocalizedTextGenerator.get(res);

        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        new Thread(new Runnable() {
            public void run() {
                if (res == null)
                    return;

                TimeZone timeZone = TimeZone.getDefault();
                Calendar calendar = Calendar.getInstance();

                StringBuilder html = new StringBuilder();

                LocalDate currDate = LocalDate.now();
                // Today's day count is stored here and used both as the cache key and to decide
                // which cells count as past.
                mToday = Utils.getDaysCount(currDate.getYear(), currDate.getDayOfYear());

                String cacheHtml = ContentBuffer.load(InfoActivity.this, mToday);
                // An empty result from the cache means there is no body for today yet, so the
                // twelve month tables are generated and saved.
                if (cacheHtml.length() == 0) {
                    html.append("<body>");

                    // Starts at the first of the current month; each filled cell moves localDate
                    // on by one day, so when a month is finished it holds the first of the next
                    // month.
                    LocalDate localDate = currDate.withDayOfMonth(1);

                    for (int monthIndex = 0; monthIndex < 12; monthIndex++) {
                        // The Calendar is set to the first of the same month, so DAY_OF_WEEK below
                        // is the weekday the month starts on and getActualMaximum gives its
                        // length.
                        calendar.set(Calendar.YEAR, localDate.getYear());
                        calendar.set(Calendar.DATE, 1);
                        calendar.set(Calendar.MONTH, localDate.getMonthValue() - 1);

                        html.append("<h2>").append(txtGen.getCurrentDate(localDate.getYear(), localDate.getMonthValue())).append("</h2>");
                        html.append("<table>");
                        html.append("<thead>");
                        html.append("<tr>");

                        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                        // количество пустых ячеек до первого дня месяца
                        int firstDayOfWeekFix;
                        // The number of blank cells before day 1 depends on the locale's first
                        // weekday: a month starting on a Thursday gets 3 blanks when weeks start
                        // on Monday and 4 when they start on Sunday.
                        if (calendar.getFirstDayOfWeek() == Calendar.MONDAY) {
                            switch (calendar.get(Calendar.DAY_OF_WEEK))
                            {
                                case Calendar.SUNDAY:
                                    firstDayOfWeekFix = 6;
                                    break;
                                case Calendar.SATURDAY:
                                    firstDayOfWeekFix = 5;
                                    break;
                                case Calendar.FRIDAY:
                                    firstDayOfWeekFix = 4;
                                    break;
                                case Calendar.THURSDAY:
                                    firstDayOfWeekFix = 3;
                                    break;
                                case Calendar.WEDNESDAY:
                                    firstDayOfWeekFix = 2;
                                    break;
                                case Calendar.TUESDAY:
                                    firstDayOfWeekFix = 1;
                                    break;
                                case Calendar.MONDAY:
                                    firstDayOfWeekFix = 0;
                                    break;
                                default:
                                    firstDayOfWeekFix = 6;
                                    break;
                            }

                            // With Monday first the header uses the tgDayName entries 0 to 6 in
                            // order; in the Sunday branch entry 6 comes first, so the array is
                            // taken to run Monday to Sunday.
                            html.append("<th>").append(res.getStringArray(R.array.tgDayName)[0]).append("</th>");
                            html.append("<th>").append(res.getStringArray(R.array.tgDayName)[1]).append("</th>");
                            html.append("<th>").append(res.getStringArray(R.array.tgDayName)[2]).append("</th>");
                            html.append("<th>").append(res.getStringArray(R.array.tgDayName)[3]).append("</th>");
                            html.append("<th>").append(res.getStringArray(R.array.tgDayName)[4]).append("</th>");
                            html.append("<th>").append(res.getStringArray(R.array.tgDayName)[5]).append("</th>");
                            html.append("<th>").append(res.getStringArray(R.array.tgDayName)[6]).append("</th>");
                        } else { // Calendar.SUNDAY
                            switch (calendar.get(Calendar.DAY_OF_WEEK))
                            {
                                case Calendar.SATURDAY:
                                    firstDayOfWeekFix = 6;
                                    break;
                                case Calendar.FRIDAY:
                                    firstDayOfWeekFix = 5;
                                    break;
                                case Calendar.THURSDAY:
                                    firstDayOfWeekFix = 4;
                                    break;
                                case Calendar.WEDNESDAY:
                                    firstDayOfWeekFix = 3;
                                    break;
                                case Calendar.TUESDAY:
                                    firstDayOfWeekFix = 2;
                                    break;
                                case Calendar.MONDAY:
                                    firstDayOfWeekFix = 1;
                                    break;
                                case Calendar.SUNDAY:
                                    firstDayOfWeekFix = 0;
                                    break;
                                default:
                                    firstDayOfWeekFix = 6;
                                    break;
                            }

                            html.append("<th>").append(res.getStringArray(R.array.tgDayName)[6]).append("</th>");
                            html.append("<th>").append(res.getStringArray(R.array.tgDayName)[0]).append("</th>");
                            html.append("<th>").append(res.getStringArray(R.array.tgDayName)[1]).append("</th>");
                            html.append("<th>").append(res.getStringArray(R.array.tgDayName)[2]).append("</th>");
                            html.append("<th>").append(res.getStringArray(R.array.tgDayName)[3]).append("</th>");
                            html.append("<th>").append(res.getStringArray(R.array.tgDayName)[4]).append("</th>");
                            html.append("<th>").append(res.getStringArray(R.array.tgDayName)[5]).append("</th>");
                        }

                        html.append("</tr>");
                        html.append("</thead>");

                        // currDay counts down from the month length and each shown day prints
                        // daysInMonth - currDay: in a 30-day month the first filled cell has
                        // currDay 29 and prints 1, the thirtieth has currDay 0 and prints 30, and
                        // the next has -1 and stays empty.
                        int currDay = daysInMonth;
                        // Up to six rows of seven cells, enough for six blanks plus 31 days; a row
                        // ends the table early once all days are written.
                        for (int rows = 0; rows < 6; rows++) {
                            html.append("<tr>");
                            for (int cols = 0; cols < 7; cols++) {
                                if (firstDayOfWeekFix <= 0) {
                                    currDay--;

                                    // если текущий день в месяце положительный
                                    if (currDay + 1 > 0) {
                                        MoonInfo moonInfo = MoonInfo.getMoonInfo(localDate.getYear(), localDate.getDayOfYear());
                                        int currDaysCount = Utils.getDaysCount(localDate.getYear(), localDate.getDayOfYear());
                                        WineDay currWineDay = WineDay.get(DayType.get(moonInfo.getCurrentZodiac().Sign));

                                        // fill parameters of event
                                        String eventParams = Integer.toString(currDaysCount) + PARAM_SEPARATOR + currWineDay.name();

                                        if (moonInfo.isNewMoon()) {
                                            eventParams += PARAM_SEPARATOR + MOON_PHASE_PARAM.NEW.name();
                                        }
                                        if (moonInfo.isFirstQuarter()) {
                                            eventParams += PARAM_SEPARATOR + MOON_PHASE_PARAM.FIRST.name();
                                        }
                                        if (moonInfo.isFullMoon()) {
                                            eventParams += PARAM_SEPARATOR + MOON_PHASE_PARAM.FULL.name();
                                        }
                                        if (moonInfo.isLastQuarter()) {
                                            eventParams += PARAM_SEPARATOR + MOON_PHASE_PARAM.LAST.name();
                                        }

                                        // Days before today get the "past" class and no onclick,
                                        // so they can't open the panel.
                                        boolean isPast = (currDaysCount < mToday);

                                        html.append("<td class=\"" + currWineDay.toString());

                                        // Gray out passed days
                                        if (isPast) {
                                            html.append(" past");
                                        }

                                        html.append("\" ");

                                        if (!isPast) {
                                            String EVENT = "event:";
                                            // The click calls the page's mark() and then navigates
                                            // to "event:day?params", which the WebView client
                                            // turns into the OnEvent call handled in onCreate.
                                            String eventCall = " onclick=\"mark(this); window.location.assign('" + EVENT + EVENT_DAY + "?" + eventParams + "');\" ";

                                            html.append(eventCall);
                                        }

                                        html.append(">");
                                        html.append(daysInMonth - currDay);

                                        if (moonInfo.isNewMoon()) {
                                            html.append("<div class=\"moon new\" />");
                                        }
                                        if (moonInfo.isFirstQuarter()) {
                                            html.append("<div class=\"moon first\" />");
                                        }
                                        if (moonInfo.isFullMoon()) {
                                            html.append("<div class=\"moon full\" />");
                                        }
                                        if (moonInfo.isLastQuarter()) {
                                            html.append("<div class=\"moon last\" />");
                                        }

                                        localDate = localDate.plusDays(1);
                                    } else {
                                        html.append("<td>");
                                    }
                                } else {
                                    html.append("<td>");
                                }

                                html.append("</td>");

                                firstDayOfWeekFix--;
                            }
                            html.append("</tr>");
                            if (currDay <= 0) {
                                break;
                            }
                        }

                        html.append("</table>");
                    }
                    html.append("</body>");
                    cacheHtml = html.toString();
                    // Only the body is cached; the head is added on every render so the stylesheet
                    // follows the current orientation. The builder is reset here and reused for
                    // the full page.
                    ContentBuffer.save(InfoActivity.this, mToday, cacheHtml);
                    html.setLength(0);
                }
                html.append("<html>");
                html.append("<head>");
                html.append("<meta http-equiv=\"Content-type\" content=\"text/html; charset=utf-8\" />");
                // Landscape and portrait load different stylesheets, both resolved from the asset
                // folder given as base URL in updateWebView.
                if (res.getBoolean(R.bool.is_landscape)) {
                    html.append("<link rel=\"stylesheet\" href=\"styles_content_landscape.css\" />");
                } else {
                    html.append("<link rel=\"stylesheet\" href=\"styles_content.css\" />");
                }
                html.append("<script src=\"content.js\"></script>");
                html.append("</head>");
                html.append(cacheHtml);
                html.append("</html>");

                final String contentHtml = html.toString();
                // The WebView may be touched only on the UI thread, so the finished page is handed
                // over with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateWebView(threadId, contentHtml);
                    }
                });
            }
        }).start();
    }

    /**
     * Loads a rendered page only if it comes from the latest updateCalendar call: if calls 1 and 2
     * overlap and thread 1 finishes last, its id 1 differs from the counter 2 and the page is
     * dropped.
     */
    private void updateWebView(int threadId, String html) {
        // проверяем что полученные данные от самого нового(последнего) потока
        if (threadId != mUpdateThreadCounter) {
            return;
        }

        if (mWebView == null) {
            return;
        }

        // The asset base URL lets the relative stylesheet and content.js references in the
        // generated head resolve.
        mWebView.loadDataWithBaseURL("file:///android_asset/html/",
                html, "text/html", "utf-8", null);
    }

    /**
     * Opens help at its start by passing no bookmark.
     */
    private void showHelpDialog(Context context) {
        showHelpDialog(context, null);
    }

    /**
     * Shows the help dialog, scrolled to the given bookmark when there is one; an "onpinwidget"
     * event from the help page asks the launcher to pin the widget.
     */
    private void showHelpDialog(Context context, String bookmark) {
        AlertDialog.Builder dialogBuilder =
                new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_AppCompat));
        dialogBuilder.setTitle(R.string.helpDgTitle);

        View contentLayout = LayoutInflater.from(context).inflate(R.layout.help_dialog, null);
        if (contentLayout instanceof HelpView) {
            HelpView helpView = (HelpView) contentLayout;
            helpView.setBookmark(bookmark);
            helpView.setEventListener(new HtmlView.OnEventListener() {
                @Override
                public void OnEvent(String event, String params) {
                    if (event.equals("onpinwidget")) {
                        InfoActivity.this.requestPinAppWidget();
                    }
                }
            });
        }

        dialogBuilder.setView(contentLayout);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(R.string.button_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {}
        });

        AlertDialog dialog = dialogBuilder.show();
        dialog.setCanceledOnTouchOutside(false);

        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (okButton != null) {
            okButton.setTextColor(getResources().getColor(R.color.orangeButton));
        }

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(R.drawable.popup_dialog);
        }
    }

    /**
     * Requests pinning WidgetProvider1 on the home screen; returns false before API 26 (O), when
     * the launcher doesn't support pinning, or when the request throws IllegalStateException. The
     * help dialog caller ignores the result.
     */
    private boolean requestPinAppWidget() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        AppWidgetManager appWidgetManager = getSystemService(AppWidgetManager.class);
        ComponentName myWidgetProvider = new ComponentName(this, WidgetProvider1.class);

        if (appWidgetManager.isRequestPinAppWidgetSupported()) {
            try {
                return appWidgetManager.requestPinAppWidget(myWidgetProvider, null, null);
            } catch (IllegalStateException ise) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Back first closes an open inline day panel; only when it is hidden does the normal back
     * handling run.
     */
    @Override
    public void onBackPressed() {
        if (mDayDialog != null && mDayDialog.getVisibility() == View.VISIBLE)
            hideDayDialog();
        else super.onBackPressed();
    }

    /**
     * Opens a calendar insert form for the last opened day, taking times, title and description
     * from the EventInfo on the panel's tag; nothing happens without a panel or tag.
     */
    private void shareAsEvent(final View view) {
        if (mDayDialog == null)
            return;

        EventInfo evt = (EventInfo)mDayDialog.getTag();
        if (evt == null)
            return;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_INSERT);
        intent.setData(CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, evt.BeginTime);
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, evt.EndTime);
        intent.putExtra(CalendarContract.Events.TITLE, evt.Title);
        intent.putExtra(CalendarContract.Events.DESCRIPTION, evt.Description);

        startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Deletes earlier shared pictures, saves the given view as a new file and sends its content
     * URI; the read grant lets the receiving app open the file.
     */
    private void shareAsPicture(View view) {
        eraseSharedFiles();

        Uri uri = saveDayToFile(view);
        if (uri == null)
            return;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType(Const.SharedFileFormat.getContentType());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Draws the view at its current size into an ARGB_8888 bitmap, writes it under files/shared
     * with a random UUID name and returns its FileProvider URI, or null for a null view or a write
     * error.
     */
    private Uri saveDayToFile(View view) {
        if (view != null) {
            System.gc();

            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            File dir = new File(getFilesDir(), "shared");
            if (!dir.exists()) dir.mkdir();
            File file = new File(dir, UUID.randomUUID().toString() + Const.SharedFileFormat.getFileExtension());

            // The authority string must equal the one declared for the app's FileProvider, and the
            // "shared" folder has to be covered by its paths.
            Uri uri = FileProvider.getUriForFile(InfoActivity.this, "com.drarenex.wine", file);

            try {
                OutputStream fOutputStream = new FileOutputStream(file);
                bitmap.compress(Const.SharedFileFormat.getCompressFormat(),
                                Const.SharedFileFormat.getCompressQuality(),
                                fOutputStream);
                fOutputStream.flush();
                fOutputStream.close();
            } catch (IOException e) {
                System.gc();
                return null;
            }

            return uri;
        }

        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Deletes every file in files/shared, so after sharing only the newest picture remains there.
     */
    private void eraseSharedFiles() {
        File dir = new File(getFilesDir(), "shared");
        if (dir.exists()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * The button is shown only from API 23, the level at which the scroll listener that keeps its
     * state current is available.
     */
    private void showCalendarNaviButton() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mCalendarButtonContainerNow != null)
                mCalendarButtonContainerNow.setVisibility(View.VISIBLE);
        }
    }

    private void hideCalendarNaviButton() {
        if (mCalendarButtonContainerNow != null)
            mCalendarButtonContainerNow.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null)
            mAdView.resume();

        // Picks up a day change that happened while the activity was in the background.
        updateCalendarIfDateChanged();
    }

    @Override
    public void onPause() {
        if (mAdView != null)
            mAdView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The ad view and WebView are destroyed before super.onDestroy() so they release their
        // resources with the activity.
        if (mAdView != null)
            mAdView.destroy();
        if (mWebView != null)
            mWebView.destroy();
        super.onDestroy();
    }

    private void scrollToTop() {
        if (mWebView != null) {
            // Scrolling to 0,0 brings the current month, the first table on the page, back into
            // view.
            mWebView.scrollTo(0, 0);
        }
    }
}
