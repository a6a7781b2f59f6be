package com.torvibex.dictionary;

import android.support.v7.app.ActionBar;
import android.util.TypedValue;

final class ActionBarLayoutUtil
{
    /**
     * Same sizing as ActionBarWidthController, applied to the bar's own root view: fullWidth or
     * 365 dp when focused, wrap content otherwise.
     */
    static void applyLayout(ToolbarState state, boolean focused)
    {
        if(focused)
        {
            if(state.fullWidth)
            {
                ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(-1, -1, 5);
                state.activity.getSupportActionBar().setCustomView(state.rootView, layoutParams);
            } else
            {
                ActionBar.LayoutParams layoutParams1 = new ActionBar.LayoutParams((int)TypedValue.applyDimension(1, 365F, state.activity.getResources().getDisplayMetrics()), -1, 5);
                state.activity.getSupportActionBar().setCustomView(state.rootView, layoutParams1);
            }
        } else
        {
            ActionBar.LayoutParams layoutParams2 = new ActionBar.LayoutParams(-2, -1, 5);
            state.activity.getSupportActionBar().setCustomView(state.rootView, layoutParams2);
        }
    }
}
