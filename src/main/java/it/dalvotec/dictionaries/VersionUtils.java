/*
 * Reports whether the API level is at least 11 and whether the smallest screen width reaches 600
 * dp.
 */
package it.dalvotec.dictionaries;

import android.os.Build;

import com.torvibex.dictionary.LaunchApplication;

public final class VersionUtils {
    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= 11;
    }

    public static boolean isTablet() {
        return LaunchApplication.getInstance().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
