/*
 * Builds the action bar content for web search: a horizontal container with a search bar next to a
 * history navigation bar. The search bar reports focus to an ActionBarWidthController that points
 * back at this holder. Focusing therefore hides the history bar and resizes the container.
 * attachToActionBar installs the container only while it has no parent, so repeated calls do
 * nothing.
 */
package com.torvibex.dictionary;

import android.os.Build;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvibex.ActionBarActivity;

import it.dalvotec.dictionaries.R;

final class SearchActionBarHolder
{
    public SearchActionBarHolder(ActionBarActivity activity, WebView webView, NavigationListener historyListener, DictionaryListener textProvider, boolean fullWidth)
    {
        this.activity = activity;
        // The controller receives this holder before historyBar and container are assigned. It
        // reads them only when focus changes.
        SearchFocusListener widthController = new ActionBarWidthController(this, fullWidth, activity);
        ViewGroup actionBarInWebSearchLayout = (ViewGroup)LayoutInflater.from(activity).inflate(R.layout.actionbar_in_websearch, null);
        ImageView icon = (ImageView)actionBarInWebSearchLayout.findViewById(R.id.search);
        // API 16 and above get ModernSearchBar and older devices get LegacySearchBar, both with
        // the same arguments.
        if(Build.VERSION.SDK_INT >= 16)
        {
            searchBar = new ModernSearchBar(activity, icon, actionBarInWebSearchLayout, webView, widthController, textProvider, fullWidth);
        } else
        {
            searchBar = new LegacySearchBar(activity, icon, actionBarInWebSearchLayout, webView, widthController, textProvider, fullWidth);
        }
        historyBar = new HistoryNavBar(activity, historyListener);
        container = new LinearLayout(this.activity);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Zero width with weight 1 makes the search bar fill whatever space the wrap-content
        // history bar leaves.
        container.addView(searchBar.rootView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
        container.addView(historyBar.rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public final void attachToActionBar()
    {
        if(container.getParent() == null)
        {
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
            activity.getSupportActionBar().setCustomView(container, layoutParams);
        }
    }

    public final ActionBarActivity activity;
    public final ToolbarState searchBar;
    public final NavigationBar historyBar;
    LinearLayout container;
}
