/*
 * Shows one group chat channel full screen under a themed header. onCreate reads the channel URL,
 * header name and launch flag from the intent extras, then places a GroupChatFragment for that
 * channel in the layout. onResume recolours the header, back icon and status bar from the theme
 * JSON stored for the selected expo. The back button and system back both close the screen, but
 * system back opens HomeActivity instead when the launch flag is "yes".
 */
package com.zenvalor.mealf2019.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.ui.fragments.GroupChatFragment;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends XPBase {
    private ImageView imgBack, imgHome, imgSearch;
    private TextView tvHeader;
    private Context mContext;
    private String channelUrl = "";
    private String delegateName = "";
    private RelativeLayout rlheader;
    private ExpoEntity expoEntity;
    /**
     * Compared case-insensitively with "yes" in onBackPressed to decide whether back opens
     * HomeActivity instead of returning to the previous screen.
     */
    private String fromGCM="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mStore must exist before onResume runs, because setTheme reads the "selected_expo_id"
        // key from it.
        mStore = new LocalStorage(this);
        // The style is set before setContentView so the inflated layout picks it up.
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_chat_window);
        mContext = this;

        if (mContext == null) {
            mContext = getApplicationContext();
        }
        imgHome = findViewById(R.id.img_home);
        imgBack = findViewById(R.id.img_back);
        imgSearch = findViewById(R.id.ImgSearch);
        tvHeader = findViewById(R.id.tvheaderTitle);
        // The header shows only the back button; search and home stay hidden.
        imgSearch.setVisibility(View.GONE);
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        rlheader = findViewById(R.id.rl_header);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentFocus() can return null when no view has focus; this catch keeps that
                // failure from skipping finish().
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        // Each value is concatenated with "" for the header, so a missing delegateName shows as
        // the text "null".
        Bundle b = getIntent().getExtras();
        channelUrl = b.getString("channelUrl");
        delegateName = b.getString("delegateName");
        fromGCM = b.getString("fromGCM");
        tvHeader.setText("" + delegateName);


        try {
            // The fragment is built from channelUrl and placed in the android.R.id.tabcontent
            // container; replace removes any fragment already there.
            GroupChatFragment channelFragment = GroupChatFragment.newInstance(channelUrl);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(android.R.id.tabcontent, channelFragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics is started here and stopped in onStop, so the two calls pair up over each
        // visible period.
        Utils.startAnalytics(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The theme is reapplied on every resume, so a changed stored theme shows when the
            // user returns to this screen.
            setTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the theme JSON for the stored expo id and reads a set of colour keys. Only
     * drawer_icon_color, event_detail_page_header_bg_color and event_detail_page_header_text_color
     * change any view here.
     */
    private void setTheme() {
        try {
            Res res = new Res(mContext.getResources());
            final ModelExpoTheme modelExpoTheme = new ModelExpoTheme(mContext);
            String expoTheme = modelExpoTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
            // A null theme becomes the string "null", which does not parse as a JSON object; the
            // resulting JSONException is caught at the end of this method.
            JSONObject jsonEvent = new JSONObject("" + expoTheme);

            String drawerIconColor = "", headerBgColor = "", headerTextColor = "";
            String event_detail_page_subtab_header_bg_color = "", event_detail_page_subtab_header_text_color = "", list_bg_color = "", list_txt_color = "",
                    list_subtxt_color = "", button_bg_color = "", button_bg_color_active = "", button_text_color = "",
                    button_text_color_active = "", session_strip_color = "";

            // Every key is optional. A missing key leaves its local as "", and the checks further
            // down treat "" as "leave the default colour".
            if (jsonEvent.has("event_detail_page_subtab_header_bg_color")) {
                event_detail_page_subtab_header_bg_color = "" + jsonEvent.getString("event_detail_page_subtab_header_bg_color");
            }
            if (jsonEvent.has("event_detail_page_subtab_header_text_color")) {
                event_detail_page_subtab_header_text_color = "" + jsonEvent.getString("event_detail_page_subtab_header_text_color");
            }
            if (jsonEvent.has("list_bg_color")) {
                list_bg_color = "" + jsonEvent.getString("list_bg_color");
            }
            if (jsonEvent.has("list_txt_color")) {
                list_txt_color = "" + jsonEvent.getString("list_txt_color");
            }
            if (jsonEvent.has("list_subtxt_color")) {
                list_subtxt_color = "" + jsonEvent.getString("list_subtxt_color");
            }


            if (jsonEvent.has("button_bg_color")) {
                button_bg_color = "" + jsonEvent.getString("button_bg_color");
            }
            if (jsonEvent.has("button_bg_color_active")) {
                button_bg_color_active = "" + jsonEvent.getString("button_bg_color_active");
            }
            if (jsonEvent.has("button_text_color")) {
                button_text_color = "" + jsonEvent.getString("button_text_color");
            }
            if (jsonEvent.has("button_text_color_active")) {
                button_text_color_active = "" + jsonEvent.getString("button_text_color_active");
            }
            if (jsonEvent.has("session_strip_color")) {
                session_strip_color = "" + jsonEvent.getString("session_strip_color");
            }
            if (jsonEvent.has("drawer_icon_color")) {
                drawerIconColor = "" + jsonEvent.getString("drawer_icon_color");
            }
            if (jsonEvent.has("event_detail_page_header_bg_color")) {
                headerBgColor = "" + jsonEvent.getString("event_detail_page_header_bg_color");
            }
            if (jsonEvent.has("event_detail_page_header_text_color")) {
                headerTextColor = "" + jsonEvent.getString("event_detail_page_header_text_color");
            }

            // The home_menu drawable is recoloured and shown on the back button; a failure here
            // only skips the icon change.
            if (!drawerIconColor.equals("")) {
                try {
                    Bitmap myImageBackIcon = Utils.changeImageColor(mContext, R.drawable.home_menu, drawerIconColor);
                    imgBack.setImageBitmap(myImageBackIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!headerBgColor.equals("")) {
                // Color.parseColor accepts forms such as "#1A2B3C" or "#FF1A2B3C". An unparsable
                // value throws IllegalArgumentException, which this method does not catch;
                // onResume's catch absorbs it, and the text colour step below is then skipped. The
                // header background and the status bar receive the same colour.
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(headerBgColor)));
                Utils.setStatusBarColor(this, res.setNewColor(R.color.hotel_header, Color.parseColor(headerBgColor)));
            }

            if (!headerTextColor.equals("")) {
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(headerTextColor)));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onBackPressed() {
        try {
           // When the chat was opened with fromGCM "yes", this screen closes and HomeActivity
           // starts. Back therefore leads to the home screen rather than the default back
           // behaviour.
           if(fromGCM.equalsIgnoreCase("yes")){
                finish();
                startActivity(new Intent(this,HomeActivity.class));
            }else {
               super.onBackPressed();
           }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
