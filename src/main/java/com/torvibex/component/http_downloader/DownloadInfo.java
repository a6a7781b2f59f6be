package com.torvibex.component.http_downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;

/**
 * One download: the request, its status, and whether a listener has taken up its result.
 */
public final class DownloadInfo {
    public volatile Status status = Status.RUNNING;
    public final Request request;
    private boolean consumed;

    public DownloadInfo(Request request) {
        this.request = request;
    }

    /** True for the first caller only, so a finished download is taken up once. */
    public synchronized boolean consume() {
        boolean first = !consumed;
        consumed = true;
        return first;
    }

    /** Copies the URL into the file through a temporary file, and sets the status. */
    public void run() {
        File part = new File(request.file.getPath() + ".part");
        try {
            InputStream in = new URL(request.url).openStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1;) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            status = part.renameTo(request.file) ? Status.SUCCESSFULL : Status.FAILED;
        } catch (Exception e) {
            part.delete();
            status = Status.FAILED;
        }
    }

    public static final class Request {
        public final String url;
        public final File file;
        /** What the download is for, such as its media "type". */
        public final Map meta;

        public Request(String url, File file, Map meta) {
            this.url = url;
            this.file = file;
            this.meta = meta;
        }
    }
}
