package com.torvibex.dictionary;

import android.os.Parcelable;

import com.evrivo.core.WordItem;
import com.evrivo.core.adapters.WordListAdapter;

import java.util.LinkedList;

/**
 * The Wissenwertes list's state: its folder entries, the one open (null at the root level), and
 * the root list with its scroll state.
 */
final class WissenwertesState {
    final LinkedList entries = new LinkedList();
    WissenwertesEntry current;
    Parcelable rootListState;
    WordListAdapter rootAdapter;

    /** The entry of a root row, or null. */
    WissenwertesEntry findEntry(WordItem item) {
        for (Object entry : entries) {
            if (((WissenwertesEntry) entry).item == item) {
                return (WissenwertesEntry) entry;
            }
        }
        return null;
    }
}
