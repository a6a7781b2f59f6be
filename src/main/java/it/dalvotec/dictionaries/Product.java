package it.dalvotec.dictionaries;

/**
 * What an offer sells: the plain product, or one with a label of its own on the buy button.
 */
public enum Product {
    DEFAULT(null), SPECIAL_OFFER("Special offer");

    public final String label;

    Product(String label) {
        this.label = label;
    }
}
