/*
 * Keeps the article text zoom in the "appearance" preferences and edits it with a seek bar. Each
 * change saved through setTextZoom is dispatched to every registered ContentObserver. The observer
 * list is static and copy-on-write, so observers may register or unregister during a dispatch
 * without disturbing the loop.
 */
package it.dalvotec.dictionaries;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.widget.SeekBar;

import com.torvibex.ActionBarActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The article text size, from 50 to 200 percent; its observers are told when it changes.
 */
public class SettingsAppearanceActivity extends ActionBarActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Static, so observers stay registered across activity instances until they unregister
     * themselves.
     */
    private static final List observers = new CopyOnWriteArrayList();

    public static void registerObserver(ContentObserver observer) {
        observers.add(observer);
    }

    public static void unregisterObserver(ContentObserver observer) {
        observers.remove(observer);
    }

    public static int getTextZoom(Context context) {
        // Defaults to 100 percent when nothing has been saved yet.
        return context.getSharedPreferences("appearance", Context.MODE_PRIVATE).getInt("text_zoom", 100);
    }

    public static void setTextZoom(Context context, int percent) {
        // commit writes synchronously, so observers that read the zoom back during dispatch
        // already see the new value.
        context.getSharedPreferences("appearance", Context.MODE_PRIVATE).edit().putInt("text_zoom", percent).commit();
        for (Object observer : observers) {
            ((ContentObserver) observer).dispatchChange(false, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SeekBar zoom = new SeekBar(this);
        // The bar runs from 0 to 150 and is offset by 50, so progress 0 means 50 percent and
        // progress 150 means 200 percent.
        zoom.setMax(150);
        // A stored 120 percent shows as progress 70. The listener is attached only afterwards, so
        // this does not trigger a save.
        zoom.setProgress(getTextZoom(this) - 50);
        zoom.setOnSeekBarChangeListener(this);
        setContentView(zoom);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic progress changes are ignored; only user drags write the zoom.
        if (fromUser) {
            setTextZoom(this, progress + 50);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
