/*
 * Shows the headwords of the words that getItems returns. The list is rebuilt on every resume, so
 * changes made elsewhere show on return. Subclasses change only getItems.
 */
package com.torvibex.dictionary;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evrivo.core.IntentFactory;
import com.evrivo.core.WordItem;
import com.evrivo.core.favorites.FavoritesStore;
import com.torvibex.ActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The product's favorite words; a tap opens the word's article.
 */
public class FavoritesActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {
    ListView list;
    List items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A copy, so that row positions keep matching the words tapped until the next resume.
        items = new ArrayList(getItems());
        List headwords = new ArrayList();
        for (Object item : items) {
            headwords.add(((WordItem) item).getHeadword());
        }
        list.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, headwords));
    }

    /** The words to list. */
    List getItems() {
        // Opened for the currently chosen product each time; HistoryActivity overrides this method
        // to list the history instead.
        FavoritesStore store = new FavoritesStore(this, LaunchApplication.getProduct());
        store.open();
        return store.getItems();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap's position picks the word from items in the same order as the rows, and its copy
        // goes into the intent.
        IntentFactory.open(this, IntentFactory.create(((WordItem) items.get(position)).copy(), null));
    }
}
