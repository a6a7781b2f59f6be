package it.dalvotec.dictionaries;

public final class Store {
    /** The special offer while it runs, else the plain product. */
    public static Offer getOffer(DictionaryInfo info) {
        return new Offer(DictionaryUtils.isSpecialOfferActive() ? Product.SPECIAL_OFFER : Product.DEFAULT);
    }
}
