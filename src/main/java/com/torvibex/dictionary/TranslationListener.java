package com.torvibex.dictionary;

import android.util.Pair;

import com.evrivo.core.WordItem;
import com.evrivo.translation.TranslationHolder;
import com.evrivo.wrappers.engine.JNIEngine;

/**
 * Brings the article fragment up to date with what its holder shows.
 */
final class TranslationListener implements TranslationHolder.Listener {
    final TranslationFragment fragment;

    TranslationListener(TranslationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoading(boolean loading) {
        fragment.setLoadingState(loading);
    }

    /** The article's morphology and audio links become the fragment's spans. */
    @Override
    public void onShown(WordItem item, JNIEngine.Entry entry) {
        fragment.setNoMatchShown(false);
        fragment.morphoSpan = entry.morpho == null ? null : new Pair(entry.morpho[0], entry.morpho[1]);
        fragment.audioSpan = entry.audio == null ? null : new Pair(entry.audio[0], entry.audio[1]);
        TranslationFragment.updateTitleForItem(fragment, item);
        TranslationFragment.updateHideBlockState(fragment);
        TranslationFragment.showPromo(fragment);
        TranslationFragment.showDemo(fragment);
        if (fragment.tabStrip != null) {
            TranslationTabsController.selectTabForItem(fragment.tabStrip, item);
        }
        if (fragment.hostCallbacks != null) {
            fragment.hostCallbacks.onWordUpdated(item);
        }
        fragment.activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onNoMatch() {
        fragment.setNoMatchShown(true);
    }

    @Override
    public void onPopup(String title, String html) {
        TranslationFragment.showPopup(fragment, title, html);
    }
}
