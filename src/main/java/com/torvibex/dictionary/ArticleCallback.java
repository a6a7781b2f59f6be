package com.torvibex.dictionary;

import android.webkit.WebView;

import com.evrivo.core.DictionaryCollection;
import com.evrivo.translation.TranslationHolder;
import com.torvibex.ActionBarActivity;

/**
 * The morphology fragment's holder, for a word shown as an article.
 */
final class ArticleCallback extends TranslationHolder {
    final TranslationMorphoFragment fragment;

    ArticleCallback(TranslationMorphoFragment fragment, ActionBarActivity activity, DictionaryCollection collection, WebView webView) {
        super(activity, collection, webView);
        this.fragment = fragment;
    }
}
