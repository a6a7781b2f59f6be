package com.torvibex.dictionary;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import com.evrivo.brand.BrandProfile;
import com.evrivo.core.DictionaryCollection;
import com.evrivo.core.LaunchState;
import com.evrivo.core.StoreConfig;

import it.dalvotec.dictionaries.AppConfig;
import it.dalvotec.dictionaries.DictionaryInfo;
import it.dalvotec.dictionaries.LaunchHelper;
import it.dalvotec.dictionaries.ProductListener;
import it.dalvotec.dictionaries.ProductUtils;
import it.dalvotec.dictionaries.billing.StoreService;

/**
 * The application: the chosen product, the app type from the configuration, and the product's
 * dictionary collection.
 */
public class LaunchApplication extends Application {
    private static LaunchApplication instance;
    private static DictionaryInfo product;

    private final UriHandler uriHandler = new UriHandler();
    private final Session session = new Session();
    private DictionaryCollection controller;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        StoreConfig.store = StoreConfig.StoreId.valueOf(AppConfig.getInstance().getConfig().optString("store"));
        product = LaunchHelper.rememberedProduct();
    }

    public static LaunchApplication getInstance() {
        return instance;
    }

    /** The chosen product, or null. */
    public static DictionaryInfo getProduct() {
        return product;
    }

    public static void setProduct(DictionaryInfo info) {
        product = info;
    }

    public static DictionaryInfo getDictionaryInfo() {
        return product;
    }

    /** A full app, or a trial app whose trial has run out. */
    public static boolean isFullApp() {
        return AppConfig.getInstance().isFullVersion() || isTrial() && DictionaryInfo.getTrialInfo().getDaysLeft() == 0;
    }

    public static boolean isBundleApp() {
        return "bundle".equals(AppConfig.getInstance().getAppType());
    }

    public static boolean isDemoApp() {
        return "demo".equals(AppConfig.getInstance().getAppType());
    }

    /** A trial app until its product is bought. */
    public static boolean isTrial() {
        return "trial".equals(AppConfig.getInstance().getAppType()) && !ProductUtils.isOwned(product);
    }

    /** A demo app until its product is bought. */
    public static boolean isDemo() {
        return isDemoApp() && !ProductUtils.isOwned(product);
    }

    /** Sound and game media are offered unless the configuration turns "extras" off. */
    public boolean isExtrasEnabled() {
        return AppConfig.getInstance().getConfig().optBoolean("extras", true);
    }

    public boolean isBillingSupported() {
        return StoreService.isBillingSupported();
    }

    /**
     * The chosen product's collection, opened when first asked for; a new one drops the Wissenwertes
     * entries cached for the last. An activity that is a ProductListener is told once the
     * dictionary is open.
     */
    public DictionaryCollection getController(Activity activity) {
        if (controller == null || controller.getProductInfo() != product) {
            controller = new DictionaryCollection(this, product);
            BrandProfile.clearCache();
            controller.open();
        }
        if (activity instanceof ProductListener) {
            controller.setProductListener((ProductListener) activity);
        }
        return controller;
    }

    /** The collection searches in its current direction. */
    public DictionaryCollection getSearchController() {
        return getController(null);
    }

    public UriHandler getUriHandler() {
        return uriHandler;
    }

    public Session getSession() {
        return session;
    }

    /** Opens the word list at the word a launch address names last, such as dict:/word/Haus. */
    public static final class UriHandler {
        public void handle(Uri uri) {
            if (uri != null && uri.getLastPathSegment() != null) {
                LaunchState.init(null);
                LaunchState.setWord(uri.getLastPathSegment());
                LaunchState.save(null);
            }
        }
    }

    /** Whether the user is in the application. */
    public static final class Session {
        private boolean active;

        public void setActive(boolean active) {
            this.active = active;
        }
    }
}
