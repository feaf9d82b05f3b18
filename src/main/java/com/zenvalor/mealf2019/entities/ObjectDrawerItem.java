package com.zenvalor.mealf2019.entities;

/**
 * One drawer row: an icon resource and a label.
 */
public class ObjectDrawerItem {

    public int icon;
    public String name;
}
