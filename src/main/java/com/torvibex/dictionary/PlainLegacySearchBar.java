package com.torvibex.dictionary;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.torvibex.ActionBarActivity;

final class PlainLegacySearchBar
    extends LegacyWebSearchBar
{
    PlainLegacySearchBar(ActionBarActivity activity, ImageView searchImage, ViewGroup toolbarContent, WebView webView, DictionaryListener textProvider)
    {
        // Passes no focus callback and is not full width. updateLayout does nothing, so focus
        // never resizes the action bar.
        super(activity, searchImage, toolbarContent, webView, null, textProvider, false);
    }

    @Override
    final void updateLayout(boolean focused)
    {
    }
}
