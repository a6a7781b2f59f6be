package com.torvibex.dictionary;

/**
 * Called by the back and forward button listeners of NavigationBar.
 */
public interface NavigationListener
{
    abstract void onBack();

    abstract void onForward();
}
