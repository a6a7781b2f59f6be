package com.torvibex.dictionary;

import com.evrivo.core.WordItem;

/**
 * The Wissenwertes list as host of the article panel: a word the article links to opens from the
 * list.
 */
final class WissenwertesClickListener extends DefaultTranslationCallbacks {
    final WissenwertesFragment fragment;

    WissenwertesClickListener(WissenwertesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWordSelected(WordItem item) {
        fragment.openItem(item);
    }

    @Override
    public void onWordUpdated(WordItem item) {
    }
}
