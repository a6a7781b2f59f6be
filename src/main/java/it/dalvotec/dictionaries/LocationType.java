/*
 * Where a media file is found; isOneOf tests membership among the given values.
 */
package it.dalvotec.dictionaries;

import java.util.Arrays;

public enum LocationType {
    ASSETS, DOWNLOADED, NONE;

    public boolean isOneOf(LocationType... types) {
        return Arrays.asList(types).contains(this);
    }
}
