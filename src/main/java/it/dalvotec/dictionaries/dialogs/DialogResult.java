/*
 * Outcome sent to DialogListener; AppDialog only ever sends OK.
 */
package it.dalvotec.dictionaries.dialogs;

public enum DialogResult {
    OK
}
