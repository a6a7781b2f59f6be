package it.dalvotec.dictionaries;

import android.view.View;
import android.widget.Toast;

/**
 * Cancels the toast and enables the view that was disabled while it showed.
 */
final class ToastDismisser implements Runnable {
    private final Toast toast;
    private final View view;

    ToastDismisser(Toast toast, View view) {
        this.toast = toast;
        this.view = view;
    }

    @Override
    public void run() {
        toast.cancel();
        view.setEnabled(true);
    }
}
