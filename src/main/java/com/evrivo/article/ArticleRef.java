package com.evrivo.article;

/**
 * A reference to an article by its title; the language index is -1 when the reference has none.
 */
public final class ArticleRef {
    private final String title;
    private final int languageIndex;

    public ArticleRef(String title, int languageIndex) {
        this.title = title;
        this.languageIndex = languageIndex;
    }

    public String getTitle(int interfaceLanguage) {
        return title;
    }

    public int getLanguageIndex() {
        return languageIndex;
    }
}
