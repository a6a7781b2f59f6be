package com.evrivo.translation;

/**
 * A link from an article to a place in a word list: the list, the path of row indexes (such as
 * "0/1"), an anchor in the article, and the rank of the word to open.
 */
public final class TranslationRequest {
    public final TranslationRequestType type;
    public final int dictionaryId;
    public final Object path;
    public final String anchor;
    public final int rank;

    public TranslationRequest(TranslationRequestType type, int dictionaryId, String path, String anchor, int rank) {
        this.type = type;
        this.dictionaryId = dictionaryId;
        this.path = path;
        this.anchor = anchor;
        this.rank = rank;
    }
}
