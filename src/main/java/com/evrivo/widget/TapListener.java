package com.evrivo.widget;

public interface TapListener {
    /** True for a tap, false for a scroll. */
    void onTap(boolean isTap);
}
