package com.evrivo.core;

import java.util.Collection;

/**
 * A flashcard's side indexes: those it hides and those it disables.
 */
public final class DictionaryItem {
    private final Collection hidden;
    private final Collection disabled;

    public DictionaryItem(Collection hidden, Collection disabled) {
        this.hidden = hidden;
        this.disabled = disabled;
    }

    public Collection getHidden() {
        return hidden;
    }

    public Collection getDisabled() {
        return disabled;
    }
}
