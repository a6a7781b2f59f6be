package com.evrivo.translation.blocks;

/**
 * A translation in an article: its block type and its content.
 */
public class TranslationItem extends Block {
    public int type;
    public Object content;
}
