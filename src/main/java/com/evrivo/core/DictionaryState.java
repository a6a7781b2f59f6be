package com.evrivo.core;

import com.torvibex.dictionary.LaunchApplication;

import it.dalvotec.dictionaries.DictionaryInfo;

/**
 * The open product's dictionaries as a screen sees them: the current direction and the others.
 */
public final class DictionaryState {
    private final DictionaryCollection collection;

    private DictionaryState(DictionaryCollection collection) {
        this.collection = collection;
    }

    /** The state of the product's collection, which the application keeps open. */
    public static DictionaryState create(DictionaryInfo info) {
        return new DictionaryState(LaunchApplication.getInstance().getController(null));
    }

    public Dictionary getCurrent() {
        return collection.getCurrentDirection();
    }

    public boolean canSwitchDirection() {
        return collection.getDirections().size() > 1;
    }

    public Dictionary getDictionary(int id) {
        return collection.getDictionary(id);
    }
}
