package it.dalvotec.dictionaries;

import it.dalvotec.dictionaries.billing.StoreService;

public final class ProductUtils {
    /** Owned once the store reports the product as paid. */
    public static boolean isOwned(DictionaryInfo info) {
        return info != null && StoreService.isOwned(info.productId);
    }

    public static boolean hasCatalog(DictionaryInfo info) {
        return info.hasOption("catalog");
    }
}
