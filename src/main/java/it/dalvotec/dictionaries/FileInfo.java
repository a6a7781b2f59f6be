/*
 * Wraps a file path; MediaType.getRequiredSpace reads that file's length.
 */
package it.dalvotec.dictionaries;

public final class FileInfo {
    public final String path;

    public FileInfo(String path) {
        this.path = path;
    }
}
