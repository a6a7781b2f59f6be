package com.torvibex.dictionary;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.torvibex.ActionBarActivity;

final class PlainSearchBar extends WebSearchBar
{
    PlainSearchBar(ActionBarActivity activity, ImageView searchImage, ViewGroup toolbarContent, WebView webView, DictionaryListener forTextprovider)
    {
        // Passes no focus callback and false for searchall. updateLayout does nothing, so focus
        // never resizes the action bar.
        super(activity, searchImage, toolbarContent, webView, null, forTextprovider, false);
    }

    @Override
    final void updateLayout(boolean focused)
    {
    }
}
