package com.evrivo.translation.util;

/**
 * Which blocks an article view can show.
 */
public final class TranslationChecker {
    /** Block types from 0 up are known; negative types mark blocks of a newer format. */
    public static boolean check(int type) {
        return type >= 0;
    }

    public static boolean isSupported(Object content) {
        return content != null;
    }
}
