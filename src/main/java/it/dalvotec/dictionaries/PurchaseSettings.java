/*
 * Holds one eagerly created shared instance that tells whether restoring purchases is offered for
 * the store the build targets.
 */
package it.dalvotec.dictionaries;

import com.evrivo.core.StoreConfig;

public final class PurchaseSettings {
    private static final PurchaseSettings instance = new PurchaseSettings();

    public static PurchaseSettings getInstance() {
        return instance;
    }

    /** The stores that DictionaryUtils.restorePurchases serves. */
    public boolean isRestoreAvailable() {
        // Exactly two store ids qualify; any other store gets false.
        return StoreConfig.store == StoreConfig.StoreId.GOOGLE || StoreConfig.store == StoreConfig.StoreId.SAMSUNG;
    }
}
