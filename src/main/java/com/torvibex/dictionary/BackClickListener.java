package com.torvibex.dictionary;

import android.view.View;

final class BackClickListener
    implements View.OnClickListener
{
    BackClickListener(NavigationBar navigationbar, NavigationListener navigationlistener)
    {
        navBar = navigationbar;
        listener = navigationlistener;
    }

    @Override
    public final void onClick(View v)
    {
        // Every click goes to onBack, whatever view was clicked.
        listener.onBack();
    }

    final NavigationListener listener;
    final NavigationBar navBar;
}
