/*
 * The search modes; the launch state saves one by name, with HEADWORD as default.
 */
package com.evrivo.search;

public enum SearchMode {
    HEADWORD, FULL_TEXT
}
