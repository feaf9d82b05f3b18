/*
 * Holds one tab's title, a drawable resource id and the Fragment itself; the id reads 0 until set.
 */
package com.zenvalor.mealf2019.entities;

import android.support.v4.app.Fragment;

/**
 * One pager tab: its title, icon and fragment.
 */
public class TabsEntity {

    private String tabName;
    private int tabDrawable;
    /**
     * Holds the Fragment instance, not a class, so the same object is returned on every call and
     * stays referenced as long as this entity is.
     */
    private Fragment tabFragments;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getTabDrawable() {
        return tabDrawable;
    }

    public void setTabDrawable(int tabDrawable) {
        this.tabDrawable = tabDrawable;
    }

    public Fragment getTabFragments() {
        return tabFragments;
    }

    public void setTabFragments(Fragment tabFragments) {
        this.tabFragments = tabFragments;
    }
}
