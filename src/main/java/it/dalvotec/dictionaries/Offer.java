/*
 * Wraps the Product an offer sells; only this package can create one.
 */
package it.dalvotec.dictionaries;

public final class Offer {
    public final Product product;

    Offer(Product product) {
        this.product = product;
    }
}
