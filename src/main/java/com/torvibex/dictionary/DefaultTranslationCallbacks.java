/*
 * A base TranslationCallbacks with fixed answers. Status and intent callbacks are final no-ops,
 * isSupported is always true, and both activity classes are fixed. isAvailable defaults to false
 * and can be overridden, and subclasses must supply onWordSelected and onWordUpdated.
 */
package com.torvibex.dictionary;

import android.content.Intent;

import it.dalvotec.dictionaries.flashcard.ui.FCAddingCardsActivity;

public abstract class DefaultTranslationCallbacks
    implements TranslationCallbacks
{
    @Override
    public final void onStatus(int statusId, String statusMessage)
    {
    }

    @Override
    public final void onLaunchIntent(Intent intent)
    {
    }

    @Override
    public boolean isAvailable()
    {
        return false;
    }

    @Override
    public final Class getMorphoActivityClass()
    {
        return TranslationMorphoActivity.class;
    }

    @Override
    public final Class getFlashcardActivityClass()
    {
        return FCAddingCardsActivity.class;
    }

    @Override
    public final boolean isSupported()
    {
        return true;
    }
}
