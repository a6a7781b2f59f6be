package com.torvibex.dictionary;

import android.content.Intent;

import com.evrivo.core.WordItem;

/**
 * DefaultTranslationCallbacks implements everything except onWordSelected and onWordUpdated.
 */
public interface TranslationCallbacks
{

    public abstract void onStatus(int statusId, String statusMessage);

    public abstract void onLaunchIntent(Intent intent);

    public abstract void onWordSelected(WordItem item);

    public abstract boolean isAvailable();

    public abstract void onWordUpdated(WordItem item);

    public abstract Class getMorphoActivityClass();

    public abstract Class getFlashcardActivityClass();

    public abstract boolean isSupported();
}
