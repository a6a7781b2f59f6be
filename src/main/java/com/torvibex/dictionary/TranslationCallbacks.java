/*
 * Host callbacks for the translation screen: status, intent and word events, two flags, and the
 * morpho and flashcard activity classes.
 */
package com.torvibex.dictionary;

import android.content.Intent;

import com.evrivo.core.WordItem;

public interface TranslationCallbacks
{

    void onStatus(int statusId, String statusMessage);

    void onLaunchIntent(Intent intent);

    void onWordSelected(WordItem item);

    boolean isAvailable();

    void onWordUpdated(WordItem item);

    Class getMorphoActivityClass();

    Class getFlashcardActivityClass();

    boolean isSupported();
}
