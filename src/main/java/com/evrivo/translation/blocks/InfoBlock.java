/*
 * An article block that carries a numeric block type.
 */
package com.evrivo.translation.blocks;

public class InfoBlock extends Block {
    public int type;
}
