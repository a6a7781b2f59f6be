package com.evrivo.translation;

/**
 * ARTICLE: a link to an article of a word list; PATH: a link to a place (a folder) in it.
 */
public enum TranslationRequestType {
    ARTICLE, PATH
}
