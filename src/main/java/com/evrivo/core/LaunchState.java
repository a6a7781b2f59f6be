package com.evrivo.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.evrivo.search.SearchMode;
import com.evrivo.translation.blocks.HiddenBlockState;
import com.torvibex.dictionary.LaunchApplication;

/**
 * What the word list opens with (direction, index, word, search mode), and whether articles show
 * their hidden blocks. The launch fields are set together and then saved.
 */
public final class LaunchState {
    private static int direction;
    private static Integer index;
    private static String word;
    private static SearchMode searchMode;

    /** Starts from the saved state. */
    public static void init(Activity activity) {
        direction = getDirection();
        index = getIndex();
        word = getWord();
        searchMode = getSearchMode();
    }

    public static void setDirection(int value) {
        direction = value;
    }

    public static void setIndex(Integer value) {
        index = value;
    }

    public static void setWord(String value) {
        word = value;
    }

    public static void setSearchMode(SearchMode value) {
        searchMode = value;
    }

    public static void save(Activity activity) {
        SharedPreferences.Editor editor = prefs().edit().putInt("direction", direction).putString("word", word)
            .putString("search_mode", searchMode.name()).remove("index");
        if (index != null) {
            editor.putInt("index", index);
        }
        editor.commit();
    }

    public static int getDirection() {
        return prefs().getInt("direction", 0);
    }

    /** The word index to open, or null. */
    public static Integer getIndex() {
        return prefs().contains("index") ? Integer.valueOf(prefs().getInt("index", -1)) : null;
    }

    public static String getWord() {
        return prefs().getString("word", "");
    }

    public static SearchMode getSearchMode() {
        return SearchMode.valueOf(prefs().getString("search_mode", SearchMode.HEADWORD.name()));
    }

    public static HiddenBlockState getHiddenBlockState() {
        return HiddenBlockState.valueOf(prefs().getString("hidden_blocks", HiddenBlockState.Close.name()));
    }

    /** Saves the choice and returns whether hidden blocks are now expanded. */
    public static boolean setHiddenBlocksClosed(boolean closed) {
        prefs().edit().putString("hidden_blocks", (closed ? HiddenBlockState.Close : HiddenBlockState.Open).name()).commit();
        return !closed;
    }

    private static SharedPreferences prefs() {
        return LaunchApplication.getInstance().getSharedPreferences("launch_state", Context.MODE_PRIVATE);
    }
}
