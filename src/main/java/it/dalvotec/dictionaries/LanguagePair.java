package it.dalvotec.dictionaries;

/**
 * A product of the configuration: a language pair with its dictionary.
 */
public final class LanguagePair {
    public final String id;
    public final DictionaryInfo info;

    LanguagePair(DictionaryInfo info) {
        this.id = info.id;
        this.info = info;
    }
}
