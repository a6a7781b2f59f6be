/*
 * RUNNING until DownloadInfo.run ends in success or failure.
 */
package com.torvibex.component.http_downloader;

public enum Status {
    RUNNING, SUCCESSFULL, FAILED
}
