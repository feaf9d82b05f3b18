package com.zenvalor.mealf2019.utils;

import android.content.res.Resources;
import android.util.SparseIntArray;

/**
 * The screen's resources with colours that the event theme (the "common_theme" or event theme
 * JSON in LocalStorage) overrides at run time. getColor answers the override where one is set.
 */
public class Res extends Resources {

    private final SparseIntArray mNewColors = new SparseIntArray();

    @SuppressWarnings("deprecation")
    public Res(Resources original) {
        super(original.getAssets(), original.getDisplayMetrics(), original.getConfiguration());
    }

    /**
     * Makes colorId answer color from now on and returns color.
     */
    public int setNewColor(int colorId, int color) {
        mNewColors.put(colorId, color);
        return color;
    }

    @SuppressWarnings("deprecation")
    @Override
    public int getColor(int id) throws NotFoundException {
        int index = mNewColors.indexOfKey(id);
        return index >= 0 ? mNewColors.valueAt(index) : super.getColor(id);
    }

    @Override
    public int getColor(int id, Theme theme) throws NotFoundException {
        int index = mNewColors.indexOfKey(id);
        return index >= 0 ? mNewColors.valueAt(index) : super.getColor(id, theme);
    }
}
