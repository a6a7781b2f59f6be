/*
 * Places a search bar's root view as the action bar's custom view, full height and right-aligned,
 * with a width chosen by focus. Focused full-width bars fill the bar, focused narrow bars get a
 * fixed 365 dp, and unfocused bars wrap their content.
 */
package com.torvibex.dictionary;

import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.Gravity;

final class ActionBarLayoutUtil
{
    static void applyLayout(ToolbarState state, boolean focused)
    {
        if(focused)
        {
            if(state.fullWidth)
            {
                ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
                state.activity.getSupportActionBar().setCustomView(state.rootView, layoutParams);
            } else
            {
                // The 365 dp width scales with screen density: at density 1.5 it is 547.5, which
                // the int cast cuts to 547 px.
                ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 365F, state.activity.getResources().getDisplayMetrics()), ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
                state.activity.getSupportActionBar().setCustomView(state.rootView, layoutParams);
            }
        } else
        {
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
            state.activity.getSupportActionBar().setCustomView(state.rootView, layoutParams);
        }
    }
}
