package com.evrivo.core;

/**
 * The store the application is sold through, set from the configuration at start.
 */
public final class StoreConfig {
    public enum StoreId {
        GOOGLE, SAMSUNG, AMAZON
    }

    public static StoreId store;
}
