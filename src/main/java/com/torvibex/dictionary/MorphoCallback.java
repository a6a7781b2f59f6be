/*
 * Puts HTML that MorphoManager has finished loading into the morphology fragment's web view.
 */
package com.torvibex.dictionary;

import com.evrivo.translation.MorphoManager;

/**
 * Shows a loaded inflection table in the morphology fragment.
 */
final class MorphoCallback implements MorphoManager.Callback {
    final TranslationMorphoFragment fragment;

    MorphoCallback(TranslationMorphoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(String html) {
        // Null encoding and history URL leave both to the web view.
        fragment.webView.loadDataWithBaseURL("shdd:/translation", html, "text/html", null, null);
    }
}
