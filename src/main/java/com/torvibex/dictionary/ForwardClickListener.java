/*
 * Sends a click on a navigation bar's forward button to the listener's onForward, whatever view
 * was clicked.
 */
package com.torvibex.dictionary;

import android.view.View;

final class ForwardClickListener
    implements View.OnClickListener
{
    ForwardClickListener(NavigationBar navBar, NavigationListener listener)
    {
        this.navBar = navBar;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v)
    {
        listener.onForward();
    }

    final NavigationListener listener;
    final NavigationBar navBar;
}
