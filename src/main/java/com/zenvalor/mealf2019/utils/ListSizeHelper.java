/*
 * Sets a ListView's or GridView's height to the total height of its items, measured through the
 * view's own adapter, and writes that height into the view's existing layout params. Both methods
 * return early when there is no adapter. Both need the view to already have layout params, since
 * params.height is assigned on them directly.
 */
package com.zenvalor.mealf2019.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListSizeHelper {

    public static void getListViewSize(ListView listView) {

        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing the last returned view back as convertView lets the adapter reuse one view
            // for every row; each row is measured before the next call.
            view = adapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 4 rows with a 2 px divider add 3 * 2 = 6 px, and max
        // keeps an empty adapter at 0 extra.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }


    public static void getGridViewSize(GridView gridView,int columns) {

        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }

        int count = adapter.getCount();
        if (count == 0) {
            return;
        }
        int height = 0;
        View child = adapter.getView(0, null, gridView);
        // UNSPECIFIED with size 0, so the item measures to its own wanted size.
        child.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // Every row is taken to be as tall as the first item, and the height is rows times that
        // value with nothing added for spacing.
        int h = child.getMeasuredHeight();
        if(count > columns){
            // Integer division rounded up, so 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
            int x = (count + columns - 1) / columns;
            height = h * x;
        }else{
            height = h;
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = height;
        gridView.setLayoutParams(params);
    }
}
