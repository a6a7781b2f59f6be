package com.torvibex.dictionary;

import com.evrivo.core.DictionaryCollection;
import com.evrivo.core.WordItem;

final class ArticleFilter {
    /** Hidden words never open; locked ones only where the settings show them. */
    static boolean isAllowed(WordItem word, DictionaryCollection.Settings settings) {
        return word.isVisible() && (!word.isLocked() || settings.showsLocked());
    }
}
