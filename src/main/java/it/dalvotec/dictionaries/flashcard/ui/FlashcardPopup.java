/*
 * Edits the collection's pending flashcard inside one of two holders: a PopupWindow dropped below
 * an anchor view, or an activity such as FCAddingCardsActivity. Both holders go through bind. It
 * copies the card's front and back into two fields and wires the save button. Saving writes the
 * edited text back into the same card object, asks the flashcards store to keep it, and closes the
 * holder.
 */
package it.dalvotec.dictionaries.flashcard.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.evrivo.core.DictionaryCollection;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationFragment;

import it.dalvotec.dictionaries.R;
import it.dalvotec.dictionaries.flashcard.model.Flashcard;

/**
 * Edits the pending flashcard in a popup over the article panel's toolbar.
 */
public final class FlashcardPopup {
    /**
     * Source of the activity used for inflating and for looking up the collection.
     */
    private final TranslationFragment fragment;

    public FlashcardPopup(TranslationFragment fragment) {
        this.fragment = fragment;
    }

    public void show(View anchor) {
        // Inflated without a parent, so the popup's wrap-content size decides the layout.
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.fc_adding_cards, null);
        // Focusable is true so the two EditTexts can take keyboard input inside the popup.
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // When no card is pending, the popup is built but never shown.
        if (bind(view, LaunchApplication.getInstance().getController(fragment.getActivity()), popup)) {
            popup.showAsDropDown(anchor);
        }
    }

    /**
     * Fills the editor with the pending card; saving keeps the card and closes what holds the
     * editor (an activity or a popup). False when no card is pending.
     */
    static boolean bind(View view, final DictionaryCollection collection, final Object holder) {
        // The card is captured once, and saving edits this very instance rather than a copy.
        final Flashcard card = collection.getFlashcards().pendingCard;
        if (card == null) {
            return false;
        }
        final EditText front = (EditText) view.findViewById(R.id.fc_front);
        final EditText back = (EditText) view.findViewById(R.id.fc_back);
        front.setText(card.front);
        back.setText(card.back);
        view.findViewById(R.id.fc_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                card.front = front.getText().toString();
                card.back = back.getText().toString();
                // Runs after both fields are written back, so the kept card carries the edited
                // text.
                collection.getFlashcards().keepPending();
                // Any holder that is not an Activity is cast to PopupWindow, so callers must pass
                // one of these two types.
                if (holder instanceof Activity) {
                    ((Activity) holder).finish();
                } else {
                    ((PopupWindow) holder).dismiss();
                }
            }
        });
        return true;
    }
}
