package com.torvibex.dictionary;

import android.support.v7.app.ActionBar;
import android.util.TypedValue;

import com.torvibex.ActionBarActivity;

/**
 * Resizes the shared container on search focus: full width or 365 dp when focused, wrapped
 * otherwise.
 */
final class ActionBarWidthController
    implements SearchFocusListener
{
    ActionBarWidthController(SearchActionBarHolder holder, boolean doubleWidth, ActionBarActivity activity)
    {
        owner = holder;
        isDoubleWidth = doubleWidth;
        this.activity = activity;
    }

    @Override
    public final void onFocusChanged(boolean focused)
    {
        // GONE frees the history bar's space for the search field while focused.
        owner.historyBar.rootView.setVisibility(focused ? 8 : 0);
        if(focused)
        {
            if(isDoubleWidth)
            {
                ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(-1, -1, 5);
                activity.getSupportActionBar().setCustomView(owner.container, layoutParams);
            } else
            {
                // Unit 1 is dp. For example, 365 dp at density 2.0 gives 730 px, and the int cast
                // truncates fractions.
                ActionBar.LayoutParams layoutParams1 = new ActionBar.LayoutParams((int)TypedValue.applyDimension(1, 365F, activity.getResources().getDisplayMetrics()), -1, 5);
                activity.getSupportActionBar().setCustomView(owner.container, layoutParams1);
            }
        } else
        {
            ActionBar.LayoutParams layoutParams2 = new ActionBar.LayoutParams(-2, -1, 5);
            activity.getSupportActionBar().setCustomView(owner.container, layoutParams2);
        }
    }

    final boolean isDoubleWidth;
    final ActionBarActivity activity;
    final SearchActionBarHolder owner;
}
