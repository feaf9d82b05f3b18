/*
 * Callback for a ScrollViewCustom's scroll, giving the new offsets x, y and the previous ones
 * oldx, oldy.
 */
package com.zenvalor.mealf2019.custom;

import com.zenvalor.mealf2019.utils.ScrollViewCustom;

public interface ScrollViewListener {
    void onScrollChanged(ScrollViewCustom sc, int x, int y, int oldx, int oldy);
}
