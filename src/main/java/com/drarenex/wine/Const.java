/*
 * Holds the app-wide choice of JPEG for shared image files.
 */
package com.drarenex.wine;

public final class Const {
    public static final SharedImageFormat SharedFileFormat = SharedImageFormat.JPEG;

    private Const() {}
}
