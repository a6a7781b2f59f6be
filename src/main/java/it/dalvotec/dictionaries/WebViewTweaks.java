package it.dalvotec.dictionaries;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.webkit.WebView;

/**
 * Applies the appearance and display settings to an article's web view.
 */
public final class WebViewTweaks {
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 14;
    }

    /** Only needed once a setting differs from the web view's own default. */
    public static boolean isEnabled(Context context) {
        return SettingsAppearanceActivity.getTextZoom(context) != 100 || DisplaySettings.isNightMode(context);
    }

    public static void apply(Context context, WebView webView) {
        webView.getSettings().setTextZoom(SettingsAppearanceActivity.getTextZoom(context));
        webView.setBackgroundColor(DisplaySettings.isNightMode(context) ? Color.BLACK : Color.WHITE);
    }
}
