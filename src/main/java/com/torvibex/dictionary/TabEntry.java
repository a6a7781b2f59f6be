/*
 * Holds a word item together with the label shown on its tab.
 */
package com.torvibex.dictionary;

import com.evrivo.core.WordItem;

final class TabEntry
{
    TabEntry(WordItem item, CharSequence label)
    {
        this.item = item;
        this.label = label;
    }

    final CharSequence label;
    final WordItem item;
}
