/*
 * Pairs a media file's path with its FileStatus; DictionaryManager creates these with NORMAL.
 */
package it.dalvotec.dictionaries;

public final class DictionaryFile {
    public final String path;
    public final FileStatus status;

    public DictionaryFile(String path, FileStatus status) {
        this.path = path;
        this.status = status;
    }
}
