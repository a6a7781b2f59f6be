package com.evrivo.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.os.Bundle;

import com.evrivo.core.adapters.WordListEvent;
import com.torvibex.dictionary.ArgsType;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationActivity;

import it.dalvotec.dictionaries.DictionaryInfo;
import it.dalvotec.dictionaries.MediaType;

import java.io.IOException;
import java.util.Locale;

/**
 * Languages of the interface and the dictionaries, where the dictionary file sits in the package,
 * and the arguments that open an article.
 */
public final class IntentFactory {
    /** The interface language's id; English when the dictionaries do not know it. */
    public static int getInterfaceLanguage() {
        LangCodes language = LangCodes.get(Locale.getDefault().getLanguage());
        return (language != null ? language : LangCodes.EN).id;
    }

    /** The id of the current product's source (0) or target (1) language. */
    public static int getLanguageCode(int languageIndex) {
        return languageIndex == 0 ? LaunchApplication.getProduct().langFrom : LaunchApplication.getProduct().langTo;
    }

    /** The source language of the current direction. */
    public static LangCodes getCurrentLanguage() {
        return LaunchApplication.getInstance().getSearchController().getCurrentDirection().getLanguage(0);
    }

    /** The dictionary's other language when it starts from the given one, else its first. */
    public static LangCodes getTargetLanguage(Dictionary dictionary, LangCodes language) {
        LangCodes other = dictionary.getLanguage(1);
        return dictionary.getLanguage(0) == language && other != null ? other : dictionary.getLanguage(0);
    }

    public static String getApkPath(Context context) {
        return context.getPackageResourcePath();
    }

    /** Where the media's asset starts inside the package; the asset is stored uncompressed. */
    public static long getAssetOffset(Context context, DictionaryInfo info, MediaType type) throws IOException {
        AssetFileDescriptor fd = context.getAssets().openFd(info.getMedia(type).optString("asset"));
        try {
            return fd.getStartOffset();
        } finally {
            fd.close();
        }
    }

    /** Folders are bold, locked words are greyed out. */
    public static void applyStyle(WordItem item, WordListEvent row) {
        row.wordView.setTypeface(null, item.isNested() ? Typeface.BOLD : Typeface.NORMAL);
        row.wordView.setEnabled(!item.isLocked());
    }

    /** The article fragment's arguments for one item, with the extras (such as "flags") added. */
    public static Bundle create(WordItem item, Bundle extras) {
        Bundle arguments = extras != null ? new Bundle(extras) : new Bundle();
        arguments.putSerializable("type", ArgsType.ITEM);
        arguments.putSerializable("item", item);
        return arguments;
    }

    public static Bundle forItem(WordItem item) {
        return create(item, null);
    }

    /** Shows the arguments' article on a screen of its own. */
    public static void open(Activity activity, Bundle arguments) {
        activity.startActivity(new Intent(activity, TranslationActivity.class).putExtras(arguments));
    }
}
