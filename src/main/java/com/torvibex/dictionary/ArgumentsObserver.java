/*
 * A content observer. On each change it sets the fragment's refresh flag to the inverse of
 * promoHidden, and if the arguments hold an "item" word, it clears that word's exact mark.
 */
package com.torvibex.dictionary;

import android.database.ContentObserver;
import android.os.Handler;

import com.evrivo.core.WordItem;

final class ArgumentsObserver
    extends ContentObserver
{

    ArgumentsObserver(TranslationFragment f, Handler handler)
    {
        super(handler);
        fragment = f;
    }

    @Override
    public final void onChange(boolean selfChange)
    {
        fragment.refreshPending = !fragment.promoHidden;
        if(fragment.arguments != null && fragment.arguments.containsKey("item"))
        {
            ((WordItem)fragment.arguments.getSerializable("item")).setExact(false);
        }
    }

    final TranslationFragment fragment;
}
