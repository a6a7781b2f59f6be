/*
 * onClick does nothing, so attaching this listener makes a view clickable with no effect.
 */
package com.torvibex.dictionary;

import android.view.View;

final class EmptyClickListener
    implements View.OnClickListener
{
    EmptyClickListener(TranslationFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
    }

    final TranslationFragment fragment;
}
