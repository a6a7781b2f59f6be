/*
 * Implemented by activities that want AppDialog's OK click reported.
 */
package it.dalvotec.dictionaries.dialogs;

public interface DialogListener {
    void onDialogClosed(AppDialog dialog, DialogResult what);
}
