package it.dalvotec.dictionaries;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;

import com.torvibex.ActionBarActivity;

import it.dalvotec.dictionaries.billing.StoreService;

/**
 * Buys products through the store and restores what the store reports as owned.
 */
public final class InAppPurchaseManager {
    static final int REQUEST_PURCHASE = 0x5101;

    private static final InAppPurchaseManager instance = new InAppPurchaseManager();

    private ActionBarActivity activity;
    private DictionaryInfo pending;

    public static InAppPurchaseManager getInstance() {
        return instance;
    }

    /** Opens the store's buy screen; its answer arrives in onActivityResult. */
    public void purchase(ActionBarActivity activity, DictionaryInfo info) {
        this.activity = activity;
        pending = info;
        activity.startActivityForResult(StoreService.getBuyIntent(activity, info.productId), REQUEST_PURCHASE);
    }

    /** Handles the buy screen's result and tells the user whether the product is now owned. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PURCHASE || activity == null) {
            return false;
        }
        boolean owned = resultCode == Activity.RESULT_OK && ProductUtils.isOwned(pending);
        MessageHelper.showMessage(activity, activity.getString(owned ? R.string.purchase_done : R.string.purchase_not_completed));
        activity = null;
        pending = null;
        return true;
    }

    public void restorePurchases(ActionBarActivity activity, boolean silent, Account[] accounts) {
        boolean restored = !StoreService.restore().isEmpty();
        if (!silent) {
            MessageHelper.showMessage(activity, activity.getString(restored ? R.string.restore_purchase_done : R.string.restore_purchase_nothing));
        }
    }
}
