package com.torvibex.dictionary;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrivo.widget.WebView;
import com.torvibex.ActionBarActivity;

import it.dalvotec.dictionaries.R;

/**
 * The article panel's own toolbar, with a find-on-page bar. Its buttons show their state as
 * activated, which their state-list images draw.
 */
final class TabletToolbar extends ToolbarViews {
    final ToolbarState searchBar;
    final View container;

    TabletToolbar(ActionBarActivity activity, View view, WebView webView, OptionsItemClickListener listener,
                  DictionaryListener textProvider) {
        super(activity, view, listener);
        container = view;
        ImageView search = (ImageView) view.findViewById(R.id.search);
        searchBar = Build.VERSION.SDK_INT >= 16
            ? new PlainSearchBar(activity, search, (ViewGroup) view, webView, textProvider)
            : new PlainLegacySearchBar(activity, search, (ViewGroup) view, webView, textProvider);
    }

    @Override
    public void setHideBlockState(boolean collapsed) {
        hideButton.setActivated(collapsed);
    }

    @Override
    public void setFavoriteState(boolean favoriteAdded) {
        favoritesButton.setActivated(favoriteAdded);
    }

    @Override
    public void setFlashcardState(boolean added) {
        flashcardButton.setActivated(added);
    }
}
