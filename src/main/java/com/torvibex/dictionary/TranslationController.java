package com.torvibex.dictionary;

import com.evrivo.core.DictionaryCollection;
import com.evrivo.core.WordItem;
import com.evrivo.translation.TranslationHolder;
import com.evrivo.widget.WebView;
import com.torvibex.ActionBarActivity;

/**
 * The article fragment's holder. A host that takes callbacks opens linked words itself.
 */
final class TranslationController extends TranslationHolder {
    final TranslationFragment fragment;

    TranslationController(TranslationFragment fragment, ActionBarActivity activity, DictionaryCollection collection, WebView webView) {
        super(activity, collection, webView);
        this.fragment = fragment;
    }

    @Override
    protected void onWordLink(WordItem item) {
        if (fragment.hostCallbacks != null) {
            fragment.hostCallbacks.onWordSelected(item);
        } else {
            super.onWordLink(item);
        }
    }
}
