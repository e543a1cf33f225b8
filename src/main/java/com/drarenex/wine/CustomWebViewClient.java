/*
 * Web view client that turns navigations to the "event:" scheme into listener calls instead of
 * page loads, and reports each finished page load. All other URLs load as usual.
 */
package com.drarenex.wine;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// passes the page's "event:<type>?<params>" navigations and the end of loading to a listener
public class CustomWebViewClient extends WebViewClient {
    private static final String EVENT_SCHEME = "event:";

    public interface OnEventsListener {
        void OnDocumentLoaded();

        void OnEvent(String type, String params);
    }

    private OnEventsListener mListener;

    public void setEventsListener(OnEventsListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mListener != null) mListener.OnDocumentLoaded();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the web view load ordinary URLs itself; the true below swallows an
        // event URL even when no listener is set.
        if (url == null || !url.startsWith(EVENT_SCHEME)) return false;

        String event = url.substring(EVENT_SCHEME.length());
        // Only the first "?" splits: "event:share?a=1?b" gives type "share" and params "a=1?b",
        // while "event:close" gives type "close" and empty params.
        int separator = event.indexOf('?');
        String type = separator < 0 ? event : event.substring(0, separator);
        String params = separator < 0 ? "" : event.substring(separator + 1);
        if (mListener != null) mListener.OnEvent(type, params);
        return true;
    }
}
