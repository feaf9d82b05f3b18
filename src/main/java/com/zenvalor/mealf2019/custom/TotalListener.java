/*
 * Callback reporting a changed total count and the expand state of the group at groupPosition.
 */
package com.zenvalor.mealf2019.custom;

public interface TotalListener {
    void onTotalChanged(int count);

    void expandGroupEvent(int groupPosition, boolean isExpanded);
}
