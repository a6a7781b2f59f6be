/*
 * Brand profile that turns off translation, the drawer and the dictionary list, and gives one
 * product its own staged word search ahead of the base profile's lookup.
 */
package com.evrivo.brand;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryCollection;
import com.evrivo.core.WordItem;

public final class LookupVariant extends BrandProfile {

    /**
     * Product id that switches on the staged search in findWordPosition.
     */
    private static final String LOOKUP_ID = "11866";

    @Override
    public final boolean isTranslatable(WordItem item, DictionaryCollection collection) {
        return false;
    }

    @Override
    public final boolean isDrawerEnabled() {
        return false;
    }

    @Override
    public final boolean isDictionaryListEnabled() {
        return false;
    }

    @Override
    public final int findWordPosition(Dictionary dictionary, String query) {
        int position;
        if (LOOKUP_ID.equals(LaunchApplication.getProduct().id)) {
            // Exact match first, then list 2, then a non-exact match
            position = dictionary.getSearchIndex().findWord(query, true);
            if (position < 0) {
                position = dictionary.getSearchIndex().findWord(new int[]{2}, new String[]{query}, true);
            }
            if (position < 0) {
                position = dictionary.getSearchIndex().findWord(query, false);
            }
            // A negative value means all three searches failed, so the base profile's lookup then
            // runs, as it does for every other product.
            if (position >= 0) {
                return position;
            }
        }
        return super.findWordPosition(dictionary, query);
    }
}
