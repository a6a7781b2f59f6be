/*
 * A navigation bar built from the history action bar layout. The layout is inflated without a
 * parent so the caller decides where to add it.
 */
package com.torvibex.dictionary;

import android.view.LayoutInflater;

import com.torvibex.ActionBarActivity;

import it.dalvotec.dictionaries.R;

final class HistoryNavBar extends NavigationBar
{
    HistoryNavBar(ActionBarActivity activity, NavigationListener historyNavigator)
    {
        super(activity, LayoutInflater.from(activity).inflate(R.layout.actionbar_in_history, null), historyNavigator);
    }
}
