/*
 * Feeds a list view with word rows. In lazy mode the row count is fixed when the adapter is built,
 * and getItem fetches each word from the dictionary the first time its position is asked for and
 * then caches it. Otherwise the rows are only the items added through addItem. getView fills a new
 * or recycled row through the brand profile, and reports the row to the listener bound to it when
 * this call had to fetch the row's word.
 */
package com.evrivo.core.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evrivo.brand.BrandProfile;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryCollection;
import com.evrivo.core.DictionaryListener;
import com.evrivo.core.WordItem;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

import it.dalvotec.dictionaries.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of words: loaded from a dictionary level on first display (lazy), or added one by one.
 */
public class WordListAdapter extends BaseAdapter {
    private final ActionBarActivity activity;
    private final DictionaryListener listener;
    private final ListView listView;
    private final Dictionary dictionary;
    public final int dictionaryId;
    private final int count;
    private final boolean lazy;
    private final boolean showTranslations;
    /**
     * A cache by position, where null marks a slot whose word has not been fetched yet.
     */
    private final List items = new ArrayList();

    public WordListAdapter(ActionBarActivity activity, DictionaryListener listener, ListView listView, Dictionary dictionary,
                           int dictionaryId, int count, boolean lazy, boolean showTranslations) {
        this.activity = activity;
        this.listener = listener;
        this.listView = listView;
        this.dictionary = dictionary;
        this.dictionaryId = dictionaryId;
        this.count = count;
        this.lazy = lazy;
        this.showTranslations = showTranslations;
    }

    public void addItem(WordItem item) {
        items.add(item);
    }

    @Override
    public int getCount() {
        return lazy ? count : items.size();
    }

    private boolean isLoaded(int position) {
        return position < items.size() && items.get(position) != null;
    }

    @Override
    public WordItem getItem(int position) {
        if (!isLoaded(position)) {
            // Pads with nulls up to the position. For example, with size 2 and position 5 it adds
            // four slots, and slot 5 is then filled.
            while (items.size() <= position) {
                items.add(null);
            }
            items.set(position, dictionary.getItem(null, position, false, false));
        }
        return (WordItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.word_list_item, parent, false);
            view.setTag(new WordListEvent(view));
        }
        WordListEvent row = (WordListEvent) view.getTag();
        // This is taken before getItem, which may fetch the word, so it tells whether this call
        // did the fetching.
        boolean loaded = isLoaded(position);
        WordItem item = getItem(position);
        DictionaryCollection collection = LaunchApplication.getInstance().getController(activity);
        // Clears the binding left from the row's earlier use, so a recycled row doesn't report its
        // old listener.
        row.bindListener(null, null);
        BrandProfile.getInstance().bindWordItemView(row, item, collection, listener,
            showTranslations ? item.getExtraInfo() : null, BrandProfile.getInstance().getHeadword(item));
        // Only rows whose word was fetched in this call, and that the brand profile bound to a
        // listener, are reported.
        if (!loaded && row.listener != null) {
            row.listener.onWordListEvent(row);
        }
        return view;
    }
}
