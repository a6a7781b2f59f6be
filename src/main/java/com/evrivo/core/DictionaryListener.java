package com.evrivo.core;

import com.evrivo.core.adapters.WordListEvent;

/**
 * Told by a word list adapter when one of its rows has loaded its word.
 */
public interface DictionaryListener {
    void onWordListEvent(WordListEvent event);
}
