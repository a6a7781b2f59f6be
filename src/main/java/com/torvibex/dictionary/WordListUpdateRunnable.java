package com.torvibex.dictionary;

import android.widget.BaseAdapter;

import com.evrivo.core.adapters.WordListEvent;

/**
 * Redraws the Wissenwertes list after one of its rows has loaded its word.
 */
final class WordListUpdateRunnable implements Runnable {
    final WissenwertesFragment fragment;
    final WordListEvent event;

    WordListUpdateRunnable(WissenwertesFragment fragment, WordListEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        ((BaseAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
    }
}
