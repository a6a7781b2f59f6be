package it.dalvotec.dictionaries.spell_game;

import android.os.Bundle;
import android.widget.TextView;

import com.evrivo.core.LangCodes;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

import it.dalvotec.dictionaries.R;

/**
 * The spelling game's start screen: the language it is played in, and its statistics.
 */
public class SpellingGameStartActivity extends ActionBarActivity {
    /** The ISO code of the game's language: the current product's source language. */
    Object language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spelling_game_start);
        language = LaunchApplication.getProduct().sourceLanguage;
        ((TextView) findViewById(R.id.spelling_language)).setText(LangCodes.get(language).getName());
        findViewById(R.id.statistics).setOnClickListener(new StatisticsLaunchListener(this));
    }
}
