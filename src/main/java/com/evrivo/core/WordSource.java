package com.evrivo.core;

import java.io.Serializable;

/**
 * Where a word came from.
 */
public class WordSource implements Serializable {
    private static final long serialVersionUID = 1L;
}
