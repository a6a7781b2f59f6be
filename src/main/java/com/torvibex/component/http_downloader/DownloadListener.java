package com.torvibex.component.http_downloader;

public interface DownloadListener {
    /** STATE: the download started, finished or failed. */
    enum Type {
        STATE
    }

    void onDownloadChanged(DownloadInfo info, Type type);
}
