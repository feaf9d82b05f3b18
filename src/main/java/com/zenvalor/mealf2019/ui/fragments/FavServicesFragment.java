/*
 * Shows the user's favourite services as a searchable list of documents, each with a view/download
 * status, loaded from the services database. getServices reloads mListItemArrayList, which row
 * clicks read by position, and copies it into mListMainList, which backs a fresh MyAdapter1.
 * Typing in the search box runs the adapter's Filter, and publishResults replaces both the
 * adapter's visible rows and mListItemArrayList so click positions stay aligned with what is on
 * screen. Tapping a row either opens the local file or marks it status "2", starts
 * ServicesDownloadingService for that one row, and reloads when a "file_download_FavService"
 * broadcast arrives. The receiver is registered in onResume and after each download start, and
 * unregistered in onPause and onDestroy.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelServices;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.service.ServicesDownloadingService;
import com.zenvalor.mealf2019.ui.MyFavouriteActivity;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.FileUtils;
import com.zenvalor.mealf2019.utils.NativeIntents;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.StringMatcher;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint rule that fragments should only have a public no-argument constructor,
 * because the class also declares one taking an ExpoEntity.
 */
@SuppressLint("ValidFragment")
public class FavServicesFragment extends XPFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * mListItemArrayList is what the click handler indexes by row position; getServices replaces
     * it with the database result and publishResults refills it with the filtered rows.
     * mListMainList is the unfiltered copy that each new adapter is built on.
     */
    ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>(), mListMainList = new ArrayList<Map<String, String>>();
    MyAdapter1 adapter;
    /**
     * empty (txtNoFavExpo) becomes the list's empty view when there are no favourites at all, and
     * emptyView (txtNoExpo) when a search matches nothing; each switch hides the other view.
     */
    TextView emptyView, empty;
    public EditText EDT_SEARCH;
    /**
     * Last text typed in the search box; getView highlights its first match in each service name,
     * and the favourite toggle reapplies it as a filter after a reload.
     */
    String searchedText = "";
    Intent serviceIntent;
    Context mContext;
    ModelServices dbModelServices;
    ModelExpo dbExpo;
    ModelAllFavorites dbAllFavorite;
    ListView mListView;
    /**
     * Static values shared by all instances of the fragment, reset to 0 each time a download is
     * started from a row click.
     */
    static int neterror, isshown;
    private SwipeRefreshLayout swipeLayout;

    public FavServicesFragment() {
    }
   private MyFavouriteActivity mActInstance;

    /**
     * The argument is not stored, so this behaves exactly like the no-argument constructor.
     */
    public FavServicesFragment(ExpoEntity info) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MyFavouriteActivity or this cast throws; onPause, onDestroy and
        // isMyServiceRunning all go through this reference.
        mActInstance =(MyFavouriteActivity) getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_services_list, container, false);
        mContext = getActivity();

        empty = (TextView) v.findViewById(R.id.txtNoFavExpo);
        emptyView = (TextView) v.findViewById(R.id.txtNoExpo);

        // Must run after both empty-state text views are found, because it recolours them.
        setCommonTheme();

        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        // The four colours are cycled by the pull-to-refresh spinner; onRefresh below decides when
        // it stops.
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        dbModelServices = new ModelServices(mContext);
        dbExpo = new ModelExpo(mContext);
        // The favourites model gets the application context, while the other two models get the
        // activity.
        dbAllFavorite = new ModelAllFavorites(getActivity().getApplicationContext());
        mListView = (ListView) v.findViewById(R.id.listview);

        EDT_SEARCH = (EditText) v.findViewById(R.id.Search_Exhibitor_EDT);

        // Clearing the box reloads from the database, which also replaces the adapter; any other
        // text goes through the adapter's Filter.
        EDT_SEARCH.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchedText = s.toString();
                try {
                    if (s.toString().length() == 0)
                    {
                        getServices();
                    }
                    else  
                    {
                        // Text with two adjacent spaces is filtered only if it does not end in two
                        // spaces. Example: "ab  " ends in two spaces, so the list stays as it was
                        // for "ab "; "a  b" contains them but ends in "b", so it is filtered.
                        if (s.toString().contains("  ")){

                            int length = s.length();
                            // s contains two spaces here, so its length is at least 2 and both
                            // indices are valid.
                            char firstChar = s.charAt(length-1);
                            char secondChar = s.charAt(length-2);
                            if (String.valueOf(firstChar).equals(" ") && String.valueOf(secondChar).equals(" ") )
                            {
                                Log.i("***************** ","Character sequence contains 2 paces ****************");
                                // do nothing. Here we match first to list and simply skip the search text based on ">1 adjoint spaces" case
                            }
                            else  adapter.getFilter().filter(s.toString());
                        }
                        else
                        {	adapter.getFilter().filter(s.toString());

                        }
                    }
                } catch (Exception e) {
                    // A failure in reloading or filtering is only printed; the typed text is still
                    // kept in searchedText.
                    e.printStackTrace();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                try {
                    // selectedItem is static and holds the clicked row's map. Positions line up
                    // with the visible rows because publishResults copies the filtered list into
                    // mListItemArrayList.
                    selectedItem = mListItemArrayList.get(position);                   
                    Log.i("&&&&&&&&&&&&& ====>>>","==>>>>service id "); 
                    Log.i("&&&&&&&&&&&&& ====>>>","==>>>>service id "+mListItemArrayList.get(position).get("service_id")); 
                    Log.i("&&&&&&&&&&&&& ====>>>","==>>>>service name "+mListItemArrayList.get(position).get("service_name")); 
                    Log.i("&&&&&&&&&&&&& ====>>>","==>>>>service doc url "+mListItemArrayList.get(position).get("service_document")); 
                    Log.i("&&&&&&&&&&&&& ====>>>","==>>>>service doc type "+mListItemArrayList.get(position).get("document_type"));

                    final String SERVICE_DOC = mListItemArrayList.get(position).get("service_document");
                    String docType = mListItemArrayList.get(position).get("document_type");

                    // Status "2" is the state getView labels "Downloading...", so taps on such a
                    // row do nothing. A row with no doc_status throws here and is caught by the
                    // outer catch.
                    if(mListItemArrayList.get(position).get("doc_status").equalsIgnoreCase("2"))
                    {
                        // Do Nothing
                    }
                    else
                    {
                        boolean isInternet = NetworkUtils.isConnectingToInternet(getActivity());
                        // A row with an empty document URL does nothing on tap.
                        if (SERVICE_DOC.length() > 0) {
                            // The local name is the MD5 of the URL plus "." and the document type,
                            // under documents/ in FileUtils.BASE_DIR. getView builds the same
                            // path, so the row label and the tap action agree on whether the file
                            // is present.
                            String filename = Utils.getFileName(CryptUtils.md5(SERVICE_DOC) + "." + docType);
                            String filepath = FileUtils.BASE_DIR + "documents/" + filename;

                            // A status "1" row with its file on disk is opened directly, with no
                            // network check.
                            if (Utils.chkIsFileExist(filepath) && mListItemArrayList.get(position).get("doc_status").equalsIgnoreCase("1")) {
                                try {
                                    NativeIntents.openFileIntent(mContext, new File(filepath));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            } else if (!Utils.chkIsFileExist(filepath) && mListItemArrayList.get(position).get("doc_status").equalsIgnoreCase("1")) {
                                // Status "1" but the file is gone from disk: it is downloaded
                                // again, but only when online.
                                if (isInternet) {
                                    if (selectedItem != null) {
                                        try {

                                            // The row is set to "2" and the list reloaded before
                                            // the service starts, so it shows "Downloading..." at
                                            // once. If starting fails, the catch puts it back to
                                            // "0".
                                            dbModelServices.updateDownloadStatus(mListItemArrayList.get(position).get("service_id"), "2");
                                            getServices();

                                            neterror = 0;
                                            isshown = 0;
                                            // The service receives a one-element list under "map";
                                            // the cast works because ArrayList is Serializable.
                                            // The action string is the same one the receiver
                                            // filters on.
                                            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                                            list.add(selectedItem);

                                            Bundle b = new Bundle();

                                            b.putString("action", "file_download_FavService");
                                            b.putSerializable("map", (Serializable) list);

                                            serviceIntent = new Intent(getActivity(), ServicesDownloadingService.class);
                                            serviceIntent.putExtras(b);
                                            getActivity().startService(serviceIntent);

                                            // Registers for the completion broadcast; onResume
                                            // also registers the same receiver.
                                            getActivity().registerReceiver(broadcastReceiverFavService, new IntentFilter("file_download_FavService"));

                                        } catch (Exception e) {
                                            // Puts the row back to "0" so it shows "Download"
                                            // again and can be retried.
                                            dbModelServices.updateDownloadStatus(mListItemArrayList.get(position).get("service_id"), "0");
                                            getServices();
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // When offline, the status is left unchanged and only a toast
                                    // is shown.
                                    Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();


                                }

                            } else {
                                // Reached for any status other than "1" and "2", such as "0"; it
                                // takes the same download path as a missing file.
                                if (isInternet) {
                                    if (selectedItem != null) {
                                        try {
                                            dbModelServices.updateDownloadStatus(mListItemArrayList.get(position).get("service_id"), "2");
                                            getServices();

                                            neterror = 0;
                                            isshown = 0;
                                            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                                            list.add(selectedItem);

                                            Bundle b = new Bundle();

                                            b.putString("action", "file_download_FavService");
                                            b.putSerializable("map", (Serializable) list);

                                            serviceIntent = new Intent(getActivity(), ServicesDownloadingService.class);
                                            serviceIntent.putExtras(b);
                                            getActivity().startService(serviceIntent);

                                            getActivity().registerReceiver(broadcastReceiverFavService, new IntentFilter("file_download_FavService"));

                                        } catch (Exception e) {
                                            dbModelServices.updateDownloadStatus(mListItemArrayList.get(position).get("service_id"), "0");
                                            getServices();
                                            e.printStackTrace();
                                        }


                                    }
                                } else {
                                    Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        return v;

    }
    /**
     * Reads the stored "common_theme" JSON from mStore, takes its error_text_color, and applies it
     * to both empty-state views. If the JSON is missing or malformed, the key is absent, or the
     * colour string cannot be parsed, the exception is printed and the layout colours stay.
     */
    private void setCommonTheme() {
        try {
            Res mResources = new Res(mContext.getResources());
            String commonTheme = mStore.get("common_theme", "");
            String mMateral    = "", error_text_color ="";
            JSONObject jsonModelCommonTheme = new JSONObject(commonTheme+mMateral);

            error_text_color     =""+jsonModelCommonTheme.getString("error_text_color");

            if(!error_text_color.equals("")){
                // The parsed colour goes to Res.setNewColor together with the common error colour
                // resource, and its result is used as the text colour.
                this.empty.setTextColor(mResources.setNewColor(R.color.common_error_text_color  , Color.parseColor(error_text_color)));
                this.emptyView.setTextColor(mResources.setNewColor(R.color.common_error_text_color, Color.parseColor(error_text_color)));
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
     * Sent by the download service; a matching message reloads the list so the finished row shows
     * its new status.
     */
    private BroadcastReceiver broadcastReceiverFavService = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

            String res = intent.getStringExtra("file_download_FavService");
            Log.i("!!!!!!!!!!!!!!!!!","onReceive New Message FileDownloadingService: "+res);

            // Only a message whose extra equals the action name triggers the reload.
            if (res.equals(("file_download_FavService"))) {
                getServices();
            }
        }
    };


    /**
     * onResume registers the receiver through mContext and downloads register it through
     * getActivity(); both are the same activity object as mActInstance, so one unregister call
     * removes it.
     */
    @Override    
	public void onPause() {
        super.onPause();        
        Log.i("------>>", "FavServices onpause()");   
        // Unregister broadcast listeners
		try
		{
		// Unregistering a receiver that is not registered throws IllegalArgumentException, which
		// the catch absorbs.
		mActInstance.unregisterReceiver(broadcastReceiverFavService);
		}catch(Exception e)
		{			
		e.printStackTrace();
		}
    }   
    
	@Override
	public void onStart() {
		super.onStart();
		Utils.startAnalytics(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i("............", "FavServices info onStop....");
		Utils.stopAnalytics(getActivity());
		// Only asks the runtime for a garbage collection; the call returns without waiting for
		// one.
		System.gc();
	}

    /**
     * Usually onPause has already unregistered the receiver, so the exception caught here is the
     * common case and is only printed.
     */
    @Override
	public void onDestroy() {
		Log.i("............", "FavServices info onDestroy....");
		
		try {
			mActInstance.unregisterReceiver(broadcastReceiverFavService);
			} catch (Exception e) {
			  e.printStackTrace();
			  }
		super.onDestroy();
	}
    
    /**
     * Walks every running service reported by ActivityManager, using Integer.MAX_VALUE as the
     * limit, and returns true on the first one whose class name equals the fixed string.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) mActInstance.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.zenvalor.edec.app.ui.fragments.FavServicesFragment$DownloadService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    } 

    /**
     * Static, so it is shared by every instance of this fragment and overwritten on each row
     * click.
     */
    static Map<String, String> selectedItem;


    @SuppressWarnings("static-access")
	@Override
    public void onResume() {
        // Clears the search box, then either loads from the database (nothing cached yet) or
        // rebuilds the adapter from the cached mListMainList without reading the database.
        super.onResume();
        try {
            Log.i("------>>", "Service onResume()");
            EDT_SEARCH.setText("");
            if (mListMainList.isEmpty())
            {
                getServices();
            } else {
                // The click list is reset to the full cache so positions match the unfiltered rows
                // the new adapter shows.
                mListItemArrayList.clear();
                mListItemArrayList.addAll(mListMainList);
                adapter = new MyAdapter1(mContext, mListMainList);
                adapter.notifyDataSetChanged();
                mListView.setAdapter(adapter);
                mListView.setFastScrollEnabled(true);
            }

            // Registered on every resume to pair with the unregister in onPause.
            mContext.registerReceiver(broadcastReceiverFavService, new IntentFilter("file_download_FavService"));

        } catch (Exception e) {
		e.printStackTrace();
        }



    }
    /**
     * Reloads favourites from the database into both lists and builds a new adapter, so any active
     * filter is dropped. If anything throws, the no-favourites empty view is shown instead.
     */
    private void getServices() {
        try {
            mListItemArrayList.clear();
            mListMainList.clear();

            // The list object is replaced, not refilled, so it becomes the list returned by the
            // database call.
            mListItemArrayList = dbModelServices.getFavServices();

            if (mListItemArrayList.size() > 0) {
                for (int i = 0; i < mListItemArrayList.size(); i++) {
                    mListMainList.add(mListItemArrayList.get(i));
                }

            } else {
                // No favourites: the search-empty view is hidden and the no-favourites view
                // becomes the list's empty view.
                emptyView.setVisibility(View.GONE);
                mListView.setEmptyView(empty);
            }

            // The adapter copies mListMainList into its own visible list, so later filtering does
            // not change the cached list.
            adapter = new MyAdapter1(mContext, mListMainList);
            adapter.notifyDataSetChanged();
            mListView.setAdapter(adapter);
            mListView.setFastScrollEnabled(true);

            if (adapter.isEmpty()) {
                emptyView.setVisibility(View.GONE);
                mListView.setEmptyView(empty);
            }

        } catch (Exception e) {
            emptyView.setVisibility(View.GONE);
            mListView.setEmptyView(empty);                    	
        }

    }

    /**
     * stringArray is the unfiltered source (mListMainList when built here) and mListItemsDummy
     * holds the rows on screen; getCount, getItem and getView all read the visible list, and the
     * Filter replaces it.
     */
    public class MyAdapter1 extends BaseAdapter {
        ArrayList<Map<String, String>> mListItemsDummy;
        /**
         * Index 0 stands for names starting with a digit, and indexes 1 to 26 for the letters A to
         * Z; getPositionForSection indexes into it.
         */
        private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        private Context context;
        private ArrayList<Map<String, String>> stringArray;
        private LayoutInflater mInflator;

        public MyAdapter1(Context context, ArrayList<Map<String, String>> stringArray) {
            this.stringArray = stringArray;
            this.context = context;
            mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mListItemsDummy = new ArrayList<Map<String, String>>();
            // The visible list starts as a copy of the source, so replacing it during filtering
            // does not change stringArray.
            mListItemsDummy.addAll(this.stringArray);
        }

        public int getCount() {
            return mListItemsDummy.size();
        }

		public Object getItem(int i) {
			return mListItemsDummy.get(i);
		}
		/**
		 * Every position maps to section 0.
		 */
		public int getSectionForPosition(int arg0) {
			return 0;
		}

        public long getItemId(int i) {
            return 0;
        }

        /**
         * A new row is inflated on every call and the recycled view is discarded, so no view state
         * carries over between rows.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = null;
            LayoutInflater vi;
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.list_item_services, null);

            final String item_text = mListItemsDummy.get(position).get("service_name");
            String docType = mListItemsDummy.get(position).get("document_type");
            final String service_doc = mListItemsDummy.get(position).get("service_document");

            try {
                TextView tv_status = (TextView) convertView.findViewById(R.id.status);
                tv_status.setVisibility(View.VISIBLE);

                String url = "";
                // A missing URL is treated as an empty one so the MD5 call always gets a non-null
                // string.
                if (service_doc == null || service_doc.length() == 0) {
                    url = "";
                } else {
                    url = service_doc;
                }
                String filename = Utils.getFileName(CryptUtils.md5(url) + "." + docType);
                String filepath = FileUtils.BASE_DIR + "documents/" + filename;

                Log.i("COL_DOC_STATUS", "COL_DOC_STATUS=========>" + mListItemsDummy.get(position).get("doc_status"));
                // Label rules: file present with "1" shows View; "1" without the file, or "0",
                // shows Download; "2" shows Downloading... while online. Any other status keeps
                // the layout's default label.
                if (Utils.chkIsFileExist(filepath) && mListItemsDummy.get(position).get("doc_status").equalsIgnoreCase("1")) {
                    tv_status.setText("View");
                } else if (!Utils.chkIsFileExist(filepath) && mListItemsDummy.get(position).get("doc_status").equalsIgnoreCase("1")) {
                    tv_status.setText("Download");
                } else if (mListItemsDummy.get(position).get("doc_status").equalsIgnoreCase("0")) {
                    tv_status.setText("Download");
                } else if (mListItemsDummy.get(position).get("doc_status").equalsIgnoreCase("2")) {
                    boolean isFoundInternet = NetworkUtils.isConnectingToInternet(getActivity());
                    if (isFoundInternet) {

                        tv_status.setText("Downloading...");
                    } else {
                        // When offline, a "2" row is reset to "0" in the database and in its map,
                        // and notifyDataSetChanged redraws it as Download.
                        dbModelServices.updateDownloadStatus(mListItemArrayList.get(position).get("service_id"), "0");
                        Map<String, String> data = mListItemsDummy.get(position);
                        data.put("doc_status", "0");
                        mListItemsDummy.set(position, data);
                        mListItemsDummy.get(position).put("doc_status", "0");
                        adapter.notifyDataSetChanged();
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView tv_size = (TextView) convertView.findViewById(R.id.tv_size);
            tv_size.setText(mListItemsDummy.get(position).get("doc_size"));

            TextView tv_service = (TextView) convertView.findViewById(R.id.tv_service);

            // The name and the search text are compared in lower case, and the first match is
            // coloured on the original name. Example: "Catering Services" with search "serv" gives
            // start 9 and end 13, so "Serv" is coloured.
            String searchedTxt = mListItemsDummy.get(position).get("service_name"); 
            searchedTxt = searchedTxt.toLowerCase(Locale.getDefault());
            if (!(searchedText.equals(""))) {
                // The lower-cased text is written back to the field, so later uses such as the
                // favourite toggle filter see the lower-case form.
                searchedText = searchedText.toString().toLowerCase();
                if (searchedTxt.contains(searchedText)) {
                    Log.e("test", searchedTxt + " contains: " + searchedText);

                    try {
                        int startPos = searchedTxt.indexOf(searchedText);
                        int endPos = startPos + searchedText.length();
                        // The span indices come from the lower-cased copy; if they fall outside
                        // the original name, setSpan throws and the catch shows the plain name
                        // instead.
                        Spannable spanRange = Spannable.Factory.getInstance().newSpannable(mListItemsDummy.get(position).get("service_name"));
                        spanRange.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.searched_string_color)),
                                startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                        tv_service.setText(spanRange, TextView.BufferType.SPANNABLE);
                    } catch (Exception ignored) {
                        tv_service.setText(mListItemsDummy.get(position).get("service_name"));
                        ignored.printStackTrace();
                    }

                } else {
                    tv_service.setText(mListItemsDummy.get(position).get("service_name"));
                }
            } else tv_service.setText(mListItemsDummy.get(position).get("service_name"));

            ImageView iv_doc_img = (ImageView) convertView.findViewById(R.id.imageView1);

            // Icon chosen from the document type, ignoring case; types not listed keep the
            // layout's default image.
            if (docType.equalsIgnoreCase("pdf")) {
                iv_doc_img.setImageResource(R.drawable.icon_pdf);
            } else if (docType.equalsIgnoreCase("doc") || docType.equalsIgnoreCase("docx")) {
                iv_doc_img.setImageResource(R.drawable.icon_document);
            } else if (docType.equalsIgnoreCase("xls")) {
                iv_doc_img.setImageResource(R.drawable.xlsx_icon);
            } else if (docType.equalsIgnoreCase("ppt") || docType.equalsIgnoreCase("pptx")) {
                iv_doc_img.setImageResource(R.drawable.ppt_icon);
            } else if (docType.equalsIgnoreCase("jpg") || docType.equalsIgnoreCase("jpeg") ||
                    docType.equalsIgnoreCase("png")) {
                // images keep the layout's default icon
            } else if (docType.equalsIgnoreCase("mp4") || docType.equalsIgnoreCase("3gp")) {
                iv_doc_img.setImageResource(R.drawable.icon_video);
            } else if (docType.equalsIgnoreCase("csv")) {
                iv_doc_img.setImageResource(R.drawable.ic_csv1);
            }

            {
                // The expo name is looked up in the expo database for each row as it is drawn.
                final String expoId = mListItemsDummy.get(position).get("expo_id");
                Log.i("expoID==>>", "" + expoId);
                final Map<String, String> expoDetailMap = dbExpo.getExpoDetails(expoId);
                Log.i("expoID name ==>>", "" + expoDetailMap.get("name"));

                TextView tv_expo_name = (TextView) convertView.findViewById(R.id.textView1);
                final ToggleButton bfav = (ToggleButton) convertView.findViewById(R.id.btn_fav);

                tv_expo_name.setVisibility(View.VISIBLE);
                tv_expo_name.setText(expoDetailMap.get("name"));

                // Every row in this list is a favourite, so the toggle always starts checked.
                bfav.setChecked(true);

                bfav.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Unchecking writes "0" for this service in the all-favourites table,
                        // reloads the list (which creates a new adapter), and reapplies any search
                        // text to that new adapter. Checking it again writes nothing to the
                        // database; only the map update below runs.
                        if (!bfav.isChecked()) {
							/*
									 * Remove service id from all favorite table
									 */
                            dbAllFavorite.updateOrInsertAllFavorite(expoId, "service", mListItemsDummy.get(position).get("service_id"), "0");
                            getServices();
                            if (searchedText.length() > 0)
                                adapter.getFilter().filter(searchedText);
                        }
                        // The row's map is the same object held by the source list, so setting
                        // is_favourite to "0" is seen wherever this row is referenced.
                        Map<String, String> data = mListItemsDummy.get(position);
                        data.put("is_favourite", "0");
                        mListItemsDummy.set(position, data);
						/*
					* Clear services fav status here 
					*/
                        mListItemsDummy.get(position).put("is_favourite", "0");

                        adapter.notifyDataSetChanged();
                    }
                });
            }

            return convertView;
        }

        /**
         * Starting at the given section index and moving down to 0, returns the first row whose
         * name begins with that section's character according to StringMatcher; section 0 tries
         * the digits 0 to 9. Example: section 3 ('C') tries C, then B, then A, then digits.
         */
        public int getPositionForSection(int section) {
            for (int i = section; i >= 0; i--) {
                for (int j = 0; j < getCount(); j++) {

                    if (i == 0) {
                        // For numeric section
                        for (int k = 0; k <= 9; k++) {
                            if (StringMatcher.match(String.valueOf(stringArray.get(j).get("service_name").charAt(0)), String.valueOf(k)))
                                return j;
                        }
                    } else {
                        if (StringMatcher.match(String.valueOf(stringArray.get(j).get("service_name").charAt(0)), String.valueOf(mSections.charAt(i))))
                            return j;
                    }
                }
            }
            // Reached only when no row matched any section from the given one down to 0.
            if (section == stringArray.size()) {
                return 0;
            }
            for (int index = 0; index < stringArray.size(); index++) {
                // Compares the upper-cased first character with section as a character code; for
                // example, section 65 matches names starting with 'A'.
                if (stringArray.get(index).get("service_name").toUpperCase().charAt(0) == section) {
                    return index;
                }
            }
            return -1;
        }

        @SuppressLint("DefaultLocale")
        public Filter getFilter() {
            return new Filter() {

                @SuppressWarnings("unused")
                @SuppressLint("DefaultLocale")
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    final ArrayList<Map<String, String>> FilteredArrList = new ArrayList<Map<String, String>>();

                    // If the source list is null, it falls back to a copy of the visible rows so
                    // filtering has something to scan.
                    if (stringArray == null) {
                        stringArray = new ArrayList<Map<String, String>>(mListItemsDummy); // keeps the original data
                    }

                    Log.i("^^^^^^^^^^^ ","^^^^^^^^^" + constraint);

                    // We implement here the filter logic
                    if (constraint == null || constraint.length() == 0 || constraint.equals("")) {
                        Log.i("^^^^^^^^^^^^^^^ ","when edit text is blank ^^^^^^^^^^^^");
                        // No filter implemented we return all the list
                        results.values = stringArray;
                        results.count = stringArray.size();

                    } else {
                        // We perform filtering operation
                        constraint = constraint.toString().toLowerCase();

                        // Text with a comma, any whitespace, or an "@...@" run is matched as a
                        // substring of the whole lower-cased name. Other text is matched against
                        // each whitespace-separated word. Example: "cat" matches "Catering
                        // Services" through the word "catering".
                        for (int i = 0; i < stringArray.size(); i++) {
                            /*
					   * Text with commas or spaces is matched against the whole service name,
					   * otherwise each word of the service name is matched */

                            if ( Pattern.compile("[,\\s]|@.*@").matcher(constraint.toString()).find()) {
                                // Example: "ring s" contains a space, so it matches "Catering
                                // Services" because the lower-cased name contains "ring s".
                                String sentence = stringArray.get(i).get("service_name");
                                sentence = sentence.toLowerCase();

                                if (sentence.contains(constraint.toString())) {

                                    FilteredArrList.add(stringArray.get(i));

                                }

                            } else {

                                // Names are split on runs of whitespace, and break stops after the
                                // first matching word so a row is added at most once.
                                for (String word : stringArray.get(i).get("service_name").split("\\s+")) {

                                    if (word.toLowerCase().contains(constraint.toString())) {
                                        FilteredArrList.add(stringArray.get(i));
                                        break;

                                    } else if (word.toUpperCase().contains(constraint.toString())) {
                                        FilteredArrList.add(stringArray.get(i));
                                        break;

                                    } else {
                                        // Posted to the list view because this code runs off the
                                        // UI thread. A non-matching word switches the empty view
                                        // to the search-empty one; it is only displayed when the
                                        // adapter ends up with no rows.
                                        mListView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                empty.setVisibility(View.GONE);
                                                mListView.setEmptyView(emptyView);
                                            }
                                        });
                                    }
                                }
                            }
                        }

                        // set the Filtered result to return
                        results.count = FilteredArrList.size();
                        results.values = FilteredArrList;
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    if (results != null) {
                        try {
                            // The visible rows are replaced, and the click list is refilled from
                            // them so tap positions match what is shown.
                            mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
                            mListItemArrayList.clear();
                            mListItemArrayList.addAll(mListItemsDummy);
                            notifyDataSetChanged();
                            // No matches: the no-favourites view is hidden and the search-empty
                            // view is shown instead.
                            if (mListItemsDummy.isEmpty()) {
                                empty.setVisibility(View.GONE);
                                mListView.setEmptyView(emptyView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            };
        }

        /**
         * Filters on the calling thread: rebuilds the visible list from stringArray by
         * case-insensitive substring match on service_name and redraws. Returns 1 when the text is
         * empty (all rows restored) and 0 otherwise.
         */
        public int filter(String string) {
            int state = 0;
            String filterString = string.toLowerCase(Locale.getDefault());

            int textLength = filterString.length();

            if (mListItemsDummy.size() > 0)
                mListItemsDummy.clear();

            if (textLength == 0) {
                mListItemsDummy.addAll(stringArray);
                state = 1;
            } else {
                for (int i = 0; i < stringArray.size(); i++) {

                    String text = stringArray.get(i).get("service_name").toLowerCase(Locale.getDefault());

                    if (text.contains(filterString)) {
                        mListItemsDummy.add(stringArray.get(i));
                    }
                }
            }
            notifyDataSetChanged();
            return state;
        }
	}  
    
	/**
	 * Orders row maps by the value under the given key, ignoring case; for example, with key
	 * "service_name", "apple" sorts before "Banana".
	 */
	class MapComparator implements Comparator<Map<String, String>> {
		private final String key;

		public MapComparator(String key) {
			this.key = key;
		}

		public int compare(Map<String, String> first, Map<String, String> second) {
			String firstValue = first.get(key);
			String secondValue = second.get(key);
			return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());
		}
	}
	

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads only when the search box is blank after trimming, so
		// whitespace-only text counts as blank. The spinner then stays for 5 seconds even though
		// getServices has already finished. With search text present, the spinner stops at once
		// and the filtered list is kept.
		if (EDT_SEARCH.getText().toString().trim().length() == 0) {
			getServices();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					swipeLayout.setRefreshing(false);

				}
			}, 5000); // 5 seconds
		} else {
			swipeLayout.setRefreshing(false);
		}
	}

	/**
	 * True when Double.parseDouble accepts the string, such as "12", "1e3" or " 5 " (surrounding
	 * whitespace is trimmed). A null argument throws NullPointerException, which this catch does
	 * not handle.
	 */
	public static boolean isNumeric(String str)
    {
        try
        {
            Double.parseDouble(str);
        }
        catch(NumberFormatException nfe)
        {
            return false;
        }
        return true;
    }

}
