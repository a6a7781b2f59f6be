package com.evrivo.core;

import com.torvibex.dictionary.LaunchApplication;

import it.dalvotec.dictionaries.DictionaryInfo;

import java.util.Locale;

/**
 * What a product holds: a dictionary, or verb tables (VERBTABELLEN and AEB).
 */
public enum ItemKind {
    DICTIONARY, VERBTABELLEN, AEB;

    public static ItemKind of(DictionaryInfo info) {
        for (ItemKind kind : values()) {
            if (kind.name().equals(info.getKind().toUpperCase(Locale.ROOT))) {
                return kind;
            }
        }
        return DICTIONARY;
    }

    /** The kind of the current product; a dictionary while none is chosen. */
    public static ItemKind getInstance() {
        return LaunchApplication.getProduct() == null ? DICTIONARY : of(LaunchApplication.getProduct());
    }

    public boolean isFlashcardsEnabled() {
        return this == DICTIONARY;
    }

    public boolean hasDirections() {
        return this == DICTIONARY;
    }
}
