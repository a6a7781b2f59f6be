/*
 * A search bar on the legacy web search base that passes focus-driven action bar sizing to the
 * shared layout helper with its own view. SearchActionBarHolder chooses it below API 16.
 */
package com.torvibex.dictionary;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.torvibex.ActionBarActivity;

final class LegacySearchBar extends LegacyWebSearchBar {
	LegacySearchBar(ActionBarActivity activity, ImageView searchImage,
			ViewGroup toolbarContent, WebView webView,
			SearchFocusListener callback, DictionaryListener textProvider,
			boolean fullWidth) {
		super(activity, searchImage, toolbarContent, webView, callback,
				textProvider, fullWidth);
	}

	@Override
	final void updateLayout(boolean focused) {
		ActionBarLayoutUtil.applyLayout(this, focused);
	}
}
