/*
 * Stand-in for the app store's billing service, which cannot be had here. It answers unpaid: no
 * product is owned and its buy screen returns without a purchase. Only a test's own call to
 * setOwned records a product as paid.
 */
package it.dalvotec.dictionaries.billing;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public final class StoreService {
    private static final Set<String> owned = new HashSet<String>();

    public static boolean isBillingSupported() {
        return true;
    }

    public static boolean isOwned(String productId) {
        return owned.contains(productId);
    }

    /** The products the store reports as owned. */
    public static Set<String> restore() {
        return new HashSet<String>(owned);
    }

    public static Intent getBuyIntent(Context context, String productId) {
        return new Intent(context, StoreActivity.class).putExtra("productId", productId);
    }

    /** For tests only. */
    public static void setOwned(String productId, boolean paid) {
        if (paid) {
            owned.add(productId);
        } else {
            owned.remove(productId);
        }
    }
}
