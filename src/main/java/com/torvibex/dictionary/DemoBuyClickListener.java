package com.torvibex.dictionary;

import it.dalvotec.dictionaries.DictionaryInfo;

/**
 * Buys the product from the demo banner of a locked article.
 */
final class DemoBuyClickListener extends PromoBuyClickListener {
    DemoBuyClickListener(TranslationFragment fragment, DictionaryInfo info) {
        super(fragment, info);
    }
}
