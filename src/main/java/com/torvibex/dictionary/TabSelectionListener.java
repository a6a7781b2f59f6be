/*
 * Told by the tabs controller when a selection asks for syncing.
 */
package com.torvibex.dictionary;

interface TabSelectionListener
{
    void onTabSelected(TabView tab);
}
