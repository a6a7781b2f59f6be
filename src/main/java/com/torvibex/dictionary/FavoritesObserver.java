package com.torvibex.dictionary;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * A change of the favorites updates the favorite buttons at once.
 */
final class FavoritesObserver extends ContentObserver {
    final TranslationFragment fragment;

    FavoritesObserver(TranslationFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        fragment.activity.supportInvalidateOptionsMenu();
    }
}
