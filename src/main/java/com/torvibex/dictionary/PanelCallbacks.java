/*
 * Forwards back and forward taps from the history bar to the fragment's translation controller,
 * which moves through the articles already opened.
 */
package com.torvibex.dictionary;

/**
 * The handheld history bar walks the article history.
 */
final class PanelCallbacks implements NavigationListener {
    final TranslationFragment fragment;

    PanelCallbacks(TranslationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBack() {
        fragment.translationController.goBack();
    }

    @Override
    public void onForward() {
        fragment.translationController.goForward();
    }
}
