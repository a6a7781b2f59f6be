package com.torvibex.dictionary;

import android.view.View;

final class ForwardClickListener
    implements View.OnClickListener
{
    ForwardClickListener(NavigationBar navigationbar, NavigationListener navigationlistener)
    {
        navBar = navigationbar;
        listener = navigationlistener;
    }

    @Override
    public final void onClick(View v)
    {
        // Every click goes to onForward, whatever view was clicked.
        listener.onForward();
    }

    final NavigationListener listener;
    final NavigationBar navBar;
}
