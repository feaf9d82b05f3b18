/*
 * List adapter showing product names with checkboxes, where the checked state is kept in the
 * shared Globals.alistSateManage list of product ids rather than in the rows. getView binds each
 * row's name and background stripe, sets the checkbox from membership in that list, and attaches a
 * click listener that adds or removes the row's product_id. Because the state is global, checks
 * survive view recycling and can be read by any other code that uses the same list.
 */
package com.zenvalor.mealf2019.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.utils.Globals;

import java.util.ArrayList;
import java.util.Map;

public class ProdCheckListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each map is one product; getView reads its "product_name" and "product_id" keys.
     */
    private ArrayList<Map<String, String>> navDrawerItems;
    int first = 0;


    public ProdCheckListAdapter(Context context,
                                ArrayList<Map<String, String>> navDrawerItems
    ) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }


    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the inflater applies no parent layout params to the
            // row root.
            convertView = mInflater.inflate(R.layout.checklistitem, null);
        }
        TextView TV = (TextView) convertView.findViewById(R.id.textView1);
        TV.setText(navDrawerItems.get(position).get("product_name"));



        // Integer division drops the remainder, so position / 2 * 2 equals position only for even
        // numbers: 4 / 2 * 2 = 4, but 5 / 2 * 2 = 4.
        if (position / 2 * 2 == position) {// even rows get a gray background
            ((LinearLayout) convertView.findViewById(R.id.ll)).
                    setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
        } else {// odd rows are cleared, since a recycled view may still be gray
            ((LinearLayout) convertView.findViewById(R.id.ll)).
                    setBackgroundColor(Color.TRANSPARENT);
        }

        final CheckBox checkBox=(CheckBox) convertView.findViewById(R.id.checkBox1);

        // The checked state is recomputed from the global list on every bind, because a recycled
        // view may still show the checkbox state of another row.
        if(Globals.alistSateManage.contains(navDrawerItems.get(position).get("product_id")))
        {
            checkBox.setChecked(true);
        }else{
          checkBox.setChecked(false);
        }


        // A new listener replaces any earlier one on a recycled checkbox, so the captured final
        // position always matches the row currently bound.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(((CheckBox)v).isChecked())
                {
                    // An id already present is only logged, so this path adds each id at most
                    // once.
                    if(Globals.alistSateManage.contains(navDrawerItems.get(position).get("product_id"))){

                        Log.i("","exist  "+navDrawerItems.get(position).get("product_id"));

                    }else{
                        Globals.alistSateManage.add(navDrawerItems.get(position).get("product_id"));
                        Log.i("","added  "+navDrawerItems.get(position).get("product_id"));

                    }

                }else{
                    // On uncheck, scans the global list and removes entries equal to this row's id
                    // by index.
                    for(int i=0;i<Globals.alistSateManage.size();i++)
                    {
                        if(Globals.alistSateManage.get(i).equals(navDrawerItems.get(position).get("product_id")))
                        {
                            Log.i("","to remove "+Globals.alistSateManage.get(i));
                            Globals.alistSateManage.remove(i);
                        }

                    }
                }



                Log.i("current saved items ", "ids===>> "+Globals.alistSateManage);

            }
        });

        if (position / 2 * 2 == position) {// even rows get a gray background
            ((LinearLayout) convertView.findViewById(R.id.ll)).
                    setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
        }

        return convertView;
    }
}
