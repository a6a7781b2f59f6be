package com.evrivo.core.adapters;

import android.view.View;
import android.widget.TextView;

import com.evrivo.core.DictionaryListener;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordMeta;

import it.dalvotec.dictionaries.R;

/**
 * The views of a word list row and the word bound to it; the adapter reports a row to the bound
 * listener once its word has loaded.
 */
public final class WordListEvent {
    public Object tag;
    public WordMeta key;
    public int index;
    public final TextView wordView;
    public final TextView translationView;
    public final TextView subtitleView;
    public final View extraView;
    DictionaryListener listener;
    WordItem item;

    WordListEvent(View row) {
        wordView = (TextView) row.findViewById(R.id.word);
        translationView = (TextView) row.findViewById(R.id.translation);
        subtitleView = (TextView) row.findViewById(R.id.subtitle);
        extraView = row.findViewById(R.id.extra);
    }

    public void bindListener(DictionaryListener listener, WordItem item) {
        this.listener = listener;
        this.item = item;
    }

    public WordItem getItem() {
        return item;
    }
}
