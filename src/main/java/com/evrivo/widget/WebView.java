/*
 * Passes touches and scrolls to a listener: true when a touch ends, false on each scroll change.
 * In both cases it keeps the platform's own handling.
 */
package com.evrivo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A web view that reports taps and scrolls to its listener.
 */
public class WebView extends android.webkit.WebView {
    private TapListener listener;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(TapListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that ends counts as a tap, including one that ends a drag, so the listener may
        // also hear scroll reports for the same gesture.
        if (listener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            listener.onTap(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        // The platform's scroll handling runs first, and the listener hears about it afterwards.
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (listener != null) {
            listener.onTap(false);
        }
    }
}
