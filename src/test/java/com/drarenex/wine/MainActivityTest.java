/*
 * Checks which first screen MainActivity shows, chosen by the default time zone. A European zone
 * gets a consent page before the welcome page, other zones go straight to welcome, and a later
 * launch opens InfoActivity at once. Each test sets the zone through start, and restoreTimeZone
 * puts the JVM default back afterwards so later tests are not affected.
 */
package com.drarenex.wine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit creates a new instance for each test, so this captures the zone before start changes
     * it.
     */
    private final TimeZone mTimeZone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(mTimeZone);
    }

    private MainActivity start(String timeZone) {
        // The zone is set before setup so the activity sees it when it chooses its page.
        TimeZone.setDefault(TimeZone.getTimeZone(timeZone));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // the browser has loaded the page and the minimum waiting time has passed
    private ShadowWebView loadPage(MainActivity activity) {
        WebView webView = activity.findViewById(R.id.autoopen_webView);
        ShadowWebView page = shadowOf(webView);
        // The shadow WebView never loads anything, so the finished callback is fired by hand; the
        // one-second idle then covers the wait before the button is enabled.
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return page;
    }

    @Test
    public void firstStartOutsideEuropeWelcomesThenOpensCalendar() {
        MainActivity activity = start("America/New_York");
        Button button = activity.findViewById(R.id.autoopen_button);
        WebView webView = activity.findViewById(R.id.autoopen_webView);
        assertEquals("file:///android_asset/html/welcome.html", shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        // Right after the page finishes, the button stays off until the looper clock has advanced
        // one second.
        assertFalse("enabled before one second", button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(button.isEnabled());
        assertEquals("Got it", button.getText().toString());

        button.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void europeAsksConsentFirst() {
        MainActivity activity = start("Europe/Prague");
        Button button = activity.findViewById(R.id.autoopen_button);
        assertEquals("file:///android_asset/html/consent.html", loadPage(activity).getLastLoadedUrl());
        assertEquals("Agree", button.getText().toString());
        // No consent time is stored until Agree is pressed; the click records one and moves on to
        // the welcome page.
        assertNull(Consent.getConsentTime(activity));

        button.performClick();
        assertNotNull(Consent.getConsentTime(activity));
        assertEquals("file:///android_asset/html/welcome.html", loadPage(activity).getLastLoadedUrl());
        assertEquals("Got it", button.getText().toString());
    }

    @Test
    public void laterStartOpensCalendarDirectly() {
        // The first launch is never clicked through, so launching once is enough for the next
        // start to skip the welcome page.
        start("America/New_York");
        MainActivity again = start("America/New_York");
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
    }
}
