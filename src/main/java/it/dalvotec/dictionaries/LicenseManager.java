package it.dalvotec.dictionaries;

import android.app.Activity;
import android.content.Intent;

import com.evrivo.component.guard.ResponseGuardV5;

/**
 * Activates a serial with the licence server when the serial screen returns one.
 */
public final class LicenseManager {
    static final int REQUEST_ACTIVATION = 0x5102;

    private static final LicenseManager instance = new LicenseManager();

    private ResponseGuardV5 response;

    public static LicenseManager getInstance() {
        return instance;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_ACTIVATION) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            response = ResponseGuardV5.activate(data.getStringExtra("serial"));
        }
        return true;
    }

    /** The server's answer to the last activation, or null. */
    public ResponseGuardV5 getResponse() {
        return response;
    }
}
