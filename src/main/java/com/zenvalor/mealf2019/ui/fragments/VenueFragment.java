/*
 * Shows one venue's address, organiser email, website and phone from an ExpoEntity, and turns each
 * row into an action in another app: an email chooser, a map search, the dialer, a browser, an
 * image viewer, or turn-by-turn directions. When no map app accepts the address as text,
 * getAddressFromLocation geocodes it on a worker thread and posts one what = 1 message to
 * GeocoderHandler. The handler then opens showMap, or retries once with the cityname/country
 * fields; countAddress records that retry. onResume restores expoEntity from stored JSON when its
 * id is blank and recolours the directions button from the expo's theme JSON. ShareFragmentDialog
 * builds the share texts, and checkLogin runs the Facebook SDK login first when needed; it relies
 * on onActivityResult forwarding results to callbackManager.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelNews;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ValidFragment check is suppressed for the two-argument constructor. When the system
 * re-creates the fragment it uses the no-argument constructor, so stringList and expoEntity stay
 * unset; the catch in onCreateView and the id check in onResume are the paths that refill
 * expoEntity.
 */
@SuppressLint("ValidFragment")
public class VenueFragment extends XPFragment {
    /**
     * These views are filled from expoEntity in onCreateView, and the click handlers read their
     * text back. The text shown on screen is therefore exactly what gets mailed, searched or
     * dialled.
     */
    TextView tvTitle, tvEmailId, tvWebSite, tvPhone, tvAddress;
    /**
     * Each row is set to GONE when its matching ExpoEntity field is blank after trimming, so its
     * click handler can never run with an empty value.
     */
    private LinearLayout llEmail, llLocation, llPhone, llWebsite;
    ModelNews dbNews;
    Context mContext;
    /**
     * Receives Facebook login results only because onActivityResult forwards them. It is created
     * in onCreateView, so checkLogin must not run before the view exists.
     */
    CallbackManager callbackManager;
    ModelAllFavorites dbAllFavorites;
    /**
     * Only the "news" entry is read, and only to build the share texts in ShareFragmentDialog.
     */
    Map<String, String> stringList;
    ExpoEntity expoEntity;
    ImageLoader imLoader;
    ImageView img;
    ModelExpo dbExpo;
    /**
     * Points at the same attachment.jpg in external storage that share_image_text_GPLUS
     * overwrites.
     */
    File pictureFile;
    private Button tvDirections;
    /**
     * Is 0 until GeocoderHandler starts the fallback geocode of cityname/country, then 1. Any
     * later failure shows "Address not found" instead of retrying, so the fallback runs at most
     * once per fragment instance.
     */
    int countAddress = 0;
    /**
     * Fallback query for geocoding; after trim and toLowerCase the handler sends "dubai,uae".
     */
    String cityname = "dubai";
    String country = "UAE";

    /**
     * Used when the system re-creates the fragment; no state is set here.
     */
    public VenueFragment() {

    }

    /**
     * Keeps the caller's references as they are. expoEntity must be non-null for onCreateView's
     * first try block to succeed without the database fallback.
     */
    public VenueFragment(Map<String, String> stringList, ExpoEntity expoEntity) {
        this.stringList = stringList;
        this.expoEntity = expoEntity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything the listeners need is created here: the context, callbackManager, the image
        // loader and the three database models. The listeners below therefore only work once this
        // method has run.
        View fview=inflater.inflate(R.layout.fragment_venue, container, false);
        mContext = getActivity();
        callbackManager = CallbackManager.Factory.create();
        imLoader = new ImageLoader(mContext);
        dbNews = new ModelNews(mContext);
        dbAllFavorites = new ModelAllFavorites(mContext);
        dbExpo = new ModelExpo(mContext);
        File path = Environment.getExternalStorageDirectory();
        pictureFile = new File(path, "attachment.jpg");

        tvTitle = (TextView) fview.findViewById(R.id.tv_title);
        tvEmailId = (TextView) fview.findViewById(R.id.tv_email);
        tvWebSite = (TextView) fview.findViewById(R.id.tv_website);
        tvPhone = (TextView) fview.findViewById(R.id.tv_contact);
        tvAddress = (TextView) fview.findViewById(R.id.tv_address);

        llEmail = (LinearLayout) fview.findViewById(R.id.ll_email);
        llLocation = (LinearLayout) fview.findViewById(R.id.ll_add);
        llPhone = (LinearLayout) fview.findViewById(R.id.ll_phone);
        llWebsite = (LinearLayout) fview.findViewById(R.id.ll_website);

        // Opens an email chooser only when a connection is reported; otherwise it shows the
        // no-internet warning. The mailto address is the displayed organiser text, and the subject
        // is the app name string. Any exception, including no app handling SENDTO, ends in the
        // not_supported toast.
        llEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //send email code here
                try {
                    if (NetworkUtils.isConnectingToInternet(getActivity())) {
                        String emailStr = tvEmailId.getText().toString();
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto", "" + emailStr, null));
                        emailIntent
                                .putExtra(
                                        Intent.EXTRA_SUBJECT,
                                        getResources().getString(R.string.app_name_sha));
                        startActivity(Intent.createChooser(emailIntent,
                                "Send email..."));
                    } else {
                        justToast(getString(R.string.warning_no_internet));
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        });

        // For a non-empty address, shows a geo:0,0?q=<address> search in a map app. The address is
        // appended without encoding, and the 0,0 centre lets the query decide the location. For an
        // empty address, or when startActivity throws because no app handles geo:, the address is
        // geocoded instead and GeocoderHandler opens showMap with coordinates.
        llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Utils.checkeInternetConnection(mContext)) {
                        String val = tvAddress.getText().toString();
                        Log.i("-map----->>", "-----handleMessage-------val---");
                        try {
                            if (!TextUtils.isEmpty(val)) {

                                final Intent intent = new Intent(
                                        android.content.Intent.ACTION_VIEW,
                                        Uri.parse("geo:0,0?q=" + val));
                                startActivity(intent);
                            } else {
                                getAddressFromLocation(val, getActivity(), new GeocoderHandler());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getAddressFromLocation(val, getActivity(), new GeocoderHandler());
                        }
                    } else {
                        Toast.makeText(mContext,getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();

                    e.printStackTrace();
                }
            }
        });

        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed. Surrounding spaces are trimmed; for example, " 123 " becomes tel:123.
        llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //call code here
                try {
                    String number = "tel:" + tvPhone.getText().toString().trim();
                    Intent intentPhone = new Intent(Intent.ACTION_DIAL);
                    intentPhone.setData(Uri.parse(number));
                    startActivity(intentPhone);
                } catch (Exception e) {
                    Toast.makeText(mContext, getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        });

        llWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //intent for go to website here
                    String url = tvWebSite.getText().toString();

                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(urlIntent);
                } catch (Exception e) {
                    Toast.makeText(mContext, getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }


            }
        });


        img = (ImageView) fview.findViewById(R.id.imageView1);


        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uri = "" + expoEntity.getVenueImage().trim();
                if (!uri.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(uri), "image/*");
                    getActivity().startActivity(intent);
                }
            }
        });
        tvDirections = (Button) fview.findViewById(R.id.tvDirections);
        // If showing the image throws, for example because expoEntity is unset after re-creation,
        // the code sets selected_session_type to "Time". It then reloads the entity from dbExpo by
        // the stored selected_expo_id and shows the image again, so the field checks below use the
        // reloaded entity.
        try {
            String url = "" + expoEntity.getVenueImage();
            imLoader.DisplayImage(url, img, R.drawable.horizontal_thumb);
        } catch (Exception e) {
            e.printStackTrace();

            mStore.set("selected_session_type", "Time");
            String expo_id = mStore.get("selected_expo_id", "");
            Log.i("#################", "HomeFrag expoId====>" + expo_id);

            expoEntity = dbExpo.getExpoDetails1(expo_id);
            String url = "" + expoEntity.getVenueImage();
            imLoader.DisplayImage(url, img, R.drawable.horizontal_thumb);

        }


        // Each contact row is hidden when its field is blank after trimming; otherwise its text is
        // set. The website row shows only what NetworkUtils.getHost returns for the URL, not the
        // full URL.
        if (("" + expoEntity.getAddress().trim()).equalsIgnoreCase("")) {
            llLocation.setVisibility(View.GONE);
        } else {
            tvAddress.setText("" + expoEntity.getAddress());
        }

        if (("" + expoEntity.getOrganiserId().trim()).equalsIgnoreCase("")) {
            llEmail.setVisibility(View.GONE);
        } else {
            tvEmailId.setText("" + expoEntity.getOrganiserId());
        }

        if (("" + expoEntity.getWebsiteUrl().trim()).equalsIgnoreCase("")) {
            llWebsite.setVisibility(View.GONE);
        } else {
            tvWebSite.setText("" + NetworkUtils.getHost(expoEntity.getWebsiteUrl()));
        }

        if (("" + expoEntity.getVenueContactNo().trim()).equalsIgnoreCase("")) {
            llPhone.setVisibility(View.GONE);
        } else {
            tvPhone.setText("" + expoEntity.getVenueContactNo());
        }


        fview.setFocusableInTouchMode(true);
        fview.requestFocus();

        // Tries three handlers in order: a google.navigation:q= intent for turn-by-turn
        // directions, then a geo:0,0?q= search, then geocoding to coordinates. Each step runs only
        // if the previous startActivity threw. Unlike the location row, there is no empty-address
        // check, so an empty address still goes to the navigation intent first.
        tvDirections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //show directions click code here
                Log.i("-map----->>", "-----calllll-------blank---");
                try {
                    if (Utils.checkeInternetConnection(mContext)) {
                        String val = tvAddress.getText().toString();
                        Log.i("-map----->>", "-----handleMessage-------val---");
                        try {
                            final Intent intent = new Intent(
                                    android.content.Intent.ACTION_VIEW,
                                    Uri.parse("google.navigation:q=" + val));
                            startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();

                            try {
                                final Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse("geo:0,0?q=" + val));
                                startActivity(intent);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                getAddressFromLocation(val, getActivity(), new GeocoderHandler());
                            }
                        }
                    } else {
                        Toast.makeText(mContext,getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // The toast is wrapped once more so that a failure while showing it, for
                    // example with getResources after the fragment detaches, is only printed.
                    try {
                        Toast.makeText(mContext, getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    } catch (Exception e1) {
                        Toast.makeText(mContext, getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                        e1.printStackTrace();
                    }
                }
            }
        });

        return fview;
    }

    /**
     * Registers the fragment as its own target with request code 0 just before saving. Exceptions
     * from setTargetFragment are swallowed so that super.onSaveInstanceState always runs.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            setTargetFragment(this, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }


    /**
     * Runs on every resume, so theme colours are applied again after the theme data changes. All
     * steps share one try, so an exception skips the rest.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            setTheme(); //Set theme to the fragment

            Log.i("onresume news  ", "");
            // A blank expo id causes expoEntity to be rebuilt from the JSON stored under
            // "expo_entity_data"; an empty stored string is passed to ExpoEntity.create as is.
            if (expoEntity.equals(null) || expoEntity.getExpoId().equals("")) {
                String entity = mStore.get("expo_entity_data", "");
                expoEntity = ExpoEntity.create(entity);
            }
            dbNews.open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the theme JSON stored for selected_expo_id and copies thirteen optional keys into
     * strings that default to "". Only button_bg_color and button_text_color are applied, both to
     * tvDirections. A stored null becomes the text "null", which makes the JSONObject constructor
     * throw JSONException, caught below.
     */
    private void setTheme() {
        try {
            Res res = new Res(mContext.getResources());
            ModelExpoTheme dbTheme_v = new ModelExpoTheme(mContext);
            String theme_v = "" + dbTheme_v.getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "event theme===" + theme_v);
            JSONObject jsonThemeObj = new JSONObject(theme_v);
            //event_detail_page_subtab_header_bg_color,event_detail_page_subtab_header_text_color,list_bg_color,list_txt_color,list_subtxt_color,button_bg_color,button_bg_color_active,button_text_color,button_text_color_active,session_strip_color,drawer_icon_color,event_detail_page_header_bg_color,event_detail_page_header_text_color
            String event_detail_page_subtab_header_bg_color = "", event_detail_page_subtab_header_text_color = "", list_bg_color = "", list_txt_color = "", list_subtxt_color = "", button_bg_color = "", button_bg_color_active = "", button_text_color = "", button_text_color_active = "", session_strip_color = "", drawer_icon_color = "", event_detail_page_header_bg_color = "", event_detail_page_header_text_color = "";
            if (jsonThemeObj.has("event_detail_page_subtab_header_bg_color")) {
                event_detail_page_subtab_header_bg_color = "" + jsonThemeObj.getString("event_detail_page_subtab_header_bg_color");
            }
            if (jsonThemeObj.has("event_detail_page_subtab_header_text_color")) {
                event_detail_page_subtab_header_text_color = "" + jsonThemeObj.getString("event_detail_page_subtab_header_text_color");
            }
            if (jsonThemeObj.has("list_bg_color")) {
                list_bg_color = "" + jsonThemeObj.getString("list_bg_color");
            }
            if (jsonThemeObj.has("list_txt_color")) {
                list_txt_color = "" + jsonThemeObj.getString("list_txt_color");
            }
            if (jsonThemeObj.has("list_subtxt_color")) {
                list_subtxt_color = "" + jsonThemeObj.getString("list_subtxt_color");
            }
            if (jsonThemeObj.has("button_bg_color")) {
                button_bg_color = "" + jsonThemeObj.getString("button_bg_color");
            }
            if (jsonThemeObj.has("button_bg_color_active")) {
                button_bg_color_active = "" + jsonThemeObj.getString("button_bg_color_active");
            }
            if (jsonThemeObj.has("button_text_color")) {
                button_text_color = "" + jsonThemeObj.getString("button_text_color");
            }
            if (jsonThemeObj.has("button_text_color_active")) {
                button_text_color_active = "" + jsonThemeObj.getString("button_text_color_active");
            }
            if (jsonThemeObj.has("session_strip_color")) {
                session_strip_color = "" + jsonThemeObj.getString("session_strip_color");
            }
            if (jsonThemeObj.has("drawer_icon_color")) {
                drawer_icon_color = "" + jsonThemeObj.getString("drawer_icon_color");
            }
            if (jsonThemeObj.has("event_detail_page_header_bg_color")) {
                event_detail_page_header_bg_color = "" + jsonThemeObj.getString("event_detail_page_header_bg_color");
            }
            if (jsonThemeObj.has("event_detail_page_header_text_color")) {
                event_detail_page_header_text_color = "" + jsonThemeObj.getString("event_detail_page_header_text_color");
            }

            // The background is rebuilt from the rounded button selector with R.color.hotel_button
            // replaced by the theme colour. Color.parseColor accepts forms such as "#RRGGBB"; any
            // other text throws IllegalArgumentException, which is not caught here and ends in
            // onResume's catch.
            if (!("" + button_bg_color).equals("")) {
                Drawable bgdDrawable = Utils.changeButtonBgColor(mContext, res,
                        R.drawable.selector_button_rounded_hotel, R.color.hotel_button, Color.parseColor("" + button_bg_color));
                // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use
                // setBackgroundDrawable.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    tvDirections.setBackgroundDrawable(bgdDrawable);
                } else {
                    tvDirections.setBackground(bgdDrawable);
                }
            }
            if (!("" + button_text_color).equals("")) {
                // Res.setNewColor swaps R.color.hotel_button_text for the theme colour, and the
                // result is used as the button's text colour.
                tvDirections.setTextColor(res.setNewColor(R.color.hotel_button_text, Color.parseColor("" + button_text_color)));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Analytics are started here and stopped in onStop, so each visible period of the fragment is
     * one tracked span.
     */
    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(getActivity());
        // Only asks the VM to collect garbage; the collection may happen later or not at all.
        System.gc();
    }

    /**
     * Downloads the expo logo URL into attachment.jpg in external storage. It deletes any earlier
     * file first and copies the response in 1024-byte chunks until read returns -1. For a
     * 2500-byte logo that is reads of 1024, 1024 and 452 bytes. Any exception is printed, leaving
     * whatever had been written so far. The work runs on the calling thread.
     */
    public void share_image_text_GPLUS() {
        try {
            final int chunkSize = 1024; // We'll read in one kB at a time
            byte[] imageData = new byte[chunkSize];
            File path = Environment.getExternalStorageDirectory();

            File outputFile = new File(path, "attachment.jpg");
            if (outputFile.exists()) {
                outputFile.delete();
            }
            outputFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(outputFile);

            @SuppressWarnings("unused")
            int bytesRead = 0;

            URL url = new URL(expoEntity.getExpoLogo());
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(true);

            // connect
            urlConnection.connect();

            InputStream is = urlConnection.getInputStream();

            // read bytes in
            while ((bytesRead = is.read(imageData)) > 0) {
                fos.write(imageData, 0, bytesRead);
            }

            fos.close();

        } catch (Exception ex) {
            System.out.print(ex);
        }
    }

    /**
     * Builds geo:lat,lon?q=lat,lon(label)&z=16; z=16 is the zoom level. Uri.encode leaves
     * parentheses unchanged but encodes commas and spaces. For example, 25.2, 55.3 and label "Hall
     * A" give geo:25.2,55.3?q=25.2%2C55.3(Hall%20A)&z=16. Without a map app, a toast is shown
     * instead.
     */
    public void showMap(double latitude, double longitude) {
        try {
            String label = "" + expoEntity.getAddress();
            String uriBegin = "geo:" + latitude + "," + longitude;
            String query = latitude + "," + longitude + "(" + label + ")";

            String encodedQuery = Uri.encode(query);
            String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
            Uri uri = Uri.parse(uriString);
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            justToast("Your device does not have Google map service");
        }
    }

    /**
     * Geocodes the address through the Google geocoding web service and always posts exactly one
     * message with what = 1 to handler; "address" holds "lat,lon" or "notfound". Runs on a
     * worker thread, so the caller does not wait for the request; handler must be non-null.
     */
    public static void getAddressFromLocation(final String locationAddress,
                                              final Context context, final Handler handler) {
        Log.i("-map----->>", "-----getAddressFromLocation----------");
        new Thread() {
            @Override
            public void run() {
        // Stays null unless both coordinates are read from the response, and null is what the
        // finally block turns into "notfound".
        String result = null;
        StringBuilder builder = new StringBuilder();
        try {
            // The address is URL-encoded as UTF-8; "World Trade Centre" becomes
            // "World+Trade+Centre".
            String encodedAddress = URLEncoder.encode(locationAddress, "UTF-8");
            String address1 = "http://maps.google.com/maps/api/geocode/json?address="
                    + encodedAddress + "&sensor=false";
            // The whole query is in the URL, so the POST carries no body.
            HttpPost httppost = new HttpPost(address1);
            HttpClient client = new DefaultHttpClient();
            HttpResponse response;

            response = client.execute(httppost);
            HttpEntity entity = response.getEntity();
            InputStream stream = entity.getContent();
            int b;
            // Each byte becomes one char, which keeps ASCII JSON text exactly as sent.
            while ((b = stream.read()) != -1) {
                builder.append((char) b);
            }
            // Starts as an empty object, so if parsing fails the get("results") below throws. That
            // exception is caught and leaves result null.
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject = new JSONObject(builder.toString());
                Log.i("-map----->>", "-----result jsonObject------jsonObject---"
                        + jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If the response has no usable result, result stays null and the message carries
            // "notfound".
            Double lon = new Double(0);
            Double lat = new Double(0);

            try {

                // Uses only the first entry of results. Its geometry.location values, for example
                // lat 25.2 and lng 55.3, become result "25.2,55.3", latitude first. An empty
                // results array throws here and leaves result null.
                lon = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
                        .getJSONObject("geometry").getJSONObject("location")
                        .getDouble("lng");

                lat = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
                        .getJSONObject("geometry").getJSONObject("location")
                        .getDouble("lat");
                result = lat + "," + lon;

            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.i("-map----->>", "-----result-------val---" + result);

        } catch (ClientProtocolException e) {
            // the handler is notified in finally
        } catch (IOException e) {
            // the handler is notified in finally
        } finally {

            // The finally block runs on every path, so the handler receives a reply even after a
            // network exception. Message.obtain takes a message from the pool, and sendToTarget
            // queues it on the handler's own thread.
            Message message = Message.obtain();

            message.setTarget(handler);

            // Both branches use what = 1, the only code GeocoderHandler reads; they differ only in
            // the "address" value.
            if (result == null) {
                message.what = 1;
                Bundle bundle = new Bundle();
                result = "notfound";

                bundle.putString("address", result);

                message.setData(bundle);

            } else {
                message.what = 1;
                Bundle bundle = new Bundle();

                bundle.putString("address", result);

                message.setData(bundle);

            }

            message.sendToTarget();

        }
            }
        }.start();

    }


    /**
     * Created without a Looper inside click listeners, so it is bound to the main thread.
     * handleMessage can therefore start activities and show toasts even though the geocoding ran
     * on a worker thread.
     */
    private class GeocoderHandler extends Handler {

        @Override
        public void handleMessage(Message message) {

            String locationAddress;

            Log.i("-map----->>", "-----handleMessage-------0---");

            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = null;
            }
            Log.i("geocodes==>>=", "" + locationAddress);

            // Decision tree for the geocoder reply. "25.2,55.3" is split into 25.2 and 55.3 and
            // passed to showMap. "notfound", text without a comma, or parts that fail parseDouble
            // each start one geocode of cityname,country while countAddress is 0. After that they
            // only show "Address not found". An empty string shows the toast at once, without a
            // retry.
            if (locationAddress.length() != 0) {
                if (!locationAddress.contains("notfound")) {

                    if (locationAddress.contains(",")) {

                        try {
                            String str_lat_lon[] = locationAddress.split(",");
                            double lat = Double.parseDouble(str_lat_lon[0]);
                            double lon = Double.parseDouble(str_lat_lon[1]);
                            showMap(lat, lon);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (countAddress == 0) {
                                getAddressFromLocation(
                                        cityname.trim().toLowerCase() + ","
                                                + country.trim().toLowerCase(),
                                        getActivity(), new GeocoderHandler());
                                // Set right after the retry starts. The reply arrives later as a
                                // new message on this same thread, so its handling already sees 1.
                                countAddress = 1;
                            } else {
                                justToast("Address not found");
                            }
                        }
                    } else {
                        if (countAddress == 0) {
                            getAddressFromLocation(
                                    cityname.trim().toLowerCase() + ","
                                            + country.trim().toLowerCase(),
                                    getActivity(), new GeocoderHandler());
                            countAddress = 1;
                        } else {
                            justToast("Address not found");
                        }
                    }
                } else {
                    // "notfound" means no coordinates were obtained; same single retry.
                    if (countAddress == 0) {
                        getAddressFromLocation(
                                cityname.trim().toLowerCase() + ","
                                        + country.trim().toLowerCase(),
                                getActivity(), new GeocoderHandler());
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


    /**
     * Must forward to callbackManager; without this the FacebookCallback registered in checkLogin
     * would never hear the login result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("TabFragmentonActivityResult----" + requestCode);
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * When both a current Profile and an AccessToken exist, the share dialog opens at once.
     * Otherwise a callback is registered and a login with public_profile read permission starts.
     * Only a successful login then opens the share dialog: cancel does nothing and errors are only
     * printed. The login result returns through onActivityResult.
     */
    public void checkLogin(final String link, final String description,
                           final String image) {

        Profile fb_profile = Profile.getCurrentProfile();
        AccessToken fbToken = AccessToken.getCurrentAccessToken();
        System.out.println("Share link--" + link);
        System.out.println("Share description--" + description);
        if (fb_profile != null && fbToken != null) {
            Utils.shareDialoge(link, description, getActivity());
        } else {

            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {

                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            Utils.shareDialoge(link, description, getActivity());
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            System.out.println("FacebookException---"
                                    + exception.toString());
                        }
                    });

            LoginManager.getInstance().logInWithReadPermissions(this,
                    Arrays.asList("public_profile"));

        }

    }

    /**
     * An inner, non-static class, so it reads the enclosing fragment's stringList and expoEntity
     * and calls checkLogin on it. It must be shown while that fragment is alive.
     */
    public class ShareFragmentDialog extends DialogFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            LocalStorage mStore = new LocalStorage(getActivity());
            String name = "" + mStore.get("end_user_name", "");

            String logoUrl = getResources().getString(R.string.app_name_sha);
            // With name A, news entry N and expo name E, description is "A viewed N from E using
            // <app name> ". msg appends "More info:" and the website URL, and msgTw is only "A
            // viewed N from E".
            String string = (name + " viewed " + (stringList.get("news")) + " from " + expoEntity.getExpoName() + " using " + getResources().getString(R.string.app_name_sha) + " ");
            String string_msg = "More info:" + expoEntity.getWebsiteUrl();
            final String description = string;
            final String image = "" + expoEntity.getExpoLogo();
            final String link = "" + expoEntity.getWebsiteUrl();
            final String msg = "" + string + string_msg;
            final String msgTw = name + " viewed " + (stringList.get("news")) + " from " + expoEntity.getExpoName();

            Log.i("image", "" + image);

            View view = inflater.inflate(R.layout.share, container, false);
            getDialog().setTitle(getResources().getString(R.string.share_text));
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A single ACTION_SEND intent is shared by all the buttons. Each click sets its own
            // type, package and EXTRA_TEXT just before starting it, so every share sees only its
            // own values.
            final Intent intent = new Intent(Intent.ACTION_SEND);
            ImageView imagefb = (ImageView) view.findViewById(R.id.ImageViewfb);
            ImageView imagetw = (ImageView) view.findViewById(R.id.ImageViewtw);
            ImageView imagegp = (ImageView) view.findViewById(R.id.imageViewgplus);
            ImageView imagelin = (ImageView) view.findViewById(R.id.imageViewlinkedin);
            TextView txtmsg = (TextView) view.findViewById(R.id.txtmsg);
            LinearLayout llapps = (LinearLayout) view.findViewById(R.id.llapps);
            // If at least one of the four checked sharing packages is installed, only the icons of
            // missing packages are hidden. If none is installed, the whole icon row is hidden and
            // txtmsg is shown instead.
            if (Utils.isAppInstalledOrNot(getActivity(), "com.twitter.android")
                    || Utils.isAppInstalledOrNot(getActivity(), "com.google.android.apps.plus")
                    || Utils.isAppInstalledOrNot(getActivity(), "com.facebook.katana")
                    || Utils.isAppInstalledOrNot(getActivity(), "com.linkedin.android")) {
                if (!Utils.isAppInstalledOrNot(getActivity(), "com.twitter.android"))
                    imagetw.setVisibility(View.GONE);
                if (!Utils.isAppInstalledOrNot(getActivity(), "com.google.android.apps.plus"))
                    imagegp.setVisibility(View.GONE);
                if (!Utils.isAppInstalledOrNot(getActivity(), "com.linkedin.android"))
                    imagelin.setVisibility(View.GONE);
                if (!Utils.isAppInstalledOrNot(getActivity(), "com.facebook.katana"))
                    imagefb.setVisibility(View.GONE);
            } else {
                llapps.setVisibility(View.GONE);
                txtmsg.setVisibility(View.VISIBLE);
            }

            // The Facebook button goes through checkLogin and the SDK share dialog, not through
            // the shared intent. Without a connection every button shows the same no-internet
            // dialog. Each button dismisses the dialog first.
            imagefb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareFragmentDialog.this.dismiss();
                    if (Utils.checkeInternetConnection(getActivity()))
                        checkLogin(link, description, image);
                    else
                        Utils.commonDialog(getActivity(), getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "error");
                }
            });
            imagetw.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SdCardPath")
                @Override
                public void onClick(View v) {
                    ShareFragmentDialog.this.dismiss();
                    // Sets the package so the send goes straight to that app without a chooser. If
                    // the app is missing, startActivity throws ActivityNotFoundException, but the
                    // icon is hidden in that case.
                    if (Utils.checkeInternetConnection(getActivity())) {
                        intent.setType("text/plain");
                        intent.setPackage("com.twitter.android");
                        intent.putExtra(Intent.EXTRA_TEXT, msgTw);
                        startActivity(intent);

                    } else
                        Utils.commonDialog(getActivity(), getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "error");
                }
            });
            imagegp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareFragmentDialog.this.dismiss();
                    if (Utils.checkeInternetConnection(getActivity())) {
                        intent.setType("image/png");
                        intent.setPackage("com.google.android.apps.plus");
                        intent.putExtra(Intent.EXTRA_TEXT, msg);
                        startActivity(intent);
                    } else
                        Utils.commonDialog(getActivity(), getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "error");
                }
            });
            imagelin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareFragmentDialog.this.dismiss();
                    if (Utils.checkeInternetConnection(getActivity())) {
                        intent.setType("text/plain");
                        intent.setPackage("com.linkedin.android");
                        intent.putExtra(Intent.EXTRA_TEXT, msg);
                        startActivity(intent);
                    } else
                        Utils.commonDialog(getActivity(), getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "error");

                }
            });
            return view;
        }

    }

    public void notifylist() {

    }

}
