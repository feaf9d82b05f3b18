/*
 * Shows the session categories of the expo passed in the launching intent as a tappable list, and
 * restyles the screen from theme JSON kept in local storage. Each resume reloads the rows from
 * ModelCategorySession, filtered by the expo id and the "whichFrag" extra, and hands them to the
 * inner adapter. A row tap goes by its "category_type": "1" opens AgendaActivity for that
 * category, "2" opens its link in WebViewActivity when a connection is reported, and any other
 * value shows its description in HtmlTextActivity. The static expoEntity is shared by the activity
 * and the adapter's click handlers, so onCreate must set it before any row is tapped.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelCategorySession;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NativeIntents;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class supplies the mStore field that onCreate fills and both theme methods read.
 */
public class SessionCategoryActivity extends XPBase {

    Context mContext;

    private ListView listView;
    MyAdapter adapter;
    private TextView empty;
    private TextView emptyFound;
    private ImageView imgBack,imgHome;
    /**
     * Static, so the value from the most recent onCreate is the one forwarded to AgendaActivity,
     * including from clicks handled inside the adapter.
     */
    public static ExpoEntity expoEntity;
    String headerText = "";
    /**
     * Holds the "whichFrag" extra, which getSessionCategory passes to the model alongside the expo
     * id to pick which category rows are loaded.
     */
    String fromWhere="";
    ModelCategorySession modelCategorySession;
    private TextView tvHeader;
    /**
     * Replaced wholesale on each reload rather than appended to, so the adapter always receives a
     * freshly fetched list.
     */
    private ArrayList<Map<String, String>> alist = new ArrayList<>();
    private RelativeLayout rlheader;
    public ImageView imgSearch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mStore must exist before setTheme and setCommonTheme run later in onCreate, as both read
        // their colours from it.
        mStore=new LocalStorage(this);
        // The style is applied before setContentView so that the inflated layout picks it up.
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_session_category);
        mContext = SessionCategoryActivity.this;
        System.out.println("In SessionCategoryActivity------");
        listView = findViewById(R.id.listView);
        empty = findViewById(R.id.txtNoExpo);
        emptyFound = findViewById(R.id.txtNoExpofound);
        imgHome = findViewById(R.id.img_home);
        imgBack = findViewById(R.id.img_back);
        tvHeader = findViewById(R.id.tvheaderTitle);
        rlheader = findViewById(R.id.rl_header);
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);

        // The extras must carry "expoEntity" and "headerName". An empty header name selects the
        // generic title; for example, "Workshop" becomes "Workshop Categories".
        Bundle bundle = getIntent().getExtras();
        expoEntity = (ExpoEntity) bundle.getSerializable("expoEntity");
        headerText = bundle.getString("headerName");
        if (!headerText.equalsIgnoreCase("")){
            tvHeader.setText(headerText+" Categories");
        }else {
            tvHeader.setText("Session Categories");
        }

        fromWhere = bundle.getString("whichFrag");
        modelCategorySession = new ModelCategorySession(mContext);
        // Both theme methods recolour views found above, so they run only after every findViewById
        // call.
        setTheme();
        setCommonTheme();
        // The keyboard is hidden before finishing. If nothing has focus, the resulting exception
        // is caught and finish still runs.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
(SessionCategoryActivity.this).finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refreshes the list whenever the user comes back
        // from a screen opened by a row.
        getSessionCategory();
    }

    /**
     * Fetches the rows for the current expo, then toggles between the list and the "no expo" text
     * depending on whether any rows came back.
     */
    private void getSessionCategory() {
        try {
            alist.clear();
            // The model is queried with the expo id and the whichFrag value stored in onCreate.
            // Any exception from the query is caught below and leaves the screen as it was.
            alist = modelCategorySession.getAllSessionsCategory(expoEntity.getExpoId(),fromWhere);
            System.out.println("getAllSessionsCategory------"+alist.size());
            // The adapter is set for every result; with no rows the empty view is shown instead
            // of the list.
            if (alist != null){
                if (alist.isEmpty()) {
                    adapter = new MyAdapter(mContext, alist);
                    adapter.notifyDataSetChanged();
                    listView.setAdapter(adapter);
                    listView.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                    if (adapter.isEmpty()) {
                        listView.setEmptyView(empty);
                    }
                } else {
                    listView.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                    adapter = new MyAdapter(mContext, alist);
                    adapter.notifyDataSetChanged();
                    listView.setAdapter(adapter);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Routes the first row of the given list with the same category_type rules as a tap on a list
     * row, so the list must hold at least one row.
     */
    private void openSingleCategoryOfSessions(ArrayList<Map<String, String>> alist) {
        try {
            String strUrl = alist.get(0).get("category_link");
            // Type "1" means an agenda category; the row's session_category_id and title are
            // forwarded along with the shared expoEntity.
            if (alist.get(0).get("category_type").equalsIgnoreCase("1")) {
                Log.i("", "list clicked" + 0);
                String strSessionCatId = alist.get(0).get("session_category_id");
                Log.i("***************** ", "session_category_id onItemClick =====> " + strSessionCatId);
                HashMap<String, String> item = (HashMap<String, String>) alist.get(0);
                Bundle bundle = new Bundle();
                Intent i = new Intent(mContext, AgendaActivity.class);
                bundle.putSerializable("expoEntity", expoEntity);
                bundle.putString("whichFrag", "session");
                bundle.putString("headerName", "" + alist.get(0).get("category_title"));
                bundle.putString("sessionCategoryId", strSessionCatId);
                i.putExtras(bundle);
                startActivity(i);
            } else if ((alist.get(0).get("category_type")).equalsIgnoreCase("2")) {

                try {
                    // When the connectivity check reports no connection, nothing opens and no
                    // message is shown.
                    boolean isConnected = NetworkUtils.isConnectingToInternet(mContext);
                    String headerName = alist.get(0).get("category_title");

                    if (isConnected) {
                        Intent i = new Intent(mContext, WebViewActivity.class);
                        i.putExtra("url", "" + alist.get(0).get("category_link"));
                        i.putExtra("headerName", "" + headerName);
                        mContext.startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                // Every type other than "1" and "2", including a missing one that fails the checks
                // above, falls through to showing category_description as HTML text.
                Bundle bundle = new Bundle();
                Intent i = new Intent(mContext, HtmlTextActivity.class);
                bundle.putString("headerName", "" + alist.get(0).get("category_title"));
                bundle.putString("catDesc", "" + alist.get(0).get("category_description"));
                i.putExtras(bundle);
                startActivity(i);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics start here and stop in onStop, so each visible period of the screen is
        // bracketed by one start/stop pair.
        Utils.startAnalytics(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
        System.gc();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds each category map to a row showing its title and owns the tap routing. SectionIndexer
     * is implemented, but getSections returns null, so no section labels exist.
     */
    public class MyAdapter extends BaseAdapter implements SectionIndexer {

        private ArrayList<Map<String, String>> stringArray;
        private Context context;
        private LayoutInflater mInflator;
        int k = 0;
        String isAttending = "0";

        public MyAdapter(Context context, ArrayList<Map<String, String>> stringArray) {
            this.stringArray = stringArray;
            this.context = context;
            mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return stringArray.size();
        }

        @Override
        public Object getItem(int position) {
            return stringArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks do not rely on ids because the listener reads the row
            // by its position.
            return 0;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final Holder holder;

            // Row views are recycled. A new view is inflated and its child views cached in a
            // Holder tag only when none is offered for reuse.
            if (view == null) {
                holder = new Holder();
                view = mInflator.inflate(R.layout.row_session_category, viewGroup, false);
                holder.row_cat_session_title = view.findViewById(R.id.row_cat_session_title);
                holder.rlSession = view.findViewById(R.id.rlSession);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            // The listener is set again on every bind, so a recycled row captures the position it
            // now shows rather than the one it was first built for.
            holder.rlSession.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String strUrl = stringArray.get(position).get("category_link");
                        // Same routing as openSingleCategoryOfSessions, but for the tapped
                        // position: "1" opens the agenda, "2" opens the web link, anything else
                        // opens the description.
                        if (stringArray.get(position).get("category_type").equalsIgnoreCase("1")) {
                            Log.i("", "list clicked" + position);
                            String strSessionCatId = stringArray.get(position).get("session_category_id");
                            Log.i("***************** ", "session_category_id onItemClick =====> " + strSessionCatId);
                            HashMap<String, String> item = (HashMap<String, String>) stringArray.get(position);
                            Bundle bundle = new Bundle();
                            Intent i = new Intent(mContext, AgendaActivity.class);
                            bundle.putSerializable("expoEntity", expoEntity);
                            bundle.putString("whichFrag", "session");
                            bundle.putString("headerName", "" + stringArray.get(position).get("category_title"));
                            bundle.putString("sessionCategoryId", strSessionCatId);
                            i.putExtras(bundle);
                            startActivity(i);
                        } else if ((stringArray.get(position).get("category_type")).equalsIgnoreCase("2")) {

                            try {
                                boolean isConnected = NetworkUtils.isConnectingToInternet(mContext);
                                String headerName = stringArray.get(position).get("category_title");

                                if (isConnected) {
                                    Intent i = new Intent(mContext, WebViewActivity.class);
                                    i.putExtra("url", "" + stringArray.get(position).get("category_link"));
                                    i.putExtra("headerName", "" + headerName);
                                    mContext.startActivity(i);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            Bundle bundle = new Bundle();
                            Intent i = new Intent(mContext, HtmlTextActivity.class);
                            bundle.putString("headerName", "" + stringArray.get(position).get("category_title"));
                            bundle.putString("catDesc", "" + stringArray.get(position).get("category_description"));
                            i.putExtras(bundle);
                            startActivity(i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            String category_title = stringArray.get(position).get("category_title");
            holder.row_cat_session_title.setText(category_title);

            // Each row bind reruns the activity's setTheme, which reads the stored theme again and
            // recolours the header and back icon.
            setTheme();
            return view;
        }

        public class Holder {
            public TextView row_cat_session_title;
            public RelativeLayout rlSession;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        /**
         * The section index is compared as a character code with the upper-cased first letter of
         * each row's "start" value. For example, 65 ('A') returns the first row whose start begins
         * with "a" or "A". An index equal to the row count returns 0, and an index with no match
         * returns -1.
         */
        @Override
        public int getPositionForSection(int sectionIndex) {
            if (sectionIndex == stringArray.size()) {
                return 0;
            }
            for (int i = 0; i < stringArray.size(); i++) {
                char firstChar = stringArray.get(i).get("start").toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Every position maps to section 0.
            return 0;
        }
    }

    /**
     * Orders category maps by one key, ignoring case. With key "category_title", "apple" sorts
     * before "Banana" because both are lower-cased before compareTo.
     */
    class MapComparator implements Comparator<Map<String, String>> {
        private final String key;

        public MapComparator(String key) {
            this.key = key;
        }

        @Override
        public int compare(Map<String, String> first,
                           Map<String, String> second) {
            String firstValue = first.get(key);
            String secondValue = second.get(key);
            return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());
        }
    }

    /*Local Colour Theme Method*/
    private void setTheme() {
        // Reads the selected expo's theme JSON and applies three optional colours: a back-icon
        // tint, the header and status-bar background, and the header text colour.
        try {
            Res resources = new Res(mContext.getResources());
            LocalStorage localStorage = mStore;
            ModelExpoTheme modelExpoTheme = new ModelExpoTheme(mContext);
            // The expo id comes from the "selected_expo_id" storage entry, not from expoEntity, so
            // the two can differ.
            String expoId = localStorage.get("selected_expo_id", "");
            // A null theme becomes the text "null", which is not a JSON object. Parsing then
            // throws a JSONException, and the catch leaves the layout's default colours in place.
            String expoTheme = "" + modelExpoTheme.getExpoTheme(expoId);
            Log.d(EventListFragment.class.getSimpleName(), "Alex===" + expoTheme);
            JSONObject jsonObject = new JSONObject(expoTheme);
            String iconColor = "";
            String strBgColor = "";
            String strTextColor = "";

            // Every key is optional; a missing key leaves its string empty, and the matching step
            // below is skipped.
            if (jsonObject.has("drawer_icon_color")) {
                iconColor = iconColor + jsonObject.getString("drawer_icon_color");
            }


            if (jsonObject.has("event_detail_page_header_bg_color")) {
                strBgColor = strBgColor + jsonObject.getString("event_detail_page_header_bg_color");
            }

            if (jsonObject.has("event_detail_page_header_text_color")) {
                strTextColor = strTextColor + jsonObject.getString("event_detail_page_header_text_color");
            }

            if (!iconColor.equals("")) {
                try {
                    // The home_menu drawable is tinted with the icon colour and shown in the back
                    // button. A failure here is caught on its own so that the header colours are
                    // still applied.
                    Bitmap changeColor = Utils.changeImageColor(mContext, R.drawable.home_menu, iconColor);
                    imgBack.setImageBitmap(changeColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!strBgColor.equals("")) {
                // Color.parseColor throws IllegalArgumentException on a malformed value. The catch
                // below logs it, and the remaining header styling is skipped.
                rlheader.setBackgroundColor(resources.setNewColor(R.color.hotel_header,
                        Color.parseColor(strBgColor)));
                // The status bar gets the same colour as the header background, so the two always
                // match.
                Utils.setStatusBarColor(this,resources.setNewColor(R.color.hotel_header,
                        Color.parseColor(strBgColor)));
            }

            if (!strTextColor.equals("")) {
                tvHeader.setTextColor(resources.setNewColor(R.color.header_text_color, Color.parseColor(strTextColor)));
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
    /**
     * Applies the shared error text colour from the "common_theme" entry to both empty-state
     * labels.
     */
    private void setCommonTheme() {
        try {

            Res resources = new Res(mContext.getResources());
            //=============Common theme=============================
            String strCommontheme = mStore.get("common_theme", "");
            // An empty or missing stored entry fails to parse as JSON; the JSONException is
            // caught, and the labels keep their layout colours.
            JSONObject jsonObject = new JSONObject(strCommontheme);
            String strErrorTextColor = "";

            // Unlike setTheme, getString makes this key required: if "error_text_color" is absent,
            // a JSONException skips the recolouring.
            strErrorTextColor = "" + jsonObject.getString("error_text_color");
            if (!strErrorTextColor.equals("")) {

                // The same parsed colour is given to both labels, so the "nothing found" text and
                // the "no expo" text always match.
                emptyFound.setTextColor(resources.setNewColor(R.color.common_error_text_color,
                        Color.parseColor(strErrorTextColor)));
                empty.setTextColor(resources.setNewColor(R.color.common_error_text_color,
                        Color.parseColor(strErrorTextColor)));
            }
            //=============Common theme=============================
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies the named asset into app-private storage and, when the copy exists, hands it to
     * NativeIntents to open. An empty name does nothing.
     */
    private void CopyAssets(String strPdf) {

        if (!strPdf.equalsIgnoreCase("")){
            AssetManager assetManager = mContext.getAssets();
            File file = new File(mContext.getFilesDir(), strPdf);
            try {
                InputStream in = assetManager.open(strPdf);
                // MODE_PRIVATE replaces any earlier file of the same name, so each call writes a
                // fresh copy.
                OutputStream out = mContext.openFileOutput(file.getName(), Context.MODE_PRIVATE);

                // Transfer bytes from in to out
                copyFile(in, out);
                // The input is closed and the output flushed and closed before the existence
                // check, so the file is complete when it is opened.
                in.close();
                out.flush();
                out.close();

                if (Utils.chkIsFileExist(file.getPath())) {
                    try {
                        NativeIntents.openFileIntent(mContext, file);


                    } catch (IOException e) {
                        e.printStackTrace();

                    }

                }

            } catch (Exception e) {
                Log.e("tag", e.getMessage());
            }
        }

    }

    /**
     * Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte asset is written
     * as 1024, 1024 and 452 bytes. Neither stream is closed here; the caller closes them.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
