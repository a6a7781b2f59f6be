package com.torvibex.dictionary;

/**
 * The word list of a verb-table product.
 */
public class WordsFragmentVerbtabellen extends WordsFragmentDictionary {
}
