/*
 * Web view for the bundled HTML documents under assets/html/ that prefers a copy in the language
 * subfolder. It installs a CustomWebViewClient whose callbacks make the background transparent
 * after each load and forward the pages' event: navigations to the listener given to
 * setEventListener.
 */
package com.drarenex.wine;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.io.IOException;
import java.util.Arrays;

// a web view for the app's html/ documents, in the app's language where one is written
public class HtmlView extends WebView {
    private static final String ROOT_DIR = "html/";

    public interface OnEventListener {
        void OnEvent(String event, String params);
    }

    private OnEventListener mEventListener;

    public HtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        CustomWebViewClient webViewClient = new CustomWebViewClient();
        webViewClient.setEventsListener(new CustomWebViewClient.OnEventsListener() {
            @Override
            public void OnDocumentLoaded() {
                // Colour 0 is fully transparent, so the layout behind shows through once the page
                // has loaded.
                setBackgroundColor(0);
            }

            @Override
            public void OnEvent(String type, String params) {
                // The field is read when the event arrives, so a listener set after construction
                // still receives events.
                if (mEventListener != null) mEventListener.OnEvent(type, params);
            }
        });
        setWebViewClient(webViewClient);
    }

    public void setEventListener(OnEventListener listener) {
        mEventListener = listener;
    }

    public void loadDocument(String fileName, String bookmark) {
        String dir = ROOT_DIR + Lang.getSimplifiedLanguageCode();
        String path;
        try {
            // For a language code such as "de" this lists html/de; if the file is there it is
            // used, otherwise the unlocalized html/ copy is.
            String[] localized = getContext().getAssets().list(dir);
            boolean isLocalized = localized != null && Arrays.asList(localized).contains(fileName);
            path = isLocalized ? dir + "/" + fileName : ROOT_DIR + fileName;
        } catch (IOException e) {
            // An unreadable asset folder falls back to the unlocalized document, just as a missing
            // localized file does.
            path = ROOT_DIR + fileName;
        }

        loadUrl("file:///android_asset/" + path + (bookmark == null ? "" : "#" + bookmark));
    }
}
