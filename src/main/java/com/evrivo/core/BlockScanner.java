package com.evrivo.core;

import android.content.Context;

import com.evrivo.translation.blocks.Block;

/**
 * Walks the blocks of an article until shouldStop answers true.
 */
public abstract class BlockScanner {
    protected final Context context;
    protected final Dictionary dictionary;

    public BlockScanner(Context context, Dictionary dictionary) {
        this.context = context;
        this.dictionary = dictionary;
    }

    public abstract boolean shouldStop(Block block);
}
