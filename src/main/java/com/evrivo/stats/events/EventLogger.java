package com.evrivo.stats.events;

import android.app.Activity;
import android.util.Log;

import com.evrivo.core.WordItem;

/**
 * Writes usage events of a screen to the log while the screen is started.
 */
public final class EventLogger {
    private final String screen;
    private boolean started;

    public EventLogger(Activity activity) {
        screen = activity.getClass().getSimpleName();
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void log(EventCategory category, String label, WordItem item) {
        if (started) {
            Log.i("events", screen + " " + category + " " + label + " " + item.getHeadword());
        }
    }
}
