/*
 * Displays one exhibitor's profile (logo, name, represented-by, country, hall and stall, website,
 * phone, address, email) with its documents and images, and lets the user call, browse, map the
 * address, download documents and share. getInstance hands the exhibitor to setData; onCreate
 * builds the storage and database helpers, which onCreateView opens before initUI fills the views
 * and, when online, asks the server for documents. parseResponse replaces the exhibitor's rows in
 * the local document table, and initDocUI redraws both document sections from that table, so the
 * table, not the response, drives the screen. A download tap marks the row "Downloading", starts
 * FileDownloadingService and waits for its "file_download_ScannedExhiFrag" broadcast, which
 * redraws the list. An address tap geocodes on a worker thread and returns through GeocoderHandler
 * to showMap, with one fallback to city and country.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.DocumentModel;
import com.zenvalor.mealf2019.db.ModelExhibitorExpo;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.entities.DocumentEntity;
import com.zenvalor.mealf2019.entities.ExhibitorEntity;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.service.FileDownloadingService;
import com.zenvalor.mealf2019.ui.ImagePagerActivity;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.FileUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NativeIntents;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Utils;
import com.zenvalor.mealf2019.utils.XPLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the website, phone, address and catalogue views wired in
 * onCreateView; the share icon and the document images use their own anonymous listeners.
 */
public class ScannedExhibitorFragment extends XPFragment implements View.OnClickListener {

    CallbackManager callbackManager;
    File pictureFile;
    /**
     * Geocoding retry state: 0 until GeocoderHandler issues its one city-and-country retry, then
     * 1, so the next failure shows "Address not found". Nothing here sets it back to 0, so the
     * retry happens once per fragment instance.
     */
    int countAddress = 0;
    /**
     * Matches the "DocumentTblUpdateReceiver" action that getExpoDocuments broadcasts after a
     * response whose last insert succeeded.
     */
    private IntentFilter filter = new IntentFilter("DocumentTblUpdateReceiver");
    /**
     * Image URLs of this exhibitor, read from the document table by initDocUI.
     */
    private ArrayList<String> alist1;
    private DocumentModel dbDocument;
    /**
     * Result of the most recent parseResponse; getExpoDocuments returns it before its own request
     * has answered.
     */
    private boolean flagDoc = false;
    ModelExhibitorExpo dbExhibitorExpo;
    /**
     * Rows of the current exhibitor; parseResponse fills it from the response, then initDocUI
     * replaces it with the table contents.
     */
    private List<DocumentEntity> mDocList;
    private ExhibitorEntity mExhibitor;
    private LinearLayout ll_website, ll_phone, ll_email, ll_add, llDoc, lldoc_images, llContainer;

    private ImageView imgLogo, imgFloor;
    private TextView lblDetails, lblPhone, tvCompany, tvEmail, tvAddress, tvlabelDac, tvWebsite, tvHall, tvStall;
    Context mContext;
    /**
     * Document whose download button was tapped last; static, so it is shared by every instance of
     * this fragment.
     */
    private static DocumentEntity mDocToDownload;
    /**
     * Static origin marker set by getInstance. The value "scan", in any case, shows the scan
     * label, and because the field is static the latest getInstance call decides it for every
     * instance.
     */
    static String flagFrom = "";
    /**
     * Static flags read by DownloadUpdateReceiver: neterror equal to 1 asks for the weak-signal
     * alert, and isshown, once 1, keeps that alert from being shown again.
     */
    static int neterror;
    static int isshown;
    /**
     * Static list recreated on every setData call, so all instances share the latest one.
     */
    private static List<DocumentEntity> mDownloadList;
    LocalStorage mStore;
    Intent serviceIntent;
    private Button btnProductCatalogue;

    TextView lableContact, tvCountry;
    LinearLayout linContact,llRep;
    ExpoEntity expoEntity;


    /**
     * Creates the fragment with its exhibitor already set, so initUI can read it in onCreateView;
     * the flag goes into the static flagFrom rather than into fragment arguments.
     */
    public static ScannedExhibitorFragment getInstance(ExhibitorEntity mDataBundle, String flag) {
        ScannedExhibitorFragment mFragment = new ScannedExhibitorFragment();
        mFragment.setData(mDataBundle);
        ScannedExhibitorFragment.flagFrom = flag;
        return mFragment;
    }

    /**
     * Also clears mDocList and the static mDownloadList, so reusing an instance for another
     * exhibitor drops the previous exhibitor's document rows.
     */
    public void setData(ExhibitorEntity mDataBundle) {
        mExhibitor = mDataBundle;
        mDocList = new ArrayList<>();
        mDownloadList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // permitAll lifts every thread-policy check on the main thread, so disk or network calls
        // there raise no StrictMode violation. The version check runs these calls only on API 10
        // and above.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // From here on mContext is the hosting activity; the database helpers, preferences and
        // receiver registration all use it.
        mContext = getActivity();
        // Receives Facebook login results forwarded by onActivityResult; checkLogin registers its
        // callback on this manager.
        callbackManager = CallbackManager.Factory.create();
        mStore = new LocalStorage(mContext);
        dbDocument = new DocumentModel(mContext);
        // Path of an image file in the external storage root; share_image_text_GPLUS writes a file
        // of the same name there.
        File fileDir = Environment.getExternalStorageDirectory();
        pictureFile = new File(fileDir, "attachment.jpg");
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Recreates the list and the document helper on each resume and registers the download
            // receiver; onPause closes the helper and unregisters the receiver, so the two calls
            // must stay paired.
            mContext = getActivity();
            mDocList = new ArrayList<>();
            dbDocument = new DocumentModel(mContext);
            mContext.registerReceiver(broadcastReceiverScannedExhiFrag, new IntentFilter("file_download_ScannedExhiFrag"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            Log.i("------>>", "ScannedExhiFragment onPause()");
            // Any exception here, such as the receiver not being registered, is printed and
            // ignored, so pause completes either way.
            dbDocument.close();
            // the receiver was registered on the activity, so it is unregistered there
            getActivity().unregisterReceiver(broadcastReceiverScannedExhiFrag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //========================================================
    /**
     * Starts analytics tracking for this screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("............", "ScannedExhiFragment info onStop....");
        Utils.stopAnalytics(getActivity());
        // System.gc is only a hint to the runtime; it does not force a collection.
        System.gc();
    }

    @Override
    public void onDestroy() {
        Log.i("............", "ScannedExhiFragment info onDestroy....");
        super.onDestroy();
    }
    //========================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs after onCreate, so mContext, dbDocument and mStore are already set; dbExhibitorExpo
        // is created here because initUI needs it for the hall and stall lookup.
        View root = inflater.inflate(R.layout.fragment_scanned_exhibitor, container, false);
        dbExhibitorExpo = new ModelExhibitorExpo(mContext);
        imgLogo = (ImageView) root.findViewById(R.id.imgexpo);
        lblDetails = (TextView) root.findViewById(R.id.tvname);
        tvWebsite = (TextView) root.findViewById(R.id.tv_website);

        lblPhone = (TextView) root.findViewById(R.id.tv_contact);
        tvCompany = (TextView) root.findViewById(R.id.tv_company);
        tvAddress = (TextView) root.findViewById(R.id.tv_address);
        tvEmail = (TextView) root.findViewById(R.id.tv_email);
        tvlabelDac = (TextView) root.findViewById(R.id.textView10);
        llContainer = (LinearLayout) root.findViewById(R.id.ll_doc_container);
        lldoc_images = (LinearLayout) root.findViewById(R.id.lldoc_image);
        llDoc = (LinearLayout) root.findViewById(R.id.llDoc);
        linContact = (LinearLayout) root.findViewById(R.id.llcontact);
        lableContact = (TextView) root.findViewById(R.id.TextView06);
        ll_website = (LinearLayout) root.findViewById(R.id.ll_website);
        ll_website.setOnClickListener(this);
        ll_phone = (LinearLayout) root.findViewById(R.id.ll_phone);
        ll_phone.setOnClickListener(this);
        ll_email = (LinearLayout) root.findViewById(R.id.ll_email);
        ll_email.setOnClickListener(this);
        ll_add = (LinearLayout) root.findViewById(R.id.ll_add);
        ll_add.setOnClickListener(this);
        tvHall = (TextView) root.findViewById(R.id.tv_hall);
        tvStall = (TextView) root.findViewById(R.id.tv_stall);
        tvCountry= (TextView) root.findViewById(R.id.tv_country);
        llRep = (LinearLayout)root.findViewById(R.id.ll_rep);
        ImageView imgshare = (ImageView) root.findViewById(R.id.img_share);

        // The scan label starts hidden and is shown only when the fragment was opened with the
        // flag "scan", compared ignoring case.
        TextView lblscanbadge= (TextView) root.findViewById(R.id.textView1);
        lblscanbadge.setVisibility(View.GONE);

        if(flagFrom.equalsIgnoreCase("scan")){
            lblscanbadge.setVisibility(View.VISIBLE);
        }else {
            lblscanbadge.setVisibility(View.GONE);
        }




        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareFragmentDialog();

            }
        });
        // The catalogue button gets this fragment as its listener; initUI decides its visibility.
        btnProductCatalogue = (Button) root.findViewById(R.id.btn_product_catalogue);
        btnProductCatalogue.setOnClickListener(this);

        // The document table is opened before initUI, because the server response that initUI
        // requests is parsed into it and redrawn from it.
        dbDocument.open();
        initUI();

        return root;
    }

    private void initUI() {

        // Hall and stall lookup result keyed by "hall" and "stall"; stays null when there is no
        // exhibitor.
        Map<String, String> list = null;
        // Everything below needs an exhibitor; with none, the views keep their layout defaults and
        // no documents are requested.
        if (mExhibitor != null) {

            lblDetails.setText(mExhibitor.getCompanyName());
            new ImageLoader(getActivity()).DisplayImage(
                    mExhibitor.getCompanyLogo(), imgLogo, R.drawable.thumbnail);
            // getRep_by must not be null; an empty value hides the whole represented-by row,
            // otherwise its text goes into tvCompany.
            if (mExhibitor.getRep_by().toString().length() == 0) {

                llRep.setVisibility(View.GONE);
            } else {
                tvCompany.setText(mExhibitor.getRep_by());

            }
            // String concatenation turns a null country into the text "null" instead of throwing.
            tvCountry.setText("" + mExhibitor.getCountry());

            // A null map blanks both fields; a map lacking a key shows "null" through the same
            // concatenation, e.g. {"hall"="3"} gives hall "3" and stall "null".
            list = dbExhibitorExpo.getHallStall(mExhibitor.getId(), mExhibitor.getExpoId());


            if (list != null) {

                tvHall.setText("" + list.get("hall"));
                tvStall.setText("" + list.get("stall"));
            } else {
                tvHall.setText("");
                tvStall.setText("");
            }


            // A null website, address or mobile number leaves its row visible with the layout's
            // text; only an empty string hides it.
            if (mExhibitor.getWebsite() != null) {
                // The row hides only when the website is exactly empty; a value of spaces is shown
                // as text.
                if (mExhibitor.getWebsite().equals("") && mExhibitor.getWebsite().length() == 0) {
                    ll_website.setVisibility(View.GONE);
                } else {
                    tvWebsite.setText(mExhibitor.getWebsite());
                }
            }
            if (mExhibitor.getAddress() != null) {
                if (mExhibitor.getAddress().equals("") && mExhibitor.getAddress().length() == 0) {
                    ll_add.setVisibility(View.GONE);
                } else {
                    tvAddress.setText(mExhibitor.getAddress());
                }
            }
            // The email row is never hidden here; it only gets text when the value is non-null and
            // non-empty.
            if (mExhibitor.getEmailId() != null
                    && (!mExhibitor.getEmailId().equals("") || mExhibitor.getEmailId().length() != 0)) {
                tvEmail.setText(mExhibitor.getEmailId());
            }

            if (mExhibitor.getMobile_number() != null) {
                if (mExhibitor.getMobile_number().equals("") && mExhibitor.getMobile_number().length() == 0) {
                    ll_phone.setVisibility(View.GONE);
                } else {
                    lblPhone.setText(mExhibitor.getMobile_number());
                }
            }

            // product/service catalogue button
            if (mExhibitor.getExpoType().equals("Upcoming"))
                btnProductCatalogue.setVisibility(View.GONE);
            else {
                // Reached only when the expo type is not exactly "Upcoming" (a case-sensitive
                // match, so getExpoType must not be null); the catalogue button then shows only
                // for a catalogue status of "1".
                if (mExhibitor.getCatStatus().equalsIgnoreCase("1"))
                    btnProductCatalogue.setVisibility(View.VISIBLE);
                else
                    btnProductCatalogue.setVisibility(View.GONE);
            }

            // The contact block and its label hide only when website, mobile and address are all
            // null or empty; the email field plays no part in this test.
            if (mExhibitor.getWebsite() == null || mExhibitor.getWebsite().length() == 0) {
                if (mExhibitor.getMobile_number() == null || mExhibitor.getMobile_number().length() == 0) {
                    if (mExhibitor.getAddress() == null ||
                            mExhibitor.getAddress().length() == 0) {
                        linContact.setVisibility(View.GONE);
                        lableContact.setVisibility(View.GONE);
                    }
                }
            }


            // Offline, only a toast appears, and the document section keeps its layout defaults
            // until a later initDocUI call.
            if (Utils.checkeInternetConnection(getActivity())) {
                getExpoDocuments(mExhibitor.getExpoId(), mExhibitor.getId());
            } else {

                justToast(getString(R.string.warning_no_internet));
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Only the address, phone and website rows are handled; any other id, including the
        // catalogue button, reaches the default branch. A failure from an intent helper shows a
        // "not supported" toast.
        switch (v.getId()) {
            case R.id.ll_add:
                try {
                    showlocation();

                } catch (Exception e) {
                    Toast.makeText(mContext, getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

                break;
            case R.id.ll_phone:
                try {
                    NativeIntents.callIntent(getActivity(),
                            mExhibitor.getMobile_number());
                } catch (Exception e) {
                    Toast.makeText(mContext, getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

                break;
            case R.id.ll_website:
                try {
                    NativeIntents.webIntent(getActivity(),
                            mExhibitor.getWebsite());
                } catch (Exception e) {
                    Toast.makeText(mContext, getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }

    }

        /**
         * A blank address falls back to "city,country", trimmed and lower-cased. Either lookup
         * runs on a worker thread and reports through a new GeocoderHandler on this thread.
         * getAddress must not be null.
         */
        private void showlocation(){
            // The address is trimmed and lower-cased first, so an address of only spaces counts as
            // blank and the query becomes "city,country", for example "pune,india".
            try {
                if (Utils.checkeInternetConnection(mContext)) {

                    String strgetAddress = mExhibitor.getAddress().trim().toLowerCase();
                    if (strgetAddress.equals("") || strgetAddress.length() == 0) {
                        Log.i("-map----->>", "-----handleMessage-------blank---");
                        getAddressFromLocation(mExhibitor.getCity().trim().toLowerCase() + "," + mExhibitor.getCountry().trim().toLowerCase(), getActivity(), new GeocoderHandler());
                    } else {
                        Log.i("-map----->>", "-----handleMessage-------val---");
                        getAddressFromLocation(strgetAddress, getActivity(), new GeocoderHandler());
                    }

                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    /**
     * Created in showlocation with the no-argument Handler constructor on the fragment's thread,
     * so its messages run on that thread's looper, where touching views and starting activities is
     * allowed.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            Log.i("-map----->>", "-----handleMessage-------0---");
            // getAddressFromLocation always sends what 1 with an "address" string, either
            // "lat,lng" or "notfound"; the default branch is never reached from it.
            String geoCodes = null;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    geoCodes = bundle.getString("address");

                    break;
                default:
                    geoCodes = null;

                    break;
            }
            Log.i("geocodes==>>=", geoCodes + "");
            // Chooses between the map and a retry. A "lat,lng" string goes to showMap; "notfound",
            // a string without a comma, or an unparsable number triggers the single
            // city-and-country retry while countAddress is 0, and a toast afterwards.
            if (geoCodes.length() != 0) {
                if (!geoCodes.contains("notfound")) {
                    if (geoCodes.contains(",")) {
                        try {
                            String geo = geoCodes;
                            // For "18.52,73.85" the split yields lat 18.52 and lng 73.85; a
                            // non-numeric part makes parseDouble throw and sends control to the
                            // retry in the catch.
                            String[] geoLatLng = geo.split(",");
                            double lat = Double.parseDouble(geoLatLng[0]);
                            double lng = Double.parseDouble(geoLatLng[1]);
                            showMap(lat, lng);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The retry query is built exactly like showlocation's fallback, so
                            // when the address was already blank the same city-and-country lookup
                            // runs once more.
                            if (countAddress == 0) {
                                getAddressFromLocation(mExhibitor.getCity().trim().toLowerCase() + "," + mExhibitor.getCountry().trim().toLowerCase(), getActivity(), new GeocoderHandler());
                                countAddress = 1;
                            } else {
                                justToast("Address not found");
                            }
                        }

                    } else {
                        if (countAddress == 0) {
                            getAddressFromLocation(mExhibitor.getCity().trim().toLowerCase() + "," + mExhibitor.getCountry().trim().toLowerCase(), getActivity(), new GeocoderHandler());
                            countAddress = 1;
                        } else {
                            justToast("Address not found");
                        }

                    }

                } else {
                    if (countAddress == 0) {
                        getAddressFromLocation(mExhibitor.getCity().trim().toLowerCase() + "," + mExhibitor.getCountry().trim().toLowerCase(), getActivity(), new GeocoderHandler());
                        countAddress = 1;
                    } else {
                        justToast("Address not found");
                    }

                }


            } else {
                // An empty string ends here without any retry.
                justToast("Address not found");

            }

        }
    }

    public void showMap(double lat, double lng) {
        try {
            // Builds a geo URI centred on the coordinates, with a q parameter that places a
            // labelled pin at the same point and a zoom of 16; Uri.encode escapes the comma and
            // the spaces of that label.
            String geoUri = "geo:" + lat + "," + lng;
            Uri gmmIntentUri = Uri.parse(geoUri + "?q=" + Uri.encode(lat + "," + lng + "(Exhibitors location)") + "&z=16");
            Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Thrown by startActivity when no installed app handles geo URIs.
            justToast("Your device does not have Google map service");
        }
    }


    /**
     * The geocoding request runs on a new thread, so this returns at once, before the body is
     * read. The result goes back as a message queued on the handler's thread, so handleMessage
     * runs after this method returns, never nested inside it.
     */
    public static void getAddressFromLocation(final String locationAddress, final Context context, final Handler handler) {
        // The network call runs on the thread below, so the caller's thread is not blocked; only
        // the handler sees the result.
        Log.i("-map----->>", "-----getAddressFromLocation----------");
        new Thread() {
            @Override
            public void run() {
        // The body is read one byte at a time and each byte is appended as one char, which keeps
        // ASCII text such as JSON syntax and coordinates intact.
        StringBuilder builder = new StringBuilder();

        String address = null;
        try {
            String data = Uri.encode(locationAddress);
            // The address is percent-encoded into the query string of the geocoding request;
            // sensor=false is sent as a fixed parameter.
            HttpPost httpPost = new HttpPost("http://maps.google.com/maps/api/geocode/json?address=" + data + "&sensor=false");
            HttpClient client = new DefaultHttpClient();

            InputStream stream = client.execute(httpPost).getEntity().getContent();
            int bt;
            while ((bt = stream.read()) != -1) {
                builder.append((char) bt);
            }
            stream.close();
            // Releases the client's connections once the body is read; each call makes a new
            // client.
            client.getConnectionManager().shutdown();
            // Starts as an empty object, so that if the body is not valid JSON the lookups below
            // throw and are caught instead of hitting null.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(builder.toString());
                Log.i("-map----->>", "-----result jsonObject------jsonObject---" + jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If the body is not JSON or has no results, address stays null and the handler
            // receives "notfound".
            Double lon = new Double(0);
            Double lat = new Double(0);
            try {
                // Only the first result is used; its geometry.location lat and lng become
                // "lat,lng", e.g. lat 18.52 and lng 73.85 give "18.52,73.85". An empty results
                // array makes getJSONObject(0) throw, leaving address null.
                lon = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
                        .getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                lat = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
                        .getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                address = lat + "," + lon;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("-map----->>", "-----result-------val---" + address);
        } catch (ClientProtocolException e) {
            // the handler gets "notfound" from the finally block
        } catch (IOException e) {
            // the handler gets "notfound" from the finally block
        } finally {
            // The finally block runs on success and on every caught or uncaught exception, so each
            // call queues exactly one message; sendToTarget puts it on the handler's looper.
            Message message = Message.obtain();
            message.setTarget(handler);
            // Both branches use what 1; only the bundle text differs, "lat,lng" or "notfound".
            if (address != null) {
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("address", address);
                message.setData(bundle);
            } else {
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("address", "notfound");
                message.setData(bundle);
            }
            message.sendToTarget();
        }
            }
        }.start();
    }
    //=========================================================

    /**
     * Requests the exhibitor's documents from the server; the response is
     * parsed asynchronously.
     *
     * @return the flag set by the last parsed response.
     */
    private boolean getExpoDocuments(final String expoId, final String exhiId) {
        // Needs mStore and mContext from onCreate, so it must not run before the fragment is
        // created.
        Log.i("get exhib doc data ", "expoId : " + expoId + " ,,     exhiId : " + exhiId);
        Map<String, String> myHashMap = new HashMap<String, String>();
        // The end-user id comes from local storage and becomes "" when none is stored; the
        // security key is an MD5 of a fixed salt followed by this device's id.
        myHashMap.put("end_user_id", "" + mStore.get("end_user_id", ""));
        myHashMap.put("securityKey", "" + CryptUtils.md5("SECURITY_KEY_SALT_PLACEHOLDER" + DeviceUtils.getDeviceId(mContext)));
        myHashMap.put("expo_id", "" + expoId);
        myHashMap.put("exhibitor_id", "" + exhiId);
        // XLogic sends the request asynchronously; onResponse runs later, after this method has
        // returned.
        XLogic
                .getExhibitorDocuments(new ResponseListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        XPLog.d(response.toString());
                        Log.i("exhib expo doc " + mExhibitor.getExpoId(), "->>>" + response);
                        // parseResponse stores the rows and redraws. A true result, meaning the
                        // last insert succeeded, broadcasts "DocumentTblUpdateReceiver" so other
                        // listeners reread the table.
                        flagDoc = parseResponse(response, exhiId, expoId);
                        if (flagDoc) {
                            Log.i("&&&&&&&&&& ", "in scannedExhibitor getExhibitorExpoDocuments send broadcast");
                            Intent i = new Intent();
                            i.setAction("DocumentTblUpdateReceiver");
                            mContext.sendBroadcast(i);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                    }
                }, myHashMap);
        return flagDoc;
    }

    /**
     * Parses the server response, stores the documents and refreshes the document views.
     */
    private boolean parseResponse(JSONObject response, String exhiId, String ExpoId) {
        // Stays false unless at least one insert runs; it then holds the result of the last insert
        // only, e.g. three documents whose third insert fails return false.
        boolean mFlag = false;
        List<DocumentEntity> temp = null;
        try {
            // The snapshot is taken before deleteDocByType so each re-inserted row of this exhibitor
            // can keep its previous status, for example "View" for a document already downloaded.
            temp = dbDocument.getDocumentsByExhibitorId(exhiId, ExpoId);
            // Only status 1 with message 6 changes stored data; status 0 with message 1 shows an
            // error toast, and every other combination does nothing.
            if (response.getInt("status") == 1) {
                switch (response.getInt("message")) {
                    case 6:
                        // Every stored row of this exhibitor and expo is deleted before the new
                        // ones are inserted, so documents missing from the response disappear. If
                        // "data" is not an array, the rows stay deleted and no redraw happens.
                        dbDocument.deleteDocByType("exhibitor", exhiId, ExpoId);
                        if (response.get("data") instanceof JSONArray) {
                            final JSONArray mArray = response.getJSONArray("data");
                            mDocList.clear();
                            for (int i = 0; i < mArray.length(); i++) {
                                DocumentEntity mObj = new DocumentEntity();
                                JSONObject mInfo = mArray.getJSONObject(i);
                                mObj.setDocId(mInfo.getString("exhibitor_expo_document_id"));
                                mObj.setDocName(mInfo.getString("document_name"));
                                mObj.setDocUrl(mInfo.getString("document_url"));
                                mObj.setDocType(mInfo.getString("document_type"));
                                mObj.setDocExhibitorId(exhiId);
                                // The expo id is taken from mExhibitor, not from the ExpoId
                                // argument; the two are equal when the call comes from initUI.
                                mObj.setDocExpoId(mExhibitor.getExpoId());
                                mObj.setDocMasterType("exhibitor");
                                // Picks the stored status. Image types always start as "Download";
                                // other types inherit the status of the snapshot row with the same
                                // id (ignoring case), and fall back to "Download" when there is no
                                // snapshot or no match.
                                if (!temp.isEmpty()) {
                                    if (mInfo.getString("document_type").equalsIgnoreCase("jpg") ||
                                            mInfo.getString("document_type").equalsIgnoreCase("jpeg")||
                                            mInfo.getString("document_type").equalsIgnoreCase("png")||
                                            mInfo.getString("document_type").equalsIgnoreCase("gif")

                                            ) {
                                        Log.i("********************","new doc type pics=====>"+mInfo.getString("document_type"));
                                        mObj.setDoc_status("Download");
                                    } else {
                                        Log.i("********************","new doc type doc=====>"+mInfo.getString("document_type"));
                                        Log.i("********************","new doc mDocListTemp.length()=====>"+temp.size());
                                        // Each non-matching row sets "Download" and the loop goes
                                        // on, so a later match overwrites it and stops the loop.
                                        // Example: snapshot ids 7 ("Download") and 9 ("View") with
                                        // new document 9 give "View".
                                        for(int j =0;j<temp.size();j++) {
                                            Log.i("********************","new doc mDocListTemp id=====>"+temp.get(j).getDocId());
                                            DocumentEntity mTemp = temp.get(j);
                                            if (mTemp.getDocId().equalsIgnoreCase(mInfo.getString("exhibitor_expo_document_id"))) {
                                                Log.i("********************","new doc status222=====>"+mTemp.getDoc_status() +" doc id"+mInfo.getString("exhibitor_expo_document_id"));
                                                mObj.setDoc_status(mTemp.getDoc_status());
                                                break;
                                            } else {
                                                mObj.setDoc_status("Download");
                                            }
                                        }
                                    }
                                }else{
                                    mObj.setDoc_status("Download");
                                }
                                mDocList.add(mObj);
                                // The document id is passed separately, along with the master type
                                // "exhibitor", the same type that deleteDocByType cleared.
                                mFlag = dbDocument.insert(mObj, mInfo.getString("exhibitor_expo_document_id"), "exhibitor");
                            }
                            Log.i("load doc ui", "11111111111111111111");
                            // Redraws from the table, so the rows just inserted are what the user
                            // sees.
                            initDocUI();
                        }
                        break;

                    default:
                        break;
                }
            } else if (response.getInt("status") == 0) {
                switch (response.getInt("message")) {
                    case 1:
                        justToast(getResources().getString(R.string.something_wrong));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            // A JSON or database error stops the loop part-way; rows inserted before it stay
            // stored, and no redraw runs.
            ex.printStackTrace();
        }
        return mFlag;
    }


    //  ------------ Exhibitor Document  -------------------------------------------------------
    private void initDocUI() {


        // Called at startup through parseResponse, after download events through the receivers,
        // and recursively when an offline "Downloading" row is reset; each call rebuilds from the
        // table.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView;

        Log.i("load doc ui", "22222222222222222222222222");
        // The previous mDocList is cleared before being replaced with the rows now in the table.
        mDocList.clear();
        mDocList = dbDocument.getDocumentsByExhibitorId(mExhibitor.getId(), mExhibitor.getExpoId());

        Log.i("mDocList size", "" + mDocList.size());
        // A non-empty table shows the document section and drops old rows before adding new ones,
        // so repeated calls do not duplicate rows.
        if (mDocList.size() != 0) {
            llContainer.setVisibility(View.VISIBLE);
            llDoc.setVisibility(View.VISIBLE);
            tvlabelDac.setVisibility(View.VISIBLE);
            llContainer.removeAllViews();


        for (int i = 0; i < mDocList.size(); i++) {
            // Rows whose lower-cased URL contains jpg, jpeg, png or gif anywhere, not just as the
            // extension, are skipped here and left to the image strip.
            final DocumentEntity mDoc = mDocList.get(i);
             // images are shown in the image strip below, not as document rows
             if(!mDoc.getDocUrl().toLowerCase().contains("jpg") && !mDoc.getDocUrl().toLowerCase().contains("jpeg") && !mDoc.getDocUrl().toLowerCase().contains("png") && !mDoc.getDocUrl().toLowerCase().contains("gif") ){
                 rowView = inflater.inflate(R.layout.layout_row_, null);
                 ImageView img = (ImageView) rowView.findViewById(R.id.img_row_icon);
                 TextView textView = (TextView) rowView.findViewById(R.id.lbl_row_title);
                 final Button btn1 = (Button) rowView.findViewById(R.id.btn_1);
                 Button btn2 = (Button) rowView.findViewById(R.id.btn_2);
                 textView.setText("" + mDoc.getDocName());
                 // The expected local file is BASE_DIR + "documents/" + the name Utils.getFileName
                 // gives for MD5(url) + "." + type; whether it exists decides if a "View" row
                 // opens the file or offers the download again.
                 final String cryptText = CryptUtils.md5(mDoc.getDocUrl());
                 final String filename = cryptText + "." + mDoc.getDocType();
                 final String actualName = Utils.getFileName(filename);
                 final String sdPath = FileUtils.BASE_DIR + "documents/" + actualName;
                 Log.i("===================>", "tttttttttttttttttt getDoc_status1111 +++ " + mDoc.getDoc_status());

                 // Button states: "View" with the file present opens it; "View" without the file,
                 // or "Download", gets a download button; "Downloading" keeps its label while
                 // online; any other status leaves the button as the layout set it.
                 if (Utils.chkIsFileExist(sdPath) && mDoc.getDoc_status().equalsIgnoreCase("View")) {
                     btn1.setText("View");
                     btn1.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             try {
                                 NativeIntents.openFileIntent(mContext, new File(sdPath));
                             } catch (IOException e) {
                                 e.printStackTrace();
                             }
                         }
                     });
                 } else if (!Utils.chkIsFileExist(sdPath) && mDoc.getDoc_status().equalsIgnoreCase("View")) {
                     goForDownload(btn1, mDoc);
                 } else if (mDoc.getDoc_status().equalsIgnoreCase("Download")) {
                     goForDownload(btn1, mDoc);
                 } else
                 if (mDoc.getDoc_status().equalsIgnoreCase("Downloading")) {
                     if (Utils.checkeInternetConnection(mContext)) {
                         btn1.setText("Downloading...");
                     } else {
                         // Offline, a stuck "Downloading" row is reset to "Download" in the table
                         // and the whole view is rebuilt; the recursion ends because that row no
                         // longer matches this branch.
                         dbDocument.updateDocStatus(mDoc, "Download");
                         mDoc.setDoc_status("Download");
                         mDocList.clear();
                         mDocList = dbDocument.getDocumentsByExhibitorId(mExhibitor.getId(), mExhibitor.getExpoId());
                         initDocUI();
                         // Returning stops this pass; otherwise its loop and image section would
                         // run again after the recursive call has already rebuilt both.
                         return;
                     }
                 }
                 btn2.setVisibility(View.GONE);
                 // Types outside this list keep the layout's default row icon.
                 String strType = mDoc.getDocType().toLowerCase(Locale.US);
                 if (strType.equalsIgnoreCase("pdf"))
                     img.setImageResource(R.drawable.icon_pdf);
                 else if (strType.equalsIgnoreCase("doc") || strType.equalsIgnoreCase("docx"))
                     img.setImageResource(R.drawable.icon_document);
                 else if (strType.equalsIgnoreCase("xls") || strType.equalsIgnoreCase("xlsx"))
                     img.setImageResource(R.drawable.xlsx_icon);

                 else if (strType.equalsIgnoreCase("ppt") || strType.equalsIgnoreCase("pptx"))
                     img.setImageResource(R.drawable.ppt_icon);
                 else if (strType.equalsIgnoreCase("mp4") || strType.equalsIgnoreCase("3gp"))
                     img.setImageResource(R.drawable.icon_video);
                 else if (strType.equalsIgnoreCase("csv")) {
                     img.setImageResource(R.drawable.ic_csv1);
                 } else if (strType.equalsIgnoreCase("txt")) {
                     img.setImageResource(R.drawable.txt_icon);
                 }
                 llContainer.addView(rowView);
             }
        }
        } else {
            llContainer.setVisibility(View.GONE);
            tvlabelDac.setVisibility(View.GONE);
        }



            //----------- Document image--------------------//

        alist1 = dbDocument.getDocumentImagesByExhibitorId(mExhibitor.getId(), mExhibitor.getExpoId());
        // The strip, container and label are shown first; the block at the end sets the final
        // visibility from both lists.
        lldoc_images.setVisibility(View.VISIBLE);
        llDoc.setVisibility(View.VISIBLE);
        tvlabelDac.setVisibility(View.VISIBLE);
        lldoc_images.removeAllViews();
        Log.i("alist1 size", "" + alist1.size());

            // Only URLs with a recognised extension in all-lower or all-upper case are kept, e.g.
            // ".JPG" passes but ".Jpg" does not; this list is what the pager receives.
            final ArrayList<String> imgArray = new ArrayList<String>();
            if (alist1.size() != 0) {
                for (int i = 0; i < alist1.size(); i++) {
                String imgurl = alist1.get(i);
                    if (imgurl.toString().contains(".jpg") || imgurl.toString().contains(".jpeg") || imgurl.toString().contains(".png") || imgurl.toString().contains(".PNG") || imgurl.toString().contains(".JPG") || imgurl.toString().contains(".JPEG") || imgurl.toString().contains(".gif")|| imgurl.toString().contains(".GIF") ) {

                        imgArray.add(alist1.get(i));

                        // llContainer is passed only to supply layout parameters; attachToRoot is
                        // false, and the view is added to the image strip instead.
                        View rowView2 = getActivity().getLayoutInflater().inflate(R.layout.expo_doc_images_item, llContainer, false);
                        ImageView img = (ImageView) rowView2.findViewById(R.id.imgCategory);
                        TextView tvIndex = (TextView) rowView2.findViewById(R.id.textViewindex123);
                        // The index is the strip's child count before adding, so the images get 0,
                        // 1, 2 in the same order as imgArray.
                        tvIndex.setText("" + lldoc_images.getChildCount());

                        new ImageLoader(mContext).DisplayImage(imgurl, img, R.drawable.thumbnail);

                        lldoc_images.addView(rowView2);

                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the index back from the second child of the image's
                                // parent, which depends on expo_doc_images_item placing the index
                                // text after the image in one LinearLayout.
                                LinearLayout linearLayout = (LinearLayout) v.getParent();

                                // Get the reference of View from the LinearLayout Items.
                                View lastView = linearLayout.getChildAt(1);

                                String index1 = ((TextView) lastView).getText().toString();
                                Intent ii = new Intent(new Intent(mContext, ImagePagerActivity.class));
                                ii.putExtra("position", Integer.parseInt(index1));
                                // Every listener shares imgArray, which is complete once the loop
                                // ends, so the pager receives all images and opens at the tapped
                                // position.
                                ii.putExtra("alist", imgArray);
                                startActivity(ii);


                            }
                        });

                    }
                }
            } else {
                lldoc_images.setVisibility(View.GONE);
            }
            // Hides the section only when both lists are empty; otherwise all four views are made
            // visible, which overrides the earlier GONE settings for an empty image list or an
            // empty document list.
            if (mDocList.size() == 0 && alist1.size() == 0) {
                llDoc.setVisibility(View.GONE);
                lldoc_images.setVisibility(View.GONE);
                llContainer.setVisibility(View.GONE);
                tvlabelDac.setVisibility(View.GONE);
            } else {
                llDoc.setVisibility(View.VISIBLE);
                tvlabelDac.setVisibility(View.VISIBLE);
                lldoc_images.setVisibility(View.VISIBLE);
                llContainer.setVisibility(View.VISIBLE);
            }

    }

    /**
     * Turns a row's button into a download button; nothing is fetched until the user taps it.
     */
    private void goForDownload(final Button btn1, final DocumentEntity mDoc) {
        btn1.setText("DOWNLOAD");
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline tap only shows a toast and leaves the stored status unchanged.
                if (NetworkUtils.isConnectingToInternet(mContext)) {
                    mDocToDownload = mDoc;
                    if (mDocToDownload != null) {
                        try {
                            btn1.setText("Downloading...");
                            // The status is written as "Downloading" to the table and to the
                            // entity before the service starts, so a redraw during the download
                            // shows "Downloading..." rather than another download button.
                            dbDocument.updateDocStatus(mDocToDownload, "Downloading");
                            mDoc.setDoc_status("Downloading");
                            Log.i("===================>", "tttttttttttttttttt getDoc_statusAAAAAA +++ " + mDoc.getDoc_status());
                            // The service receives the entity, its display name, and the action
                            // string it should broadcast back, which matches the filter of
                            // broadcastReceiverScannedExhiFrag.
                            Bundle mData = new Bundle();
                            mData.putSerializable("DocumentEntity", mDocToDownload);
                            mData.putString("filename", mDocToDownload.getDocName());
                            mData.putString("action", "file_download_ScannedExhiFrag");
                            serviceIntent = new Intent(getActivity(), FileDownloadingService.class);
                            serviceIntent.putExtras(mData);
                            getActivity().startService(serviceIntent);
                            getActivity().registerReceiver(broadcastReceiverScannedExhiFrag, new IntentFilter("file_download_ScannedExhiFrag"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If starting the download fails, the row returns to "Download" and
                            // the list is redrawn, so the button works again.
                            dbDocument.updateDocStatus(mDocToDownload, "Download");
                            mDoc.setDoc_status("Download");
                            mDocList.clear();
                            mDocList = dbDocument.getDocumentsByExhibitorId(mExhibitor.getId(), mExhibitor.getExpoId());

                            initDocUI();
                        }
                    }
                } else {
                    Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
                }


            }
        });


    }

    @SuppressLint("ValidFragment")
    public void ShareFragmentDialog() {


        // The share text uses the stored end-user name ("" when none) and the expo read from
        // ModelExpo; getExpoDetails1 must return non-null for this expo.
        LocalStorage store = new LocalStorage(getActivity());
        String endUsername = store.get("end_user_name", "");
        ModelExpo db = new ModelExpo(getActivity());
        expoEntity = db.getExpoDetails1(mExhibitor.getExpoId());

        getResources().getString(R.string.app_name_sha);
        // With name N, expo E, app name A and site S, description1 is "N viewed E using A " and
        // msg is that text followed by "More info:S".
        final String description1 = endUsername + " viewed " + expoEntity.getExpoName() + " using " + getResources().getString(R.string.app_name_sha) + " ";
        final String image = "" + expoEntity.getExpoLogo();
        String link2 = "More info:" + expoEntity.getWebsiteUrl();
        String link = "" + expoEntity.getWebsiteUrl();
        final String msg = endUsername + " viewed " + expoEntity.getExpoName() + " using " + getResources().getString(R.string.app_name_sha) + " " + link2;
        Log.i("image", "" + image);
        final Dialog sharedialog = new Dialog(getActivity());
        // requestFeature is called before setContentView, which Android requires for window
        // features.
        sharedialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        sharedialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedialog.setContentView(R.layout.share);
        // A ColorDrawable of 0 is fully transparent, so only the share layout itself is drawn.
        sharedialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // One ACTION_SEND intent is shared by the three direct-share icons; each one sets its
        // type, target package and text before starting it.
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        final ImageView imgfb = (ImageView) sharedialog.findViewById(R.id.ImageViewfb);
        final ImageView imgtw = (ImageView) sharedialog.findViewById(R.id.ImageViewtw);
        final ImageView imginstagram = (ImageView) sharedialog.findViewById(R.id.imageViewgplus);
        final ImageView imglinkedin = (ImageView) sharedialog.findViewById(R.id.imageViewlinkedin);

        final TextView txtmsg = (TextView) sharedialog.findViewById(R.id.txtmsg);

        final LinearLayout Lin = (LinearLayout) sharedialog.findViewById(R.id.llapps);


        // The icon row appears if at least one of the four target apps is installed, and each icon
        // whose own app is missing is hidden; with none installed, only the message text shows.
        if (Utils.isAppInstalledOrNot(getActivity(), "com.twitter.android") || Utils.isAppInstalledOrNot(getActivity(), "com.google.android.apps.plus") || Utils.isAppInstalledOrNot(getActivity(), "com.facebook.katana") || Utils.isAppInstalledOrNot(getActivity(), "com.linkedin.android")) {

            txtmsg.setVisibility(View.GONE);
            Lin.setVisibility(View.VISIBLE);

            if (!Utils.isAppInstalledOrNot(getActivity(), "com.twitter.android")) {
                imgtw.setVisibility(View.GONE);
            }
            if (!Utils.isAppInstalledOrNot(getActivity(), "com.google.android.apps.plus")) {
                imginstagram.setVisibility(View.GONE);
            }
            if (!Utils.isAppInstalledOrNot(getActivity(), "com.facebook.katana")) {
                imgfb.setVisibility(View.GONE);
            }
            if (!Utils.isAppInstalledOrNot(getActivity(), "com.linkedin.android")) {
                imglinkedin.setVisibility(View.GONE);
            }

        } else {
            Lin.setVisibility(View.GONE);
            txtmsg.setVisibility(View.VISIBLE);

        }

        imgfb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                sharedialog.dismiss();
                // This icon shares through Facebook login in checkLogin, using the website link
                // and description1 instead of the send intent.
                if (Utils.checkeInternetConnection(getActivity())) {
                    checkLogin(link, description1, image);
                } else {

                    Utils.commonDialog(getActivity(), getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "error");
                }


            }
        });
        imgtw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                sharedialog.dismiss();
                if (Utils.checkeInternetConnection(mContext)) {
                    intent.setType("text/plain");
                    // Setting the package limits delivery to that app, so the icon only works when
                    // the app is installed, which the visibility check above ensures.
                    intent.setPackage("com.twitter.android");
                    intent.putExtra(Intent.EXTRA_TEXT, msg);
                    startActivity(intent);
                } else {

                    Utils.commonDialog(getActivity(), getResources().getString(R.string.app_name_sha)
                            , getResources().getString(R.string.no_internet)
                            , getResources().getString(R.string.ok), "", "error");
                }

            }
        });
        imginstagram.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sharedialog.dismiss();
                if (Utils.checkeInternetConnection(mContext)) {

                    intent.setType("image/png");
                    intent.setPackage("com.google.android.apps.plus");
                    intent.putExtra(Intent.EXTRA_TEXT, msg);
                    startActivity(intent);


                } else {

                    Utils.commonDialog(getActivity(), getResources().getString(R.string.app_name_sha)
                            , getResources().getString(R.string.no_internet)
                            , getResources().getString(R.string.ok), "", "error");
                }
            }
        });
        imglinkedin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                sharedialog.dismiss();
                if (Utils.checkeInternetConnection(getActivity())) {
                    intent.setType("text/plain");
                    intent.setPackage("com.linkedin.android");
                    intent.putExtra(Intent.EXTRA_TEXT, msg);
                    startActivity(intent);
                } else {

                    Utils.commonDialog(getActivity(), getResources().getString(R.string.app_name_sha)
                            , getResources().getString(R.string.no_internet)
                            , getResources().getString(R.string.ok), "", "error");
                }

            }
        });

        sharedialog.show();
    }

    /**
     * Downloads the expo logo into attachment.jpg in the external storage root, deleting any
     * existing file first; expoEntity must already be set by ShareFragmentDialog. It runs on the
     * calling thread, which onCreate's thread policy allows even on the main thread.
     */
    public void share_image_text_GPLUS() {
        try {
            File root = android.os.Environment.getExternalStorageDirectory();
            File pdfFile = new File(root, "attachment.jpg");
            if (pdfFile.exists()) {
                pdfFile.delete();
            }
            pdfFile.createNewFile();
            FileOutputStream fileOutput = new FileOutputStream(pdfFile);
            URL u = new URL(expoEntity.getExpoLogo());
            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(true);
            c.connect();

            InputStream inputStream = c.getInputStream();
            byte[] buffer = new byte[1024];
            int bufferLength = 0;

            // Copies in 1024-byte chunks until read returns -1 (or 0).
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutput.write(buffer, 0, bufferLength);
            }
            fileOutput.close();
        } catch (final Exception e) {
            // Any failure is printed and the method returns, possibly leaving a partial or empty
            // file.
            System.out.print(e);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to callbackManager is what delivers the login outcome to the
        // callback registered in checkLogin.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void checkLogin(final String link, final String description, String casterImage) {
        final Profile oldProfile = Profile.getCurrentProfile();
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        System.out.println("Share link--" + link);
        System.out.println("Share description--" + description);

        // With both a current profile and a token, the share dialog opens at once. Otherwise a
        // login with the public_profile read permission starts and the dialog opens from
        // onSuccess; cancel does nothing and errors are only printed.
        if (oldProfile != null && accessToken != null) {
            Utils.shareDialoge(link, description, getActivity());
        } else {
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Utils.shareDialoge(link, description, getActivity());
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException exception) {
                    System.out.println("FacebookException---" + exception.toString());
                }
            });
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        }


    }


        /* Broadcast Receiver */

    private BroadcastReceiver broadcastReceiverScannedExhiFrag = new BroadcastReceiver() {
        // Refreshes the list when the download service reports back; the intent must carry the
        // extra "file_download_ScannedExhiFrag" with that same string as its value.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String getMsg = intent.getStringExtra("file_download_ScannedExhiFrag");
                if (getMsg.equals("file_download_ScannedExhiFrag")) {
                    try {
                        // Rereads the table, so the finished document's new status decides its
                        // button.
                        mDocList.clear();
                        mDocList = dbDocument.getDocumentsByExhibitorId(mExhibitor.getId(), mExhibitor.getExpoId());
                        initDocUI();
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
            }
        }
    };

    /* Broadcast Receiver Ends */


    class DownloadUpdateReceiver extends BroadcastReceiver {
        /**
         * Hides the progress dialog, may show the weak-signal alert, and always redraws the
         * document views.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            hideProgressDialog();
            if (neterror == 1) {
                final XPAlertBox alertBox = XPAlertBox.getInstance("Network/Connection Error", getResources().getString(R.string.weak_signal) + " Please try again ", Globals.B_POSITIVE_OK, "");
                alertBox.setXPDialogListener(new XPAlertBox.XPAlertBoxListener() {
                    @Override
                    public void onYesClick() {
                        alertBox.dismiss();
                    }

                    @Override
                    public void onNoClick() {
                        alertBox.dismiss();
                    }
                });
                // The alert and toast appear only while isshown is 0; because isshown is static
                // and nothing here resets it, they stay suppressed for every instance afterwards.
                if (isshown == 0) {
                    alertBox.show(getFragmentManager(), "ALERT_DIALOG");
                    Toast.makeText(context, "Weak internet signal", Toast.LENGTH_SHORT).show();
                    isshown = 1;
                }
            }
            initDocUI();
        }

    }


}
