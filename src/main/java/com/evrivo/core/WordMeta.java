/*
 * Identifies where a word item lives by dictionary id and level path, and compares by value so it
 * can key maps and sets.
 */
package com.evrivo.core;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Where a word item lives: its dictionary and the path of the level inside it.
 */
public final class WordMeta implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int dictionaryId;
    private final LinkedList path;

    public WordMeta(int dictionaryId, List path) {
        this.dictionaryId = dictionaryId;
        // The path is copied, so later changes to the caller's list don't alter this key.
        this.path = new LinkedList(path);
    }

    public int getDictionaryId() {
        return dictionaryId;
    }

    public List getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WordMeta && ((WordMeta) o).dictionaryId == dictionaryId && ((WordMeta) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        // Hashes the "id:path" text, so metas that are equal by id and path also hash the same.
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return dictionaryId + ":" + path;
    }
}
