package com.evrivo.core.util;

import com.evrivo.core.DictionaryCollection;

/**
 * A view of the flashcards that is brought up to date on refresh.
 */
public final class FlashcardSession {
    private final DictionaryCollection.Flashcards flashcards;

    public FlashcardSession(DictionaryCollection.Flashcards flashcards) {
        this.flashcards = flashcards;
    }

    public void refresh() {
        flashcards.reload();
    }
}
