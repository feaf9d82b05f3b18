/*
 * List adapter that binds ProductEntity items to list_item_exhib_product rows using the
 * view-holder pattern: child views are looked up once at inflation, stored in the row's tag, and
 * reused when the row is recycled. Each bind sets the name and the lowercased features text, and
 * hides the logo image.
 */
package com.zenvalor.mealf2019.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.entities.ProductEntity;

import java.util.List;
import java.util.Locale;

public class ProductAdapter extends BaseAdapter {

    private List<ProductEntity> mList;
    private LayoutInflater mInflator;

    public ProductAdapter(Context context, List<ProductEntity> list) {
        this.mList = list;
        mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // without adding the row; the list adds it itself.
            view = mInflator.inflate(R.layout.list_item_exhib_product, viewGroup, false);
            holder = new Holder();
            holder.lblProdName = (TextView) view.findViewById(R.id.lbl_product_name);
            holder.lblProdFeature = (TextView) view.findViewById(R.id.lbl_product_feature);
            holder.imgLogo = (ImageView) view.findViewById(R.id.img_logo);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        ProductEntity entity = mList.get(pos);
        holder.lblProdName.setText(entity.getName());
        // getFeatures must return non-null text here; Locale.US keeps the lowercasing independent
        // of the device language, as in the Turkish dotted I.
        holder.lblProdFeature.setText(entity.getFeatures().toLowerCase(Locale.US));
        holder.imgLogo.setVisibility(View.GONE);
        return view;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    public static class Holder {
        public TextView lblProdName, lblProdFeature;
        public ImageView imgLogo;
    }
}
