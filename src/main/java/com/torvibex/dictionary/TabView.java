/*
 * Pairs a tab entry with its view; addTab tags that view with this object.
 */
package com.torvibex.dictionary;

import android.view.View;

final class TabView
{
    TabView(TabEntry entry, View view)
    {
        this.entry = entry;
        this.view = view;
    }

    final TabEntry entry;
    final View view;
}
