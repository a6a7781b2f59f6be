package com.torvibex.component.http_downloader;

import java.io.File;

public final class Utils {
    /** Asks the file system of the nearest existing folder on the file's path. */
    public static boolean hasEnoughFreeSpaceInFileSystemFor(File file, long bytes) {
        File dir = file.getAbsoluteFile();
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        return dir != null && dir.getUsableSpace() >= bytes;
    }
}
