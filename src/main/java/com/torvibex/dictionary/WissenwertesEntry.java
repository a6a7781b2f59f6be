package com.torvibex.dictionary;

import android.os.Parcelable;
import android.util.Pair;

import com.evrivo.core.WordItem;

import java.util.LinkedList;
import java.util.List;

/**
 * A folder row of the Wissenwertes root, with the folders opened inside it.
 */
final class WissenwertesEntry {
    final WordItem item;
    final History history = new History();

    WissenwertesEntry(WordItem item) {
        this.item = item;
    }

    /** The folders opened inside the entry, newest first, each with the list state it left. */
    static final class History {
        final LinkedList stack = new LinkedList();

        boolean hasEntries() {
            return !stack.isEmpty();
        }

        void push(WordItem folder, Parcelable listState) {
            stack.addFirst(new Pair(folder, listState));
        }

        /** The path of a folder: the path of its level and its row. */
        List pathTo(LinkedList levelPath, int row) {
            LinkedList path = new LinkedList(levelPath);
            path.add(row);
            return path;
        }

        /** The path of the level the last opened folder is in. */
        List previousPath() {
            return ((WordItem) ((Pair) stack.getFirst()).first).getMatches();
        }

        Pair pop() {
            return (Pair) stack.removeFirst();
        }
    }
}
