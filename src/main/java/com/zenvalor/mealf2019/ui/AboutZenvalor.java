/*
 * Shows an organizer's contact details and turns each detail row into an action: email, dial, map
 * or browser. onResume applies a header color from the stored theme JSON and draws the rows from
 * the organizer JSON cached under "orgniser_details". When online, it then fetches fresh data with
 * Volley, caches the response and redraws. Address and country rows first try a geo: search
 * intent. If no app takes it, a background HTTP geocoding lookup posts its result to a
 * GeocoderHandler on the main thread. That handler retries once with a fixed city and country
 * before giving up, and the countAddress field tracks that single retry.
 */
package com.zenvalor.mealf2019.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutZenvalor extends XPBase implements SwipeRefreshLayout.OnRefreshListener {

    Context mContext;
    private LinearLayout llEmail,llEmail2, llAddress, llPhone, llFax, llWebsite1,llWebsite2, llCountry;
    private TextView tvEmail,tvEmail2, tvAddress, tvCompName, tvPhone, tvFax, tvWebsite1,tvWebsite2, tvDesc, tvCountry;
    ImageLoader imageLoader;
    EditText et, etmob;
    Button bSubmit;
    RelativeLayout rl;
    private ImageView imgBack,imgHome,imgSearch,imgLogo;
    private TextView tvHeader;
    private SwipeRefreshLayout swipeLayout;
    private RelativeLayout rlheader;
    /**
     * Becomes 1 once the fixed city/country fallback lookup has been started. Nothing in this
     * class sets it back to 0, so each activity instance runs that fallback at most once.
     */
    int countAddress = 0;
    /**
     * Fallback geocoding query, trimmed and lowercased where it is used, giving "dubai,uae".
     */
    String cityname = "dubai", country = "UAE";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.common);
        setContentView(R.layout.organizer_contact);
        mContext = this;

        // The header views come from the shared header layout inside organizer_contact. Search and
        // home are hidden, leaving only back and the title.
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);

        imgSearch.setVisibility(View.GONE);
        tvHeader.setText("Organizer Details");
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);

            imgBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Hides the soft keyboard before closing. If no view has focus,
                        // getCurrentFocus returns null and the resulting exception is caught, so
                        // finish still runs.
                        InputMethodManager inputManager = (InputMethodManager) AboutZenvalor.this.getSystemService(
                                Context.INPUT_METHOD_SERVICE);

                        inputManager.hideSoftInputFromWindow(
                                AboutZenvalor.this.getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    finish();
                }
            });

        // One loader serves the activity, and setUI uses it to display the company logo.
        imageLoader = new ImageLoader(mContext);
        swipeLayout = (android.support.v4.widget.SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // Pull-to-refresh calls onRefresh, which refetches the organizer data.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tvEmail2 = (TextView) findViewById(R.id.tvEmail2);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvCompName = (TextView) findViewById(R.id.tv1);
        tvFax = (TextView) findViewById(R.id.tvFax);
        tvDesc = (TextView) findViewById(R.id.tvDesc);

        tvWebsite1 = (TextView) findViewById(R.id.tvWebsite1);
        tvWebsite2 = (TextView) findViewById(R.id.tvWebsite2);
        tvCountry = (TextView) findViewById(R.id.tvCountry);

        llEmail = (LinearLayout) findViewById(R.id.ll_email);
        llEmail2 = (LinearLayout) findViewById(R.id.ll_email2);
        llAddress = (LinearLayout) findViewById(R.id.ll_add);
        llPhone = (LinearLayout) findViewById(R.id.ll_phone);
        llFax = (LinearLayout) findViewById(R.id.ll_fax);

        llWebsite1 = (LinearLayout) findViewById(R.id.ll_website1);
        llWebsite2 = (LinearLayout) findViewById(R.id.ll_website2);
        llCountry = (LinearLayout) findViewById(R.id.ll_country);
        imgLogo = (ImageView) findViewById(R.id.imageView1);




        // Each row's click handler reads the text its TextView currently shows, so it acts on
        // whatever setUI last wrote there.
        llEmail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Email rows check connectivity before opening a composer. The phone row does
                    // not.
                    if (NetworkUtils.isConnectingToInternet(mContext)) {
                         String email = tvEmail.getText().toString();
                        // ACTION_SENDTO with a mailto: URI limits the chooser to email apps. The
                        // address is the displayed text, and the subject is the app name string.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", ""+email, null));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name_sha));
                        startActivity(Intent.createChooser(emailIntent, "Send email..."));


                    } else {
                        justToast(getString(R.string.warning_no_internet));
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext,getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        });


        llEmail2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (NetworkUtils.isConnectingToInternet(mContext)) {
                        String email = tvEmail2.getText().toString();
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", ""+email, null));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name_sha));
                        startActivity(Intent.createChooser(emailIntent, "Send email..."));


                    } else {
                        justToast(getString(R.string.warning_no_internet));
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext,getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        });




        llAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The map rows use Utils.checkeInternetConnection, whereas the email rows use
                    // NetworkUtils.isConnectingToInternet.
                    boolean connected = Utils.checkeInternetConnection(mContext);
                    if (connected) {
                        final String addr = tvAddress.getText().toString();
                        Log.i("-map----->>", "-----handleMessage-------val---");

                        try {
                            // Under the geo URI convention, a 0,0 centre with a q= query tells the
                            // map app to search for the address text instead of going to fixed
                            // coordinates.
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("geo:0,0?q=" + addr));
                            startActivity(intent);
                        } catch (Exception e) {

                            e.printStackTrace();
                            // Used only when no app handles the geo: intent. The lookup runs on a
                            // background thread, and the GeocoderHandler created here handles its
                            // message on this thread.
                            getAddressFromLocation(addr, mContext, new GeocoderHandler());

                        }


                    } else {
                        Toast.makeText(mContext,getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                    Toast.makeText(mContext,getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        });


        llCountry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    boolean connected = Utils.checkeInternetConnection(mContext);
                    if (connected) {
                        // Same flow as the address row, but the query is the displayed country
                        // name.
                        final String addr = tvCountry.getText().toString();
                        Log.i("-map----->>", "-----handleMessage-------val---");

                        try {
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("geo:0,0?q=" + addr));
                            startActivity(intent);
                        } catch (Exception e) {

                            e.printStackTrace();
                            getAddressFromLocation(addr, mContext, new GeocoderHandler());

                        }


                    } else {
                        Toast.makeText(mContext,getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                    Toast.makeText(mContext,getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        });


        llWebsite1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    boolean connected = Utils.checkeInternetConnection(mContext);
                    if (connected) {
                        String addr = tvWebsite1.getText().toString();

                            if (!addr.startsWith("http://") && !addr.startsWith("https://")) {
                                addr = "http://" + addr;
                            }


                            // ACTION_VIEW on an http(s) URI is handled by a browser. If no app can
                            // take it, the catch below shows not_supported.
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse(addr));
                            startActivity(intent);


                    } else {
                        Toast.makeText(mContext,getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                    Toast.makeText(mContext,getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

        llWebsite2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    boolean connected = Utils.checkeInternetConnection(mContext);
                    if (connected) {
                        String addr = tvWebsite2.getText().toString();

                            // Same scheme rule as the first website row.
                            if (!addr.startsWith("http://") && !addr.startsWith("https://")) {
                                addr = "http://" + addr;
                            }


                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse(addr));
                            startActivity(intent);


                    } else {
                        Toast.makeText(mContext,getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                    Toast.makeText(mContext,getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

        llPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The number is trimmed and prefixed with "tel:". ACTION_DIAL opens the dialer
                    // with the number filled in but does not place the call, so no call permission
                    // is needed.
                    String phn = tvPhone.getText().toString().trim();
                    String phoneNo = "tel:" + phn;
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    dialIntent.setData(Uri.parse(phoneNo));
                    startActivity(dialIntent);
                } catch (Exception e) {

                    Toast.makeText(mContext,getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        });


    }



    /**
     * Colors the header and status bar from the "listing_header_bg_color" key in the stored
     * common_theme JSON. An empty or missing theme string makes the JSONObject constructor throw
     * JSONException. An unparseable color makes Color.parseColor throw IllegalArgumentException.
     * Both are caught, and the header keeps its layout color.
     */
    private void setCommonTheme() {
        try {
            Res res = new Res(mContext.getResources());
            String str_common_theme = "" + mStore.get("common_theme", "");

            JSONObject jsoncommontheme = new JSONObject(str_common_theme);

            String header_bg = "" + jsoncommontheme.getString("listing_header_bg_color");

            // An empty color string skips recoloring. The value from res.setNewColor is applied to
            // both the header background and the status bar.
            if (!header_bg.equals("")) {
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(header_bg)));
                Utils.setStatusBarColor(AboutZenvalor.this, res.setNewColor(R.color.hotel_header, Color.parseColor(header_bg)));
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
        // The cached copy is drawn first, so the screen fills without waiting for the network.
        // getOrganiserData then redraws when a valid response arrives.
        setCommonTheme();
        setUI();
        if (NetworkUtils.isConnectingToInternet(mContext)) {
            getOrganiserData();
        }
    }

    /**
     * Fills the rows from the cached organizer response. It only does so when "status" is 1 and
     * "message" is 6, both read as ints. Each row is first made visible and then hidden when its
     * key is missing or its trimmed value is empty. This makes repeated calls reflect the latest
     * data. JSON errors, such as an empty "data" array, are caught, and the rows keep their
     * previous state.
     */
    private void setUI() {

        // The key is spelled "orgniser_details" here and in getOrganiserData, and both must match
        // for the cache to be read back.
        String str_organiser = mStore.get("orgniser_details", "");
        if(!str_organiser.equals("")){

            try{
                JSONObject jo      =  new JSONObject(str_organiser);
                // getInt throws if "status" or "message" is missing or not numeric. The catch
                // below then leaves the views untouched.
                int status  = jo.getInt("status");
                int message = jo.getInt("message");
                if(status==1 && message==6){
                    JSONArray jsonArray = jo.getJSONArray("data");
                    // only the first organizer entry is shown
                    for (int i=0;i<1;i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        llEmail.setVisibility(View.VISIBLE);
                        llPhone.setVisibility(View.VISIBLE);
                        llAddress.setVisibility(View.VISIBLE);
                        tvCompName.setVisibility(View.VISIBLE);
                        llFax.setVisibility(View.VISIBLE);
                        llCountry.setVisibility(View.VISIBLE);
                        llWebsite1.setVisibility(View.VISIBLE);
                        llWebsite2.setVisibility(View.VISIBLE);
                        tvDesc.setVisibility(View.VISIBLE);
                        if(object.has("email_id")){
                            if(("" + object.getString("email_id").trim()).equals("")){
                                llEmail.setVisibility(View.GONE);
                            }else{
                                tvEmail.setText(object.getString("email_id").trim());
                            }
                        }else{
                            llEmail.setVisibility(View.GONE);
                        }

                        // The phone row takes its number from "landline", and the dial handler
                        // reads it back from tvPhone.
                        if(object.has("landline")){
                            if(("" + object.getString("landline").trim()).equals("")){
                                llPhone.setVisibility(View.GONE);
                            }else{
                                tvPhone.setText(object.getString("landline").trim());
                            }
                        }
                        else{
                            llPhone.setVisibility(View.GONE);
                        }

                        if(object.has("address")){
                            if(("" + object.getString("address").trim()).equals("")){
                                llAddress.setVisibility(View.GONE);
                            }else{
                                tvAddress.setText("" + object.getString("address").trim());
                            }
                        }
                        else{
                            llAddress.setVisibility(View.GONE);
                        }

                        if(object.has("company_name")){
                            if(("" + object.getString("company_name").trim()).equals("")){
                                tvCompName.setVisibility(View.GONE);
                            }else{
                                Log.i("@@@@@@@@", "company_name==>" + object.getString("company_name"));
                                tvCompName.setText("" + object.getString("company_name").trim());
                            }
                        }else{
                            tvCompName.setVisibility(View.GONE);
                        }
                        if(object.has("fax")){
                            if(("" + object.getString("fax").trim()).equals("")){
                                llFax.setVisibility(View.GONE);
                            }else{
                                tvFax.setText("" + object.getString("fax").trim());
                            }
                        }
                        else{
                            llFax.setVisibility(View.GONE);
                        }
                        if(object.has("country_name")){
                            if(("" + object.getString("country_name").trim()).equals("")){
                                llCountry.setVisibility(View.GONE);
                            }else{
                                tvCountry.setText("" + object.getString("country_name").trim());
                            }
                        }
                        else{
                            llCountry.setVisibility(View.GONE);
                        }
                        if(object.has("website_add1")){
                            if(("" + object.getString("website_add1").trim()).equals("")){
                                llWebsite1.setVisibility(View.GONE);
                            }else{
                                // The row shows the raw website_add1 value. The click handler
                                // opens the displayed text, so that text is what gets launched.
                                tvWebsite1.setText("" + object.getString("website_add1").trim());
                            }
                        }
                        else{
                            llWebsite1.setVisibility(View.GONE);
                        }

                        if(object.has("website_add2")){
                            if(("" + object.getString("website_add2").trim()).equals("")){
                                llWebsite2.setVisibility(View.GONE);
                            }else{
                                tvWebsite2.setText("" + object.getString("website_add2").trim());
                            }
                        }
                        else{
                            llWebsite2.setVisibility(View.GONE);
                        }

                        if(object.has("description")){
                            if(("" + object.getString("description").trim()).equals("")){
                                tvDesc.setVisibility(View.GONE);
                            }else{
                                tvDesc.setText("" + object.getString("description").trim());
                            }
                        }else{
                            tvDesc.setVisibility(View.GONE);
                        }

                        if(object.has("sec_email_id")){
                            // Like the rows above, llEmail2 is set VISIBLE again, so a row hidden
                            // by an earlier call shows when a later response fills it.
                            llEmail2.setVisibility(View.VISIBLE);
                            if(("" + object.getString("sec_email_id").trim()).equals("")){
                                llEmail2.setVisibility(View.GONE);
                            }else{
                                tvEmail2.setText(object.getString("sec_email_id").trim());
                            }
                        }else{
                            llEmail2.setVisibility(View.GONE);
                        }

                        // getString throws JSONException when "company_logo" is absent. Because
                        // this is the last step, only the logo is skipped and the rows above are
                        // already set. R.drawable.thumbnail is passed to DisplayImage along with
                        // the URL.
                        imageLoader.DisplayImage("" + object.getString("company_logo").trim(), imgLogo, R.drawable.thumbnail);

                    }
                }

            }
            catch (JSONException je){
                je.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // No cached data, so the detail rows start hidden until getOrganiserData stores a
            // response and calls setUI again.
            llEmail.setVisibility(View.GONE);
            llEmail2.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
            llAddress.setVisibility(View.GONE);
            tvCompName.setVisibility(View.GONE);
            llWebsite1.setVisibility(View.GONE);
            llWebsite2.setVisibility(View.GONE);
            llFax.setVisibility(View.GONE);
            tvDesc.setVisibility(View.GONE);

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics start and stop are paired with the visible lifecycle, onStart and onStop.
        Utils.startAnalytics(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
        // System.gc is only a hint to the runtime and does not force a collection.
        System.gc();
    }

    /**
     * Receives the worker thread's geocoding result. Because each instance is created on the main
     * thread, handleMessage runs there and can start activities and show toasts. The payload is
     * either "lat,lng", which opens the map, or "notfound", which triggers the one-time city
     * fallback and then an "Address not found" toast.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String geocodes = null;
            Log.i("-map----->>", "-----handleMessage-------0---");
            // getAddressFromLocation always posts what = 1, so the "address" string in the bundle
            // carries the outcome.
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    geocodes = bundle.getString("address");
                    break;
                default:
                    geocodes = null;
            }
            Log.i("geocodes==>>=", "" + geocodes);
            // Trace: "25.2,55.3" contains a comma and splits into lat 25.2 and lon 55.3, which go
            // to showMap. "notfound" with countAddress 0 starts the "dubai,uae" lookup. A second
            // "notfound" then ends in the toast.
            if (geocodes.length() != 0) {
                if (!geocodes.contains("notfound")) {
                    if (geocodes.contains(",")) {
                        try {
                            // A value with a comma that does not parse as two doubles lands in the
                            // catch and follows the same fallback rule as "notfound".
                            String[] coords = geocodes.split(",");
                            double lat = Double.parseDouble(coords[0]);
                            double lon = Double.parseDouble(coords[1]);
                            showMap(lat, lon);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (countAddress == 0) {
                                // countAddress is set to 1 after the thread starts. The result can
                                // only arrive through this main-thread handler's queue, after this
                                // method returns, so it already sees 1.
                                getAddressFromLocation(cityname.trim().toLowerCase() + "," + country.trim().toLowerCase(), mContext, new GeocoderHandler());
                                countAddress = 1;
                            } else {
                                justToast("Address not found");
                            }
                        }
                    } else {
                        if (countAddress == 0) {
                            getAddressFromLocation(cityname.trim().toLowerCase() + "," + country.trim().toLowerCase(), mContext, new GeocoderHandler());
                            countAddress = 1;
                        } else {
                            justToast("Address not found");

                        }
                    }
                } else {

                    if (countAddress == 0) {
                        getAddressFromLocation(cityname.trim().toLowerCase() + "," + country.trim().toLowerCase(), mContext, new GeocoderHandler());
                        countAddress = 1;
                    } else {
                        justToast("Address not found");
                    }
                }
            } else {
                justToast("Address not found");

            }
        }

    }

    // Geocodes the address and posts "lat,lng" (or "notfound") to the handler.
    public static void getAddressFromLocation(final String locationAddress, final Context context, final Handler handler) {
        // Network I/O cannot run on the main thread, so the lookup runs on a new plain Thread, one
        // per call. The result comes back only through the handler's message.
        Log.i("-map----->>", "-----getAddressFromLocation----------");
        new Thread() {
            @Override
            public void run() {
        // result stays null unless the latitude and longitude are both read from the response. The
        // finally block turns null into "notfound".
        String result = null;


        StringBuilder builder = new StringBuilder();

        // Each call makes its own Apache HttpClient, and the finally block shuts down its
        // connection manager.
        HttpClient client = new DefaultHttpClient();

        try {

            // The address is URL-encoded as UTF-8. For example, "Al Quoz, Dubai" becomes
            // "Al+Quoz%2C+Dubai".
            String encodedAddress = URLEncoder.encode(locationAddress, "UTF-8");

            // The encoded address goes in the "address" query parameter of a POST to the geocoding
            // JSON endpoint, with sensor=false.
            HttpPost httppost = new HttpPost("http://maps.google.com/maps/api/geocode/json?address=" + encodedAddress + "&sensor=false");

            InputStream is = client.execute(httppost).getEntity().getContent();

            int i;

            // Each byte read is appended as one char until read returns -1 at end of stream.
            while ((i = is.read()) != -1) {

                builder.append((char) i);
            }
            is.close();

            // The empty object is the default when the body is not valid JSON. Then get("results")
            // throws below, and result stays null.
            JSONObject jsonObject = new JSONObject();

            try {

                jsonObject = new JSONObject(builder.toString());
                Log.i("-map----->>", "-----result jsonObject------jsonObject---" + jsonObject);
            } catch (JSONException e) {

                e.printStackTrace();
            }
            // If "results" is missing or empty, result stays null and the handler receives
            // "notfound".
            Double lon = new Double(0);

            Double lat = new Double(0);
            try {

                // Takes results[0].geometry.location. An empty "results" array makes
                // getJSONObject(0) throw, which the catch absorbs.
                lon = ((JSONArray) jsonObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");

                lat = ((JSONArray) jsonObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                // Example: lat 25.2 and lng 55.3 give "25.2,55.3", the form the handler splits on
                // the comma.
                result = lat + "," + lon;
            } catch (Exception e) {

                e.printStackTrace();
            }
            Log.i("-map----->>", "-----result-------val---" + result);

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } finally {
            // Runs whether the request succeeded or threw, so a failed request still posts one
            // "notfound" message instead of leaving the handler waiting.
            client.getConnectionManager().shutdown();
            Message message = Message.obtain();
            message.setTarget(handler);
            // Both branches use what = 1. Only the "address" string differs, which is why the
            // handler's default case is never reached from here.
            if (result != null) {
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("address", result);
                message.setData(bundle);

            } else {
                message.what = 1;
                Bundle bundle = new Bundle();
                result = "notfound";
                bundle.putString("address", result);
                message.setData(bundle);
            }

            // sendToTarget queues the message on the handler's looper, the main thread where
            // GeocoderHandler was created. The UI work therefore happens there and not on this
            // worker thread.
            message.sendToTarget();

        }
            }
        }.start();

    }

    /**
     * Opens a map at the given coordinates with a pin labelled by those coordinates and the fixed
     * text "Dubai UAE". Zoom level 16 is set with the z parameter.
     */
    public void showMap(double latitude, double longitude) {

        try {

            // With lat 25.2 and lon 55.3 the label is "25.2,55.3(Dubai UAE)". Uri.encode then
            // percent-encodes its comma and space before it goes into q=.
            String name = latitude + "," + longitude + "(" + "Dubai UAE" + ")";


            String url = "geo:" + latitude + "," + longitude + "?q=" + Uri.encode(name) + "&z=16";

            Uri gmmIntentUri = Uri.parse(url);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

            startActivity(mapIntent);


        } catch (ActivityNotFoundException activityNotFound) {
            justToast("Your device does not have Google map service");

        }


    }

    /**
     * Fetches the organizer details with a Volley GET. A status 1, message 6 response is cached in
     * mStore and redrawn through setUI. Any other status or message is ignored. Network errors go
     * to Utils.handleError.
     */
    private void getOrganiserData() {
        String getOrganiserData = "https://api.example/MEALF2019/XPAPI/user.php?operation=getOrganizerDetails";
        Log.i("url getOrganiserData", "getOrganiserData-->" + getOrganiserData);
        // The Volley cache is cleared before each request, so the fetch is not answered from a
        // cached HTTP response.
        Utils.clearVollyCache();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, getOrganiserData, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("resp-->  ", "getOrganiserData-->" + response);
                        try {
                            // Exceptions while reading status or message are swallowed, so a
                            // malformed response leaves the cache and screen unchanged.
                            int status = response.getInt("status");

                            int message = response.getInt("message");
                            if (status == 1) {
                               if (message==6) {
                                    try{
                                        // The whole response is stored as a string. setUI
                                        // re-parses it, and the next onResume draws it before any
                                        // network call.
                                        mStore.set("orgniser_details", response.toString());
                                        setUI();
                                    }catch (Exception e){
                                        e.printStackTrace();

                                    }

                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(" get notifi", "load-->" + error);
                Utils.handleError(mContext, error, 0);

            }
        });

        // The timeout comes from Globals.timeOutLimit, with Volley's default retry count and
        // backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is queued through the app-wide AppController queue with the tag "Expo".
        AppController.getInstance().addTorequestQueue(jsonObjectRequest, "Expo");

    }

    @Override
    public void onRefresh() {
        try {
            getOrganiserData();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);

                }
            }, 5000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes an activity by default, and finish is then called
        // explicitly.
        super.onBackPressed();
        finish();
    }

}
