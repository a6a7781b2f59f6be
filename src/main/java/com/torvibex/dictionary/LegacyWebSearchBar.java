/*
 * Find-on-page for older web views. The text is matched with the blocking findAll, and all else is
 * left to WebSearchBar.
 */
package com.torvibex.dictionary;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.torvibex.ActionBarActivity;

/**
 * The search bar below API 16, where the web view only finds synchronously.
 */
abstract class LegacyWebSearchBar extends WebSearchBar {
    LegacyWebSearchBar(ActionBarActivity activity, ImageView searchImage, ViewGroup toolbarContent, WebView webView,
                       SearchFocusListener callback, DictionaryListener textProvider, boolean fullWidth) {
        super(activity, searchImage, toolbarContent, webView, callback, textProvider, fullWidth);
    }

    @Override
    void find(String text) {
        // findAll returns the number of matches, which is not used here.
        webView.findAll(text);
    }
}
