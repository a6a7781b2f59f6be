/*
 * Starts downloads for a dictionary's two sound media types, each only when it is available for
 * the dictionary, has no location on the device and is not already downloading.
 */
package com.evrivo.search.sound;

import it.dalvotec.dictionaries.DictionaryInfo;
import it.dalvotec.dictionaries.DictionaryManager;
import it.dalvotec.dictionaries.DownloadRegistry;
import it.dalvotec.dictionaries.LocationType;
import it.dalvotec.dictionaries.MediaType;

/**
 * Fetches a dictionary's sound media that is neither on the device nor being downloaded.
 */
public final class SoundPreloader {
    public static void preload(DictionaryInfo info) {
        for (MediaType type : new MediaType[] { MediaType.SOUND1, MediaType.SOUND2 }) {
            // The downloading check keeps a repeated call from starting a second download of the
            // same media.
            if (type.isAvailable(info)
                && DictionaryManager.getInstance().getLocation(info, type) == LocationType.NONE
                && !DictionaryManager.isDownloading(info, type)) {
                DownloadRegistry.getInstance().start(info, type);
            }
        }
    }
}
