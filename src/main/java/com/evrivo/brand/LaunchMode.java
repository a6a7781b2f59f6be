package com.evrivo.brand;

/**
 * How a brand's screens are started: as children of the word list.
 */
public enum LaunchMode {
    AS_CHILD_ACTIVITY
}
