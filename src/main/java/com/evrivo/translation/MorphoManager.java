/*
 * Answers whether a word comes from a morphology word list, and builds the word's inflection table
 * as HTML. It delivers the table through a callback posted to the main thread by a shared
 * instance.
 */
package com.evrivo.translation;

import android.os.Handler;
import android.os.Looper;

import com.evrivo.core.DictionaryCollection;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;
import com.torvibex.dictionary.LaunchApplication;

/**
 * Inflection tables of the morphology word lists.
 */
public final class MorphoManager {
    /** Given the table as HTML, on the main thread. */
    public interface Callback {
        void onLoaded(String html);
    }

    private static final MorphoManager instance = new MorphoManager();

    /**
     * A handler bound to the main looper, so callbacks run on the main thread whatever thread
     * calls load.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MorphoManager getInstance() {
        return instance;
    }

    /**
     * Looks up the collection with a null activity each time it is needed.
     */
    private static DictionaryCollection collection() {
        return LaunchApplication.getInstance().getController(null);
    }

    public static boolean isMorphoDictionary(int id) {
        return collection().getDictionary(id).getWordList().getType() == JNIEngine.eWordListType.MORPHOLOGY;
    }

    /** Words of a morphology list are loaded through the manager. */
    public static boolean canHandle(WordItem item) {
        return isMorphoDictionary(collection().getDictionaryId(item));
    }

    public static boolean hasMorphoForms(WordItem item) {
        return collection().getMorphology(item) != null;
    }

    /**
     * The work is posted even when called from the main thread, so the callback runs later and
     * never inside load. The morphology is read when the task runs, and null gives an empty table.
     */
    public void load(final WordItem item, final Callback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded(new MorphoHtmlBuilder().build(item, collection().getMorphology(item)));
            }
        });
    }
}
