package com.torvibex.dictionary;

/**
 * Told when the find-on-page field gains or loses focus.
 */
interface SearchFocusListener {
    void onFocusChanged(boolean focused);
}
