/*
 * Wraps an AlertDialog with a single OK button whose click this object handles itself. If the
 * hosting activity implements DialogListener, the click goes to it together with this dialog and
 * OK, and the listener decides what happens next. Otherwise the dialog simply dismisses itself.
 */
package it.dalvotec.dictionaries.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * A message with an OK button. Closing it is reported to the activity when that is a
 * DialogListener.
 */
public class AppDialog implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final AlertDialog dialog;

    public AppDialog(Activity activity, CharSequence message) {
        this.activity = activity;
        dialog = new AlertDialog.Builder(activity).setMessage(message)
            .setPositiveButton(android.R.string.ok, this).create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (activity instanceof DialogListener) {
            ((DialogListener) activity).onDialogClosed(this, DialogResult.OK);
        } else {
            dismiss();
        }
    }
}
