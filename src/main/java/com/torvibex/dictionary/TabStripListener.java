package com.torvibex.dictionary;

/**
 * A selected tab shows its item's article.
 */
final class TabStripListener implements TabSelectionListener {
    final TranslationFragment fragment;

    TabStripListener(TranslationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabView tab) {
        fragment.dictionaryController.showItem(tab.entry.item);
    }
}
