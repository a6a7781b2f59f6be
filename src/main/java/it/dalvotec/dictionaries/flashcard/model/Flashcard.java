package it.dalvotec.dictionaries.flashcard.model;

import com.evrivo.core.WordItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A flashcard for an article: the word on its front, the translation on its back, and the list
 * position it was made from.
 */
public final class Flashcard implements Serializable {
    private static final long serialVersionUID = 1L;

    public final WordItem item;
    public String front;
    public String back;
    private final List words = new ArrayList();
    private boolean active = true;

    private Flashcard(WordItem item, List words) {
        this.item = item;
        front = item.getHeadword();
        back = item.getExtraInfo();
        if (words != null) {
            this.words.addAll(words);
        }
    }

    public static Flashcard create(WordItem item) {
        return new Flashcard(item, null);
    }

    public static Flashcard create(WordItem item, List words) {
        return new Flashcard(item, words);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Takes over the other card's words that this one lacks. */
    public void merge(Flashcard other) {
        for (Object word : other.words) {
            if (!words.contains(word)) {
                words.add(word);
            }
        }
    }
}
