package it.dalvotec.dictionaries;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torvibex.dictionary.WordsActivity;

import it.dalvotec.dictionaries.spell_game.SpellingGameStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric and prints what the screen shows: mvn -B test -Dtest=Start
 * (the word list), or with -Dstart=spelling the spelling game. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        boolean spelling = "spelling".equals(System.getProperty("start"));
        Class<? extends AppCompatActivity> screen = spelling ? SpellingGameStartActivity.class : WordsActivity.class;
        AppCompatActivity activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ActionBar bar = activity.getSupportActionBar();
        System.out.println("Screen:   " + activity.getClass().getSimpleName());
        System.out.println("Title:    " + bar.getTitle());
        System.out.println("Subtitle: " + bar.getSubtitle());
        if (spelling) {
            print((View) activity.findViewById(android.R.id.content), "  ");
            return;
        }
        ListView list = (ListView) activity.findViewById(R.id.words_list);
        System.out.println("Search:   [" + ((TextView) activity.findViewById(R.id.search_text)).getHint() + "]");
        for (int i = 0; i < list.getChildCount(); i++) {
            print(list.getChildAt(i), "  " + (list.getFirstVisiblePosition() + i) + ". ");
        }
    }

    /** Prints the shown texts of a view tree on one line. */
    private static void print(View view, String prefix) {
        StringBuilder line = new StringBuilder();
        collect(view, line);
        System.out.println(prefix + line.toString().trim());
    }

    private static void collect(View view, StringBuilder line) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(line.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), line);
        }
    }
}
