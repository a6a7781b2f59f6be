/*
 * A block scanner that records whether InfoBlock and TranslationItem blocks pass
 * TranslationChecker. Each such block overwrites the result and stops the scan if it fails. Other
 * blocks only count toward a limit that also stops the scan.
 */
package com.torvibex.dictionary;

import android.content.Context;

import com.evrivo.core.BlockScanner;
import com.evrivo.core.Dictionary;
import com.evrivo.translation.blocks.Block;
import com.evrivo.translation.blocks.InfoBlock;
import com.evrivo.translation.blocks.TranslationItem;
import com.evrivo.translation.util.TranslationChecker;

final class TranslationBlockFilter
    extends BlockScanner
{
    public TranslationBlockFilter(Context context, Dictionary dic)
    {
        super(context, dic);
        blockCount = 0;
        matched = false;
    }

    public final boolean isMatched()
    {
        return matched;
    }

    // Returning true stops the scan
    @Override
    public final boolean shouldStop(Block b)
    {
        boolean stop = false;
        if((b instanceof InfoBlock) || (b instanceof TranslationItem))
        {
            boolean matched = false;
            if(b instanceof InfoBlock)
            {
                matched = TranslationChecker.check(((InfoBlock)b).type);
            } else
            if(b instanceof TranslationItem)
            {
                matched = TranslationChecker.check(((TranslationItem)b).type);
            } else
            {
                throw new IllegalArgumentException("Method support only InfoBlock & UiElementBlock");
            }
            // A passing block does not stop the scan, so isMatched reports the last checked block.
            // False means a failure stopped the scan or no such block was seen.
            this.matched = matched;
            stop = !matched;
        } else
        {
            // The post-increment compares the old count, so the 102nd other block, with old count
            // 101, stops the scan.
            stop = blockCount++ > 100;
        }
        return stop;
    }

    private int blockCount;
    private boolean matched;
}
