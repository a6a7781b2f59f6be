package it.dalvotec.dictionaries;

/**
 * NORMAL: in use; CHECK: to be verified by opening it; UPDATE: replaced by a newer version.
 */
public enum FileStatus {
    NORMAL, CHECK, UPDATE
}
