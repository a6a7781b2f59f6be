/*
 * Keeps one sans-serif banner typeface in a static field.
 */
package com.evrivo.core;

import android.content.Context;
import android.graphics.Typeface;

public final class FontCache {
    private static Typeface typeface;

    /** The typeface of banner texts. */
    public static Typeface getTypeface(Context context) {
        // Created on the first call; later calls share it.
        if (typeface == null) {
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
        return typeface;
    }
}
