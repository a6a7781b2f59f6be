/*
 * A click handler that calls the fragment's static showPopup with both extra arguments null,
 * whatever view was clicked.
 */
package com.torvibex.dictionary;

import android.view.View;

final class FragmentClearClickListener
    implements View.OnClickListener
{
    FragmentClearClickListener(TranslationFragment f)
    {
        fragment = f;
    }

    @Override
    public final void onClick(View view)
    {
        // Closes the popup.
        TranslationFragment.showPopup(fragment, null, null);
    }

    final TranslationFragment fragment;
}
