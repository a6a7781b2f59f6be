package com.torvibex.dictionary;

/**
 * How the morphology screen shows a word: as an article, or as its inflection table.
 */
public enum ArticleMode {
    ARTICLE, MORPHO
}
