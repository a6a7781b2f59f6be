/*
 * Holds an old and a new price, each kept as the given text inside a Price, without parsing.
 */
package it.dalvotec.dictionaries;

/**
 * A price before and after a reduction.
 */
public final class PriceLabel {
    public final Price oldPrice;
    public final Price newPrice;

    public PriceLabel(String oldPrice, String newPrice) {
        this.oldPrice = new Price(oldPrice);
        this.newPrice = new Price(newPrice);
    }

    public static final class Price {
        public final String text;

        Price(String text) {
            this.text = text;
        }
    }
}
