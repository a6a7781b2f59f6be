/*
 * A content observer that, on each change, sets the fragment's reload flag to the inverse of
 * promoHidden. Unlike ArgumentsObserver, it leaves the arguments unchanged.
 */
package com.torvibex.dictionary;

import android.database.ContentObserver;
import android.os.Handler;

final class TranslationObserver
    extends ContentObserver
{
    final TranslationFragment fragment;

    TranslationObserver(TranslationFragment f, Handler handler)
    {
        super(handler);
        fragment = f;
    }

    @Override
    public final void onChange(boolean selfChange)
    {
        fragment.reloadPending = !fragment.promoHidden;
    }
}
