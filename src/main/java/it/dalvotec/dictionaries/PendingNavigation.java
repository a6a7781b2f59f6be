package it.dalvotec.dictionaries;

import android.util.Pair;

import com.evrivo.translation.TranslationRequest;

/**
 * One navigation step left for the next screen that can carry it out.
 */
public final class PendingNavigation {
    public static final int OPEN_PATH = 1;

    private static Pair pending;

    public static void set(int what, TranslationRequest request) {
        pending = new Pair(what, request);
    }

    public static boolean isPending(int what) {
        return pending != null && (Integer) pending.first == what;
    }

    /** Returns the pending step and forgets it. */
    public static Pair consume() {
        Pair step = pending;
        pending = null;
        return step;
    }
}
