package com.torvibex.dictionary;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * The word list of WordsActivity. It sees activity results and keys before the activity does.
 */
public abstract class WordsFragment extends Fragment {
    boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    boolean handleBackKey(int keyCode) {
        return false;
    }
}
