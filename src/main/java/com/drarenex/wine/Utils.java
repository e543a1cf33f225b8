/*
 * Static helpers for the widget: inflating and tinting drawables, converting between dp and px by
 * screen density, turning code points into strings, and packing a year plus day of year into one
 * int and unpacking it again.
 */
package com.drarenex.wine;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.time.LocalDate;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Utils {
    /**
     * Unicode code points, turned into display text by getEmojiByUnicode.
     */
    public static final int EMOJI_FACE_GRINNING = 0x1F600;
    public static final int EMOJI_FACE_SMILING = 0x1F642;
    public static final int EMOJI_FACE_NEUTRAL = 0x1F610;
    public static final int EMOJI_FACE_FROWNING = 0x1F641;
    public static final int EMOJI_STAR = 0x2B50;
    public static final int EMOJI_WINE = 0x1F377;

    //create drawable object from drawable xml file
    static Drawable createVectorDrawable(Resources r, int resID) {
        return createVectorDrawable(r, resID, false);
    }

    /**
     * Parser and I/O errors are logged and return null, but any other exception falls back to the
     * resource's ordinary drawable, mutated when useSupport is set so its state is not shared with
     * other loads of that resource.
     */
    static Drawable createVectorDrawable(Resources r, int resID, boolean useSupport) {
        try (XmlResourceParser parser = r.getXml(resID)) {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            int type;
            // Skips the prolog until the first element, whose attributes createFromXmlInner needs
            // to read.
            while ((type = parser.next()) != XmlPullParser.START_TAG &&
                    type != XmlPullParser.END_DOCUMENT) {
                // NOOP: read to start tag
            }
            if (type != XmlPullParser.START_TAG) {
                // Caught by the first catch below, so a file with no element returns null rather
                // than throwing.
                throw new XmlPullParserException("No start tag found");
            }
            return Drawable.createFromXmlInner(r, parser, attrs, null);
        } catch (XmlPullParserException e) {
            Log.e("Ads", "parser error", e);
        } catch (IOException e) {
            Log.e("Ads", "parser error", e);
        } catch (Exception e) {
            if(useSupport) {
                return r.getDrawable(resID, null).mutate();
            } else {
                return r.getDrawable(resID, null);
            }
        }
        return null;
    }

    /**
     * Draws the mutated drawable once onto a throwaway 10x10 bitmap, then recycles the bitmap and
     * requests a garbage collection; null is ignored.
     */
    static void clearDrawingCache(Drawable d) {
        if(d == null) {
            return;
        }

        Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        d.mutate().draw(c);
        b.recycle();
        System.gc();
    }

    public static Drawable colorizeDrawable(Drawable drawable, int color) {
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }

    public static int dpToPx(Context context, int dp) {
        // A null context counts as density 1; the cast truncates, so 3 dp at density 2.75 gives
        // 8.25 and then 8.
        float density = context == null ? 1 : context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    public static int pxToDp(Context context, int px) {
        float density = context == null ? 1 : context.getResources().getDisplayMetrics().density;
        // Truncates the same way: 10 px at density 2.75 gives 3.
        return (int) (px / density);
    }

    public static String getEmojiByUnicode(int unicode){
        // Code points above 0xFFFF give a two-char surrogate pair, such as EMOJI_WINE; EMOJI_STAR
        // gives a single char.
        return new String(Character.toChars(unicode));
    }

    /**
     * Inverse of getDaysCount: 740844 gives year 740843 / 366 = 2024 and remainder 59 plus 1, day
     * 60.
     */
    public static LocalDate fromDaysCount(int days) {
        int year = (days - 1) / 366;
        int dayOfYear = (days - 1) % 366 + 1;
        return LocalDate.ofYearDay(year, dayOfYear);
    }

    public static int getDaysCount(int year, int dayOfYear) {
        // Every year gets 366 slots, so leap-year day 366 fits: year 2024, day 60 gives 2024 * 366
        // + 60 = 740844.
        return dayOfYear + (year * 366);
    }
}
