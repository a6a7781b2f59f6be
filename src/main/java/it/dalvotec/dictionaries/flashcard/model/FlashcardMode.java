package it.dalvotec.dictionaries.flashcard.model;

/**
 * Whether an article makes one flashcard, or several that are gathered into one card.
 */
public enum FlashcardMode {
    ONE_CARD_FOR_ARTICLE, MANY_CARDS_FOR_ARTICLE
}
