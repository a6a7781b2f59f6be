/*
 * The base for back and forward navigation bars. It looks up four image buttons in the given
 * layout and wires only back and forward to the listener; the two disabled variants get no click
 * handler.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.ImageView;

import com.torvibex.ActionBarActivity;

import it.dalvotec.dictionaries.R;

abstract class NavigationBar
{
    /**
     * navBarView must contain back and forward views, because setOnClickListener on a missing one
     * throws NullPointerException.
     */
    NavigationBar(ActionBarActivity activity, View navBarView, NavigationListener listener)
    {
        this.activity = activity;
        rootView = navBarView;
        backButton = (ImageView)navBarView.findViewById(R.id.back);
        backButton.setOnClickListener(new BackClickListener(this, listener));
        backDisabledButton = (ImageView)navBarView.findViewById(R.id.back_dis);
        forwardButton = (ImageView)navBarView.findViewById(R.id.forward);
        forwardButton.setOnClickListener(new ForwardClickListener(this, listener));
        forwardDisabledButton = (ImageView)navBarView.findViewById(R.id.forward_dis);
    }

    final ActionBarActivity activity;
    final View rootView;
    final ImageView backButton;
    final ImageView backDisabledButton;
    final ImageView forwardButton;
    final ImageView forwardDisabledButton;
}
