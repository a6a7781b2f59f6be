/*
 * The flashcard actions, of which Close is the only one.
 */
package com.evrivo.translation.view;

public enum FlashcardAction {
    Close
}
