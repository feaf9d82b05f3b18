/*
 * Hosts ChangePasswordFragment in frame_frag_holder under a header that shows only a title and a
 * back arrow. The back arrow hides the soft keyboard and then closes the screen. Each time the
 * screen resumes, the header and status bar are recoloured from the "listing_header_bg_color"
 * entry of the JSON theme stored under "common_theme".
 */
package com.zenvalor.mealf2019.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.ui.fragments.ChangePasswordFragment;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class XPChangePassword extends XPBase {
    private RelativeLayout rlheader;
    Context mContext;
    private View view;
    private TextView tvHeader;
    private ImageView imgBack,imgSearch,imgHome;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that it applies to the views inflated from the
        // layout.
        setTheme(R.style.common);
        setContentView(R.layout.activity_my_account);
        mContext = this;

        imgHome = (ImageView) findViewById(R.id.img_home);

        imgBack   = (ImageView) findViewById(R.id.img_back);
        imgSearch   = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader  = (TextView) findViewById(R.id.tvheaderTitle);
        rlheader=(RelativeLayout)findViewById(R.id.rl_header);

        imgSearch.setVisibility(View.GONE);

        tvHeader.setText("Change Password");
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentFocus() can return null when no view has focus. The catch keeps that
                // case from stopping finish() below.
                try {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                finish();
            }
        });
        changeFragment(R.id.frame_frag_holder, new ChangePasswordFragment());
    }
    @Override public void onStart() {
        super.onStart();
        Utils.startAnalytics(this);
    }

    @Override public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        setCommonTheme();
    }


    // set common theme header
    private void setCommonTheme() {
        try {

            Res resources = new Res(mContext.getResources());

            String common_theme = mStore.get("common_theme", "");

            // An empty or malformed stored theme, or a missing "listing_header_bg_color" key,
            // throws JSONException. It is caught, so the header keeps its default colour.
            JSONObject obj = new JSONObject(common_theme);
            String header_bg_color = "" + obj.getString("listing_header_bg_color");

            // A non-empty value that Color.parseColor cannot read, such as "blue-ish", throws
            // IllegalArgumentException, which is caught below before either colour is applied.
            if (!header_bg_color.equals("")) {
                rlheader.setBackgroundColor(resources.setNewColor(
                        R.color.hotel_header,
                        Color.parseColor(header_bg_color)));
                Utils.setStatusBarColor(this,resources.setNewColor(
                        R.color.hotel_header,
                        Color.parseColor(header_bg_color)));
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
