package com.evrivo.core;

import com.evrivo.translation.TranslationRequest;

/**
 * Told when an article links to a place in a word list.
 */
public interface WordListListener {
    void onTranslationRequest(TranslationRequest request);
}
