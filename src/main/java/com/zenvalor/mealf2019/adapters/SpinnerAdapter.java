/*
 * Adapter that shows the value side of KeyValue pairs in spinner rows, reusing each row's TextView
 * through a holder kept in the view tag. The from string picks a styling variant: for "Leads" the
 * label gets full width, a small left margin and black 16sp text, while any other value keeps the
 * layout's own styling.
 */
package com.zenvalor.mealf2019.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.entities.KeyValue;

import java.util.List;

@SuppressWarnings("deprecation")
public class SpinnerAdapter extends BaseAdapter {

    private List<KeyValue> mList;
    private LayoutInflater mInflator;
    /**
     * Must be non-null, because getView calls equals on it when a row is inflated.
     */
    private String from = "";

    public SpinnerAdapter(Context context, List<KeyValue> list, String from1) {
        this.mList = list;
        mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.from = from1;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        Holder holder;

        if (view == null) {
            view = mInflator.inflate(R.layout.list_item_spinner, viewGroup, false);
            holder = new Holder();
            holder.lblTitle = (TextView) view.findViewById(R.id.lbl_name);
            // Styling is applied only at inflation, and recycled rows keep it; this stays
            // consistent because from does not change after construction.
            if (from.equals("Leads")) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 0, 0, 0);
                holder.lblTitle.setLayoutParams(params);
                holder.lblTitle.setTextColor(Color.BLACK);
                holder.lblTitle.setTextSize(16);
            }
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        KeyValue entity = mList.get(pos);
        // Only the value is displayed; the key stays available through getItem. BaseAdapter's
        // default getDropDownView calls getView, so the dropdown list uses these same rows.
        holder.lblTitle.setText(entity.getValue());
        return view;
    }

    /**
     * Holds the single label so recycled rows skip the lookup.
     */
    public static class Holder {
        public TextView lblTitle;
    }
}
