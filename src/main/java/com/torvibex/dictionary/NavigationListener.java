/*
 * Receives back and forward requests from a navigation bar's buttons.
 */
package com.torvibex.dictionary;

public interface NavigationListener
{
    void onBack();

    void onForward();
}
