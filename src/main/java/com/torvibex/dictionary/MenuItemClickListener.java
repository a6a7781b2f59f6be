/*
 * Turns a view click into an options menu selection. It wraps the view's id in a synthetic
 * ActionMenuItem and passes that to the fragment's onOptionsItemSelected.
 */
package com.torvibex.dictionary;

import android.support.v7.view.menu.ActionMenuItem;
import android.view.View;

final class MenuItemClickListener
    implements View.OnClickListener
{
    MenuItemClickListener(TranslationFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        fragment.onOptionsItemSelected(new ActionMenuItem(fragment.activity, 0, v.getId(), 0, 0, null));
    }

    final TranslationFragment fragment;
}
