/*
 * Activity screen that downloads a list of industries, shows them as a checkable list headed by a
 * synthetic select-all row, and posts the chosen industry ids back to the server. Each onResume
 * runs callIndustry, which checks connectivity and calls initIndustry to request the data;
 * parseIndustry then fills listPref with the saved ids, rebuilds mIndustries and installs a new
 * ImageAdapter. The adapter's getView and checkbox listeners share listPref,
 * industrylistSateManage, isSelectAll and firstTime with the activity and keep them in step. On
 * submit, saved ids are merged into the selection, a hint flag is stored, and
 * setIndustryPreferences posts the ids and closes the screen on success.
 */
package com.zenvalor.mealf2019.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.VolleyError;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ContactModel;
import com.zenvalor.mealf2019.net.GetRequest;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.utils.AnimeListner;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XPSetIndustryPreferences extends XPBase implements View.OnClickListener {
    
   private static final String TAG = XPSetIndustryPreferences.class.getSimpleName();
   private boolean[] thumbnailsselection;
   private Button btnCancel,btnSubmit;
   private Context mContext;
   private ListView listview;
   private ImageAdapter adapter;
   /**
    * Row 0 is the synthetic "Select all"/"Deselect all" entry and has no expo_industry_id key;
    * rows 1..n hold the id and name of each entry in the server's "data" array, which is why the
    * loops over real rows start at 1.
    */
   private ArrayList<Map<String, String>> mIndustries = new ArrayList<Map<String, String>>();
   /**
    * Ids the user has chosen on this screen; every add is guarded by a contains check, so an id
    * appears at most once. On submit the ids in listPref are merged in and the result is sent.
    */
   public ArrayList<String> industrylistSateManage = new ArrayList<String>();
   /**
    * Ids already saved for the user, taken from the server's "preferences" array and then edited
    * by checkbox clicks; getView uses it to decide each row's checked state.
    */
   private ArrayList<String> listPref = new ArrayList<String>();
   private FrameLayout flOverlay;
   private ImageView headerLogo;
   private RelativeLayout rlMain,rlNoInternet;
   private ProgressBar progressBar;
   private ContactModel mContactModel;
   /**
    * Set when select-all is applied and cleared when any row is unchecked; getView uses it to
    * force the checked state and label of row 0.
    */
   private boolean isSelectAll=false;
   /**
    * True when the server returned an empty "preferences" array; getView uses it once to preselect
    * every industry and then clears it.
    */
   private boolean firstTime=false;
   /**
    * Total industry count reported by the server, compared with the selection size on submit.
    */
   private int jCount=0;
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_set_industry_pref);

      mContext = this;
      listview=(ListView)findViewById( R.id.listView1 );
      btnSubmit = (Button) findViewById(R.id.btn_submit);
      btnCancel = (Button) findViewById(R.id.btn_cancel);
      rlMain = (RelativeLayout) findViewById(R.id.rl_main);
      rlNoInternet = (RelativeLayout) findViewById(R.id.rl_no_internet);
      progressBar = (ProgressBar) findViewById(R.id.progressBar1);
      btnSubmit.setOnClickListener(this);
      btnCancel.setOnClickListener(this);
      // The overlay is the view with the platform tabcontent id; tapping it fades it out through
      // hideMenu.
      flOverlay = (FrameLayout) findViewById(android.R.id.tabcontent);
      flOverlay.setOnClickListener(this);
      rlNoInternet.setOnClickListener(this);
      
      if(mStore.get("end_user_type","1").equals("1")){
         
      }else{
         
      }
      
      mContactModel=new ContactModel(getApplicationContext());
   }
   public void onStart() {
      super.onStart();
      // Paired with Utils.stopAnalytics in onStop, so tracking covers only the time the screen is
      // visible.
      Utils.startAnalytics(this);
   }

   public void onStop() {
      super.onStop();
      Utils.stopAnalytics(this);
   }
   
   @Override
   protected void onResume() {
      super.onResume();
      // Fetching in onResume instead of onCreate means every return to this screen reloads and
      // rebuilds the list.
      callIndustry();
   }
   
   /**
    * Switches between the main layout and the no-internet panel. The progress bar is hidden on
    * both paths because loading uses the progress dialog in initIndustry; the bar is only shown
    * briefly by the retry tap in onClick. Exceptions are printed and swallowed.
    */
   private void callIndustry() {
      try {
         if(NetworkUtils.isConnectingToInternet(this)){
            rlMain.setVisibility(View.VISIBLE);
            rlNoInternet.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            initIndustry();
         }else{
            progressBar.setVisibility(View.GONE);
            rlMain.setVisibility(View.GONE);
            rlNoInternet.setVisibility(View.VISIBLE);
         }
      } catch (Resources.NotFoundException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   @Override
   protected void onPause() {
      super.onPause();
   }
   
   private void initIndustry() {
      // The dialog is hidden on each exit path: cached parse, server response and error.
      showProgressDialog("Please wait...   ");
      Map<String, String> map = new HashMap<String, String>();
      map.put("operation", "getIndustry");
      map.put("end_user_id", "" + mStore.get("end_user_id", ""));
      // securityKey is the MD5 of a fixed prefix joined to the device id; setIndustryPreferences
      // derives it the same way.
      map.put("securityKey", "" + CryptUtils.md5("API_KEY_SALT_PLACEHOLDER" + DeviceUtils.getDeviceId(XPSetIndustryPreferences.this)));
      // The full URL, built from the same parameters, serves only as the key for the Volley cache
      // lookup below.
      String url="https://api.example/MEALF2019/XPAPI/user.php?"+GetRequest.urlEncodeUTF8(map);
      Log.i("!!!!!!!!!!!!!", "industry preferences url====>" + url);
      JSONObject jsonobject=getCachedJsonObject(url);
      // The cached body is used only when a cache entry exists and the device is offline; in every
      // other case the request goes to the network.
      if(jsonobject!=null && !NetworkUtils.isConnectingToInternet(this)){
         Log.i("-->>>", "finish progress industry3");
          hideProgressDialog();
          parseIndustry(jsonobject);
      }else{
          // The parameter map goes to XLogic.getCountry. On success the response is parsed; on
          // error Utils.handleError reports it and the screen is closed.
          XLogic.getCountry(new ResponseListener() {
              @Override
              public void onResponse(org.json.JSONObject response) {
                  super.onResponse(response);
                  Log.i("respo -->>>", "finish  industry resp" + response);
                  hideProgressDialog();
                  parseIndustry(response);
              }

              @Override
              public void onErrorResponse(VolleyError error) {
                  super.onErrorResponse(error);
                  Utils.handleError(XPSetIndustryPreferences.this,error,0);
                  hideProgressDialog();
                  finish();
              }
          }, map);
      }
   }

    /**
     * Only status 1 with message 6 builds the list. Status 0 with message 2 does nothing; status 0
     * with any other message shows a toast and finishes. A JSONException is printed and the dialog
     * is hidden.
     */
    private void parseIndustry(JSONObject response) {
        try{
           if(response.getInt("status") == 1){
                 if(response.getInt("message") == 6){
                    jCount=response.getInt("count");
                    Log.i("@@@@@@@@@@@@@@@@@","total industry count====>"+jCount);
                    org.json.JSONArray jsonarrays = response.getJSONArray("preferences");
                    if(jsonarrays!=null){
                       for(int i=0;i<jsonarrays.length();i++){
                         // Deduplicates saved ids, so preferences ["3","3","5"] give listPref
                         // ["3","5"]. listPref is not cleared here, so ids from an earlier load
                         // stay after a reload.
                         if(!listPref.contains(jsonarrays.get(i).toString())){
                            listPref.add(jsonarrays.get(i).toString());
                         }
                       }
                    }
                    
                    // An empty preferences array marks a first visit; getView then preselects
                    // every industry.
                    if(jsonarrays.length()==0){
                      firstTime=true;
                    }else{
                      firstTime=false;
                    }
                    
                    org.json.JSONArray jsonarray = response.getJSONArray("data");
                    
                    // Clearing before the rebuild stops repeated onResume loads from stacking
                    // duplicate rows; the select-all row is added first so it always sits at
                    // position 0.
                    mIndustries.clear();
                    
                    Map<String, String> map1 = new HashMap<String, String>();
                    map1.put("expo_industry_name", "Select all");
                    
                    mIndustries.add(map1);
                    
                    for (int i = 0; i < jsonarray.length(); i++) {
                       JSONObject object = jsonarray.getJSONObject(i);
                       Map<String, String> map = new HashMap<String, String>();
                       map.put("expo_industry_id", object.getString("expo_industry_id"));
                       map.put("expo_industry_name", object.getString("expo_industry_name"));
                       mIndustries.add(map);
                    }
                    // A fresh adapter is built for every parse; its constructor sizes
                    // thumbnailsselection to the new row count.
                    adapter = new ImageAdapter(mContext, mIndustries);
                    adapter.notifyDataSetChanged();
                    listview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                 }
           }else if(response.getInt("status") == 0){
                 if(response.getInt("message") == 1){
                    justToast(getResources().getString(R.string.something_wrong));
                    finish();
                 }else if(response.getInt("message") == 2){
                    
                 }else{
                    justToast(getResources().getString(R.string.something_wrong));
                    finish();
                 }
              }
        } catch (JSONException e) {
            e.printStackTrace();
           hideProgressDialog();
        }
    }

    /**
     * Reads the Volley cache entry for the URL, decodes its bytes as UTF-8 and parses them as
     * JSON. It returns null when there is no entry or the body fails to parse, and a missing entry
     * also triggers invalidation of that key.
     */
    private JSONObject getCachedJsonObject(String url) {
    JSONObject jsonobject=null;
    try{
      Cache cache = AppController.getInstance().getRequestQueue().getCache();
      Cache.Entry entry = cache.get(url);
      if (entry != null) {
            String data = new String(entry.data, "UTF-8");
            jsonobject = new JSONObject(data);
      } else {
          invalidateVollyCache(url);
      }
    }catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonobject;
    }
    
    private void invalidateVollyCache(String urlApi) {
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        // With fullExpire set to true, Volley marks the entry as fully expired instead of
        // soft-expired, so it cannot be served as still fresh.
        cache.invalidate(urlApi, true);
    }
    
    /**
     * Posts the user id, the securityKey and the joined id string as industry_id. Message 6 closes
     * the screen, message 2 shows a toast, and any other message leaves the screen open.
     */
    public void setIndustryPreferences(final Context mContext, String endUserId,final String industryId, final LocalStorage mStore) {
       
      showProgressDialog("Please wait...   ");
       Map<String, String> map = new HashMap<String, String>();
       map.put("end_user_id", "" + endUserId);
       map.put("securityKey", "" + CryptUtils.md5("API_KEY_SALT_PLACEHOLDER" + DeviceUtils.getDeviceId(mContext)));
       map.put("industry_id", "" + industryId);
       XLogic.setIndustryPref(new ResponseListener() {

           @Override
           public void onResponse(JSONObject response) {
               super.onResponse(response);
               try {
                  hideProgressDialog();
                  Log.i("setIndustryPref=====>","==>setIndustryPref response====>"+response.toString());
                  if(response.getInt("message") == 6){
                     Log.i(TAG,"==>setIndustryPreferences in sucess====>");
                     finish();
                  }
                  else if(response.getInt("message") == 5){
                  }
                  else if(response.getInt("message") == 2){
                     Toast.makeText(mContext, mContext.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
               
           }

           @Override
           public void onErrorResponse(VolleyError error) {
               super.onErrorResponse(error);
               // Unlike the load error in initIndustry, a save error keeps the screen open so the
               // user can submit again.
               Utils.handleError(mContext,error,0);
               hideProgressDialog();
           }
       }, map);
   }

   @Override
   public void onClick(View v) {
   
      switch (v.getId()) {
         case  R.id.rl_no_internet:
           Log.i("@@@@@@@", "rl_no_internet clicked");
            try{
                   rlNoInternet.setVisibility(View.GONE);
                   progressBar.setVisibility(View.VISIBLE);
                  
                   // The one-second delay keeps the spinner visible before the retry; callIndustry
                   // then hides it on both the online and the offline path.
                   new Handler().postDelayed(new Runnable() {
                      public void run() {
                         callIndustry();
                      }
                     }, 1000);
                  
                  }catch(Exception e){
                  e.printStackTrace();
                }
         break;
      case R.id.btn_cancel:
         finish();
         break;
      case R.id.btn_submit:
         // Submit needs at least one id in either list; otherwise the select_industry toast is
         // shown.
         if(industrylistSateManage.size()>0 || listPref.size()>0){
            
            // Merges saved ids into the selection without duplicates: listPref ["3","5"] and a
            // selection of ["5","7"] give ["5","7","3"].
            for(int i=0;i<listPref.size();i++){
               if(industrylistSateManage.contains(listPref.get(i))){
                  
               }else{
                  industrylistSateManage.add(listPref.get(i));
               }
            }
            
            Log.i("===========>>>>> ", "total industry preference count========> "+industrylistSateManage.size());
            
            // The hint flag is true whenever the selection size differs from the server count:
            // with jCount 10, choosing 4 stores true and choosing 10 stores false.
            if(jCount!=industrylistSateManage.size()){
               Log.i("===========>>>>> ", "total industry count not equal to preference count========> ");
               mStore.set("hint_preferences", true);
            }else if(jCount==industrylistSateManage.size()){
               Log.i("===========>>>>> ", "total industry count equal to preference count========> ");
               mStore.set("hint_preferences", false);
            }
            
            // Utils.getArrayromlist turns the id list into the single string sent as industry_id.
            String arrayromlist= Utils.getArrayromlist(industrylistSateManage);
            Log.i("===========>>>>> ", "sb_arrId in industry set preference========> "+arrayromlist);
            // Connectivity is checked again because it may have dropped since the list was loaded.
            if(NetworkUtils.isConnectingToInternet(this)){
            setIndustryPreferences(mContext, mStore.get("end_user_id",""), arrayromlist, mStore);
            }else{
               justToast("Internet Connection Not Available");
            }
            
         }else{
            Toast.makeText(this, getResources().getString(R.string.select_industry), Toast.LENGTH_SHORT).show();
         }
         break;
      case android.R.id.tabcontent:
         hideMenu();
         break;
      default:
         break;
      }
   }
   
   /**
    * The overlay becomes INVISIBLE only in onAnimationEnd, so it stays visible while it fades.
    */
   public void hideMenu() {
      Animation slideOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
      slideOut.setAnimationListener(new AnimeListner() {
         @Override
         public void onAnimationEnd(Animation animation) {
            flOverlay.setVisibility(View.INVISIBLE);
         }
      });
      flOverlay.startAnimation(slideOut);
   }
   
   /**
    * Same fade-out, but once it ends it launches cls through startActivityAndKeep, leaving this
    * screen open underneath.
    */
   public void hideMenu(final Class cls) {
      Animation slideOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
      slideOut.setAnimationListener(new AnimeListner() {
         @Override
         public void onAnimationEnd(Animation animation) {
            flOverlay.setVisibility(View.INVISIBLE);
            startActivityAndKeep(cls);
         }
      });
      flOverlay.startAnimation(slideOut);
   }
   
   /**
    * The overlay is set VISIBLE only when the fade-in ends.
    */
   public void showMenu() {
      Animation slideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
      slideIn.setAnimationListener(new AnimeListner() {
         @Override
         public void onAnimationEnd(Animation animation) {
            flOverlay.setVisibility(View.VISIBLE);
         }
      });
      flOverlay.startAnimation(slideIn);
   }
   @Override
   public void startActivityAndKeep(Class<?> clss) {
      Intent intent = new Intent(this, clss);
      startActivity(intent);
   }

   @Override
   public void startActivity(Class<?> clss) {
      Intent intent = new Intent(this, clss);
      startActivity(intent);
       finish();
   }
   
   
   /**
    * Holds a row's views; getView stores it on the row with setTag and reads it back when a view
    * is recycled.
    */
   class ViewHolder {
      TextView textview;
      CheckBox checkbox;
    }
   
   /**
    * An inner, non-static class, so it reads and writes the activity's listPref,
    * industrylistSateManage, isSelectAll and firstTime directly. Its mIndustries is assigned the
    * same list object the activity built, so renaming row 0 here also changes the activity's list.
    */
   public class ImageAdapter extends BaseAdapter {
      private Context mContext;
     private ArrayList<Map<String, String>> mIndustries = new ArrayList<Map<String, String>>();
     private LayoutInflater mInflater;


     public ImageAdapter(Context context, ArrayList<Map<String, String>> dataList) {
         mContext = context;
         this.mIndustries = dataList;
         thumbnailsselection = new boolean[this.mIndustries.size()];
     }

     public int getCount() {
         return mIndustries.size();
     }

     public Object getItem(int position) {
         return mIndustries.get(position);
     }

     public long getItemId(int position) {
         return position;
     }
     
     /**
      * Every call in this class passes the same mIndustries list, so the practical effect is
      * notifyDataSetChanged, which makes the ListView rebind its visible rows through getView.
      */
     public void updateAdapter(ArrayList<Map<String, String>> dataList){
         this.mIndustries = dataList;
         notifyDataSetChanged();
     }
     
     @Override
     public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View v = null;
         if (convertView == null) {
           holder = new ViewHolder();
           LayoutInflater li = LayoutInflater.from(mContext);
           v = li.inflate(R.layout.list_item_industry_pref, null);
           holder.textview = (TextView) v.findViewById(R.id.textView1);
           holder.checkbox = (CheckBox) v.findViewById(R.id.checkBox1);
           v.setTag(holder);
         }else{
           v = convertView;
           holder = (ViewHolder)v.getTag();
         }
        
         
         // When any ids are saved, a row is checked only if its id is in listPref. Row 0 has no
         // id, so it is unchecked at this stage and its state is decided further down.
         if(listPref.size()>0){
           if(listPref.contains(mIndustries.get(position).get("expo_industry_id"))){
             holder.checkbox.setChecked(true);
           }else{
             holder.checkbox.setChecked(false);
           }
          }else{
            // Runs on the first bind after an empty preferences response. It adds every real id to
            // both lists and clears firstTime, so it runs once; later binds find listPref filled
            // and take the branch above.
            if(firstTime && listPref.isEmpty()){
             
              // No saved preferences yet: everything starts selected
              mIndustries.get(0).put("expo_industry_name", "Deselect all");
              holder.checkbox.setChecked(true);
              isSelectAll=true;
              
              for(int i=1;i<mIndustries.size();i++){
                 if(industrylistSateManage.contains(mIndustries.get(i).get("expo_industry_id"))){
                    Log.i("", "exist 11 "+mIndustries.get(i).get("expo_industry_id"));
                 }else{
                    industrylistSateManage.add(mIndustries.get(i).get("expo_industry_id"));
                    Log.i("", "added 11 "+mIndustries.get(i).get("expo_industry_id"));
                 }
                 
                 if(listPref.contains(mIndustries.get(i).get("expo_industry_id"))){
                    Log.i("", "exist in listPref 11 "+mIndustries.get(i).get("expo_industry_id"));
                 }else{
                    listPref.add(mIndustries.get(i).get("expo_industry_id"));
                    Log.i("", "added in listPref 11"+mIndustries.get(i).get("expo_industry_id"));
                 }
              }
              firstTime=false;
            }else{
              // With nothing saved and the first-visit preselect already used, rows start
              // unchecked and row 0 shows "Select all".
              mIndustries.get(0).put("expo_industry_name", "Select all");
              holder.checkbox.setChecked(false);
            }
          }
         
         // isSelectAll controls only row 0's label and checkbox, not the other rows.
         if(isSelectAll && position==0){
           
           mIndustries.get(0).put("expo_industry_name", "Deselect all");
           holder.checkbox.setChecked(true);
         }else if(!isSelectAll && position==0){
         
           mIndustries.get(0).put("expo_industry_name", "Select all");
           holder.checkbox.setChecked(false);
         }
         
         Log.i("!!!!!!!!!!", "Constants.delegateslistSateManage.size() "+industrylistSateManage.size());
         Log.i("!!!!!!!!!!", "mIndustries.size() "+(mIndustries.size()-1));
         
         // Real rows are mIndustries.size() minus 1 for row 0; with 5 industries (6 rows) and 5
         // selected ids, row 0 is relabelled "Deselect all" and every row bound while this holds
         // shows as checked.
         if(industrylistSateManage.size()==(mIndustries.size()-1)){
            mIndustries.get(0).put("expo_industry_name", "Deselect all");
            holder.checkbox.setChecked(true);
         }
        
         // A new listener is attached on each bind, so a recycled row always acts for its current
         // position.
         holder.checkbox.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
              // isChecked already reflects the toggle caused by this click.
              boolean checked = ((CheckBox)v).isChecked();
              if(checked){
                 Log.i("!!!!!!!!!!", "Constants.delegateslistSateManage.size() "+industrylistSateManage.size());
                 Log.i("!!!!!!!!!!", "mIndustries.size() "+mIndustries.size());
                 if(industrylistSateManage.size()+1==mIndustries.size()){
                   
                 }
                 
                 // On row 0, the current label decides the action: if it reads "Deselect all",
                 // both lists are emptied; otherwise every real id is added to both lists and the
                 // label flips to "Deselect all".
                 if(position==0){
                    
                    String status=mIndustries.get(0).get("expo_industry_name");
                    if(status.equalsIgnoreCase("Deselect all")){
                       
                         industrylistSateManage.clear();
                         listPref.clear();
                         updateAdapter(mIndustries);
                     
                    }else{
                    
                      isSelectAll=true;
                      for(int i=1;i<mIndustries.size();i++){
                         if(industrylistSateManage.contains(mIndustries.get(i).get("expo_industry_id"))){
                            Log.i("", "exist 22 "+mIndustries.get(i).get("expo_industry_id"));
                         }else{
                            industrylistSateManage.add(mIndustries.get(i).get("expo_industry_id"));
                            Log.i("", "added 22"+mIndustries.get(i).get("expo_industry_id"));
                         }
                         
                         if(listPref.contains(mIndustries.get(i).get("expo_industry_id"))){
                            Log.i("", "exist in listPref 22"+mIndustries.get(i).get("expo_industry_id"));
                         }else{
                            listPref.add(mIndustries.get(i).get("expo_industry_id"));
                            Log.i("", "added in listPref 22"+mIndustries.get(i).get("expo_industry_id"));
                         }
                      }
                      mIndustries.get(0).put("expo_industry_name", "Deselect all");
                      updateAdapter(mIndustries);
                   }
                 }else{
                    // Checking one row adds its id to both lists if it is missing, then rebinds so
                    // row 0's full-selection state is recomputed.
                    if(industrylistSateManage.contains(mIndustries.get(position).get("expo_industry_id"))){
                       Log.i("", "exist 33 "+mIndustries.get(position).get("expo_industry_id"));
                    }else{
                       industrylistSateManage.add(mIndustries.get(position).get("expo_industry_id"));
                       Log.i("", "added in industrylistSateManage 33 "+mIndustries.get(position).get("expo_industry_id"));
                    }
                    
                    if(listPref.contains(mIndustries.get(position).get("expo_industry_id"))){
                       Log.i("", "exist in listPref 33 "+mIndustries.get(position).get("expo_industry_id"));
                    }else{
                       listPref.add(mIndustries.get(position).get("expo_industry_id"));
                       Log.i("", "added in listPref 33 "+mIndustries.get(position).get("expo_industry_id"));
                    }
                    
                    updateAdapter(mIndustries);
                 }
              }else{
                  // Unchecking row 0 clears isSelectAll and removes every real row's id from both
                  // lists, leaving nothing selected.
                  if(position==0){
                     isSelectAll=false;
                     for(int i=1;i<mIndustries.size();i++){
                        if(industrylistSateManage.contains(mIndustries.get(i).get("expo_industry_id"))){
                           Log.i("", "to remove from industrylistSateManage"+mIndustries.get(i).get("expo_industry_id"));
                           industrylistSateManage.remove(mIndustries.get(i).get("expo_industry_id"));
                        }
                        
                        if(listPref.contains(mIndustries.get(i).get("expo_industry_id"))){
                           Log.i("", "to remove from listPref"+mIndustries.get(i).get("expo_industry_id"));
                           listPref.remove(mIndustries.get(i).get("expo_industry_id"));
                          
                        }
                        
                     }
                     updateAdapter(mIndustries);
                  }else{
                    // Unchecking a single row also clears isSelectAll, so row 0 stops showing as
                    // selected.
                    isSelectAll=false;
                    for(int i=0;i<industrylistSateManage.size();i++){
                       if(industrylistSateManage.get(i).equals(mIndustries.get(position).get("expo_industry_id"))){
                          Log.i("", "to remove "+industrylistSateManage.get(i));
                          industrylistSateManage.remove(i);
                       }
                    }
                  
                   if(listPref.contains(mIndustries.get(position).get("expo_industry_id"))){
                      Log.i("", "to remove "+mIndustries.get(position).get("expo_industry_id"));
                       listPref.remove(mIndustries.get(position).get("expo_industry_id"));
                     
                   }
                   
                   updateAdapter(mIndustries);
                }
                 
              }
           }
         });
         
         notifyDataSetChanged();
         // The label is read from the row map, so row 0 shows whichever of "Select all"/"Deselect
         // all" the steps above last wrote.
         holder.textview.setText(mIndustries.get(position).get("expo_industry_name"));
         return v;
     }
      
      
   }
   
   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }

}
