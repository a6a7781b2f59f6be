/*
 * Works out where a product's media file lives. If the media entry has an asset key, that asset is
 * opened to prove it exists. Otherwise the file named by the entry's file key under the
 * application's files directory is checked. isDownloading asks DownloadRegistry about each of the
 * given media types.
 */
package it.dalvotec.dictionaries;

import com.torvibex.dictionary.LaunchApplication;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * Knows where each media file of a product is: shipped in the assets or downloaded into the
 * application's files.
 */
public final class DictionaryManager {
    private static final DictionaryManager instance = new DictionaryManager();

    public static DictionaryManager getInstance() {
        return instance;
    }

    /**
     * With no types given, the loop is skipped and the result is false.
     */
    public static boolean isDownloading(DictionaryInfo info, MediaType... types) {
        for (MediaType type : types) {
            if (DownloadRegistry.getInstance().isRunning(info, type)) {
                return true;
            }
        }
        return false;
    }

    public LocationType getLocation(DictionaryInfo info, MediaType type) {
        JSONObject media = info.getMedia(type);
        if (media == null) {
            return LocationType.NONE;
        }
        // An asset key decides the case alone: if the asset cannot be opened, the result is NONE
        // with no check of a downloaded file.
        if (media.has("asset")) {
            try {
                LaunchApplication.getInstance().getAssets().openFd(media.optString("asset")).close();
                return LocationType.ASSETS;
            } catch (IOException e) {
                return LocationType.NONE;
            }
        }
        return new File(getDictionaryFile(info, type).path).exists() ? LocationType.DOWNLOADED : LocationType.NONE;
    }

    /** The downloaded file of a media type, in the application's files. */
    public DictionaryFile getDictionaryFile(DictionaryInfo info, MediaType type) {
        // info.getMedia(type) must not be null here, or this throws; getLocation calls this only
        // after its own null check.
        File file = new File(LaunchApplication.getInstance().getFilesDir(), info.getMedia(type).optString("file"));
        return new DictionaryFile(file.getPath(), FileStatus.NORMAL);
    }
}
