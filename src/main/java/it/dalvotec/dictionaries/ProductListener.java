package it.dalvotec.dictionaries;

/**
 * Told by the dictionary collection when its dictionary has been opened.
 */
public interface ProductListener {
    void onDictionaryChanged(DescriptionBlock text);
}
