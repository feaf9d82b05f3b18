/*
 * Shows an exhibition floor plan in a WebView and ties it to the app's local exhibitor data. On
 * create, the expo passed in the intent decides whether a bundled HTML plan is loaded. After each
 * page finishes, the active WebView client highlights exhibitor ids by calling the page's
 * ClientSideMethod once per id; it takes those ids from the launching intent or from a category
 * result. Taps on the plan come back through the JavaScript bridge as TestMethod, which reads
 * exhibitor and hall/stall rows and offers a dialog that stacks a details fragment over the plan.
 * A download button starts a service, and a broadcast receiver, unregistered on pause, loads the
 * saved file when the service reports it.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExhibitor;
import com.zenvalor.mealf2019.db.ModelExhibitorExpo;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.entities.ExhibitorEntity;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.service.FloorPlanDownloadService;
import com.zenvalor.mealf2019.ui.fragments.ScannedExhibitorFragment;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.File;
import java.util.Map;

public class FloorPlanWeb extends XPBase {

    WebView browser;
    SharedPreferences sPreferences;
    protected boolean active = true;
    protected int splashTime = 5000;
    PopupWindow window = null;
    View popupView = null;
    int animnext = 0;
    Intent serviceIntent;
    Context mContext;
    String from;
    LinearLayout llpop, llaction;
    /**
     * Holds the exhibitor details fragment added from the tap dialog; onBackPressed removes
     * whatever sits here before it lets the activity close.
     */
    private FrameLayout mFragmentContainer;
    private ModelExpo dbExpo;
    private ModelExhibitor dbExhibitor;
    private ModelExhibitorExpo dbExhibitorExpo;
    private RelativeLayout rlWebview, rlNoInternet;
    private TextView tvNoFloorPlan;
    ProgressBar progressBar;
    Button butshow;
    private Button btnDwnld;
    private Button btnCategory;
    private static final int CAPTURE_IMAGE = 10;
    private ExpoEntity expoEntity;
    /**
     * Filled in onPageFinished only when callfrom is "exhibitor", from the intent's "exhibitorId"
     * extra.
     */
    String exhibitorId = "";

    /**
     * Both values go to the download service as "fileurl" and "filename"; fileName is also
     * compared with the broadcast's filename and names the file loaded from getFilesDir().
     */
    private String floorPlanUrl = "";
    private String fileName = "";

    EditText et;
    Button valid, refuse;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws when the
        // content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.floorplan);

        mContext = this;
        sPreferences = mContext.getSharedPreferences("OrganiserPref", MODE_PRIVATE);
        mFragmentContainer = (FrameLayout) findViewById(R.id.fl_fragment_loader3);
        dbExpo = new ModelExpo(mContext);
        dbExhibitor = new ModelExhibitor(mContext);
        dbExhibitorExpo = new ModelExhibitorExpo(mContext);

        tvNoFloorPlan = (TextView) findViewById(R.id.txtNoFloor);

        llpop = (LinearLayout) findViewById(R.id.ll_pop);
        llpop.setVisibility(View.GONE);

        llaction = (LinearLayout) findViewById(R.id.llaction);
        llaction.setVisibility(View.GONE);

        rlWebview = (RelativeLayout) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.INVISIBLE);
        rlNoInternet = (RelativeLayout) findViewById(R.id.rl_no_internet);
        rlNoInternet.setVisibility(View.GONE);

        btnDwnld = (Button) findViewById(R.id.btnDwnld);
        btnCategory = (Button) findViewById(R.id.button2);


        // The activity needs an "expoEntity" extra; if the intent has no extras, getExtras()
        // returns null and this line throws.
        expoEntity = (ExpoEntity) getIntent().getExtras().getSerializable("expoEntity");

        browser = (WebView) findViewById(R.id.webView1);
        // JavaScript is needed both for the plan page itself and for the
        // "javascript:ClientSideMethod(...)" URLs used to highlight exhibitors.
        browser.getSettings().setJavaScriptEnabled(true);
        browser.setWebViewClient(new MyBrowser());
        browser.getSettings().setBuiltInZoomControls(true);
        browser.getSettings().setDisplayZoomControls(false);
        // Starts at 130 percent zoom; wide viewport plus overview mode let the page keep its own
        // layout width inside the view.
        browser.setInitialScale(130);
        browser.getSettings().setLoadWithOverviewMode(true);
        browser.getSettings().setUseWideViewPort(true);
        // LOAD_NO_CACHE makes each load read the page fresh rather than from the WebView cache.
        browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Only the expo with id "14" gets the bundled plan and the action bar; any other expo sees
        // the no-floor-plan text, and no page load starts here, so no highlighting runs for it.
        if (expoEntity.getExpoId().equals("14")) {
            llaction.setVisibility(View.VISIBLE);

            browser.clearView();
            browser.loadUrl("file:///android_asset/floor_plan_static4.html");
            browser.clearCache(true);
            browser.clearHistory();
            browser.clearFormData();
            tvNoFloorPlan.setVisibility(View.GONE);

        } else {
            tvNoFloorPlan.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            llaction.setVisibility(View.GONE);
        }

        // The page calls TestMethod(...) through this bridge
        browser.addJavascriptInterface(this, "activity");

        butshow = (Button) findViewById(R.id.butshow);
        butshow.setVisibility(View.GONE);
        butshow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                llpop.setVisibility(View.GONE);
            }
        });

        // Restarts this same activity with callfrom set to "event", which makes onPageFinished
        // skip all highlighting; finish() runs first, but the old intent object is still usable
        // for the new start.
        Button b_reload = (Button) findViewById(R.id.b_reload);
        b_reload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putSerializable("expoEntity", expoEntity);
                Intent intent = getIntent();
                finish();
                intent.putExtras(args);
                intent.putExtra("callfrom", "event");
                startActivity(intent);
            }
        });

        // Request code 2 ties the category list's result to onActivityResult, where its "MESSAGE"
        // extra is read as comma-separated exhibitor ids.
        btnCategory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle arg = new Bundle();
                arg.putSerializable("expoEntity", expoEntity);
                Intent intent = new Intent(FloorPlanWeb.this, XPCategoryList.class);
                intent.putExtras(arg);
                startActivityForResult(intent, 2);
            }
        });

        // Closes this screen before opening the exhibitor navigator, so back from there does not
        // return here.
        Button b_search = (Button) findViewById(R.id.b_search);
        b_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Bundle args = new Bundle();
                args.putSerializable("expoEntity", expoEntity);
                Intent intent = new Intent(FloorPlanWeb.this, FloorPlanExhibitorNavigate.class);
                intent.putExtras(args);
                startActivity(intent);
            }
        });


        // The service is started with action "file_download_FloorPlan", and the receiver listens
        // for that same action to learn when the file is ready or failed.
        btnDwnld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDwnld.setVisibility(View.VISIBLE);
                btnDwnld.setText("Downloading...");

                Bundle bundle = new Bundle();
                bundle.putString("filename", fileName);
                bundle.putString("fileurl", floorPlanUrl);
                bundle.putString("action", "file_download_FloorPlan");
                serviceIntent = new Intent(mContext, FloorPlanDownloadService.class);
                serviceIntent.putExtras(bundle);
                mContext.startService(serviceIntent);
                mContext.registerReceiver(broadcastReceiverFloorPlan, new IntentFilter("file_download_FloorPlan"));
            }
        });
    }


    /**
     * A null data intent, as from a result with no data, is ignored for every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (requestCode == 2) {
                String msg = data.getStringExtra("MESSAGE");

                // Reloads the plan and installs MyBrowser2 in the same UI-thread call, before the
                // new load can report finishing, so the chosen category ids are highlighted on the
                // fresh page; MyBrowser2 stays installed for later loads in place of MyBrowser.
                browser.clearView();
                browser.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                browser.loadUrl("file:///android_asset/floor_plan_static4.html");
                browser.setWebViewClient(new MyBrowser2(msg));

            } else if (requestCode == 3) {
                // Request code 3 highlights a source and a destination exhibitor on the page
                // already shown, with one ClientSideMethod call each and no reload.
                String fromadd=data.getStringExtra("src");
                String toadd=data.getStringExtra("des");
                Log.i("-->>","---->>"+fromadd+"----------->>"+toadd);
                browser.clearView();
                browser.loadUrl("javascript:ClientSideMethod(\""+fromadd+"\")");
                browser.loadUrl("javascript:ClientSideMethod(\""+toadd+"\")");
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Default client set in onCreate; its onPageFinished does the highlighting chosen by the
     * launching intent.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // pages of other sites open in the browser, away from the plan's bridge
            if (url.startsWith("http")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                view.loadUrl(url);
            }
            // Returning true tells the WebView the app handled the URL itself; non-http URLs are
            // reloaded in the same view.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // The "callfrom" extra must be present, since it is dereferenced directly. Cases,
            // compared ignoring case: "event" highlights nothing, "exhibitor" one id,
            // "searchExhibitor" the src and des ids, and "searchCategory" each comma-separated id
            // in "MESSAGE"; any other value highlights nothing.
            Intent intent = getIntent();
            String callfrom = intent.getStringExtra("callfrom");
            if (!callfrom.equalsIgnoreCase("event")) {
                if (callfrom.equalsIgnoreCase("exhibitor")) {
                    exhibitorId = intent.getStringExtra("exhibitorId");

                    Log.i("--------callfrom:  " + callfrom, "callfrom id-->>" + exhibitorId);
                    browser.loadUrl("javascript:ClientSideMethod(\"" + exhibitorId + "\")");
                }
                else if(callfrom.equalsIgnoreCase("searchExhibitor"))
                {
                    String fromadd=intent.getStringExtra("src");
                    String toadd=intent.getStringExtra("des");
                    Log.i("-->>","---->>"+fromadd+"----------->>"+toadd);
                    browser.loadUrl("javascript:ClientSideMethod(\""+fromadd+"\")");
                    browser.loadUrl("javascript:ClientSideMethod(\""+toadd+"\")");
                }
                else if(callfrom.equalsIgnoreCase("searchCategory"))
                {
                    String msg = intent.getStringExtra("MESSAGE");
                    // For example, "5,9" splits into "5" and "9", giving ClientSideMethod("5") and
                    // then ClientSideMethod("9").
                    String[] ids = msg.split(",");
                    for(int i=0;i<ids.length;i++)
                    {
                        String id=ids[i];
                        browser.loadUrl("javascript:ClientSideMethod(\""+id+"\")");
                    }
                }
            }
            // Cache, history and form data are cleared after every finished page, and the spinner
            // is hidden whatever case ran.
            view.clearCache(true);
            view.clearHistory();
            view.clearFormData();
            progressBar.setVisibility(View.GONE);

            Log.i("--------progresssssss:  ", "progresssssss id-->>");

            super.onPageFinished(view, url);
        }
    }

    /**
     * Client used after a category pick; it carries the comma-separated ids from the result and
     * highlights them each time a page finishes.
     */
    private class MyBrowser2 extends WebViewClient {
        String exhibitorIds = "";

        MyBrowser2(String exhibitorIds) {
            this.exhibitorIds = exhibitorIds;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // pages of other sites open in the browser, away from the plan's bridge
            if (url.startsWith("http")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        /**
         * Splitting "3,7" gives two ClientSideMethod calls; a value with no comma gives one call
         * with the whole string.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            //loading of the page is completed

            for (String id : exhibitorIds.split(",")) browser.loadUrl("javascript:ClientSideMethod(\"" + id + "\")");//method of your html  page

            super.onPageFinished(view, url);
        }
    }

    /**
     * The page picks this overload or the two-argument one by how many arguments it passes; this
     * one only logs the id.
     */
    @JavascriptInterface
    public void TestMethod(String exhiId) {
        Log.d("=========::", "Clicked exhiId= " + exhiId + " exhiExpoId=" + exhiId);
        return;
    }

    /**
     * The exhiExpoId argument is only logged; the expo id comes from expoEntity, and the expo type
     * is looked up only when that id is non-empty, otherwise it stays "".
     */
    @JavascriptInterface
    public void TestMethod(String exhiId, String exhiExpoId) {
        Log.d("=========::", "Clicked exhiId= " + exhiId + " exhiExpoId=" + exhiExpoId);
        String expoType = "";
        String expoId = "";

        expoId = expoEntity.getExpoId();

        if (expoId.length() > 0) {
            expoType = dbExpo.getExpoType(expoId);
        }

        // Keys of the exhibitor row map straight onto the entity; "is_catlog" fills both the
        // catalogue status and the catalogue-available field.
        final Map<String, String> exhibitorDetail = dbExhibitor.getExhibitorDetail(exhiId);
        final ExhibitorEntity mExhibitor = new ExhibitorEntity();
        mExhibitor.setId(exhibitorDetail.get("exhibitor_id"));
        mExhibitor.setExpoId(expoId);
        mExhibitor.setName(exhibitorDetail.get("name"));
        mExhibitor.setEmailId(exhibitorDetail.get("email_id"));
        mExhibitor.setCompanyName(exhibitorDetail.get("company_name"));
        mExhibitor.setCompanyLogo(exhibitorDetail.get("company_logo"));
        mExhibitor.setWebsite(exhibitorDetail.get("website"));
        mExhibitor.setCoordinatorName(exhibitorDetail.get("coordinator_name"));
        mExhibitor.setPhone(exhibitorDetail.get("phone"));
        mExhibitor.setAddress(exhibitorDetail.get("address"));
        mExhibitor.setCountry(exhibitorDetail.get("country_name"));
        mExhibitor.setCity(exhibitorDetail.get("city_name"));
        mExhibitor.setExpoType(expoType);
        mExhibitor.setCatStatus(exhibitorDetail.get("is_catlog"));

        mExhibitor.setRep_by(exhibitorDetail.get("rep_by"));
        mExhibitor.setMobile_number(exhibitorDetail.get("mobile_number"));

        mExhibitor.setBiography(exhibitorDetail.get("description"));
        mExhibitor.setProdCatlog_available(exhibitorDetail.get("is_catlog"));

        // Hall and stall are looked up by the exhibitor id from the row and the current expo id;
        // these database reads run on the bridge thread before the dialog is posted.
        final Map<String, String> hallStall = dbExhibitorExpo.getHallStall(mExhibitor.getId(), mExhibitor.getExpoId());

        // the bridge calls this on the WebView's own thread: the dialog is shown on the UI thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(exhibitorDetail.get("company_name"));
                // Not cancelable, so only the two buttons close the dialog.
                builder.setMessage("Hall : " + hallStall.get("hall") + "       Stall : " + hallStall.get("stall"))
                        .setCancelable(false)
                        .setPositiveButton("Exhibitor Details", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The fragment is added, not replaced, on top of the plan, so the
                                // WebView stays loaded underneath and back removes the fragment.
                                getSupportFragmentManager().beginTransaction().add(mFragmentContainer.getId(), ScannedExhibitorFragment.getInstance(mExhibitor, "floor")).commit();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

    }

    //Open a web page in the embedded WebView, without the plan's bridge
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void open(View v) {
        // loadUrl called directly is not passed through shouldOverrideUrlLoading, so this page
        // shows inside the view; http links tapped in it still go to the external browser through
        // the current client.
        WebSettings settings = browser.getSettings();
        settings.setLoadsImagesAutomatically(true);
//      java script support
        settings.setJavaScriptEnabled(true);
        browser.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        browser.removeJavascriptInterface("activity");
        browser.loadUrl("https://www.google.co.in");
    }

    @Override
    public void onStart() {

        super.onStart();
        // Analytics start here and stop in onStop, so tracking spans the visible period.
        Utils.startAnalytics(this);

    }

    @Override
    public void onStop() {

        super.onStop();
        Utils.stopAnalytics(this);
    }

    @Override
    protected void onPause() {
        // Setting the transition here gives the slide animation when the screen is left.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        try {
            // The receiver is registered only after a download click, and unregistering one that
            // is not registered throws IllegalArgumentException, so the exception is caught and
            // logged.
            mContext.unregisterReceiver(broadcastReceiverFloorPlan);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The first back press removes the fragment found in the container; only when none is
        // there does back leave the activity.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment currentFrag = getSupportFragmentManager().findFragmentById(mFragmentContainer.getId());
        if (currentFrag != null) {
            Log.i("currentFrag not null", "fragName===>" + currentFrag.getClass().getSimpleName());
            transaction.remove(currentFrag);
            transaction.commit();
        } else {
            Log.i("currentFrag null", "fragName===>" + "NONE");
            super.onBackPressed();
            return;
        }

    }

    /**
     * Handles the download service's reply; the "file_download_FloorPlan" extra must be present
     * and equal that same string.
     */
    private BroadcastReceiver broadcastReceiverFloorPlan = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msgFromService = intent.getStringExtra("file_download_FloorPlan");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message FileDownloadingService: " + msgFromService);
            if (msgFromService.equals("file_download_FloorPlan")) {
                String filename = intent.getStringExtra("filename");
                // A "neterror" of 1 leaves the button showing "Download Fail"; otherwise the file
                // is loaded only when the reply's filename matches fileName, ignoring case.
                int flag = intent.getIntExtra("neterror", 0);
                if (flag == 1) {
                    btnDwnld.setVisibility(View.VISIBLE);
                    btnDwnld.setText("Download Fail");
                } else if (filename.equalsIgnoreCase(fileName)) {
                    btnDwnld.setVisibility(View.GONE);
                    btnDwnld.setText("Download");
                    // The path is built as getFilesDir() plus "/" plus fileName and then opened as
                    // a file URL in the plan view.
                    String floorFilePath = mContext.getFilesDir() + "/" + fileName;
                    Log.i("floorFilePath", "floorFilePath==> " + floorFilePath);
                    File file = new File(floorFilePath);
                    browser.loadUrl("file:///" + file);
                }

            }
        }
    };

}
