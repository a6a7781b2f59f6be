package com.torvibex.dictionary;

import android.view.View;

import com.torvibex.ActionBarActivity;

/**
 * A find-on-page bar: expanded while its field shows, locked while it may not open, and loading
 * while an article loads.
 */
abstract class ToolbarState {
    final ActionBarActivity activity;
    final View rootView;
    /** Whether the focused bar takes the action bar's whole width. */
    final boolean fullWidth;
    View inputView;

    ToolbarState(ActionBarActivity activity, View rootView, boolean fullWidth) {
        this.activity = activity;
        this.rootView = rootView;
        this.fullWidth = fullWidth;
    }

    abstract void setExpanded(boolean expanded);

    abstract boolean isExpanded();

    abstract void setLocked(boolean locked);

    abstract void setLoading(boolean loading);

    abstract void onConfigChanged();

    /** Sizes the bar for its focus when no listener does. */
    abstract void updateLayout(boolean focused);
}
