/*
 * Sends a click on a navigation bar's back button to the listener's onBack, whatever view was
 * clicked.
 */
package com.torvibex.dictionary;

import android.view.View;

final class BackClickListener
    implements View.OnClickListener
{
    BackClickListener(NavigationBar navBar, NavigationListener listener)
    {
        this.navBar = navBar;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v)
    {
        listener.onBack();
    }

    final NavigationListener listener;
    final NavigationBar navBar;
}
