package com.evrivo.core;

import com.torvibex.dictionary.LaunchApplication;

import it.dalvotec.dictionaries.DictionaryUtils;

import java.util.Locale;

/**
 * The languages the dictionaries use, by Windows language id and ISO code. The title key names the
 * language's string, lang_&lt;key&gt;.
 */
public enum LangCodes {
    DE(1031, "de"), EN(1033, "en"), ES(3082, "es"), FR(1036, "fr"), IT(1040, "it"), RU(1049, "ru"),
    JA(1041, "ja"), ZH(2052, "zh");

    public final int id;
    public final String code;
    public final String titleKey;

    LangCodes(int id, String code) {
        this.id = id;
        this.code = code;
        this.titleKey = code;
    }

    /** The primary language of a language id, without its country part. */
    public static Object normalize(int id) {
        return id & 0x3FF;
    }

    /** The language with the given ISO code, or null. */
    public static LangCodes get(Object code) {
        for (LangCodes language : values()) {
            if (language.code.equals(code)) {
                return language;
            }
        }
        return null;
    }

    /** The language named by its ISO code or by its English or own name, or null. */
    public static LangCodes fromName(String name) {
        for (LangCodes language : values()) {
            Locale locale = new Locale(language.code);
            if (language.code.equalsIgnoreCase(name) || locale.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase(name)
                || locale.getDisplayLanguage(locale).equalsIgnoreCase(name)) {
                return language;
            }
        }
        return null;
    }

    /** The language with the given id, else one with the same primary language, else null. */
    public static LangCodes fromCode(int id) {
        LangCodes primary = null;
        for (LangCodes language : values()) {
            if (language.id == id) {
                return language;
            }
            if (primary == null && normalize(language.id).equals(normalize(id))) {
                primary = language;
            }
        }
        return primary;
    }

    /** The language's name in the interface language. */
    public String getName() {
        return DictionaryUtils.getLangStringOrDefault(LaunchApplication.getInstance(), titleKey, code).toString();
    }
}
