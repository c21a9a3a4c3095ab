/*
 * Both measures come from Paint.getTextBounds over the whole string. That is the tight box around
 * the drawn glyphs, not the advance width or the font's line height.
 */
package com.bravador.blife.util;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Text measures for the views that draw their own labels.
 */
public class ViewUtils {

    public static int getTextWidth(String text, Paint paint) {
        return textBounds(text, paint).width();
    }

    public static int getTextHeight(String text, Paint paint) {
        return textBounds(text, paint).height();
    }

    private static Rect textBounds(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }
}
