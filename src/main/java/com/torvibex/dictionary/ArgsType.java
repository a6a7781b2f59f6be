package com.torvibex.dictionary;

/**
 * What the article fragment's arguments hold: an item, several items (as tabs), an item to add by
 * its offset, or a word to look up.
 */
public enum ArgsType {
    ITEM, ITEMS, ADD, WORD
}
