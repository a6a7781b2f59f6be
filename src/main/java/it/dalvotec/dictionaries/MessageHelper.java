/*
 * Shows a message over the given activity, building a new AppDialog on every call.
 */
package it.dalvotec.dictionaries;

import com.torvibex.ActionBarActivity;

import it.dalvotec.dictionaries.dialogs.AppDialog;

public final class MessageHelper {
    public static void showMessage(ActionBarActivity activity, String message) {
        new AppDialog(activity, message).show();
    }
}
