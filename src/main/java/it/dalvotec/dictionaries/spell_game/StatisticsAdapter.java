/*
 * Builds its rows once in the constructor. For each word it reads the right and wrong counts from
 * the "spelling_stats" preferences and keeps only the words that pass the filter id. getView reads
 * the counts again for display, so a row shows the stored values as they are when it is bound.
 */
package it.dalvotec.dictionaries.spell_game;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import it.dalvotec.dictionaries.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The words the filter lets through, each with its right and wrong answers. The game keeps them
 * in the "spelling_stats" preferences under "&lt;language&gt;/&lt;word&gt;/right" and ".../wrong".
 */
final class StatisticsAdapter extends BaseAdapter {
    private final Context context;
    private final SharedPreferences stats;
    private final String language;
    private final List rows = new ArrayList();

    StatisticsAdapter(StatisticsActivity activity, Object dictionary, Object words, Object filter) {
        context = activity;
        stats = activity.getSharedPreferences("spelling_stats", Context.MODE_PRIVATE);
        // A null dictionary is accepted because StatisticsActivity passes null when no direction
        // matched its language.
        language = dictionary == null ? "" : ((Dictionary) dictionary).getLanguage(0).code;
        for (Object word : (List) words) {
            int right = count((WordItem) word, "right");
            int wrong = count((WordItem) word, "wrong");
            // The mistakes filter keeps words with wrong > 0, and the played filter keeps right +
            // wrong > 0; any other id keeps every word. For example, right 2 and wrong 0 passes
            // played but not mistakes.
            if (filter.equals(R.id.filter_mistakes) ? wrong > 0 : !filter.equals(R.id.filter_played) || right + wrong > 0) {
                rows.add(word);
            }
        }
    }

    private int count(WordItem word, String answer) {
        // The headword is used verbatim in the key, e.g. "de/Haus/right", so equal headwords share
        // counts; a missing key counts as 0.
        return stats.getInt(language + "/" + word.getHeadword() + "/" + answer, 0);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public WordItem getItem(int position) {
        return (WordItem) rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the filter changes the row set.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is; only a missing row is inflated with a two-line layout.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // Counts are read fresh from preferences rather than cached from the constructor pass.
        WordItem word = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(word.getHeadword());
        ((TextView) view.findViewById(android.R.id.text2)).setText(
            context.getString(R.string.spelling_stats, count(word, "right"), count(word, "wrong")));
        return view;
    }
}
