package it.dalvotec.dictionaries.flashcard.ui;

import android.os.Bundle;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

import it.dalvotec.dictionaries.R;

/**
 * Edits the front and back of the collection's pending flashcard and saves it.
 */
public class FCAddingCardsActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fc_adding_cards);
        if (!FlashcardPopup.bind(findViewById(R.id.fc_root), LaunchApplication.getInstance().getController(this), this)) {
            finish();
        }
    }
}
