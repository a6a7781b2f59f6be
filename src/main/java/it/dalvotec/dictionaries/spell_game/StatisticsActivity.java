/*
 * Finds the collection direction whose first language code equals the "changedLang" extra and
 * loads all of its words. It shows them through a StatisticsAdapter, filtered by the checked radio
 * button. The fields and getFilter are package-visible, so StatisticsFilterListener and the
 * adapter in this package can reach them.
 */
package it.dalvotec.dictionaries.spell_game;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryCollection;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

import it.dalvotec.dictionaries.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The spelling statistics of the words of one language ("changedLang"), filtered by the radio
 * group.
 */
public class StatisticsActivity extends ActionBarActivity {
    ListView listView;
    Dictionary dictionary;
    List words = new ArrayList();
    private RadioGroup filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics_activity);
        listView = (ListView) findViewById(R.id.statistics_list);
        filter = (RadioGroup) findViewById(R.id.filter);
        String language = getIntent().getStringExtra("changedLang");
        DictionaryCollection collection = LaunchApplication.getInstance().getController(this);
        for (Object direction : collection.getDirections()) {
            // A later match overwrites an earlier one, so the last direction with that code wins;
            // no match leaves dictionary null.
            if (((Dictionary) direction).getLanguage(0).code.equals(language)) {
                dictionary = (Dictionary) direction;
            }
        }
        // The null check sits in the loop condition, so an unmatched language yields an empty word
        // list instead of failing.
        for (int i = 0; dictionary != null && i < dictionary.getWordCount(); i++) {
            words.add(dictionary.getItem(null, i, false, false));
        }
        filter.setOnCheckedChangeListener(new StatisticsFilterListener(this));
        // The adapter filters once at construction, so showing another filter means building a new
        // adapter.
        listView.setAdapter(new StatisticsAdapter(this, dictionary, words, getFilter()));
    }

    /** The id of the checked filter button. */
    Object getFilter() {
        // Returns the boxed int id, which the adapter compares with equals against R.id values;
        // with no button checked it is -1, which matches neither filter.
        return filter.getCheckedRadioButtonId();
    }
}
