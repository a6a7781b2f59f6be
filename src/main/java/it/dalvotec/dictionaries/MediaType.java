package it.dalvotec.dictionaries;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/**
 * The files a product can have. Each is described by the product's "media" entry of the same name.
 */
public enum MediaType {
    DICT, DEMO_DICT, SOUND1, SOUND2, GAME1, GAME2;

    public boolean containsAny(MediaType... types) {
        return Arrays.asList(types).contains(this);
    }

    public boolean isAvailable(DictionaryInfo info) {
        return info.getMedia(this) != null;
    }

    public Object getProductId(DictionaryInfo info) {
        return info.getMedia(this).optString("productId");
    }

    public String getVersion(DictionaryInfo info) {
        return info.getMedia(this).optString("version");
    }

    public long getFileSize(DictionaryInfo info) {
        return info.getMedia(this).optLong("size");
    }

    /** What is still to be written: the file size less what the file already holds. */
    public long getRequiredSpace(DictionaryInfo info, FileInfo fileInfo) {
        return Math.max(0, getFileSize(info) - new File(fileInfo.path).length());
    }

    public String getName(DictionaryInfo info) {
        return info.id + "/" + name().toLowerCase(Locale.ROOT);
    }
}
