/*
 * Supplies the find-on-page label; the brand profile picks its text from a single flag.
 */
package com.torvibex.dictionary;

import android.content.Context;

import com.evrivo.brand.BrandProfile;
import com.evrivo.core.ItemKind;
import com.evrivo.core.WordItem;

final class DictionaryTextProvider
    implements DictionaryListener
{
    DictionaryTextProvider(TranslationFragment fragment)
    {
        // Read once here, so every getLabel call reuses this value.
        isDictionary = ItemKind.getInstance() == ItemKind.DICTIONARY;
        this.fragment = fragment;
    }

    @Override
    public final String getLabel(Context context)
    {
        // The flag is true only for a dictionary-kind item whose variantEnabled is false. A null
        // controller or null item gives false.
        WordItem item = fragment.translationController != null ? fragment.translationController.getItem() : null;
        return BrandProfile.getInstance().getFindOnPageLabel(context, isDictionary && item != null && !item.variantEnabled);
    }

    final TranslationFragment fragment;
    private final boolean isDictionary;
}
