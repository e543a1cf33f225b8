/*
 * Help page view that loads help.html, positioned at the stored bookmark, each time it is attached
 * to a window.
 */
package com.drarenex.wine;

import android.content.Context;
import android.util.AttributeSet;

// the help page, opened at its bookmark when one is given
public class HelpView extends HtmlView {
    private static final String HELP_DOCUMENT = "help.html";

    private String mBookmark;

    public HelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before the view is attached; a later call has no effect until the next
     * attach.
     */
    public void setBookmark(String bookmark) {
        mBookmark = bookmark;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadDocument(HELP_DOCUMENT, mBookmark);
    }
}
