/*
 * Supplies ViewPager pages, one per map in the list, each showing the entry's banner_image and
 * opening its link in a browser when tapped. The where string picks a branch, but the sponsor and
 * exhibitor branches do the same work. Any other value loads no image, and a tap opens nothing
 * because the URL stays empty. Each page is inflated fresh in instantiateItem and removed in
 * destroyItem. The inflated root view is itself the key object ViewPager passes back.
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

import java.util.ArrayList;
import java.util.Map;

public class AdditionalAddsAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    ArrayList<Map<String, String>> alist;

    ImageLoader imLoader;

    String fromWhere;

    public AdditionalAddsAdapter(Context context, ArrayList<Map<String, String>> list, String where) {
        this.mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imLoader = new ImageLoader(context);

        this.alist = list;

        this.fromWhere = where;
    }

    @Override
    public int getCount() {
        return alist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the inflated root, so this cast holds only while
        // that layout's root is a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.ad_pager_item,
                container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView1);

        if (fromWhere.equalsIgnoreCase("sponsor")) {
            imLoader.DisplayImage(alist.get(position).get("banner_image"), imageView, R.drawable.thumbnail_rect);
        } else if (fromWhere.equalsIgnoreCase("exhibitor")) {
            imLoader.DisplayImage(alist.get(position).get("banner_image"), imageView, R.drawable.thumbnail_rect);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    String finalUrl = "";
                    if (fromWhere.equalsIgnoreCase("sponsor")) {
                        String url = "" + alist.get(position).get("link");
                        finalUrl = url;
                    } else if (fromWhere.equalsIgnoreCase("exhibitor")) {
                        String url = "" + alist.get(position).get("link");
                        finalUrl = url;
                    }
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

        // A PagerAdapter must attach its own page to the container; destroyItem detaches it again.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
