package com.evrivo.translation.blocks;

/**
 * A part of an article.
 */
public class Block {
}
