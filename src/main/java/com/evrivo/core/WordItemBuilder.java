/*
 * Holds the headword that a word item is to be built from.
 */
package com.evrivo.core;

public final class WordItemBuilder {
    final String headword;

    public WordItemBuilder(String headword) {
        this.headword = headword;
    }
}
