/*
 * Handles search focus changes for SearchActionBarHolder. Focusing hides the history navigation
 * bar and resizes the holder's combined container in the action bar, and losing focus reverses
 * both. The three width cases match the shared layout helper, but they apply to the container and
 * not to a single search bar's view.
 */
package com.torvibex.dictionary;

import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.torvibex.ActionBarActivity;

final class ActionBarWidthController
    implements SearchFocusListener
{
    /**
     * Stores the holder only; its history bar and container are read later, on each focus change.
     */
    ActionBarWidthController(SearchActionBarHolder holder, boolean fullWidth, ActionBarActivity activity)
    {
        owner = holder;
        this.fullWidth = fullWidth;
        this.activity = activity;
    }

    @Override
    public final void onFocusChanged(boolean focused)
    {
        // GONE takes the history bar out of layout, so the search bar's weighted slot in the
        // container gets the freed width.
        owner.historyBar.rootView.setVisibility(focused ? View.GONE : View.VISIBLE);
        if(focused)
        {
            if(fullWidth)
            {
                ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
                activity.getSupportActionBar().setCustomView(owner.container, layoutParams);
            } else
            {
                // For example, 365 dp at density 2.0 gives 730 px; the int cast truncates fractions.
                ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 365F, activity.getResources().getDisplayMetrics()), ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
                activity.getSupportActionBar().setCustomView(owner.container, layoutParams);
            }
        } else
        {
            // Unfocused, the container wraps both bars and stays on the right side of the action
            // bar.
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
            activity.getSupportActionBar().setCustomView(owner.container, layoutParams);
        }
    }

    final boolean fullWidth;
    final ActionBarActivity activity;
    final SearchActionBarHolder owner;
}
