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
        // Clears the translation, passing null for both extra arguments.
        TranslationFragment.clearTranslation(fragment, null, null);
    }

    final TranslationFragment fragment;
}
