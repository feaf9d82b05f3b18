/*
 * Passes each scroll change to an optional ScrollViewListener, after ScrollView has handled it.
 */
package com.zenvalor.mealf2019.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.zenvalor.mealf2019.custom.ScrollViewListener;

/**
 * A ScrollView that reports every scroll change to its ScrollViewListener.
 */
public class ScrollViewCustom extends ScrollView {

    private ScrollViewListener scrollViewListener = null;

    public ScrollViewCustom(Context context) {
        super(context);
    }

    public ScrollViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The super call runs first, so the scroll position is already updated when the listener
        // reads it; with no listener set, nothing more happens.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
