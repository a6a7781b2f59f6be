/*
 * Keeps the night-mode flag in the display preferences. Each change calls dispatchChange on every
 * registered ContentObserver. The observers sit in a CopyOnWriteArrayList, so registering or
 * unregistering during a notification does not disturb the loop.
 */
package it.dalvotec.dictionaries;

import android.content.Context;
import android.database.ContentObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The display theme of articles; its observers are told when it changes.
 */
public final class DisplaySettings {
    private static final List observers = new CopyOnWriteArrayList();

    public static void registerObserver(ContentObserver observer) {
        observers.add(observer);
    }

    public static void unregisterObserver(ContentObserver observer) {
        observers.remove(observer);
    }

    public static boolean isNightMode(Context context) {
        // Reads false until night mode has been set once.
        return context.getSharedPreferences("display", Context.MODE_PRIVATE).getBoolean("night", false);
    }

    public static void setNightMode(Context context, boolean night) {
        // commit writes the flag synchronously, so observers notified next already read the new
        // value.
        context.getSharedPreferences("display", Context.MODE_PRIVATE).edit().putBoolean("night", night).commit();
        for (Object observer : observers) {
            ((ContentObserver) observer).dispatchChange(false, null);
        }
    }
}
