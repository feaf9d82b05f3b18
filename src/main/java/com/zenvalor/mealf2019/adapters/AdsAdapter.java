/*
 * Pages advertising banners in a ViewPager, one page per map in the list, with the banner image
 * loaded from banner_image. A tap first records the click for the entry's ads_banner_id through
 * Utils.updateImpressionDB, then opens the entry's link in a browser. Pages are inflated per
 * position, and the inflated root serves as the key that isViewFromObject compares and destroyItem
 * removes.
 */
package com.zenvalor.mealf2019.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

public class AdsAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    ArrayList<Map<String, String>> alist;

    ImageLoader imLoader;

    public AdsAdapter(Context context, ArrayList<Map<String, String>> list) {
        this.mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imLoader = new ImageLoader(context);

        this.alist = list;
    }

    @Override
    public int getCount() {
        return alist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works only while the root of ad_pager_item is a LinearLayout, since that root is the
        // object instantiateItem returns.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.ad_pager_item,
                container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView1);
        imLoader.DisplayImage(alist.get(position).get("banner_image"), imageView, R.drawable.thumbnail_rect);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // The click is recorded before the link is checked, so it is stored even when
                    // the link is empty and no browser opens.
                    Utils.updateImpressionDB(mContext, alist.get(position).get("ads_banner_id"), true);

                    String url = "" + alist.get(position).get("link");
                    String finalUrl = url;
                    if (!finalUrl.trim().equals("")) {
                        if (!finalUrl.startsWith("https://") && !finalUrl.startsWith("http://")) {
                            finalUrl = "http://" + finalUrl;
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(finalUrl));
                        mContext.startActivity(browserIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
