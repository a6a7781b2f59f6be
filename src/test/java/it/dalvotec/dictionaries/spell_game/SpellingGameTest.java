package it.dalvotec.dictionaries.spell_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import it.dalvotec.dictionaries.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The spelling game's statistics: opened for the game's language, filtered by the radio group. */
@RunWith(RobolectricTestRunner.class)
public class SpellingGameTest {
    static String rows(StatisticsActivity a) {
        ListAdapter adapter = a.listView.getAdapter();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView stats = (TextView) adapter.getView(i, null, a.listView).findViewById(android.R.id.text2);
            s.append(((StatisticsAdapter) adapter).getItem(i).getHeadword()).append(' ').append(stats.getText()).append(';');
        }
        return s.toString();
    }

    static StatisticsActivity statistics() {
        SpellingGameStartActivity game = Robolectric.buildActivity(SpellingGameStartActivity.class).setup().get();
        game.findViewById(R.id.statistics).performClick();
        Intent i = shadowOf(game).getNextStartedActivity();
        assertEquals(StatisticsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("de", i.getStringExtra("changedLang"));
        return Robolectric.buildActivity(StatisticsActivity.class, i).setup().get();
    }

    @Test
    public void statisticsButtonListsTheGameLanguagesWords() {
        RuntimeEnvironment.getApplication().getSharedPreferences("spelling_stats", Context.MODE_PRIVATE).edit()
            .putInt("de/Katze/right", 3).commit();
        StatisticsActivity a = statistics();
        assertEquals(8, a.listView.getAdapter().getCount());
        assertTrue(rows(a).contains(";Katze right 3, wrong 0;"));
    }

    /** Played: any answer of this language; mistakes: a wrong one; all: every word again. */
    @Test
    public void filterRefiltersTheList() {
        RuntimeEnvironment.getApplication().getSharedPreferences("spelling_stats", Context.MODE_PRIVATE).edit()
            .putInt("de/Apfel/right", 2).putInt("de/Baum/wrong", 1).putInt("en/Haus/right", 1).commit();
        StatisticsActivity a = statistics();
        RadioGroup filter = (RadioGroup) a.findViewById(R.id.filter);
        filter.check(R.id.filter_played);
        assertEquals("Apfel right 2, wrong 0;Baum right 0, wrong 1;", rows(a));
        filter.check(R.id.filter_mistakes);
        assertEquals("Baum right 0, wrong 1;", rows(a));
        filter.check(R.id.filter_all);
        assertEquals(8, a.listView.getAdapter().getCount());
    }
}
