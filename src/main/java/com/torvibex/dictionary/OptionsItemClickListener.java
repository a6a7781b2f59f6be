/*
 * Each click becomes an ActionMenuItem carrying the view's id, passed to the fragment's
 * onOptionsItemSelected as a menu selection.
 */
package com.torvibex.dictionary;

import android.support.v7.view.menu.ActionMenuItem;
import android.view.View;

final class OptionsItemClickListener
    implements View.OnClickListener
{
    OptionsItemClickListener(TranslationFragment f)
    {
        fragment = f;
    }

    @Override
    public final void onClick(View v)
    {
        fragment.onOptionsItemSelected(new ActionMenuItem(fragment.activity, 0, v.getId(), 0, 0, null));
    }

    final TranslationFragment fragment;
}
