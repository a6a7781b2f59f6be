/*
 * Parses assets/config.json into a JSONObject and into one LanguagePair for each entry of its
 * products array. Each excluded_languages code is added to DictionaryInfo's shared exclusion set.
 * The getters read string fields with optString, so a missing key gives an empty string instead of
 * an error. The singleton is built again whenever LaunchApplication reports a different
 * application object.
 */
package it.dalvotec.dictionaries;

import com.torvibex.dictionary.LaunchApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The application's configuration, read from assets/config.json: brand, product code, app type,
 * default locale, store, in-app group id and the products.
 */
public final class AppConfig {
    private static AppConfig instance;

    private final LaunchApplication application;
    private final JSONObject config;
    private final List products = new ArrayList();

    /** Read once per application instance. */
    public static synchronized AppConfig getInstance() {
        // The cached instance is kept only while it belongs to the current application object;
        // otherwise the file is parsed again.
        if (instance == null || instance.application != LaunchApplication.getInstance()) {
            instance = new AppConfig(LaunchApplication.getInstance());
        }
        return instance;
    }

    private AppConfig(LaunchApplication application) {
        this.application = application;
        try {
            config = new JSONObject(DictionaryUtils.readAllText(application.getAssets().open("config.json")));
            // getJSONArray throws when products is absent, so a config without products fails as a
            // whole.
            JSONArray list = config.getJSONArray("products");
            for (int i = 0; i < list.length(); i++) {
                products.add(new LanguagePair(new DictionaryInfo(list.getJSONObject(i))));
            }
            JSONArray excluded = config.optJSONArray("excluded_languages");
            // The null check in the loop condition turns a missing excluded_languages array into
            // no work.
            for (int i = 0; excluded != null && i < excluded.length(); i++) {
                DictionaryInfo.excludedLanguages.add(excluded.getString(i));
            }
        } catch (Exception e) {
            // Any failure here, such as a missing asset, bad JSON or a product entry that
            // DictionaryInfo rejects, aborts construction, and the cached instance stays
            // unchanged.
            throw new IllegalStateException("assets/config.json is missing or broken", e);
        }
    }

    public JSONObject getConfig() {
        return config;
    }

    public String getBrandName() {
        return config.optString("brand");
    }

    public String getProductCode() {
        return config.optString("product_code");
    }

    /** One of full, bundle, demo, trial or free. */
    public String getAppType() {
        return config.optString("app_type");
    }

    public boolean isFullVersion() {
        // Only the exact value full counts, so an empty or missing app_type is not a full version.
        return "full".equals(getAppType());
    }

    public boolean isSingleProduct() {
        return products.size() == 1;
    }

    /** The products, as LanguagePairs. */
    public List getProducts() {
        // The list itself is returned, not a copy.
        return products;
    }

    public String getDefaultLocale() {
        return config.optString("default_locale");
    }
}
