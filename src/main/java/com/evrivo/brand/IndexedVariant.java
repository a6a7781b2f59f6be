/*
 * Brand profile whose tab count and headword text depend on whether a language belongs to the
 * engine's lookup set, with each language code normalized before the membership check.
 */
package com.evrivo.brand;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.DictionaryCollection;
import com.evrivo.core.LangCodes;
import com.evrivo.core.WordItem;
import com.evrivo.core.text.TextFormatter;
import com.evrivo.wrappers.engine.JNIEngine;

public final class IndexedVariant extends BrandProfile {

    @Override
    public final int[] getTabIndexes() {
        // Returns tabs {0, 1} when either the product's source or target language is in the lookup
        // set, and only {0} when neither is, so a pair that matches on just one side still gets
        // two tabs.
        return !JNIEngine.lookupLangs.contains(LangCodes.normalize(LaunchApplication.getProduct().langFrom))
                && !JNIEngine.lookupLangs.contains(LangCodes.normalize(LaunchApplication.getProduct().langTo))
                ? new int[]{0} : new int[]{0, 1};
    }

    @Override
    public final String getHeadword(WordItem item) {
        // The alternate form is appended when the item's language is in the lookup set
        DictionaryCollection collection = LaunchApplication.getInstance().getSearchController();
        // The language tested is the first one (index 0) of the dictionary that the collection
        // resolves for this item.
        return JNIEngine.lookupLangs.contains(LangCodes.normalize(
                collection.getDictionary(collection.getDictionaryId(item)).getLanguage(0).id))
            ? TextFormatter.join(new String[]{ item.getHeadword(), item.getAlternate()})
            : item.getHeadword();
    }
}
