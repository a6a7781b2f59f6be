package com.torvibex.dictionary;

import android.content.Context;

/**
 * Gives the find-on-page field its label.
 */
interface DictionaryListener {
    String getLabel(Context context);
}
