/*
 * Describes how a shared image is encoded: the bitmap compression format, the quality and the MIME
 * type, with the file extension taken from the constant name.
 */
package com.drarenex.wine;

import android.graphics.Bitmap;

public enum SharedImageFormat {
    /**
     * Quality 80 is on the 0 to 100 scale that Bitmap.compress takes.
     */
    JPEG(Bitmap.CompressFormat.JPEG, 80, "image/jpg");

    private Bitmap.CompressFormat compressFormat;
    private int compressQuality;
    private String contentType;

    SharedImageFormat(Bitmap.CompressFormat compressFormat, int compressQuality, String contentType) {
        this.compressFormat = compressFormat;
        this.compressQuality = compressQuality;
        this.contentType = contentType;
    }

    public String getFileExtension() {
        // JPEG gives ".jpeg", so the extension follows the constant name, not the content type.
        return "." + name().toLowerCase();
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public int getCompressQuality() {
        return compressQuality;
    }

    public String getContentType() {
        return contentType;
    }
}
