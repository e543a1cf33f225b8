/*
 * Tests the menu features of InfoActivity: language choice, help and widget pinning, premium
 * purchase errors and the rating prompt, reusing InfoActivityTest's helpers to start the calendar
 * and open days. openMenu opens the popup from the menu button and returns one of its items.
 * findHelpView digs the HelpView out of a dialog's view tree. waitForToast polls for messages that
 * arrive asynchronously, such as billing results.
 */
package com.drarenex.wine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static View openMenu(InfoActivity activity, int item) {
        activity.findViewById(R.id.button_menu).performClick();
        // Menu items live in the popup window, not in the activity's layout, so they are looked up
        // in the latest popup's content view.
        return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(item);
    }

    private static HelpView findHelpView(View view) {
        // Searches depth-first and returns the first HelpView found, or null when the tree has
        // none.
        if (view instanceof HelpView) return (HelpView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                HelpView found = findHelpView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String waitForToast() throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds; returns null if no toast appears by then.
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void choosingGermanRebuildsCalendarAndKeepsIt() throws Exception {
        String month = LocalDate.now().getMonth().getDisplayName(TextStyle.FULL, Locale.GERMAN) + " " + LocalDate.now().getYear();
        Spinner languages = (Spinner) openMenu(InfoActivityTest.startCalendar(), R.id.mi_languages);
        // The test relies on the spinner's positions matching Lang ordinals.
        languages.setSelection(Lang.GERMAN.ordinal());
        shadowOf(Looper.getMainLooper()).idle();

        // The language choice recreates the activity, so the new instance is fetched as the
        // resumed one.
        InfoActivity recreated = (InfoActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).iterator().next();
        assertTrue(InfoActivityTest.pageOf(recreated).contains("<h2>" + month + "</h2>"));

        // a new start of the app, on an English device
        RuntimeEnvironment.setQualifiers("en-rUS");
        Locale.setDefault(Locale.US);
        // The device locale is now English, yet the day title stays German, so the chosen language
        // is stored and read again at each start.
        InfoActivity restarted = InfoActivityTest.startCalendar();
        InfoActivityTest.openDay(restarted, LocalDate.of(2026, 12, 24), "GREAT");
        assertEquals("24. Dezember 2026", ((TextView) restarted.findViewById(R.id.day_dialog_title)).getText().toString());
    }

    @Test
    public void helpOpensAtItsBookmarkAndPinsWidget() throws Exception {
        InfoActivity activity = InfoActivityTest.startCalendar();
        activity.findViewById(R.id.button_help).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The help view sits in a dialog, so it is searched for in the latest dialog's decor view.
        HelpView help = findHelpView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("file:///android_asset/html/help.html", shadowOf(help).getLastLoadedUrl());

        openMenu(activity, R.id.mi_homescreen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        help = findHelpView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The home-screen item opens the same help page at its add anchor.
        assertEquals("file:///android_asset/html/help.html#add", shadowOf(help).getLastLoadedUrl());

        AppWidgetManager widgets = AppWidgetManager.getInstance(activity);
        // Pin support is switched on first; the pin event must then place exactly one
        // WidgetProvider1 widget.
        shadowOf(widgets).setRequestPinAppWidgetSupported(true);
        assertTrue(shadowOf(help).getWebViewClient().shouldOverrideUrlLoading(help, "event:onpinwidget"));
        assertEquals(1, widgets.getAppWidgetIds(new ComponentName(activity, WidgetProvider1.class)).length);
    }

    @Test
    public void upgradeWithoutPlayStoreShowsBillingError() throws Exception {
        InfoActivity activity = InfoActivityTest.startCalendar();
        openMenu(activity, R.id.mi_premium).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The test environment has no billing service, so the purchase flow started by the
        // positive button ends in this error toast and premium stays off.
        assertEquals("Error: Billing service unavailable on device.", waitForToast());
        assertFalse(activity.isPremium());
    }

    @Test
    public void purchaseWithWrongSignatureIsRejected() throws Exception {
        InfoActivity activity = InfoActivityTest.startCalendar();
        // The signature string does not match the purchase data, so the purchase is rejected even
        // though the billing response is OK.
        Purchase purchase = new Purchase("{\"productId\":\"premium\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"token\",\"acknowledged\":true}", "c2lnbmF0dXJl");
        activity.onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.OK).build(), Collections.singletonList(purchase));
        assertEquals("Error: Invalid purchase", waitForToast());
        assertFalse(activity.isPremium());
        // A rejected purchase also leaves the consume item disabled.
        assertFalse(openMenu(activity, R.id.mi_consume).isEnabled());
    }

    @Test
    public void rateDialogAppearsWhenDueAndNotBefore() throws Exception {
        InfoActivity activity = InfoActivityTest.startCalendar();
        assertNull(ShadowDialog.getLatestDialog());

        // nine more launches, the first of them eleven days ago
        activity.getSharedPreferences("RateThisApp", 0).edit()
                .putLong("rta_install_date", System.currentTimeMillis() - 11 * 24 * 3600 * 1000L)
                .putInt("rta_launch_times", 9).commit();
        activity = InfoActivityTest.startCalendar();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());

        ((AlertDialog) rate).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The positive answer opens the store page for the app's package.
        assertEquals("market://details?id=com.drarenex.wine", store.getDataString());
        // reset clears the recorded dialogs, so null afterwards means the third start showed no
        // prompt once it had been answered.
        ShadowDialog.reset();
        InfoActivityTest.startCalendar();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
