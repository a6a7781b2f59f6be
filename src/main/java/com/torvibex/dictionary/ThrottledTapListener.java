/*
 * A tap listener that resets the fragment's selection on real taps, rate-limited.
 */
package com.torvibex.dictionary;

import com.evrivo.widget.TapListener;

final class ThrottledTapListener
    implements TapListener
{
    ThrottledTapListener(TranslationFragment fragment)
    {
        minIntervalMillis = 200L;
        // Starting at 0 lets the first tap pass, since the current time is far above 200 ms.
        lastTapTime = 0L;
        this.fragment = fragment;
    }

    // Ignores taps that follow the previous handled one within 200 ms
    @Override
    public final void onTap(boolean isTap)
    {
        // Scrolls are always ignored.
        if(isTap)
        {
            long time = System.currentTimeMillis();
            // Only handled taps move lastTapTime. With taps 150 and 250 ms after a handled one,
            // the first is dropped and the second passes; exactly 200 ms also passes.
            if(time - lastTapTime >= minIntervalMillis)
            {
                lastTapTime = time;
                fragment.resetSelection();
            }
        }
    }

    final TranslationFragment fragment;
    private final long minIntervalMillis;
    private long lastTapTime;
}
