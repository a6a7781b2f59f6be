/*
 * Whether the file is present and the engine read it.
 */
package com.evrivo.core;

public enum DictionaryStatus {
    READY, NOT_READY
}
