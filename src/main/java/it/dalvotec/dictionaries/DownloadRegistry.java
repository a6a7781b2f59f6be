/*
 * Tracks running media downloads. start tags a DownloadInfo with its media type and product id,
 * adds it to the running list and runs it on a new thread. When run returns, the main-thread
 * handler calls finished, which removes it from the list and tells each listener about the state
 * change. The running list is shared between threads and is touched only while holding this
 * object's lock.
 */
package it.dalvotec.dictionaries;

import android.os.Handler;
import android.os.Looper;

import com.torvibex.component.http_downloader.DownloadInfo;
import com.torvibex.component.http_downloader.DownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs media downloads in the background and tells its listeners, on the main thread, when one
 * ends.
 */
public final class DownloadRegistry {
    private static final DownloadRegistry instance = new DownloadRegistry();

    /**
     * Copy-on-write, so a listener may remove itself during onDownloadChanged.
     */
    private final List listeners = new CopyOnWriteArrayList();
    /**
     * A plain ArrayList, guarded by the object's lock in isRunning, start and finished.
     */
    private final List running = new ArrayList();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DownloadRegistry getInstance() {
        return instance;
    }

    public void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean isRunning(DictionaryInfo info, MediaType type) {
        for (Object download : running) {
            Map meta = ((DownloadInfo) download).request.meta;
            // Type is compared by identity, which works for enum constants, and the product by
            // equals on its id.
            if (meta.get("type") == type && info.id.equals(meta.get("product"))) {
                return true;
            }
        }
        return false;
    }

    /** Downloads the media from the address its "url" setting names into its file. */
    public synchronized DownloadInfo start(DictionaryInfo info, MediaType type) {
        Map meta = new HashMap();
        meta.put("type", type);
        meta.put("product", info.id);
        // The target file is the same path DictionaryManager checks, so a completed download reads
        // as DOWNLOADED; the media entry for the type must exist.
        final DownloadInfo download = new DownloadInfo(new DownloadInfo.Request(info.getMedia(type).optString("url"),
            new File(DictionaryManager.getInstance().getDictionaryFile(info, type).path), meta));
        // Added before the thread starts, so isRunning is already true when start returns.
        running.add(download);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download.run();
                // Posting to the main looper makes finished, and every listener call, run on the
                // main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finished(download);
                    }
                });
            }
        }).start();
        return download;
    }

    void finished(DownloadInfo download) {
        // The lock covers only the removal, so listeners run without holding it.
        synchronized (this) {
            running.remove(download);
        }
        for (Object listener : listeners) {
            ((DownloadListener) listener).onDownloadChanged(download, DownloadListener.Type.STATE);
        }
    }
}
