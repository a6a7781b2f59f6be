package com.evrivo.core.text;

import android.text.TextUtils;

/**
 * Text helpers. A converted text is one column of a tab-separated text.
 */
public final class TextFormatter {
    public static String convert(String text) {
        return convertWithIndex(text, 0);
    }

    /** Column index of the text, or "" when it has fewer columns. */
    public static String convertWithIndex(String text, int index) {
        String[] columns = text.split("\t", -1);
        return index < columns.length ? columns[index] : "";
    }

    /** The non-empty parts, separated by ", ". */
    public static String join(String[] parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() == 0 ? "" : ", ").append(part);
            }
        }
        return text.toString();
    }

    /** At most the first length characters. */
    public static String truncate(String text, int length) {
        return text == null || text.length() <= length ? text : text.substring(0, length);
    }
}
