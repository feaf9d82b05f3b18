/*
 * Shows the View Profile screen: a MyAccountFragment sits under a header whose only visible
 * control is a back button, and the header takes its colors from the stored common theme. On
 * creation the screen also reads the stored event id list and keeps it as a list of strings. Each
 * time the screen resumes, it reapplies the theme. When a connection is available, it then
 * requests the profile using the first event id, the stored user id and the user type. A
 * successful reply is copied field by field into mStore, and then the fragment's onResume is
 * called so it runs against the updated values.
 */
package com.zenvalor.mealf2019.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.ui.fragments.MyAccountFragment;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XPMyAccount extends  XPBase {


    private RelativeLayout rlheader;
    private Context mContext;
    /**
     * Kept so that a later profile reply can call the fragment's onResume. It is null until
     * onCreate creates it, and parseProfResponse checks for that.
     */
    private MyAccountFragment mFragment;
    TextView tvHeader;
    /**
     * Event ids parsed in onCreate, of which checkProfileUpdates sends only element 0. An empty
     * stored value splits into a single empty string, so get(0) returns "" instead of failing.
     */
    ArrayList<String> myList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // setTheme runs before setContentView so that the inflated layout picks up the common
        // style.
        setTheme(R.style.common);
        setContentView(R.layout.activity_my_account);
        rlheader = findViewById(R.id.rl_header);
        tvHeader = findViewById(R.id.tvheaderTitle);
        tvHeader.setText("View Profile");
        ImageView imgSearch = findViewById(R.id.ImgSearch);
        imgSearch.setVisibility(View.GONE);
        ImageView imgHome = findViewById(R.id.img_home);
        imgHome.setVisibility(View.GONE);
        ImageView imgBack = findViewById(R.id.img_back);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFragment = new MyAccountFragment();
        // The fragment is attached only here; later profile refreshes reach this same instance
        // through mFragment.
        changeFragment(R.id.frame_frag_holder, mFragment);


        // stored event ids look like "[id1,id2,...]"
       // The stored event id list is held as one bracketed string; it is reduced to its items
       // here, e.g. "[12,34]" becomes "12,34" and then ["12","34"].
       String storedIds=mStore.get("app_event_id", "");
       String withoutOpenBracket=storedIds.replace("[","");
        System.out.println(withoutOpenBracket);
        String commaSeparatedIds=withoutOpenBracket.replace("]","");
        System.out.println(commaSeparatedIds);
        // Items are not trimmed, so "[12, 34]" yields "12" and " 34"; only the first item is used
        // later, so the leading space does not reach the request.
        myList = new ArrayList<String>(Arrays.asList(commaSeparatedIds.split(",")));

    }

    /**
     * Reads the common_theme JSON from mStore and recolors the header background, the status bar
     * and the title text. Each color is applied only when its key is present and non-empty;
     * otherwise the layout's own color stays. A value such as "#1A2B3C" goes through
     * Color.parseColor. An unparseable value raises IllegalArgumentException, which is caught
     * along with missing resources and invalid JSON, and any color applied before the failure
     * stays in place.
     */
    private void setCommonTheme(){
        try {
            String login_user_image="";
            String listing_header_bg_color="";
            String listing_header_text_color="";

            Res res = new Res(mContext.getResources());
            String theme = mStore.get("common_theme", "");
            JSONObject json = new JSONObject(theme);

            if(json.has("login_user_default_image"))
                login_user_image = login_user_image + json.getString("login_user_default_image");
            if(json.has("listing_header_bg_color"))
                listing_header_bg_color = listing_header_bg_color + json.getString("listing_header_bg_color");
            if(json.has("listing_header_text_color"))
                listing_header_text_color = listing_header_text_color + json.getString("listing_header_text_color");
            if(!listing_header_bg_color.equals("")) {
                // The header background and the status bar get the same color value.
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(listing_header_bg_color)));
                Utils.setStatusBarColor(this,res.setNewColor(R.color.hotel_header, Color.parseColor(listing_header_bg_color)));
            }
            if(!listing_header_text_color.equals("")) {
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(listing_header_text_color)));
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("myaccactivity", "onresume");
        // The theme is applied on every resume, before the network check, so it takes effect even
        // when there is no connection.
        setCommonTheme();
        try {
            if(NetworkUtils.isConnectingToInternet(this)){
                // The profile is fetched on every resume, not only the first, so the stored values
                // are refreshed each time the screen returns to the front.
                checkProfileUpdates();
            }
            else{
                justToast("Internet Connection Not Available");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
    }

    /**
     * Builds the request parameters and hands them to XLogic.getProfile. The reply arrives later
     * on the listener: success goes to parseProfResponse, and failure goes to Utils.handleError
     * with this activity as context.
     */
    private void checkProfileUpdates() {
        Map<String, String> mMap = new HashMap<>();
        // Only the first stored event id is sent; the ""+ prefix turns each value into a String.
        mMap.put("event_id", ""+myList.get(0));
        mMap.put("user_id", "" + mStore.get("end_user_id", ""));
        mMap.put("user_type", "" + mStore.get("user_type", ""));
        Utils.clearVollyCache();
        XLogic.getProfile(new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                parseProfResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Utils.handleError(XPMyAccount.this, error, 0);
            }
        }, mMap);
    }

    /**
     * Only status 1 with message 6 counts as a profile reply. With status 0, message 1 shows a
     * toast, and messages 2 and 3 both show the invalid-user dialog. Any other combination does
     * nothing.
     */
    private void parseProfResponse(JSONObject object) {
        try {
            int status = object.getInt("status");
            if (status == 1) {
                int msgCode = object.getInt("message");
                if (msgCode == 6) {
                    // Each getString throws JSONException when its key is absent, which stops the
                    // copy at that point. Keys already written keep their new values, the rest
                    // keep their old ones, and the fragment is not refreshed.
                    JSONObject json = object.getJSONObject("data");
                    mStore.set("qr_code", "" + json.getString("qr_code"));
                    mStore.set("photo_url", "" + json.getString("photo_url"));
                    mStore.set("end_user_gender", "" + json.getString("gender"));
                    mStore.set("end_user_dob", "" + json.getString("date_of_birth"));
                    mStore.set("end_user_marital_status", "" + json.getString("marital_status"));
                    mStore.set("end_user_business_email", "" + json.getString("business_email_id"));
                    mStore.set("address1", "" + json.getString("address1"));
                    mStore.set("address2", "" + json.getString("address2"));
                    mStore.set("po_box", "" + json.getString("po_box"));
                    mStore.set("zip_code", "" + json.getString("zip_code"));
                    mStore.set("fax_number", "" + json.getString("fax_number"));
                    mStore.set("end_user_landline_ext", "" + json.getString("landline_ext"));
                    mStore.set("end_user_landline_number", "" + json.getString("landline_number"));
                    mStore.set("end_user_mobile", "" + json.getString("mobile_number"));
                    mStore.set("mobile_ext", "" + json.getString("mobile_extention"));
                    mStore.set("website_add", "" + json.getString("website_add"));
                    mStore.set("end_user_company_name", "" + json.getString("company_name"));
                    mStore.set("end_user_work_exp", "" + json.getString("work_experience"));
                    mStore.set("end_user_designation", "" + json.getString("designation"));
                    mStore.set("user_other_city", "" + json.getString("other_city"));
                    mStore.set("badgeprint_name", "" + json.getString("badgeprint_name"));
                    // user_id and user_type are overwritten from the reply, so the next
                    // checkProfileUpdates sends whatever the server returned here.
                    mStore.set("end_user_id", "" + json.getString("user_id"));
                    mStore.set("user_type", "" + json.getString("user_type"));
                    mStore.set("end_user_name", "" + json.getString("first_name"));
                    mStore.set("last_name", "" + json.getString("last_name"));
                    mStore.set("end_user_login_mail", "" + json.getString("email_id"));
                    mStore.set("end_user_title", "" + json.getString("title"));
                    mStore.set("end_user_country", "" + json.getString("country_name"));
                    mStore.set("state_name", "" + json.getString("state_name"));
                    mStore.set("end_user_city", "" + json.getString("city_name"));
                    mStore.set("end_user_industry_name", "" + json.getString("industry_name"));
                    mStore.set("state_id", "" + json.getString("state_id"));
                    mStore.set("end_user_cityid", "" + json.getString("city_id"));
                    mStore.set("end_user_countryid", "" + json.getString("country_id"));
                    // This runs only after every store write above has succeeded, so the
                    // fragment's onResume sees the full set of new values.
                    if(mFragment != null){
                        mFragment.onResume();
                    }
                }
            } else if (status == 0) {
                int msgCode = object.getInt("message");
                if (msgCode == 1)
                    justToast(getResources().getString(R.string.something_wrong));
                else if (msgCode == 2)
                    Utils.commonDialog(XPMyAccount.this, "Error", getResources().getString(R.string.invalid_userpass), getResources().getString(R.string.ok), "", "error");
                else if (msgCode == 3)
                    Utils.commonDialog(XPMyAccount.this, "Error", getResources().getString(R.string.invalid_userpass), getResources().getString(R.string.ok), "", "error");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The progress dialog is hidden only on a parse failure; successful and status-0 paths
            // leave it as it is.
            hideProgressDialog();
        }
    }
}
