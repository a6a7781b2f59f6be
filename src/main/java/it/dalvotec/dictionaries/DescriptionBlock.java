/*
 * Holds one description block's text as a CharSequence.
 */
package it.dalvotec.dictionaries;

public final class DescriptionBlock {
    public final CharSequence text;

    public DescriptionBlock(CharSequence text) {
        this.text = text;
    }
}
