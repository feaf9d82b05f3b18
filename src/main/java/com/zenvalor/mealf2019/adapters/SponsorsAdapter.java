/*
 * Adapter for a sponsor list in which each row is a map with banner_logo, sponsor_type,
 * company_name and website keys. getView shows the banner through ImageLoader. When the banner is
 * empty, it uses a default image read from the common_theme JSON in LocalStorage, passing the
 * thumbnail drawable as the fallback. It then fills the type and name texts and makes the image
 * open the sponsor's website through an ACTION_VIEW intent. Rows reuse their child views through
 * an ExpoHolder stored in the view tag.
 */
package com.zenvalor.mealf2019.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.utils.LocalStorage;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SponsorsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so the caller's later changes to the list appear after
     * notifyDataSetChanged.
     */
    private ArrayList<Map<String, String>> mListDummy;
    private LayoutInflater mInflator;
    private LocalStorage mStore;
    LocalStorage mstLocalStorage;
    // ImageLoader instance
    ImageLoader imLoader;
    static SponsorsAdapter adtr1;

    /**
     * The first argument is not read; the context supplies the inflater, image loader and local
     * storage, and it is also used to start activities.
     */
    public SponsorsAdapter(String sponser, Context sponsorsLogos, ArrayList<Map<String, String>> objectMap) {

        mInflator = (LayoutInflater) sponsorsLogos.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListDummy = objectMap;
        mContext = sponsorsLogos;
        imLoader = new ImageLoader(mContext);
        mStore = new LocalStorage(mContext);
    }

    @Override
    public int getCount() {
        return mListDummy.size();
    }

    @Override
    public Object getItem(int position) {
        return mListDummy.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {

        try {
            ExpoHolder holder;
            if (view == null) {
                holder = new ExpoHolder();
                view = mInflator.inflate(R.layout.sponsor_item1, viewGroup, false);
                holder.imgPic = (ImageView) view.findViewById(R.id.img_sponsor);
                holder.tvType = (TextView) view.findViewById(R.id.tv_type);
                holder.tvCompName = (TextView) view.findViewById(R.id.tv_sponsor_nm);
                view.setTag(holder);
            } else {
                holder = (ExpoHolder) view.getTag();
            }

            Log.i("url------??>>>", mListDummy.get(pos).get("banner_logo") + "");
            // A non-empty banner_logo is passed straight to ImageLoader, with R.drawable.thumbnail
            // as the fallback resource.
            if (!(mListDummy.get(pos).get("banner_logo") + "").equals("")) {
                imLoader.DisplayImage(mListDummy.get(pos).get("banner_logo") + "", holder.imgPic, R.drawable.thumbnail);
            } else {
                // No banner: fall back to the theme's default sponsor image
                try {
                    // common_theme must hold a JSON object with sponsor_default_image. If the
                    // theme is unset or malformed, or the key is missing, JSONException is thrown
                    // and caught, and the placeholder is shown for this row.
                    String theme = mStore.get("common_theme", "");
                    JSONObject json = new JSONObject(theme);
                    String sponsorimage = json.getString("sponsor_default_image") + "";

                    if (!sponsorimage.equals("")) {

                        imLoader.DisplayImage(sponsorimage + "", holder.imgPic, R.drawable.thumbnail);
                    } else {
                        // An empty default image leads to an empty URL with the thumbnail
                        // resource, the same call made in the JSONException path below.
                        imLoader.DisplayImage("", holder.imgPic, R.drawable.thumbnail);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    imLoader.DisplayImage("", holder.imgPic, R.drawable.thumbnail);
                }
            }

            holder.tvType.setText(mListDummy.get(pos).get("sponsor_type"));
            holder.tvCompName.setText(mListDummy.get(pos).get("company_name"));


            // The listener is reset on every bind and captures the final pos, so a click opens the
            // website of the row currently shown.
            holder.imgPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("sponsor--pos----??>>>", mListDummy.get(pos).get("company_name") + "");


                    String url = mListDummy.get(pos).get("website") + "";
                    Log.i("sponsor--pos----??>>>", "urll-->>" + mListDummy.get(pos).get("website"));

                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;

                    Log.i("sponsor--pos----??>>>", "urll-->>" + url);


                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + ""));
                    mContext.startActivity(intent);

                }
            });
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e("ArrayIndexOutOfBoundsException", "list attendee-->>" + e);
        }
        return view;
    }


    /**
     * Caches the row's image and two text views so the lookups happen only at inflation.
     */
    public static class ExpoHolder {
        public TextView tvCompName, tvType;
        public ImageView imgPic;
    }

}
