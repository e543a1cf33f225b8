/*
 * Drives InfoActivity under Robolectric with native graphics and checks the calendar page, the ad
 * banner, the scroll-to-top button, the day panel and sharing. MenuTest also uses the static
 * helpers. startCalendar builds and resumes the activity, then pageOf blocks until the WebView has
 * received its HTML. openDay fakes a tap on a calendar day by handing an event:day URL to the
 * WebView client. The page is built off the main thread, so every check on it must go through
 * pageOf first.
 */
package com.drarenex.wine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoActivityTest {

    // waits for the calendar page that the activity's update thread builds
    static String pageOf(InfoActivity activity) throws InterruptedException {
        WebView webView = activity.findViewById(R.id.webview);
        // Polls up to 500 times at 20 ms, about ten seconds, and idles the main looper each round
        // so work posted from the update thread can run. If the page never arrives, the return
        // line throws a NullPointerException.
        for (int i = 0; i < 500 && shadowOf(webView).getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    static InfoActivity startCalendar() throws InterruptedException {
        // setup() runs create, start and resume and lays out the views before the page wait
        // begins.
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        pageOf(activity);
        return activity;
    }

    static void openDay(InfoActivity activity, LocalDate date, String params) {
        WebView webView = activity.findViewById(R.id.webview);
        // Uses the same URL form as the page's cells, as the regex below shows, e.g.
        // event:day?<days count>|GREAT|FULL for 24 Dec 2026.
        String url = "event:day?" + Utils.getDaysCount(date.getYear(), date.getDayOfYear()) + "|" + params;
        // True means the client consumed the URL instead of navigating; idling then lets the panel
        // or dialog it opens be shown.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View shareMenuItem(InfoActivity activity, int id) {
        // Clicking the panel's event view opens a popup menu, so the item is looked up in the
        // latest popup window's content rather than the activity layout.
        activity.findViewById(R.id.day_dialog_event).performClick();
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        return menu.getContentView().findViewById(id);
    }

    @Test
    public void calendarPageHasMonthsWeekdaysRatingsAndMoonMarks() throws Exception {
        InfoActivity activity = startCalendar();
        String page = pageOf(activity);
        LocalDate today = LocalDate.now();

        assertTrue(page.contains("<h2>" + today.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + today.getYear() + "</h2>"));
        // Splitting on the heading tag yields one leading piece plus one per heading, so 13 means
        // twelve month headings.
        assertEquals(13, page.split("<h2>").length);
        assertTrue(page.contains("<tr><th>Sun</th><th>Mon</th><th>Tue</th>"));
        // Each rated cell marks itself on click and then navigates to an event:day URL carrying
        // the day count and the rating.
        assertTrue(page.matches("(?s).*<td class=\"(great|good|bad)\" +onclick=\"mark\\(this\\); window.location.assign\\('event:day\\?\\d+\\|(GREAT|GOOD|BAD).*"));
        // Days before today carry the past class, so day 1 is marked past exactly when today is
        // the 2nd or later.
        assertEquals(today.getDayOfMonth() > 1, page.contains(" past\" >1<"));
        for (String phase : new String[] {"new", "first", "full", "last"}) {
            assertTrue(phase, page.contains("<div class=\"moon " + phase + "\" />"));
        }
        // The page ends with the stored content for today's day count, followed by the closing
        // html tag.
        assertTrue(page.endsWith(ContentBuffer.load(activity, Utils.getDaysCount(today.getYear(), today.getDayOfYear())) + "</html>"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void premiumHidesBanner() throws Exception {
        // Premium set on one instance must still hold in a freshly built one, so the flag is kept
        // outside the activity instance.
        startCalendar().setPremium(true);
        assertEquals(View.GONE, startCalendar().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void nowButtonScrollsCalendarBackToTop() throws Exception {
        InfoActivity activity = startCalendar();
        WebView webView = activity.findViewById(R.id.webview);
        View now = activity.findViewById(R.id.button_calendar_now);
        // At the top the button is disabled; scrolling 900 px enables it, and a click scrolls back
        // to 0 and disables it again.
        assertFalse(now.isEnabled());

        webView.scrollTo(0, 900);
        assertTrue(now.isEnabled());
        now.performClick();
        assertEquals(0, webView.getScrollY());
        assertFalse(now.isEnabled());
    }

    @Test
    public void dayEventFillsDayPanel() throws Exception {
        InfoActivity activity = startCalendar();
        View panel = activity.findViewById(R.id.day_dialog);

        // Expected for Dec 24 with GREAT|FULL: the Great text in its own colour, the santa theme
        // picture and five stars.
        openDay(activity, LocalDate.of(2026, 12, 24), "GREAT|FULL");
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("December 24, 2026", ((TextView) activity.findViewById(R.id.day_dialog_title)).getText().toString());
        TextView rating = activity.findViewById(R.id.day_dialog_text_rating);
        assertEquals("Great", rating.getText().toString());
        assertEquals(activity.getColor(R.color.dayDialogTextRatingGreat), rating.getCurrentTextColor());
        ImageView theme = activity.findViewById(R.id.day_dialog_theme);
        assertEquals(R.drawable.day_theme_santa, shadowOf(theme.getDrawable()).getCreatedFromResId());
        ImageView stars = activity.findViewById(R.id.day_dialog_star_rating);
        assertEquals(R.drawable.ic_dayrating_5, shadowOf(stars.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.day_dialog_dismiss).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        // the last day of a leap year
        openDay(activity, LocalDate.of(2028, 12, 31), "BAD|NEW");
        // Day of year 366 must map back to Dec 31, and here the NEW param yields the new-moon
        // theme.
        assertEquals("December 31, 2028", ((TextView) activity.findViewById(R.id.day_dialog_title)).getText().toString());
        assertEquals(R.drawable.day_theme_newmoon, shadowOf(theme.getDrawable()).getCreatedFromResId());
        // Back closes the open panel instead of leaving the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void dayPanelInLandscapeIsDialog() throws Exception {
        InfoActivity activity = startCalendar();
        // With the land qualifier the same event opens a Dialog and leaves the inline panel
        // hidden.
        openDay(activity, LocalDate.of(2026, 12, 24), "GOOD|FIRST");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Good", ((TextView) dialog.findViewById(R.id.day_dialog_text_rating)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.day_dialog).getVisibility());
    }

    @Test
    public void shareDayAsPictureAndAsEvent() throws Exception {
        InfoActivity activity = startCalendar();
        LocalDate day = LocalDate.now().plusDays(3);

        openDay(activity, day, "GOOD");
        // Runs main-looper tasks due within the next 100 ms, so anything that opening the day
        // posted with a short delay has run before the share.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        shareMenuItem(activity, R.id.mi_as_image).performClick();
        // The started intent wraps the real send intent in EXTRA_INTENT, as a chooser intent does.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.drarenex.wine/shared/", uri.toString().substring(0, 35));
        // The shared path maps to filesDir/shared, so the URI's last segment names the written
        // file.
        File file = new File(new File(activity.getFilesDir(), "shared"), uri.getLastPathSegment());
        try (FileInputStream in = new FileInputStream(file)) {
            // 0xFF 0xD8 open every JPEG stream, so the shared file holds JPEG data.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }

        openDay(activity, day, "GOOD");
        shareMenuItem(activity, R.id.mi_as_event).performClick();
        Intent insert = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        ZoneId zone = ZoneId.systemDefault();
        // Begin is local midnight of the day and end is the next midnight in the default zone, so
        // the event covers the whole day.
        assertEquals(day.atStartOfDay(zone).toInstant().toEpochMilli(), insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(day.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli(), insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        // The title starts with the same two characters that WidgetTest expects on a GOOD day.
        assertEquals("\uD83C\uDF77\uD83D\uDE42 Good day for wine tasting", insert.getStringExtra(CalendarContract.Events.TITLE));
    }
}
