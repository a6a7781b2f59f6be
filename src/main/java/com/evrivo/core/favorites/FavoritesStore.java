/*
 * Keeps a product's favorite words as a list saved in a file for each product. Every lookup and
 * change first reloads the file through open, so stores for the same product see each other's
 * writes. A change writes the file and then notifies observers of contentUri.
 */
package com.evrivo.core.favorites;

import android.content.Context;
import android.net.Uri;

import com.evrivo.core.WordItem;

import it.dalvotec.dictionaries.DictionaryInfo;
import it.dalvotec.dictionaries.DictionaryUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * A product's favorite words, kept in a file. Each change is announced on contentUri.
 */
public final class FavoritesStore {
    public final Uri contentUri;
    private final Context context;
    private final File file;
    private LinkedList items = new LinkedList();

    public FavoritesStore(Context context, DictionaryInfo info) {
        this.context = context;
        contentUri = Uri.parse("content://" + context.getPackageName() + ".favorites/" + info.id);
        file = new File(context.getFilesDir(), "favorites-" + info.id);
    }

    public void open() {
        Object stored = DictionaryUtils.readObject(file);
        // A null read starts an empty list.
        items = stored != null ? (LinkedList) stored : new LinkedList();
    }

    public void close() {
    }

    public List getItems() {
        return items;
    }

    /** Reads the file again, so a change made through another store is seen. */
    public boolean contains(WordItem item) {
        open();
        return items.contains(item);
    }

    public void add(WordItem item) {
        open();
        // A word already present is ignored, with no write or notice.
        if (!items.contains(item)) {
            items.add(item);
            changed();
        }
    }

    public void remove(WordItem item) {
        open();
        if (items.remove(item)) {
            changed();
        }
    }

    private void changed() {
        DictionaryUtils.writeObject(file, items);
        context.getContentResolver().notifyChange(contentUri, null);
    }
}
