package it.dalvotec.dictionaries;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.evrivo.core.LangCodes;
import com.torvibex.dictionary.LaunchApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * A product's dictionary as the configuration describes it: ids, languages, title and media.
 */
public class DictionaryInfo {
    /** Language codes that are never offered as word lists. */
    public static Collection excludedLanguages = new HashSet();

    public final String id;
    public final String productId;
    public final String sourceLanguage;
    public final String targetLanguage;
    public final int langFrom;
    public final int langTo;
    private final JSONObject json;

    DictionaryInfo(JSONObject json) {
        this.json = json;
        id = json.optString("id");
        productId = json.optString("productId");
        sourceLanguage = json.optString("source");
        targetLanguage = json.optString("target");
        langFrom = LangCodes.get(sourceLanguage).id;
        langTo = LangCodes.get(targetLanguage).id;
    }

    /** Whether the full dictionary file is on the device. */
    public boolean hasFullVersion() {
        return DictionaryManager.getInstance().getLocation(this, MediaType.DICT)
            .isOneOf(LocationType.ASSETS, LocationType.DOWNLOADED);
    }

    public static TrialInfo getTrialInfo() {
        return new TrialInfo(LaunchApplication.getInstance());
    }

    public static BundleInfo getBundle() {
        return new BundleInfo();
    }

    /** The product's icon, or 0 when it has none. */
    public int getIconId(Resources resources, String packageName) {
        String icon = json.optString("icon");
        return TextUtils.isEmpty(icon) ? 0 : resources.getIdentifier(icon, "drawable", packageName);
    }

    public String getTitle(String separator) {
        JSONArray title = json.optJSONArray("title");
        StringBuilder text = new StringBuilder();
        for (int i = 0; title != null && i < title.length(); i++) {
            text.append(i == 0 ? "" : separator).append(title.optString(i));
        }
        return text.toString();
    }

    /** The "kind" of the product: dictionary, verbtabellen or aeb. */
    public String getKind() {
        return json.optString("kind");
    }

    /** A flag of the product, such as morphology, hide_blocks or catalog. */
    public boolean hasOption(String name) {
        return json.optBoolean(name);
    }

    /** The product's entry for one media type, or null. */
    public JSONObject getMedia(MediaType type) {
        JSONObject media = json.optJSONObject("media");
        return media == null ? null : media.optJSONObject(type.name());
    }

    /**
     * The trial runs for the configured number of days from the first time it is asked about; a
     * start saved after now counts as now.
     */
    public static final class TrialInfo {
        private final Calendar expiry = Calendar.getInstance();

        TrialInfo(Context context) {
            SharedPreferences prefs = context.getSharedPreferences("trial", Context.MODE_PRIVATE);
            if (!prefs.contains("start")) {
                prefs.edit().putLong("start", System.currentTimeMillis()).commit();
            }
            expiry.setTimeInMillis(Math.min(prefs.getLong("start", 0), System.currentTimeMillis()));
            expiry.add(Calendar.DAY_OF_MONTH, AppConfig.getInstance().getConfig().optInt("trial_days"));
        }

        public boolean isActive() {
            return LaunchApplication.isTrial() && getDaysLeft() > 0;
        }

        public int getDaysLeft() {
            return Math.max(0, DictionaryUtils.millisToDays(expiry.getTimeInMillis() - System.currentTimeMillis()));
        }

        public Calendar getExpiryDate() {
            return (Calendar) expiry.clone();
        }
    }

    /** A bundle is unlocked once every product in it is owned. */
    public static final class BundleInfo {
        public boolean isUnlocked() {
            Iterator products = AppConfig.getInstance().getProducts().iterator();
            while (products.hasNext()) {
                if (!ProductUtils.isOwned(((LanguagePair) products.next()).info)) {
                    return false;
                }
            }
            return true;
        }
    }
}
