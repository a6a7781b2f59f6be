package it.dalvotec.dictionaries;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torvibex.dictionary.LaunchApplication;

import java.util.Iterator;

/**
 * Remembers the chosen product and sends the user to the product list when there is nothing to
 * open.
 */
public final class LaunchHelper {
    public static void rememberProduct(ProductType type, String id) {
        prefs().edit().putString(type.name(), id).commit();
        LaunchApplication.setProduct(findProduct(id));
    }

    /** The product remembered for the dictionaries section, else a single-product app's one, else null. */
    public static DictionaryInfo rememberedProduct() {
        String id = prefs().getString(ProductType.MY_DICTIONARIES_PRODUCT.name(), null);
        if (id == null && AppConfig.getInstance().isSingleProduct()) {
            return ((LanguagePair) AppConfig.getInstance().getProducts().get(0)).info;
        }
        return findProduct(id);
    }

    /** True while a product is chosen; otherwise the product list is opened instead. */
    public static boolean shouldShowWordList(Activity activity) {
        if (LaunchApplication.getProduct() == null) {
            showProductList(activity);
            return false;
        }
        return true;
    }

    public static void showProductList(Activity activity) {
        openProducts(null, activity, ProductType.MY_DICTIONARIES_PRODUCT, null);
    }

    /** Replaces the activity with the product list of the given section. */
    public static void openProducts(Object source, Activity activity, ProductType section, Object extra) {
        activity.startActivity(new Intent(activity, ProductsActivity.class).putExtra("section", section));
        activity.finish();
    }

    private static DictionaryInfo findProduct(String id) {
        Iterator products = AppConfig.getInstance().getProducts().iterator();
        while (products.hasNext()) {
            LanguagePair pair = (LanguagePair) products.next();
            if (pair.id.equals(id)) {
                return pair.info;
            }
        }
        return null;
    }

    private static SharedPreferences prefs() {
        return LaunchApplication.getInstance().getSharedPreferences("products", Context.MODE_PRIVATE);
    }
}
