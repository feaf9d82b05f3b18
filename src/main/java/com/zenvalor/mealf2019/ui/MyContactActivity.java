/*
 * Hosts the "My Contacts" screen: onCreate sets up a header with a bold title and a back arrow
 * that hides the keyboard and finishes the activity. Each onResume applies the header color from
 * the common theme JSON stored under "common_theme" and puts a new MyContactsFragmentNew into the
 * android.R.id.tabcontent container, so coming back to the screen rebuilds the contacts view.
 */
package com.zenvalor.mealf2019.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.fragments.MyContactsFragmentNew;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyContactActivity extends XPBase {
    private ImageLoader imageLoader;
    private ImageView imgBack;
    private TextView tvHeader;
    private ImageView imgHome, imgLogo;
    private ExpoEntity expoEntity;
    private RelativeLayout rlheader;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set before setContentView so the inflated views pick it up.
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_mycontact);


        mContext = this;
        imageLoader = new ImageLoader(mContext);


        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        tvHeader.setText("My Contacts");
        // Passing the current typeface keeps its font family and only adds bold.
        tvHeader.setTypeface(tvHeader.getTypeface(), Typeface.BOLD);
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);

        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getCurrentFocus can return null when nothing has focus; the catch keeps that
                // from stopping finish() from running.
                try {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        try {
            setCommonTheme();
            MyContactsFragmentNew mcfn = new MyContactsFragmentNew();
            // replace swaps out whatever fragment is already in the container, so repeated resumes
            // keep one contacts fragment instead of stacking them.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, mcfn).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Utils.startAnalytics(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
        // Asks the runtime for a garbage collection after analytics stop.
        System.gc();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Colors the header and status bar from "listing_header_bg_color" in the stored common theme.
     * An empty stored theme or a missing key throws JSONException, and a malformed color makes
     * Color.parseColor throw IllegalArgumentException; all of these are caught, and the header
     * keeps its layout color.
     */
    private void setCommonTheme() {
        try {
            Res res = new Res(mContext.getResources());
            String listing_header_bg_color;
            String common_theme = "" + mStore.get("common_theme", "");
            JSONObject jsonObject = new JSONObject(common_theme);
            listing_header_bg_color = "" + jsonObject.getString("listing_header_bg_color");
            if (!listing_header_bg_color.equals("")) {
                // The same color is used for the header bar and the status bar.
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(listing_header_bg_color)));
                Utils.setStatusBarColor(MyContactActivity.this, res.setNewColor(R.color.hotel_header, Color.parseColor(listing_header_bg_color)));
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }
}
