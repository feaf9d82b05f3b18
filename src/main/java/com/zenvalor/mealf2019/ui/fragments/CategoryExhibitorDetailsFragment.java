package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.squareup.picasso.Picasso;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ContactModel;
import com.zenvalor.mealf2019.db.DocumentModel;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelCategoryExhibitorMap;
import com.zenvalor.mealf2019.db.ModelExhibitor;
import com.zenvalor.mealf2019.db.ModelExhibitorExpo;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelProductCategory;
import com.zenvalor.mealf2019.entities.ContactEntity;
import com.zenvalor.mealf2019.entities.DocumentEntity;
import com.zenvalor.mealf2019.entities.ExhibitorEntity;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.service.FileDownloadingService;
import com.zenvalor.mealf2019.ui.FloorPlanWeb;
import com.zenvalor.mealf2019.ui.HolderActivity;
import com.zenvalor.mealf2019.ui.ImagePagerActivity;
import com.zenvalor.mealf2019.ui.ProductCatalogueActivity;
import com.zenvalor.mealf2019.utils.ContactUtils;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.FileUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.IndexableListView;
import com.zenvalor.mealf2019.utils.ListSizeHelper;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NativeIntents;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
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
 * The lint check is suppressed because the fragment receives its expo, exhibitor id and exhibitor
 * map through the three-argument constructor instead of an arguments Bundle. It is also the
 * listener for the XPMessageDialog messages it shows, and its onNeutralClick does nothing, so
 * those messages need no follow-up.
 */
@SuppressLint("ValidFragment")
public class CategoryExhibitorDetailsFragment extends XPFragment implements
		XPMessageDialog.XPDialogListener {


	private FrameLayout mFragmentContainer;
	private ImageView img,imgExpoLogo, imgEmail,imgAddContact,imgMeeting;
	private ImageLoader imgImageLoader;
	private TextView lblCompany, lblExpoDescription, lblExpoTitle,lblWebsite,lblPhone,lblEmail, lblAddress,lblStartEndDate,lblTiming,lblVenue,lblDoc;
	private LinearLayout llCat,llWebsite ,llPhone, llEmail,llAddress,llContainer,lldoc_images,llDoc;
	LinearLayout llRep;
	/**
	 * Product categories of this exhibitor for the selected expo, loaded in initUi and handed to
	 * MyAdapter; the list click handler indexes it by row position, so it must be the same list
	 * the adapter shows.
	 */
	ArrayList<Map<String, String>> stringList;
	private ExpoEntity mData;
	/**
	 * The exhibitor's database row keyed by column name, reloaded by every initUi call; the email,
	 * phone, website, add-contact and address handlers read it at click time, so they see the
	 * latest reload.
	 */
	Map<String, String> mapExhibitorData;
	/**
	 * Map supplied by the caller; only its "exhibitor_expo_id" entry is read here, as the key
	 * under which the exhibitor favourite is stored and looked up.
	 */
	Map<String, String> exhibMap;
	ModelExhibitor dbExhibitor;
	private TextView tvCat,tvHall,tvStall;
	TextView tvCountry;
	ModelProductCategory dbCategory;
	ModelCategoryExhibitorMap dbCategoryExhibitorMap;
	/**
	 * Exhibitor id used for the detail row, the hall and stall, the categories and both document
	 * queries.
	 */
	String exhibId;
	private Button  btnFloor;
	TextView lableContact;
	IndexableListView lv;
	
	LinearLayout linContact;
	
	/**
	 * Static so the nested DownloadService can set it; it becomes 1 when a download throws an
	 * IOException and is read by DownloadUpdateReceiver and downloadComplete. Nothing in this
	 * class sets it back to 0.
	 */
	static int neterror = 0;
	/**
	 * Static guard that lets DownloadUpdateReceiver show the network-error alert at most once per
	 * process; it is set to 1 after the first showing and not cleared here.
	 */
	static int isshown = 0;
	/**
	 * mYear, mMonth and mDay hold today's date when the date picker opens and the picked date
	 * after onDateSet; mMonth is zero-based as in Calendar.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	ModelAllFavorites dbAllFavorite;
	ToggleButton exhibitorfav;
	/**
	 * Last favourite value written by the exhibitor toggle, "1" or "0"; initUi reads the stored
	 * value into a local of the same name instead.
	 */
	String isFav = "0";
	
	Context mContext;

	/**
	 * File "attachment.jpg" in the external storage root; share_image_text_GPLUS writes the expo
	 * logo to a file of the same name.
	 */
	File pictureFile;
	private ContactModel mContactModel;

	private ExhibitorEntity mExhibitor;
	
	private DocumentModel docModel;
	/**
	 * Documents of this exhibitor as read from DocumentModel or parsed from the server; most
	 * refresh paths replace the list object rather than only clearing it, so other code must not
	 * keep its own reference to an older list.
	 */
	private List<DocumentEntity> mDocList;
	/**
	 * Static hand-off to DownloadService, whose onCreate reads it; goForDownload sets it before
	 * starting a download, so it names the document last chosen.
	 */
	private static DocumentEntity mDocToDownload; 
	

	/**
	 * Receives Facebook login results for checkLogin; created in onCreateView.
	 */
	CallbackManager callbackManager;
	Intent serviceIntent;
	/**
	 * Image document URLs from getDocumentImagesByExhibitorId, reloaded on every initDocUI pass.
	 */
	ArrayList<String> alist1;
	ModelExpo dbExpo;
	private LinearLayout llexptime;
	Button butProductCatelog;
	
	private SimpleDateFormat mformt = new SimpleDateFormat("MMMM yyyy", Locale.US);
	private SimpleDateFormat mFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	
	/**
	 * Result of the last parseResponse2 call, written from the network callback in
	 * getExhibitorExpoDocuments.
	 */
	private boolean flagDoc = false;
	private IntentFilter filter = new IntentFilter("DocumentTblUpdateReceiver");
	
	
	private ImageView imgShare;
	
	/**
	 * 0 until GeocoderHandler has started the city-and-country fallback lookup, then 1, so that
	 * fallback runs at most once per fragment instance and later misses only show a toast.
	 */
	int countAddress=0;
	ModelExhibitorExpo dbExhibitorExpo;
	/**
	 * Receives REC_FILTER broadcasts from DownloadService; created in the three-argument
	 * constructor and registered in onResume.
	 */
	private DownloadUpdateReceiver mReceiver;
	/**
	 * Redraws the document section when a matching download broadcast arrives. It is registered in
	 * onResume and again in goForDownload, and unregistered in onPause and onDestroy.
	 */
	private BroadcastReceiver broadcastReceiverCatExhiDetails = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String value = intent.getStringExtra("file_download_CatExhiDetails");
			Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message FileDownloadingService: "+	value);
			// goForDownload passes this same text under "action" to FileDownloadingService; any
			// other value leaves the list as it is.
			if(value.equals("file_download_CatExhiDetails")){
				mDocList.clear();
				// Re-reads the document table so statuses changed outside this fragment are shown,
				// then rebuilds both document sections.
				mDocList = docModel.getDocumentsByExhibitorId(exhibId, mData.getExpoId());
				initDocUI();
			}
		}
	};
	
	/**
	 * Empty constructor for the framework; an instance made this way has no expo, exhibitor id or
	 * exhibitor map until something else sets them.
	 */
	public CategoryExhibitorDetailsFragment() {

	}
	
	/**
	 * Stores the three values the whole fragment works from; onResume later replaces mData with
	 * the expo saved in local storage.
	 */
	public CategoryExhibitorDetailsFragment(ExpoEntity expoEntity,
			String exhibitorId, Map<String, String> exhibitorMap) {
		
		this.mData = expoEntity;
		this.exhibId = exhibitorId;
		this.exhibMap = exhibitorMap;
		
		// Created here so it exists before onResume registers it with REC_FILTER.
		mReceiver = new DownloadUpdateReceiver();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		Log.i("------>>","Exhibitordetails   onview created ");
		
		super.onViewCreated(view, savedInstanceState);
	}

	
	
	
	/**
	 * Builds the database helpers first, because the handlers and initUi use them, then binds
	 * views, wires the click handlers and ends with one initUi pass. The handlers read
	 * mapExhibitorData, mData and exhibId when clicked, not when wired, so later initUi calls
	 * change what they use.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("------>>","Exhibitordetails onCreateView ");
		View rootView = inflater.inflate(R.layout.fragment_exhibitor_details,container, false);
		mContext=getActivity();
		
		 callbackManager = CallbackManager.Factory.create();
		dbExhibitor = new ModelExhibitor(mContext);
		dbCategory = new ModelProductCategory(mContext);
		dbCategoryExhibitorMap = new ModelCategoryExhibitorMap(mContext);
		dbAllFavorite = new ModelAllFavorites(mContext);
		imgImageLoader = new ImageLoader(mContext);
		dbExpo= new ModelExpo(mContext);
		// Starts empty so onResume can call clear and size on it before any document query.
		mDocList = new ArrayList<>();
		docModel =new DocumentModel(mContext);
		dbExhibitorExpo = new ModelExhibitorExpo(mContext);
		
		mFragmentContainer = (FrameLayout) rootView.findViewById(R.id.frame_lay_container);

		mExhibitor = new ExhibitorEntity();
		
		File myDir = Environment.getExternalStorageDirectory();
		pictureFile = new File(myDir, "attachment.jpg");

		lldoc_images = (LinearLayout) rootView.findViewById(R.id.lldoc_image);
		
		lblCompany = (TextView) rootView.findViewById(R.id.tv_company);
		lblExpoTitle = (TextView) rootView.findViewById(R.id.tvname);
		lblExpoDescription = (TextView) rootView.findViewById(R.id.tvdescription);
		lblWebsite  = (TextView) rootView.findViewById(R.id.tv_website);
		llWebsite = (LinearLayout) rootView.findViewById(R.id.ll_website);
		lblPhone  = (TextView) rootView.findViewById(R.id.tv_contact);
		llPhone = (LinearLayout) rootView.findViewById(R.id.ll_phone);
		lblEmail  = (TextView) rootView.findViewById(R.id.tv_email);
		
		tvCat = (TextView) rootView.findViewById(R.id.tv_cat);
		tvHall = (TextView) rootView.findViewById(R.id.tv_hall);
		tvStall = (TextView) rootView.findViewById(R.id.tv_stall);
		tvCountry = (TextView) rootView.findViewById(R.id.tv_country);
		llRep = (LinearLayout) rootView.findViewById(R.id.ll_rep); 
		
		llEmail = (LinearLayout) rootView.findViewById(R.id.ll_email);
		llCat = (LinearLayout)rootView.findViewById(R.id.llcat);
		llAddress = (LinearLayout) rootView.findViewById(R.id.ll_add);
		lblAddress  = (TextView) rootView.findViewById(R.id.tv_address);
		imgExpoLogo = (ImageView) rootView.findViewById(R.id.imgexpo);
		

		
		imgEmail = (ImageView)rootView.findViewById(R.id.img_email);
		imgAddContact = (ImageView)rootView.findViewById(R.id.img_addcontact);
		mContactModel = new ContactModel(mContext);
		

		llContainer = (LinearLayout)rootView.findViewById(R.id.ll_doc_container);
		llDoc = (LinearLayout) rootView.findViewById(R.id.llDoc);
		lblDoc  = (TextView) rootView.findViewById(R.id.textView10);

		linContact = (LinearLayout) rootView.findViewById(R.id.llcontact);
		lableContact = (TextView) rootView.findViewById(R.id.TextView06);
		
		
		butProductCatelog = (Button) rootView.findViewById(R.id.btn_product_catalogue);
	
		// Hidden here; onResume shows it unless the expo type read from ModelExpo is "upcomming".
		butProductCatelog.setVisibility(View.GONE);
		
		btnFloor = (Button) rootView.findViewById(R.id.img_floor);
		
		
		// Opens the floor plan with the expo, the caller tag "exhibitor" and the exhibitor id as a
		// string.
		btnFloor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("expoEntity", mData);
				Intent newInt = new Intent(getActivity(),FloorPlanWeb.class);
				newInt.putExtras(bundle);
				newInt.putExtra("callfrom", "exhibitor");
				newInt.putExtra("exhibitorId",""+exhibId);
				startActivity(newInt);
			}
		});
		
		
		// Passes mExhibitor, which initUi fills from the exhibitor row, so the catalogue gets the
		// same exhibitor details as this screen.
		butProductCatelog.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("expoEntity", mData);
				bundle.putSerializable("exhibitorEntity", mExhibitor);
				Intent newInt = new Intent(mContext,ProductCatalogueActivity.class);
				newInt.putExtras(bundle);
				startActivity(newInt);
				
			}
		});
		

		lv = (IndexableListView) rootView.findViewById(R.id.listview);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The clicked position indexes stringList directly; that works because initUi gave
				// this same list to MyAdapter.
				String catId = stringList.get(position).get("category_id");
				
				
				// Shared flow flag set before HolderActivity starts, together with "whichFrag" set
				// to "exhibitor" and the category id; the speaker and source entries are empty
				// strings.
				Globals.flowByStack="category";
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("expoEntity", mData);
				bundle.putString("whichFrag", "exhibitor");
				bundle.putString("catId", catId);
				bundle.putString("speakerId","");
				bundle.putString("from","");

				Intent it = new Intent(mContext, HolderActivity.class);
				it.putExtras(bundle);
				startActivity(it);
				
				
			}
		});
		

		imgShare = (ImageView) rootView.findViewById(R.id.img_share);
		imgShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				sharedialog();
			}
		});
		
		
		
		
		exhibitorfav = (ToggleButton) rootView.findViewById(R.id.row_exhibitors_list_new_btn_favourite);
		
		exhibitorfav.setOnClickListener(new OnClickListener() {

		    public void onClick(View v) {

		    	// A ToggleButton flips its checked state before calling onClick, so isChecked is
		    	// already the new state. Both branches write through updateOrInsertAllFavorite
		    	// with the selected expo, type "exhibitor" and the exhibitor_expo_id from
		    	// exhibMap, differing only in "1" or "0".
		    	if (exhibitorfav.isChecked()){
		    		isFav = "1";
		    		
		    		dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "exhibitor",exhibMap.get("exhibitor_expo_id"), isFav);
		    		Log.i("##setOnCheckedC#####",   "update or insert--fav->>"+isFav);
		    	}
		    	else{
		    		isFav = "0";
		    		dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "exhibitor",exhibMap.get("exhibitor_expo_id"), isFav);
		    		Log.i("##setOnCheckedC#####",   "update or insert--fav->>"+isFav);
		    	}
		    }

		});

		
		
		
		
		 
 		llEmail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					
					// The address is read at click time, and the ""+ turns a missing address into
					// the text "null" rather than throwing. The subject is the app_name_sha
					// string; any exception is only logged.
					String emailAddress = mapExhibitorData.get("email_id");
					Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(	"mailto", ""+emailAddress, null));
					email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name_sha));
					startActivity(Intent.createChooser(email, "Send email..."));
					
				} catch (Exception e) {
					
					e.printStackTrace();
				}
				
			}
		});
 		 
 		
 		imgEmail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					
					// Same mail intent as the email row; both build it from email_id at click
					// time.
					String emailAddress = mapExhibitorData.get("email_id");
					Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(	"mailto", ""+emailAddress, null));
					email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name_sha));
					startActivity(Intent.createChooser(email, "Send email..."));
					
				} catch (Exception e) {
					
					e.printStackTrace();
				}
				
			}
		});
		
 		

 		imgAddContact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					
					// Reloads the exhibitor row only when the cached map is empty.
					if(mapExhibitorData.isEmpty()){
						 mapExhibitorData = dbExhibitor.getExhibitorDetail(exhibId);	
					}
						// The contact is stored locally as type "2", with blank designation and
						// industry, marked not deleted and not yet synced.
						ContactEntity mSelectedContact = new ContactEntity();
						mSelectedContact.setId( mapExhibitorData.get("exhibitor_id"));
						mSelectedContact.setName(mapExhibitorData.get("name"));
						mSelectedContact.setEmail( mapExhibitorData.get("email_id"));
						mSelectedContact.setBusinessEmail(mapExhibitorData.get("email_id"));
						// A missing or empty mobile number becomes "" so the length check further
						// down never meets null.
						if(mapExhibitorData.get("mobile_number")!=null&&mapExhibitorData.get("mobile_number").length()>0){
							mSelectedContact.setMobNumber(mapExhibitorData.get("mobile_number"));
						}else{
							mSelectedContact.setMobNumber("");
						}
						mSelectedContact.setLandNumber(mapExhibitorData.get("phone"));
						mSelectedContact.setCompany(mapExhibitorData.get("company_name"));
						mSelectedContact.setDesignation("");
						mSelectedContact.setCountry(mapExhibitorData.get("country_name"));
						mSelectedContact.setCity(mapExhibitorData.get("city_name"));
						mSelectedContact.setState(mapExhibitorData.get("state_name"));
						mSelectedContact.setIndustry("");
						mSelectedContact.setContactType("2");
						mSelectedContact.setIsDeleted("no");
						mSelectedContact.setIsSynced("no");
						// Only an exhibitor id not yet stored for type "2" is inserted; an
						// existing one just shows "Contact already exists." and touches no device
						// contact.
						if(!mContactModel.isIDExist(mSelectedContact.getId(), "2")){
							 mContactModel.insert(mSelectedContact);
							 Log.i("", "In add contact");
							 
							 // Sends the locally queued contact additions to the server right
							 // after the insert, so this contact is included when online.
							 addContact();
								
								// With a number, a device contact is written only if none already
								// has that number; without one, a device contact is written with
								// an empty number. Either way the success message appears only
								// when ContactUtils reports the insert.
								if(mSelectedContact.getMobNumber().length()!=0){
									
									 if(!ContactUtils.contactExists(getActivity(),mSelectedContact.getMobNumber())){
										 boolean added = false;
										 
										 // The type was set to "2" above, so the device contact is
										 // named after the company, not the person.
										 if(mSelectedContact.getContactType().equalsIgnoreCase("2")){
											 added = ContactUtils.insertContact(
													 	mContext.getContentResolver(),
														mSelectedContact.getCompany(),
														""+mSelectedContact.getMobNumber(),
														""+mSelectedContact.getEmail());
										 	}else{
										 		added = ContactUtils.insertContact(
														mContext.getContentResolver(),
														mSelectedContact.getName(),
														""+mSelectedContact.getMobNumber(),
														""+mSelectedContact.getEmail());
											 }
										 if(added){
											 showMessage(XPMessageDialog.DIALOG_TYPE.SUCCESS,"Contact","New contact added successfully.",CategoryExhibitorDetailsFragment.this);
										 }
									 	}
								}else{
									// add the phone contact without a number
								
									 boolean added = false;
									
									 if(mSelectedContact.getContactType().equalsIgnoreCase("2")){
										 added = ContactUtils.insertContact(
												 	    mContext.getContentResolver(),
														mSelectedContact.getCompany(),
														"",
														""+mSelectedContact.getEmail());
									 	}else{
									 		added = ContactUtils.insertContact(
													mContext.getContentResolver(),
													mSelectedContact.getName(),
													"",
													""+mSelectedContact.getEmail());
										 }
									 if(added){
											 showMessage(XPMessageDialog.DIALOG_TYPE.SUCCESS,"Contact","New contact added successfully.",CategoryExhibitorDetailsFragment.this);
										 }
								}
						}else{
							showMessage(XPMessageDialog.DIALOG_TYPE.SUCCESS,"Contact","Contact already exists.",CategoryExhibitorDetailsFragment.this);	
						}
				} catch (Exception e) {
					
					e.printStackTrace();
				}
				
			}
		});
 		
		
		
				llPhone.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							
								// ACTION_DIAL opens the dialer with the number filled in and
								// places no call; a missing mobile number throws inside the try
								// and is only logged.
								String number = "tel:"+mapExhibitorData.get("mobile_number").trim();
								Intent callIntent = new Intent(Intent.ACTION_DIAL);
								callIntent.setData(Uri.parse(number));
								startActivity(callIntent);
							
						} catch (Exception e) {
							
							e.printStackTrace();
						}
						
					}
				});
				
				
				

				llWebsite.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							
							String url =mapExhibitorData.get("website");
							if (!url.startsWith("http://") && !url.startsWith("https://"))
								   url = "http://" + url;
							 
								Intent webActIntent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(url));
								startActivity(webActIntent);
							
							
						} catch (Exception e) {
							
							e.printStackTrace();
						}
						
					}
				});
				

				
				imgMeeting = (ImageView) rootView.findViewById(R.id.img_meeting);
				imgMeeting.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						
						// The meeting request is sent straight from this dialog, so offline taps
						// get only the no-internet toast.
						if (NetworkUtils.isConnectingToInternet(mContext)) {
							// Full-screen, untitled dialog with a transparent window so only the
							// meeting_dialog layout shows; the title feature must be requested
							// before setContentView.
							Dialog mDialog = new Dialog(getActivity());

							mDialog.getWindow().requestFeature(
									Window.FEATURE_NO_TITLE);

							mDialog.getWindow().setFlags(
									WindowManager.LayoutParams.FLAG_FULLSCREEN,
									WindowManager.LayoutParams.FLAG_FULLSCREEN);
							mDialog.setContentView(R.layout.meeting_dialog);
							mDialog.getWindow().setBackgroundDrawable(
									new ColorDrawable(Color.TRANSPARENT));

							mDialog.show();
							
							final Button bCancel = (Button) mDialog
									.findViewById(R.id.bCancel);
							final Button bSubmit = (Button) mDialog
									.findViewById(R.id.bSubmit);
							final EditText etSubject = (EditText) mDialog
									.findViewById(R.id.etSub);
							final EditText etDesc = (EditText) mDialog
									.findViewById(R.id.etDesc);
							final EditText etDate = (EditText) mDialog
									.findViewById(R.id.etDate);
							final EditText etTime = (EditText) mDialog
									.findViewById(R.id.etTime);
							
							
							etSubject.setText("");
							etDesc.setText("");
							etDate.setText("");
							etTime.setText("");

							// Date and time fields are not focusable, so no keyboard opens and a
							// tap goes to the picker handlers below.
							etDate.setFocusable(false);
							etDate.setClickable(true);
							
							etTime.setFocusable(false);
							etTime.setClickable(true);
							
							// Seeds mYear, mMonth and mDay with today, then opens a date picker
							// bounded by the expo's start and end days; onDateChanged pulls any
							// day before the seeded date back to it.
							etDate.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									// Process to get Current Date
									final Calendar c = Calendar.getInstance();
									mYear = c.get(Calendar.YEAR);
									mMonth = c.get(Calendar.MONTH);
									mDay = c.get(Calendar.DAY_OF_MONTH);
									
									Log.i("current year ",""+mYear);	
									Log.i("current month ",""+mMonth);	
									Log.i("current day ",""+mDay);		
									
									
									
									DatePickerDialog datePickerDialog = new DatePickerDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light),
									        new DatePickerDialog.OnDateSetListener() {
									            @Override
									            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
									            	
// set day of month , month and year value in the edit text

									            	mYear = year;
									            	mMonth = monthOfYear;
									            	mDay = dayOfMonth;
									            	
									            	Log.i("current year ",""+mYear);	
													Log.i("current month ",""+mMonth);	
													Log.i("current day ",""+mDay);	
									            	
									            	// Month is zero-based, so picking 5 March 2019
									            	// (monthOfYear 2) writes "5-3-2019", with no zero
									            	// padding; the time handler compares against this
									            	// same shape.
									            	etDate.setText(new StringBuilder()
													// Month is 0 based, just add 1
																	.append(mDay).append("-").append(mMonth + 1).append("-") 
													.append(mYear)
													);
															Log.i("in else of DOB.....","");
															System.out.println("in else of DOB");
														
									            }
									        }, mYear, mMonth, mDay){
									        @Override
									        public void onDateChanged(DatePicker view, int year,
									                int month, int day) {
									            super.onDateChanged(view, year, month, day);
									            // The three checks compare against the seeded date
									            // field by field: with 5 March 2019 seeded, rolling
									            // to 2 March 2019 meets the day check and snaps back
									            // to 5 March, while 2 April 2019 passes.
									            if (year < mYear)
									                view.updateDate(mYear, mMonth, mDay);

									            if (month < mMonth && year == mYear)
									                view.updateDate(mYear, mMonth, mDay);

									            if (day < mDay && year == mYear && month == mMonth)
									                view.updateDate(mYear, mMonth, mDay);
									        	}									
									    };
									    
									    
									    
									    Log.i("========> expo ==> ","-->expo startt date=====>"+mData.getStartDate());
									    Log.i("========> expo ==> ","-->expo end date=====>"+mData.getEndDate());
									    
									    DatePicker dp  = datePickerDialog.getDatePicker();
									    dp.setCalendarViewShown(false);

									    // Expo dates are expected as "yyyy-MM-dd HH:mm:ss" and
									    // only the part before the first whitespace is used. For
									    // "2019-03-07 18:00:00" the pieces are 2019, 3 and 7, and
									    // set(2019, 2, 7) keeps the current time of day, so the
									    // maximum is 7 March at the moment the picker opened.
									    String date1 = mData.getEndDate();
									    String[] fulldate = date1.split("\\s+");

									    String date2 = mData.getStartDate();
									    String[] fulldate2 = date2.split("\\s+");

									    
										String sDate1 = fulldate[0];

										String[] currentEventDate = sDate1.split("-");

						                int year = Integer.parseInt(currentEventDate[0]);   
						                int month = Integer.parseInt(currentEventDate[1]);    
						                int day = Integer.parseInt(currentEventDate[2]);     

						                Calendar calendar = Calendar.getInstance();    

						                calendar.set(year, month - 1, day);     

						                System.out.println("Altered year is :" + calendar.getTime());
	
						                
						                dp.setMaxDate(calendar.getTimeInMillis());
						                


										String sDate1_2 = fulldate2[0];

										String[] currentEventDate_2 = sDate1_2.split("-");

						                int year_2 = Integer.parseInt(currentEventDate_2[0]);   
						                int month_2 = Integer.parseInt(currentEventDate_2[1]);    
						                int day_2 = Integer.parseInt(currentEventDate_2[2]);     

						                Calendar calendar_2 = Calendar.getInstance();    

						                calendar_2.set(year_2, month_2 - 1, day_2);     

						                System.out.println("Altered year is :" + calendar_2.getTime());
	
						     
						                // The minimum is the start day at the current time of day,
						                // less 1000 ms.
						                dp.setMinDate(calendar_2.getTimeInMillis()-1000);
						                
						                
						                
									        datePickerDialog.show();
											
									}
									
									
									

						    // Parses "yyyy-MM-dd kk:mm:ss", formats the Date as "MM-dd-yyyy
						    // kk:mm:ss" and parses that back, giving epoch milliseconds in the
						    // default time zone; a parse failure returns 0.
						    private long dateInLong(String startDate) {
						        long timeInMillisSinceEpoch = 0;
									try {
										Date mDate = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.US).parse(startDate);
										SimpleDateFormat mDateFormatTemp = new SimpleDateFormat("MM-dd-yyyy kk:mm:ss", Locale.US);
										timeInMillisSinceEpoch = mDateFormatTemp.parse(mDateFormatTemp.format(mDate)).getTime();
										Log.i("========> expo ==> ","-->expo end date timeInMillisSinceEpoch=====>"+timeInMillisSinceEpoch);
									} catch (ParseException e) {
										
										e.printStackTrace();
									}
						        return timeInMillisSinceEpoch;
						    }
								});		
							
							
							etTime.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									    // hour and minute capture the moment the dialog opens;
									    // onTimeChanged below compares against them, not against
									    // the live clock.
									    final Calendar calendar = Calendar.getInstance();
									  
									   int hour =  calendar.get(Calendar.HOUR_OF_DAY);
									   int minute = calendar.get(Calendar.MINUTE);
						               int year = calendar.get(Calendar.YEAR);
						            	int month = calendar.get(Calendar.MONTH);
						            	int day = calendar.get(Calendar.DAY_OF_MONTH);

									   // Today's date in the same "d-M-yyyy" shape as the date
									   // field, e.g. "5-3-2019", so a plain string comparison
									   // tells whether the meeting date is today.
									   final StringBuilder sb = new StringBuilder();
									   sb.append(day).append("-").append(month + 1).append("-")
						               .append(year);
									   final String currentDate = sb.toString();

						Log.i("!!!!!!!!!!!!!!", "=====sb.toString()=====>"+sb.toString());
						            
									   
									TimePickerDialog time=new TimePickerDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light),
										new TimePickerDialog.OnTimeSetListener() {
											
											@Override
											public void onTimeSet(TimePicker view, int hourOfDay,
													int minute) {
												etTime
														.setText(hourOfDay
																+ ":"
																+ minute);
												
												// Converts the 24-hour pick to 12-hour text with
												// padded minutes: 13:07 gives "1:07 PM", 0:05 gives
												// "12:05 AM", and 12:30 becomes hour 0 in the PM
												// branch and is then shown as "12:30 PM".
												String AM_PM ;
												if(hourOfDay < 12) {
							                		AM_PM = "AM";
							                	} else {
							                		AM_PM = "PM";
							                		hourOfDay = hourOfDay - 12;
							                	}
												int h = hourOfDay;
							                	if (h == 0 || h==24) {
							                		h += 12;
							                	} else if (h == 12) {
							                		AM_PM = "PM";
							                	}
						        				String mn = minute < 10 ? "0" + minute : String.valueOf(minute);
						                		String aTime = new StringBuilder().append(h).append(':')
						                				   .append(mn).append(" ")
						                				   .append(AM_PM).toString();
							                	etTime.setText(aTime);
											}
										}, hour, minute, false){
											
											// With no date yet, or today's date, a time not later
											// than the opening moment is moved to one minute after
											// it: opened at 14:30, picking 14:20 or 14:30 resets
											// to 14:31, while 15:00 stays. For any other date the
											// picked time is passed back unchanged.
											public void onTimeChanged(TimePicker view, int hourOfDay,
													int minuteOfHour) {
												super.onTimeChanged(view, hourOfDay, minuteOfHour);
												
												Log.i("!!!!!!!!!!!!!!", "=====etDate.getText().toString()=====>"+etDate.getText().toString());
												Log.i("!!!!!!!!!!!!!!", "=====currentDate=====>"+currentDate);
												
												
												
												if(etDate.getText().toString().length()>0){
													
													if(currentDate.equals(etDate.getText().toString())){
														
														boolean timeok = false;
														
														if(hourOfDay >= hour){
															
															
															if(hourOfDay == hour){
																
																if(minuteOfHour <= minute){
																	timeok =false;
																}else{
																	timeok = true;
																}
															}else{
																timeok = true;
															}
														}
														
														if(!timeok){
															updateTime( hour, minute+1);
														}
													}else{
														 updateTime( hourOfDay, minuteOfHour);
													}
												}else{
													
													boolean timeok = false;
													
													if(hourOfDay >= hour){
														
														
														if(hourOfDay == hour){
															
															if(minuteOfHour <= minute){
																timeok =false;
															}else{
																timeok = true;
															}
														}else{
															timeok = true;
														}
													}
													
													if(!timeok){
														updateTime( hour, minute+1);
													}
												}
												
											}
									};
									
									time.setTitle("Select Time");
									time.show();
								}
							});

							// Cancel discards the dialog and whatever was typed.
							bCancel.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									mDialog.dismiss();
								}
							});

							bSubmit.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									
									
									// Fields are checked in the order subject, description, date,
									// time, and only the first empty one is reported. Each value
									// is URL-encoded here because setMeeting puts them into the
									// query string as given.
									if(etSubject.getText().toString().trim().length()!=0){
										if(etDesc.getText().toString().trim().length()!=0){
											
											if(etDate.getText().toString().trim().length()!=0){
												if(etTime.getText().toString().trim().length()!=0){
													
													setMeeting(URLEncoder.encode(etSubject.getText().toString().trim()),URLEncoder.encode(etDesc.getText().toString().trim()),URLEncoder.encode(etDate.getText().toString().trim()),URLEncoder.encode( etTime.getText().toString().trim()),mDialog);
													
													
												}else{
													justToast("Please select meeting time");
												}
												
											}else{
												justToast("Please select meeting date");
											}
											
											
										}else{
											justToast( "Please enter meeting description");
										}
										
									}else{
										justToast( "Please enter meeting subject");
									}
								}
							});

						} else {
							Toast.makeText(
									mContext,
									getResources().getString(
											R.string.no_internet),
									Toast.LENGTH_SHORT).show();
						}
					

					}
				});
		
				
		// Geocodes the stored address, or "city,country" when the address is empty. Each key
		// expression such as "address".trim().toLowerCase() reduces to the plain lower-case key.
		// The lookup runs on a worker thread.
		llAddress.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							
							
							if(Utils.checkeInternetConnection(mContext)){
								
								 String Loc = mapExhibitorData.get("address".trim().toLowerCase());
									
									// An empty address falls back to "city,country", e.g.
									// "Pune,India"; each call passes a new GeocoderHandler created
									// on the main thread, where this click runs, so the reply is
									// handled there.
									if(Loc.equals("")||Loc.length()==0){
										
										Log.i("-map----->>","-----handleMessage-------blank---");
										
										getAddressFromLocation(mapExhibitorData.get("city_name".trim().toLowerCase())
												+ ","                        
												+ mapExhibitorData.get("country_name".trim()  
														.toLowerCase()), getActivity(), new GeocoderHandler());  
										
									} else {
										
										Log.i("-map----->>","-----handleMessage-------val---");
										
										getAddressFromLocation(Loc, getActivity(), new GeocoderHandler());
									}
								
								
							}else{
								Toast.makeText(
										mContext,
										getResources().getString(
												R.string.no_internet),
										Toast.LENGTH_SHORT).show();
							}
							
							
							
						} catch (Exception e) {
							
							e.printStackTrace();
						}
						
					}
				});
		
		
		
		// Fills the views from the database once at creation; onResume runs it again after
		// reloading mData.
		initUi();

	
		Log.i("============>","Globals.mflow exhibi detail2222=======>"+Globals.mTab);
	    
	
		return rootView;	
	}	
	
	/**
	 * Runs the HTTP round trip on a worker thread, so the caller does not wait for it. It then
	 * always posts exactly one message to handler, with what 1 and the text under "address":
	 * "lat,lon" when the request completed, or "notfound" when it failed with an IOException
	 * (ClientProtocolException is one).
	 */
	public static void getAddressFromLocation(final String locationAddress,
			final Context context, final Handler handler) {
		
		Log.i("-map----->>","-----getAddressFromLocation----------");
		// The request, the reading and the parsing all run on this thread; only the finished
		// Message reaches the caller's handler.
		new Thread() {
			@Override
			public void run() {
		
		String result = null;

		
		try {
			
			// The whole address is percent-encoded, so it stays a single query value.
			String address = Uri.encode(locationAddress);
			
			
			HttpPost httppost;
			// A new client per lookup; the encoded address is the query of a POST to the public
			// geocoding endpoint, with sensor=false.
			HttpClient httpclient = new DefaultHttpClient();
			httppost = new HttpPost(
					"http://maps.google.com/maps/api/geocode/json?address="
							+ address + "&sensor=false");

			StringBuilder builder = new StringBuilder();
			
			HttpResponse response = httpclient.execute(httppost);
			
			
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			int r = -1;
			
			
			// Reads the body one byte at a time and appends each byte as one char until the stream
			// ends.
			while ((r = is.read()) != -1) {
				builder.append((char) r);
			}
			
			// Starts from an empty object, so if the body is not JSON the lookups below throw and
			// both coordinates stay 0.
			JSONObject jsonObject = new JSONObject();
			
			try {
				jsonObject = new JSONObject(builder.toString());
				
				Log.i("-map----->>","-----result jsonObject------jsonObject---"+jsonObject);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Both coordinates default to 0, and any failure to reach results[0].geometry.location
			// leaves them there; result is then "0.0,0.0", which is not null and is passed on like
			// a found location.
			Double lon = new Double(0);
			Double lat = new Double(0);

			try {

				lon = ((JSONArray) jsonObject.get("results"))
								.getJSONObject(0)
								.getJSONObject("geometry")
								.getJSONObject("location")
								.getDouble("lng");

				lat = ((JSONArray) jsonObject.get("results"))
								.getJSONObject(0)
								.getJSONObject("geometry")
								.getJSONObject("location")
								.getDouble("lat");

							
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			// e.g. lat 18.52 and lng 73.85 give "18.52,73.85", the shape GeocoderHandler splits on
			// the comma.
			result = lat+","+lon;
			
			Log.i("-map----->>","-----result-------val---"+result);
			
		} catch (ClientProtocolException e) {
			
			// Only these two exceptions clear the result; the finally block then sends "notfound".
			result = null;
			
			
		} catch (IOException e) {
			
			result = null;
			
		} finally {
			// Runs whether or not the request failed. setTarget plus sendToTarget delivers the
			// message on the handler's own looper, so GeocoderHandler runs on the thread that
			// created it.
			Message message = Message.obtain();
			message.setTarget(handler);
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
			
			message.sendToTarget();
			
		}
			}
		}.start();
		
	}
	
	
	/**
	 * Opens any app that handles geo URIs, centred on the point with a labelled marker at zoom 16;
	 * e.g. 18.52, 73.85 gives "geo:18.52,73.85?q=18.52%2C73.85(Exhibitors%20location)&z=16", since
	 * Uri.encode escapes the comma and the space but leaves the parentheses.
	 */
	public void showMap(double pmlat, double pmlong){
		
		   try {
		    
		       String geoUriString = "geo:" + pmlat + "," + pmlong ;
		       
		       String geoCenter = pmlat + "," + pmlong ;
		       String Panmarker =  geoCenter + "(Exhibitors location)" ;
		       String poi = "q=" + Uri.encode( Panmarker );
		       String zoom = "z="+ 16 ;
		       
		       Uri geoUri = Uri.parse(geoUriString +"?"+ poi + "&" + zoom);
		       
		       Intent mapIntent = new Intent(Intent.ACTION_VIEW, geoUri);
		  
		        startActivity(mapIntent);   
		  
		   }
		   catch (ActivityNotFoundException e) {
			   
		        // ActivityNotFoundException means no installed app accepts the geo intent.
		        justToast("Your device does not have Google map service");
		  
		   }
	
	}
	
	/**
	 * The StrictMode thread policy is relaxed to permit everything, so network or disk work on the
	 * main thread raises no StrictMode violation. StrictMode exists from API 9, hence the version
	 * check.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	

	}
	
	/**
	 * The steps share one try block, so a failure in any step skips all later ones, including
	 * receiver registration and the catalogue button. mData must be replaced before initUi and the
	 * document queries, which key on its expo id.
	 */
	@Override
	public void onResume() {
		
		super.onResume();
		try {
			
			setTheme();
			
			// The expo is taken from local storage under "expo_entity_data", replacing the one
			// passed to the constructor.
			mData = ExpoEntity.create(mStore.get("expo_entity_data", ""));

			initUi();

			// Shows the locally stored documents at once, before any server reply.
			mDocList.clear();
			
			mDocList = docModel.getDocumentsByExhibitorId(exhibId, mData.getExpoId());	
			
			if(mDocList.size()>0){
				initDocUI();
			}
			
			// Registered on every resume and unregistered in onPause, so it listens only while the
			// fragment is in the foreground.
			mContext.registerReceiver(broadcastReceiverCatExhiDetails, new IntentFilter("file_download_CatExhiDetails"));
			
			
			// Online, the server list replaces the local rows and redraws through parseResponse2;
			// offline, the local rows are redrawn.
			if (NetworkUtils.isConnectingToInternet(mContext)) {
				Log.i("CategoryExhi", "in getExhibitorExpoDocuments scope ExhibitorDetailsFragment====>");
				getExhibitorExpoDocuments(mContext, mData.getExpoId(),exhibId,
						mStore.get("end_user_id", ""));
			}else{
				mDocList.clear();
				mDocList = docModel.getDocumentsByExhibitorId(exhibId, mData.getExpoId());
				setDocUI();
			}
			

		

			mContext.registerReceiver(mReceiver, new IntentFilter(DownloadService.REC_FILTER));
			
			// If the download service is already running when the screen returns, the progress
			// dialog is shown again; DownloadUpdateReceiver hides it when REC_FILTER arrives.
			if(isMyServiceRunning()) showProgressDialog("Downloading...   ");
			
			
			// Pushes contact additions and deletions queued in ContactModel to the server.
			addContact();
			deleteContact();
			
			Map<String, String> mapEventData = dbExpo.getExpoDetails(mData.getExpoId());
			
			Log.i("@@@@@@@@@@@@@@@@", "uuuuuuuuuuuuuuuuuu"+mapEventData.get("expoType"));
			
			// expoType must be present; "upcomming", matched case-insensitively, hides the
			// catalogue and any other type shows it.
			if(mapEventData.get("expoType").equalsIgnoreCase("upcomming")){
				Log.i("@@@@@@@@@@@@@@@@", "uuuuuuuuuuuuuuuuuu");
				butProductCatelog.setVisibility(View.GONE);
			}else{
				Log.i("@@@@@@@@@@@@@@@@", "000000000000000000");
				butProductCatelog.setVisibility(View.VISIBLE);
			}
			
			Log.i("------>>","Exhibitor details onresume()");
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the theme JSON saved for the selected expo and recolours the two buttons. Every key is
	 * read with getString before any colour is applied, so one missing key throws JSONException
	 * and leaves the buttons untouched; an empty colour string skips its step.
	 */
	private void setTheme() {

		try {
			Res res = new Res(mContext.getResources());
			
			String themeData = ""+ new ModelExpoTheme(mContext).getExpoTheme(mStore.get("selected_expo_id", ""));
			Log.d(EventListFragment.class.getSimpleName(), "Alex==="+themeData);
			
			JSONObject object;
			
			object = new JSONObject(themeData);
			
			String listBkgColor = ""+object.getString("list_bg_color");
			String listTxtColor = ""+object.getString("list_txt_color");
			String listSubTextColor = ""+object.getString("list_subtxt_color");
			
			String bkgColor = ""+object.getString("button_bg_color");
			String bkgActColor = ""+object.getString("button_bg_color_active");
			
			String txtColor = ""+object.getString("button_text_color");
			String txtActColor = ""+object.getString("button_text_color_active");
			
			String stripColor = ""+object.getString("session_strip_color");
			
			
			// Color.parseColor takes forms such as "#1A73E8"; setBackground arrived in API 16, so
			// older versions use setBackgroundDrawable.
			if((""+bkgColor).equals("")){
				
			}else{
			
				Drawable buttonOffIcon = Utils.changeButtonBgColor(mContext, res,  R.drawable.selector_button_rounded_outline_hotel, R.color.hotel_button, Color.parseColor(bkgColor));
				
				if(Build.VERSION.SDK_INT < 16){
					btnFloor.setBackgroundDrawable(buttonOffIcon);
				}else{
					btnFloor.setBackground(buttonOffIcon);
				}
				
				Drawable buttonOffIcon2 = Utils.changeButtonBgColor(mContext, res,  R.drawable.btn_gray_normal, R.color.clr_white_F1, Color.parseColor(bkgColor));
				
				if(Build.VERSION.SDK_INT < 16){
					butProductCatelog.setBackgroundDrawable(buttonOffIcon2);
				}else{
					butProductCatelog.setBackground(buttonOffIcon2);
				}
				
			
			}

			if((""+txtColor).equals("")){
				
			}else{
			
				btnFloor.setTextColor(res.setNewColor(R.color.hotel_button_text, Color.parseColor(txtColor)));
				butProductCatelog.setTextColor(res.setNewColor(R.color.hotel_button_text, Color.parseColor(txtColor)));
				
			
			}

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	
	}

	
	/**
	 * Separate entry point that just rebuilds both document sections.
	 */
	private void setDocUI(){
		initDocUI();
	}
	
	
	/**
	 * Rebuilds the document rows from mDocList and the image strip from a fresh image query.
	 * Documents of type jpg, jpeg or png get no row, since images appear in the strip; every other
	 * document gets a row whose first button depends on its status and on whether its file exists.
	 */
	private void initDocUI() {
		
		try {
			
			boolean isInternet =  NetworkUtils.isConnectingToInternet(getActivity());
			
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			Log.i("@@@@@@@@@@@@@@@@", "++>mDocList.size() initDocUI exhibitorDetails==>"+mDocList.size());
			
			if (mDocList != null && mDocList.size()>0) {
				
				llDoc.setVisibility(View.VISIBLE);
				lblDoc.setVisibility(View.VISIBLE);
				
				llContainer.removeAllViews();
				for (int i = 0; i < mDocList.size(); i++) {

					final DocumentEntity mDoc = mDocList.get(i);

					final String fileType = mDoc.getDocType().toLowerCase(Locale.US);
					
					// The type is lower-cased first, so "PNG" and "png" both count as images.
					if(!(fileType.equalsIgnoreCase("jpg")||fileType.equalsIgnoreCase("jpeg")||fileType.equalsIgnoreCase("png"))){

					View v = inflater.inflate(R.layout.layout_row_, null);
					
					ImageView img = (ImageView) v.findViewById(R.id.img_row_icon);
					TextView lblTitle = (TextView) v.findViewById(R.id.lbl_row_title);
					final Button btn1 = (Button) v.findViewById(R.id.btn_1);
					Button btn2 = (Button) v.findViewById(R.id.btn_2);

					lblTitle.setText("" + mDoc.getDocName());
					
					
					// The local name is the md5 of the document URL plus "." and the type, passed
					// through Utils.getFileName and placed under documents/ in BASE_DIR, so the
					// same URL maps to the same file on every pass.
					String md5Name = CryptUtils.md5(mDoc.getDocUrl()) + "." + mDoc.getDocType();
					
					String docName1 = Utils.getFileName(md5Name);
					final String sdPath = FileUtils.BASE_DIR + "documents/" + docName1;
					
					Log.i("===================>","tttttttttttttttttt getDoc_status1111 +++ "+mDoc.getDoc_status());
					
					// Status "View" with the file present opens it; "View" with the file gone, or
					// "Download", offers a new download; "Downloading" keeps its label only while
					// online.
					if (Utils.chkIsFileExist(sdPath)	&& mDoc.getDoc_status().equalsIgnoreCase("View")) {
						
						btn1.setText("View");
						
						btn1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v0) {

								try {
									NativeIntents.openFileIntent(mContext,new File(sdPath));
								} catch (IOException e) {
									e.printStackTrace();
								}

							}
						});
						
					
					}else if(!Utils.chkIsFileExist(sdPath) && mDoc.getDoc_status().equalsIgnoreCase("View")){
						goForDownload(btn1, mDoc);
					}else if (mDoc.getDoc_status().equalsIgnoreCase("Download")) {

						goForDownload(btn1, mDoc);

					}else if (mDoc.getDoc_status().equalsIgnoreCase("Downloading")){
						
						if(isInternet){
							btn1.setText("Downloading...");
						}else{
							
							// Offline, a row marked Downloading is reset to Download in the table
							// and the entity, and the section is redrawn from a fresh query; the
							// reset row no longer reaches this branch.
							docModel.updateDocStatus(mDoc, "Download");
							
							mDoc.setDoc_status("Download");	
							
							mDocList.clear();
							mDocList = docModel.getDocumentsByExhibitorId(exhibId, mData.getExpoId());
							initDocUI();
							
						}
						
					}
			
					btn2.setVisibility(View.GONE);

					// The icon is chosen by substring of the URL and the first match wins; a
					// ".docx" URL already matches ".doc", and ".xlsx" and ".pptx" match their
					// shorter forms, which share the same icons. A URL with none of the listed
					// extensions keeps the layout's default icon.
					String docType1 = mDocList.get(i).getDocUrl();
					
					if (docType1.contains(".pdf")||mDocList.get(i).getDocUrl().toString().contains(".PDF")) {

						// for brochure (pdf icon)
						img.setImageResource(R.drawable.brochure_new_icon);
					} else if (docType1.toString().contains(".mp4")||docType1.toString().contains(".3gp")||docType1.toString().contains(".MP4")||docType1.toString().contains(".3GP")) {

						// for video (movie icon)
						img.setImageResource(R.drawable.video_icon);
					} else if (docType1.toString().contains(".txt")||docType1.toString().contains(".TXT")) {

						img.setImageResource(R.drawable.txt_icon);
					} else if (docType1.toString().contains(".doc")||docType1.toString().contains(".DOC")) {

						img.setImageResource(R.drawable.cost_sheet_icon);
					} else if (docType1.toString().contains(".docx")||docType1.toString().contains(".DOCX")) {

						img.setImageResource(R.drawable.cost_sheet_icon);
					} else if (docType1.toString().contains(".xls")||docType1.toString().contains(".XLS")) {

						img.setImageResource(R.drawable.xlsx_icon);
					} else if (docType1.toString().contains(".xlsx")||docType1.toString().contains(".XLSX")) {

						img.setImageResource(R.drawable.xlsx_icon);

					} else if (docType1.toString().contains(".ppt")||docType1.toString().contains(".PPT")) {

						img.setImageResource(R.drawable.ppt_icon);
					} else if (docType1.toString().contains(".pptx")||docType1.toString().contains(".PPTX")) {

						img.setImageResource(R.drawable.ppt_icon);
					} else if (docType1.toString().contains(".csv")||docType1.toString().contains(".CSV")) {

						img.setImageResource(R.drawable.ic_csv1);
					}

					llContainer.addView(v);
				}
				}	
			}
			
			
			// The image strip is rebuilt from its own query; only URLs containing an image
			// extension get a thumbnail.
			if(alist1!=null){
				alist1.clear();
			}
			
			alist1 = docModel.getDocumentImagesByExhibitorId(exhibId, mData.getExpoId());
			
			
			lldoc_images.removeAllViews();
			
			lldoc_images.removeAllViews();

			Log.i("alist szzzzzzz", ""+alist1.size());


			// Collects the shown image URLs in strip order, so a thumbnail's position in the strip
			// equals its index here.
			final ArrayList<String> imgArray = new ArrayList<String>();
			
			for (int i = 0; i < alist1.size(); i++) {
				
				String docType1= alist1.get(i);
					
				if ((docType1.contains(".jpg"))||(docType1.contains(".jpeg"))||(docType1.contains(".png"))||(docType1.toString().contains(".PNG"))||(docType1.toString().contains(".JPG"))||(docType1.toString().contains(".JPEG"))) {

					imgArray.add(alist1.get(i));

					LayoutInflater inflater1 = getActivity().getLayoutInflater();
					// llContainer is passed only for layout parameters; attachToRoot is false and
					// the view is added to lldoc_images.
					View vi = inflater1.inflate(R.layout.expo_doc_images_item, llContainer, false);

					ImageView img1 = (ImageView) vi.findViewById(R.id.imgCategory);

					// holds the image's index for the pager
					TextView lbltext = (TextView) vi.findViewById(R.id.textViewindex123);
					// The child count before adding is this thumbnail's index: the first gets "0",
					// the second "1", matching imgArray.
					lbltext.setText(""+lldoc_images.getChildCount());
					
					imgImageLoader.DisplayImage(alist1.get(i), img1,R.drawable.thumbnail);
					

					lldoc_images.addView(vi);
					

					img1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							// Relies on the thumbnail's parent being a LinearLayout whose second
							// child is the index label; the pager receives that index and the full
							// imgArray.
							LinearLayout vwParentRow = (LinearLayout) arg0
									.getParent();

							TextView wordtextView = (TextView) vwParentRow
									.getChildAt(1);
							
							Intent pagerIntent = new Intent(new Intent(mContext,ImagePagerActivity.class));
							int i = Integer.parseInt(wordtextView.getText().toString());
							pagerIntent.putExtra("position",i);
							pagerIntent.putExtra("alist", imgArray);
							 
							startActivity(pagerIntent);
						}
					});

				}
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}	
	
	
	/**
	 * Turns the first row button into a DOWNLOAD button. A tap while online hands the document to
	 * FileDownloadingService and marks it "Downloading" in both the table and the entity; if
	 * starting fails, the status goes back to "Download" and the section is redrawn.
	 */
	private void goForDownload(Button btn1, final DocumentEntity mDoc) {
		
		btn1.setText("DOWNLOAD");
		btn1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(NetworkUtils.isConnectingToInternet(getActivity())){
				
						
						// Also stored in the static field that DownloadService reads in its
						// onCreate.
						mDocToDownload = mDoc;
						if (mDocToDownload != null) {

							try {
								
								btn1.setText("Downloading...");
								
								docModel.updateDocStatus(mDocToDownload,"Downloading");
								
								mDoc.setDoc_status("Downloading");	
								
								Log.i("===================>",
										 "tttttttttttttttttt getDoc_statusAAAAAA +++ "+mDoc.getDoc_status());
								
								Bundle bundle = new Bundle();
								bundle.putSerializable("DocumentEntity",
										mDocToDownload);
								bundle.putString("filename",
										mDocToDownload.getDocName());
								// The same text is the action broadcastReceiverCatExhiDetails
								// listens for and the extra it checks.
								bundle.putString("action", "file_download_CatExhiDetails");
								serviceIntent = new Intent(getActivity(), FileDownloadingService.class);
								serviceIntent.putExtras(bundle);
								getActivity().startService(serviceIntent);

								// Registered again here so the receiver is listening right after
								// the download starts; onPause unregisters it.
								getActivity().registerReceiver(broadcastReceiverCatExhiDetails, new IntentFilter("file_download_CatExhiDetails"));

							} catch (Exception e) {

								e.printStackTrace();

								docModel.updateDocStatus(mDocToDownload,"Download");
								
								mDoc.setDoc_status("Download");	
								
								mDocList.clear();
								mDocList = docModel.getDocumentsByExhibitorId(exhibId, mData.getExpoId());
								initDocUI();
							}
	
						}
						
						
				}else{
					
					Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
					
	
				}
	
			}

		});
		
	}

	
	/**
	 * Nothing is sent with an empty queue or while offline; otherwise the queued ids are joined by
	 * Utils.getArrayromlist and sent with contact type "[2]".
	 */
	private void deleteContact() {
		
		List userIdlistForDelete = mContactModel.getUserIdlistForDelete();
		
		Log.i("===========>>>>> ", "ll size in speaker delete contact========> "+userIdlistForDelete.size());
		
		if(userIdlistForDelete.size()>0){
			
		String sb_arrId = Utils.getArrayromlist(userIdlistForDelete);
		
		Log.i("===========>>>>> ", "sb_arrId in speaker delete contact========> "+sb_arrId);
		
		if(NetworkUtils.isConnectingToInternet(mContext)){
			Utils.deleteContact(mContext, mStore.get("end_user_id", ""),sb_arrId,"[2]");
		}
		
		
		}
	}


	/**
	 * Same pattern for queued additions, sent with type "2" and the selected expo id.
	 */
	private void addContact() {
		
		List userIdlistForAdd = mContactModel.getUserIdlistForAdd();
		
		Log.i("===========>>>>> ", "ll size in speaker add contact========> "+userIdlistForAdd.size());
		
		if(userIdlistForAdd.size()>0){
			
		String sb_arrId = Utils.getArrayromlist(userIdlistForAdd);
		
		Log.i("===========>>>>> ", "sb_arrId in speaker add contact========> "+sb_arrId);
		
		if(NetworkUtils.isConnectingToInternet(mContext)){
			Utils.addContact(mContext, mStore.get("end_user_id", ""),sb_arrId,"2",mStore.get("selected_expo_id", ""));
		}
		
		
		}
	}
	
	@Override
	public void onPause() {
		
		
		super.onPause();
		
		Log.i("------>>","Exhibitor details onpause()");
		
		try {
			
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// hence the try.
			mContext.unregisterReceiver(
					broadcastReceiverCatExhiDetails);
			
		} catch (Exception e) {
			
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
		Utils.stopAnalytics(getActivity());
		System.gc();
	}

	@Override
	public void onDestroy() {
		Log.i("............", "Event info onDestroy....");
		try {
			Log.i("------>>","EventInfo onPause()");
			// After onPause has unregistered it, this call throws and the exception is only
			// logged.
			mContext.unregisterReceiver(
					broadcastReceiverCatExhiDetails);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Loads the exhibitor row and fills the header, contact rows, hall and stall, categories,
	 * favourite state and meeting icon. Everything sits in one try, so an exception stops the
	 * remaining steps but keeps what earlier steps set.
	 */
	private void initUi() {

		
		try {

			mapExhibitorData = dbExhibitor.getExhibitorDetail(exhibId);

			lblExpoTitle.setText(""+mapExhibitorData.get("company_name"));
			// A non-empty rep_by fills the company label; an empty one hides the whole
			// representative row.
			if(mapExhibitorData.get("rep_by").toString().length()!=0){
			lblCompany.setText(""+mapExhibitorData.get("rep_by"));
			}else{
				llRep.setVisibility(View.GONE);
			}
			
			tvCountry.setText(""+mapExhibitorData.get("country_name"));
			
			Map<String, String> exhIdStr = dbExhibitorExpo.getHallStall(exhibId, mData.getExpoId());
			
			// With no hall and stall row for this expo, both labels are cleared.
			if(exhIdStr!=null){
				tvHall.setText(""+exhIdStr.get("hall"));
				tvStall.setText(""+exhIdStr.get("stall"));
			}else{
				tvHall.setText("");
				tvStall.setText("");
			}
			
			
			
			
			// The contact block and its label are hidden when website, mobile number and address
			// are all empty.
			if(((""+mapExhibitorData.get("website")==null)||mapExhibitorData.get("website").length()==0) && ((mapExhibitorData.get("mobile_number")==null)
					||mapExhibitorData.get("mobile_number").length()==0)&&((mapExhibitorData.get("address")==null)
					||mapExhibitorData.get("address").length()==0)){
				linContact.setVisibility(View.GONE );
				lableContact.setVisibility(View.GONE );
			}
			
			lblExpoDescription.setText(""+ mapExhibitorData.get("description"));
			
			
				// A non-empty website is shown as the host part returned by NetworkUtils.getHost;
				// an empty one hides the row.
				if((""+mapExhibitorData.get("website")==null)||mapExhibitorData.get("website").length()>0){
					
					lblWebsite.setText(NetworkUtils.getHost(""+mapExhibitorData.get("website")));
				}else{
					llWebsite.setVisibility(View.GONE);
				}
			
			
			
		
			// Phone and email rows each hide when their value is missing or empty, which also
			// takes their click handlers out of reach.
			if(mapExhibitorData.get("mobile_number")!=null&&mapExhibitorData.get("mobile_number").length()>0){
			
				lblPhone.setText(mapExhibitorData.get("mobile_number"));
			}else{
				llPhone.setVisibility(View.GONE);
			}
			
			
			if(mapExhibitorData.get("email_id")!=null&&mapExhibitorData.get("email_id").length()>0){
			
				lblEmail.setText(mapExhibitorData.get("email_id"));
			}else{
				llEmail.setVisibility(View.GONE);
			}
			
			
			if(mapExhibitorData.get("address")!=null&&mapExhibitorData.get("address").length()>0){
			lblAddress.setText(mapExhibitorData.get("address"));
			}
			
			// The logo loads through Picasso; with no logo the address row is hidden as well.
			if (mapExhibitorData.get("company_logo") != null&& mapExhibitorData.get("company_logo").length() > 0) {

				Picasso.with(mContext).load(mapExhibitorData.get("company_logo")).into(imgExpoLogo);
				
			} else {

				llAddress.setVisibility(View.GONE);
			}
			
			
			// mExhibitor copies the row for the product catalogue and the share message.
			mExhibitor.setId(mapExhibitorData.get("exhibitor_id"));
			mExhibitor.setExpoId(mData.getExpoId());
			mExhibitor.setName(mapExhibitorData.get("name"));
			mExhibitor.setEmailId(mapExhibitorData.get("email_id"));
			mExhibitor.setCompanyName(mapExhibitorData.get("company_name"));
			mExhibitor.setCompanyLogo(mapExhibitorData.get("company_logo"));
			mExhibitor.setWebsite(mapExhibitorData.get("website"));
			mExhibitor.setCoordinatorName(mapExhibitorData.get("coordinator_name"));
			mExhibitor.setPhone(mapExhibitorData.get("phone"));
			mExhibitor.setAddress(mapExhibitorData.get("address"));
			

			stringList = dbCategoryExhibitorMap
					.getExhibitorProductCategories(exhibId, mStore.get("selected_expo_id", ""));
			
			Log.i("!!!!!!!!!!1...", "size-->" + stringList.size());
			
			if(stringList.size()>0)
			{
				llCat.setVisibility(View.VISIBLE);
				tvCat.setVisibility(View.VISIBLE);
					
					MyAdapter adapter;
					adapter = new MyAdapter(mContext, stringList);
					lv.setAdapter(adapter);
					
					// Called after setAdapter so it can measure the rows.
					ListSizeHelper.getListViewSize(lv);
					
			}else{

				llCat.setVisibility(View.GONE);
				tvCat.setVisibility(View.GONE);
			}
		
			// Favourites are looked up by exhibitor_expo_id, selected expo and type "exhibitor";
			// only "1" checks the toggle.
			String isFav =  dbAllFavorite.isFav(exhibMap
					.get("exhibitor_expo_id"), mStore.get("selected_expo_id", ""),"exhibitor");
			Log.i("##get from db C#####",   "update or insert--fav->>"+isFav);
			
			if(isFav.equals("1")){
				exhibitorfav.setChecked(true);
			} else {
				exhibitorfav.setChecked(false);
			}
			
			
			// hide the meeting option once the expo has ended
			if(!mData.getEndDate().isEmpty()){
			// e.g. an end date "2019-03-07 18:00:00" becomes "2019/03/07". Today is formatted the
			// same way and both are parsed back, so both compare at midnight: the icon stays
			// visible on 7 March and disappears from 8 March.
			String expoSelectedDate = mData.getEndDate().split(" ")[0];
			
				Log.i("&&&&&&&&&&&&& ","selected expo date :" + expoSelectedDate);
				
		        
				String  date1= expoSelectedDate.replaceAll("-","/");
		        DateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd", java.util.Locale.US);
		        
		        Date date = new Date();
				
				sdf1.format(date);
		        
		        String currentDate = sdf1.format(date);
		        
		        System.out.println("=>>"+currentDate);
		    	
		    	
		    	 try {

				        SimpleDateFormat sdfo = new SimpleDateFormat("yyyy/MM/dd", java.util.Locale.US);
				        Date d1 = sdfo.parse(currentDate);
				        Date d2 = sdfo.parse(date1);
				        
				        System.out.println("=>>end Date "+d2+" &&&&   current "+d1);
				        if(d2.compareTo(d1)<0){
				            // d2 is before d1
				        	System.out.println("=>>end Date is before current");
				        	
				        	imgMeeting.setVisibility(View.GONE);
				        	}
				      
				    } catch (Exception e) {
				    e.printStackTrace();
	    }
			}
			
			
			
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	
	/**
	 * Sends the meeting request as a GET with the already-encoded subject, description, date and
	 * time, plus the expo address as venue. Status 1 with message 6 closes the meeting dialog with
	 * a toast, message 2 closes it silently, message 11 keeps it open with an "already set" toast,
	 * and other replies only close the progress dialog.
	 */
	public void setMeeting(String subject,String description,String date,String time,final Dialog mDialog) {
		
		
		final  ProgressDialog pdialog = new ProgressDialog(getActivity());
		pdialog.setMessage("Please wait...");
		
		Boolean flag_conn = NetworkUtils.isConnectingToInternet(mContext);
		
		
		
		String meetingUrl = "https://events-api.example/api/user.php?operation=SetMeetingWithExhibitor&end_user_id="
				+ mStore.get("end_user_id", "")
				+ "&expo_id="+ mStore.get("selected_expo_id", "")
				+ "&exhibitor_id="
				+ exhibId
				+ "&meeting_subject="
				+ subject+"&meeting_description=+"+description+ "&meeting_date="
				+ date+ "&meeting_time="
				+ time+ "&meeting_venue="+URLEncoder.encode(mData.getAddress());
		
		Log.i("url--meeting send>  ", "meeting-->" + meetingUrl);
		
		// The security key is appended after the log line, so logged URLs do not carry it.
		meetingUrl = meetingUrl + "&securityKey="+ Utils.getsecuritykey1(mContext);
		
		if (flag_conn) {
			pdialog.show();
			
			Utils.clearVollyCache();
			JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, meetingUrl,
					null, new Response.Listener<JSONObject>() {
						
						@Override
						public void onResponse(JSONObject jobMain) {
							
							pdialog.dismiss();
							
							Log.i("resp--meeting send>  ", "meeting-->" + jobMain);
							
							int tcalstatus,tcalmessage;
							try {
								tcalstatus = jobMain.getInt("status");
								tcalmessage = jobMain.getInt("message");
								
								if (tcalstatus == 1 && tcalmessage == 6) {
									
									
									mDialog.dismiss();
									
									try {
										
										Toast.makeText(getActivity(), "Meeting request sent", Toast.LENGTH_LONG).show();
										
									} catch (Exception e) {
										
										e.printStackTrace();
									}

								} else if (tcalmessage == 2) {
									mDialog.dismiss();

									pdialog.dismiss();
								} else if (tcalmessage == 11) {
									pdialog.dismiss();
									Toast.makeText(getActivity(), "This meeting is already set", Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
							}


						}
						
			}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {

							pdialog.dismiss();
							
							Log.d("onErrorResponse", "load-->" + arg0);
						}
					});

			// Timeout from Globals.timeOutLimit with Volley's default retry count and backoff.
			jr.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

			// Queued under the tag "Expo" in the shared request queue.
			AppController.getInstance().addTorequestQueue(jr, "Expo");

		} else {
			Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 * Replaces whatever is in mFragmentContainer with fg through the child fragment manager.
	 */
	public void loadFragment(XPFragment fg) {
		changeFragment(getChildFragmentManager(), mFragmentContainer.getId(), fg);
	}

	/**
	 * Asks the server to add one user as a contact of the current end user. The security key is an
	 * md5 of a fixed prefix joined with the device id; status 0 with message 5 shows "Contact
	 * Already Exist", and other replies show nothing.
	 */
	private void addContact(String userId) {
		
		Map<String, String> data = new HashMap<>();
		data.put("end_user_id", ""+mStore.get("end_user_id", ""));
		data.put("securityKey", "" + CryptUtils.md5("YOUR_SECURITY_KEY_SALT" + DeviceUtils.getDeviceId(mContext)));
		data.put("contact_enduser_id", ""+userId);

		XLogic.addContact(new ResponseListener() {

			@Override
			public void onResponse(JSONObject jRes) {
				super.onResponse(jRes);
				try {
					if (jRes.getInt("status") == 1) {
						jRes.getInt("message");
					} else if (jRes.getInt("status") == 0) {
						if(jRes.getInt("message") == 5){
							showMessage(XPMessageDialog.DIALOG_TYPE.ERROR, "Error",
									"Contact Already Exist", CategoryExhibitorDetailsFragment.this);
						}else{
							jRes.getInt("message");
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(VolleyError err) {
				super.onErrorResponse(err);
			}
		}, data);
	}

	@Override
	public void onNeutralClick() {
		
		
	}

	public void sharedialog(){
		
		ShareFragmentDialog();
		
	}
	
	/**
	 * Scans the running services for one fixed class name; true only when one matches.
	 */
	private boolean isMyServiceRunning() {
	    ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if ("com.zenvalor.edec.app.ui.fragments.ExhibitorDetailsFragment$DownloadService".equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	
	/**
	 * Runs when DownloadService broadcasts on REC_FILTER. It hides the progress dialog, shows the
	 * weak-signal alert and toast the first time neterror is 1, and redraws the documents in every
	 * case.
	 */
	class DownloadUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		
			hideProgressDialog();
			
			if (neterror == 1) {
			
				
				final XPAlertBox d = XPAlertBox.getInstance(
						"Network/Connection Error",
						getResources().getString(
								R.string.weak_signal)
								+ " Please try again ",
						Globals.B_POSITIVE_OK, "");
				
				
				d.setXPDialogListener(new XPAlertBox.XPAlertBoxListener() {
					
					@Override
					public void onYesClick() {
						
						d.dismiss();
					}

					@Override
					public void onNoClick() {
						
						d.dismiss();
					}
				});
				
				if (isshown == 0) {

					d.show(getFragmentManager(), "ALERT_DIALOG");
					
					Toast.makeText(context, "Weak internet signal",	Toast.LENGTH_SHORT).show();
					
					isshown = 1;
				}
				
			}	
				
				setDocUI();

			}
	}
	
	/**
	 * Reloads the document table and redraws both sections, with no check on the intent.
	 */
	BroadcastReceiver docBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			mDocList.clear();
			mDocList = docModel.getDocumentsByExhibitorId(exhibId, mData.getExpoId());
			initDocUI();
			
		}
	};
	
	
	/**
	 * Downloads one document on its worker thread and records the file path in the document table.
	 * The document comes from the static mDocToDownload, read once in onCreate, so it must be set
	 * before the service starts; each intent handled by the same instance uses that document.
	 */
	public static class DownloadService extends IntentService {

		private DocumentModel dModel;
		private DocumentEntity d;
		private NotificationManager mNotifyManager;
		private NotificationCompat.Builder mBuilder;
		private Notification mNotification;
		public static final String REC_FILTER = "com.zenvalor.edec.app.ui.fragments.ExhibitorDetailsFragment.DownloadService.RECEIVER";
		int PERCENTAGE=0;
		
		public DownloadService() {
			super("DOCUMENT_DOWNLOAD_SERVICE");
		}

		@Override
		public void onCreate() {
			super.onCreate();
			// Opened here and closed in onDestroy, so the helper stays open for all intents of
			// this instance.
			dModel = new DocumentModel(this);
			dModel.open();
			d = mDocToDownload;
			mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mBuilder = new NotificationCompat.Builder(this);
			mBuilder.setContentTitle("Downloading").setContentText("Download in progress")
			.setSmallIcon(R.mipmap.ic_launcher);
			
		}

		@Override
		protected void onHandleIntent(Intent intent) {

			Log.d("DownloadService", "IN SERVICE");
			updateProgress(d, 1);

			// Downloads only when no local path is recorded for the URL or the recorded file is
			// missing.
			if (!dModel.isLocalPathExist(d.getDocUrl())
					|| !FileUtils.isFileExist(dModel.getDocumentByURL(d.getDocUrl()).getDocLocalPath())) {

				int count;

				try {
					URL url = new URL(d.getDocUrl());
					URLConnection conection = url.openConnection();
					conection.connect();
					int lenghtOfFile = conection.getContentLength();
					// A second connection is opened through openStream for the body; the first one
					// only supplies the content length.
					InputStream input = new BufferedInputStream(url.openStream(),
							10 * 1024);

					String end = FileUtils.DOCUMENT_DIR;
					// Types containing JPG, GIF or PNG go to IMAGES_DIR and the rest to
					// DOCUMENT_DIR; "jpeg" upper-cases to "JPEG", which does not contain "JPG", so
					// it goes to DOCUMENT_DIR.
					if (d.getDocType().toUpperCase(Locale.US).contains("JPG")
							|| d.getDocType().toUpperCase(Locale.US)
									.contains("GIF")
							|| d.getDocType().toUpperCase(Locale.US)
									.contains("PNG")) {
						end = FileUtils.IMAGES_DIR;
					}

					String fileName = CryptUtils.md5(d.getDocUrl()) + "."+ d.getDocType();

					String unfilename = end	+ fileName;
					// The name embeds the type text from the server; a type such as "pdf/../../x"
					// resolves outside the target directory, so the check rejects it before any
					// file is opened and the IOException path below runs.
					if (!isInsideDir(end, unfilename)) {
						input.close();
						throw new IOException("Invalid document type: " + d.getDocType());
					}
					OutputStream output = new FileOutputStream(unfilename);

					byte[] data = new byte[4 * 1024];
					long total = 0;

					while ((count = input.read(data)) != -1) {
						total += count;
						// The percentage is computed in long arithmetic: 2048 of 8192 bytes gives
						// 25, and total * 100 stays a long, so large files do not overflow it.
						publishProgress((int) ((total * 100) / lenghtOfFile));
						output.write(data, 0, count);
					}

					output.flush();
					output.close();
					input.close();

					// The local path is saved only after the stream has been fully written.
					d.setDocLocalPath(unfilename);
					dModel.update(d);

				} catch (IOException e) {
					Log.e("e.message1", "" + e.getMessage());
					Log.e("e.message3", "" + e.getCause());
					Log.e("ERRRR1 ", " Connection failure");
					e.printStackTrace();
					// Any IOException, including the directory check, marks the static error flag;
					// downloadComplete still runs and reports the outcome.
					neterror = 1;	

				}
			}

			downloadComplete();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			dModel.close();
		}

		/**
		 * Both paths are made canonical so ".." parts and links are resolved; the separator is
		 * appended so "/files/docs-old/a" does not pass for "/files/docs".
		 */
		private static boolean isInsideDir(String dir, String path) throws IOException {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		}

		
		/**
		 * Posts a notification only when the percentage changes, so a 1 MB file read in 4 KB
		 * chunks, about 256 reads, posts at most one update per percent.
		 */
		private void publishProgress(int i) {
			
			if(PERCENTAGE!=i){
				PERCENTAGE=i;
				mBuilder.setProgress(100, PERCENTAGE, false);
	               mNotification = mBuilder.build();
	               mNotifyManager.notify(0, mNotification);
			}else{
				PERCENTAGE=i;
			}
			
			
		}
		
		/**
		 * Makes the notification ongoing with the document name as title and an empty bar, then
		 * moves the service to the foreground with that same notification.
		 */
		private void updateProgress(DocumentEntity entity, int i) {
			
			
			 mBuilder.setOngoing(true);
			 
			 mBuilder.setContentTitle(""+entity.getDocName());
           mBuilder.setProgress(100, 0, false);
           mBuilder.setContentText("Please wait...");
           mNotification = mBuilder.build();
           // Displays the progress bar for the first time.
					
           mNotifyManager.notify(0, mNotification);
           startForeground(0, mNotification);
				
		}

		/**
		 * Leaves the foreground, clears the bar, posts a final notification titled by the static
		 * error flag, and broadcasts REC_FILTER with RESULT_OK whatever the outcome.
		 */
		private void downloadComplete() {
			
			stopForeground(true);
			 // When the loop is finished, updates the notification
	           mBuilder.setOngoing(false);
           // Removes the progress bar
           mBuilder.setProgress(0, 0, false);
           
           if(neterror==1){
        	   mBuilder.setContentTitle("Downloading Fail");
           }else{
        	   mBuilder.setContentTitle("Download Complete");
           }
           
           mBuilder.setContentText("");
           mNotifyManager.notify(0, mBuilder.build());
			Intent intent = new Intent(REC_FILTER);
			intent.putExtra("result", Activity.RESULT_OK);
			sendBroadcast(intent);
			
		}
	}


	/**
	 * Rows for the exhibitor's product categories; each getView call inflates a fresh row and
	 * wires its own favourite toggle.
	 */
	public class MyAdapter extends BaseAdapter
	{
		
		ArrayList<Map<String, String>> stringArray;
		private Context context;
		public MyAdapter(Context context, ArrayList<Map<String, String>> stringArray) {
			super();
			this.stringArray = stringArray;
			this.context=context;
			
		}
		
		
		public int getSectionForPosition(int position) {
			return 0;
		}

		public Object[] getSections() {
			return null;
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
			return 0;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			LayoutInflater obj_Inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
			View vi = obj_Inflator.inflate(R.layout.list_item_with_header, null);  
			
			final ToggleButton bfav = (ToggleButton) vi.findViewById(R.id.row_exhibitors_list_new_btn_favourite);	

			// Every category map must carry "fav"; only "1" checks the toggle.
			String isFav =  stringArray.get(position).get("fav");
			Log.i("is fav for pos-- "+position,  "   "+ isFav);
			if(isFav.equals("1")){
				bfav.setChecked(true);
			} else {
				bfav.setChecked(false);
			}

			
			
			bfav.setOnClickListener(new OnClickListener() {

			    public void onClick(View v) {
			    	
			    	// The toggle has already flipped when onClick runs; the favourite is stored
			    	// under type "productCategory" with the row's category_id for the selected
			    	// expo.
			    	if (bfav.isChecked()){
			    		
			    		Log.i("stringArray id-- ",stringArray.get(position).get("category_id"));
			    		dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "productCategory",stringArray.get(position).get("category_id"), "1");
			    	}else{
			    		Log.i("stringArray id -- ",stringArray.get(position).get("category_id"));
			    		dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "productCategory",stringArray.get(position).get("category_id"), "0");
			    	}
			    }

			});
	        	   
				TextView textView = (TextView) vi.findViewById(R.id.textView); 
				
					textView.setText(stringArray.get(position).get("category_name"));
				
				
				
				TextView textView1 = (TextView) vi.findViewById(R.id.textView1); 
				// The description is set but its view is hidden.
				textView1.setVisibility(View.GONE);
			
					textView1.setText(stringArray.get(position).get("category_description"));
			
			
			return vi;

		}
	
	}	
	

	/**
	 * Turns the geocoding reply into a map launch. "lat,lon" opens showMap; "notfound", text
	 * without a comma, or numbers that fail to parse start one fallback lookup with city and
	 * country while countAddress is 0, and after that show "Address not found".
	 */
	@SuppressWarnings("deprecation")
	private class GeocoderHandler extends Handler {
		
		@Override
		public void handleMessage(Message message) {
			Log.i("-map----->>","-----handleMessage-------0---");
			String result;
			
			
			switch (message.what) {
			case 1:
				
				Bundle bundle = message.getData();
				
				result = bundle.getString("address");
				break;
			default:
				
				result = null;
			}
			
			
			Log.i("geocodes==>>=",""+result);
			
			
			
			if(result.length()!=0){
				
				if(!result.contains("notfound")){
					if (result.contains(",")){
						try {
							
							String[] geocodes=result.split(",");
							   
							   // e.g. "18.52,73.85" splits into 18.52 and 73.85.
							   final double pmlat = Double.parseDouble(geocodes[0]);
							   final double pmlong= Double.parseDouble(geocodes[1]);
							   
							   showMap(pmlat,pmlong);
							   
						} catch (Exception e) {
							
							e.printStackTrace();
							if(countAddress==0){
								
								getAddressFromLocation(mapExhibitorData.get("city_name".trim().toLowerCase())
										+ ","                        
										+ mapExhibitorData.get("country_name".trim()  
												.toLowerCase()), getActivity(), new GeocoderHandler());  
							
								countAddress=1;
								
							}else{
								
								justToast("Address not found");
							}
							
							
						}
					} else {
						
						if(countAddress==0){
							
							getAddressFromLocation(mapExhibitorData.get("city_name".trim().toLowerCase())
									+ ","                        
									+ mapExhibitorData.get("country_name".trim()  
											.toLowerCase()), getActivity(), new GeocoderHandler());  
						
							countAddress=1;
						}else{
						justToast("Address not found");
						}
					}
				}else{
					
					if(countAddress==0){
						
						getAddressFromLocation(mapExhibitorData.get("city_name".trim().toLowerCase())
								+ ","                        
								+ mapExhibitorData.get("country_name".trim()  
										.toLowerCase()), getActivity(), new GeocoderHandler());  
					
						countAddress=1;
					}else{
					justToast("Address not found");
					}
				}
			}else{
				
				justToast("Address not found");
			}
			
		}
	}

	
	
	/**
	 * Posts the request and returns at once; the returned value is flagDoc as it stood before this
	 * response, since onResponse runs later. A successful parse also broadcasts the
	 * "DocumentTblUpdateReceiver" action.
	 */
	public boolean getExhibitorExpoDocuments(final Context context,final String eventId, String exhibitorId,String endUserId) {
		
		try {

				Map<String, String> data = new HashMap<String, String>();
				data.put("end_user_id", "" + endUserId);
				data.put("securityKey", "" + Utils.getsecuritykey1(context));
				data.put("expo_id", "" + eventId);
				data.put("exhibitor_id", "" + exhibitorId);
				
				
				XLogic.getExhibitorDocuments(new ResponseListener() {

					@Override
					public void onResponse(JSONObject jRes) {
						super.onResponse(jRes);

						Log.i("================>>>>>", "-->getExhibitorExpoDocuments Utils====>"+ jRes.toString());
						
						// Parsing rewrites the document table and redraws the section before the
						// broadcast goes out.
						flagDoc = parseResponse2(jRes,context,eventId); 
						
						if (flagDoc) {
							
							Log.i( "&&&&&&&&&& ","in getExhibitorExpoDocuments send broadcast");
							Intent in = new Intent();
							in.setAction("DocumentTblUpdateReceiver");
							context.sendBroadcast(in);
						}
					}

					@Override
					public void onErrorResponse(VolleyError err) {
						super.onErrorResponse(err);
					}
				}, data);

			
		} catch (Exception e) {

			e.printStackTrace();

		}
		
		return flagDoc;
	
	}
	
	
	/**
	 * With status 1, message 6 and a data array, it deletes this exhibitor's rows, rebuilds
	 * mDocList from the array, inserts each document and redraws. The returned flag is the result
	 * of the last insert, so an empty array returns false.
	 */
	private boolean parseResponse2(JSONObject jRes,Context context, String eventId) {

		boolean flagFun = false;

		try {
			
			
			imgImageLoader = new ImageLoader(context);

			// Snapshot taken before the delete so earlier statuses can be carried over by document
			// id.
			List<DocumentEntity> mDocListTemp = docModel
			.getDocumentsByExhibitorId(exhibId, eventId);

			if (jRes.getInt("status") == 1) {

				if (jRes.getInt("message") == 6) {
					
					// Runs before any row is inserted and deletes this exhibitor's rows only. If
					// parsing stops part-way, only the rows inserted so far are in the table.
					docModel.deleteDocByType("exhibitor", exhibId, eventId);

					if (jRes.get("data") instanceof JSONArray) {
						JSONArray jsonArr = jRes.getJSONArray("data");

						mDocList.clear();

						for (int i = 0; i < jsonArr.length(); i++) {

							DocumentEntity d = new DocumentEntity();

							d.setDocId(jsonArr.getJSONObject(i).getString("exhibitor_expo_document_id"));
							d.setDocName(jsonArr.getJSONObject(i).getString("document_name"));
							d.setDocUrl(jsonArr.getJSONObject(i).getString("document_url"));
							d.setDocType(jsonArr.getJSONObject(i).getString("document_type"));
							d.setDocExhibitorId(jsonArr.getJSONObject(i).getString("exhibitor_id"));
							d.setDocExpoId(mData.getExpoId());
							d.setDocMasterType("exhibitor");
							
							
							/////////////////// status set ///////////////////////
							
							
							if(!mDocListTemp.isEmpty()){
								
								// Image types start as "Download"; other types copy the status of
								// the old row with the same id, or get "Download" when no old row
								// matches. E.g. with old rows A "View" and B "Download", a new A
								// matches at j = 0 and keeps "View", and a new C matches nothing
								// and gets "Download".
								if(jsonArr.getJSONObject(i).getString("document_type").equalsIgnoreCase("jpg")||
										jsonArr.getJSONObject(i).getString("document_type").equalsIgnoreCase("jpeg")||
										jsonArr.getJSONObject(i).getString("document_type").equalsIgnoreCase("png")||
										jsonArr.getJSONObject(i).getString("document_type").equalsIgnoreCase("gif")
										
										){
									
									Log.i("********************", "new doc type pics=====>"+jsonArr.getJSONObject(i).getString("document_type"));
									d.setDoc_status("Download");	
									
								
								}else{
									
									Log.i("********************", "new doc type doc=====>"+jsonArr.getJSONObject(i).getString("document_type"));
									Log.i("********************", "new doc mDocListTemp.length()=====>"+mDocListTemp.size());
									
									for(int j = 0 ; j < mDocListTemp.size() ; j++){
										
										Log.i("********************", "new doc mDocListTemp id=====>"+mDocListTemp.get(j).getDocId());
										
										if(mDocListTemp.get(j).getDocId().equalsIgnoreCase(jsonArr.getJSONObject(i).getString("exhibitor_expo_document_id"))){
											
											Log.i("********************", "new doc status222=====>"+mDocListTemp.get(j).getDoc_status()+" doc id"+jsonArr.getJSONObject(i).getString("exhibitor_expo_document_id"));
											d.setDoc_status(mDocListTemp.get(j).getDoc_status());
											break;
										}else{
											d.setDoc_status("Download");	
										}
									}
															
								}
								
								
							}else{
								
								d.setDoc_status("Download");	
							}

							/////////////////// status set ///////////////////////
							
							
							mDocList.add(d);
							// The document was just added to mDocList, images included, and
							// initDocUI leaves the images out of the rows; flagFun takes each
							// insert's result in turn.
							flagFun = docModel.insert(d,jsonArr.getJSONObject(i).getString("exhibitor_expo_document_id"),"exhibitor");
							
							
							if(jsonArr.getJSONObject(i).getString("document_type").equalsIgnoreCase("jpg")||
									jsonArr.getJSONObject(i).getString("document_type").equalsIgnoreCase("png")||
									jsonArr.getJSONObject(i).getString("document_type").equalsIgnoreCase("jpeg")	){
								
								
								Log.i( "&&&&&&&&&& ","in image doc");
								// The ImageView is never added to the layout; it only serves as a
								// load target for the image URL.
								img = new ImageView(context);
								imgImageLoader.DisplayImage(jsonArr.getJSONObject(i).getString("document_url"), img,R.drawable.thumbnail);
								
							}
							
						}

						
						setDocUI();
						
						} else {
							flagFun = false;
						}
					} else {
						flagFun = false;
					}
				

			} else if (jRes.getInt("status") == 0) {

				if (jRes.getInt("message") != 1) {
					jRes.getInt("message");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return flagFun;
	}
	
	/**
	 * Builds the share text "<user> viewed <exhibitor> from <expo> using <app>" and wires a share
	 * dialog whose icons appear only for the checked apps that are installed; with none installed,
	 * only a message is shown. The Facebook icon goes through checkLogin with the expo website,
	 * and the other icons send sharemsg, which adds "More info:" and the website, through
	 * ACTION_SEND limited to one package.
	 */
	public void ShareFragmentDialog(){
		final LocalStorage store = new LocalStorage(getActivity());
		String selfName = store.get("end_user_name", "");
		
		
		String appname = getResources().getString(R.string.app_name_sha);
		
		final String msgs = ""+selfName+" viewed "+mExhibitor.getName()+" from "+mData.getExpoName()+" using "+getResources().getString(R.string.app_name_sha);
		final String image = ""+mExhibitor.getCompanyLogo();
		final String site = "More info:"+mData.getWebsiteUrl();
		final String link = ""+mData.getWebsiteUrl();
		
		final String sharemsg = ""+selfName+" viewed "+ mExhibitor.getName() +" from "+ mData.getExpoName() + " using "+getResources().getString(R.string.app_name_sha)+" "+site;
		Log.i("image",""+image);
	
		final Dialog mDialog = new Dialog(getActivity());
		mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mDialog.setContentView(R.layout.share);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// One intent is shared by the three package-specific icons; each click sets type, package
		// and text again before starting it.
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		ImageView fbIcon = (ImageView) mDialog.findViewById(R.id.ImageViewfb);
		ImageView twIcon = (ImageView) mDialog.findViewById(R.id.ImageViewtw);
		ImageView  gplusIcon = (ImageView) mDialog.findViewById(R.id.imageViewgplus);
		ImageView  linkedinIcon = (ImageView) mDialog.findViewById(R.id.imageViewlinkedin);
		TextView text = (TextView) mDialog.findViewById(R.id.txtmsg);
		LinearLayout  llapp = (LinearLayout) mDialog.findViewById(R.id.llapps);
		
		
		
		
		if((!Utils.isAppInstalledOrNot(getActivity(), "com.twitter.android"))&&(!Utils.isAppInstalledOrNot(getActivity(), "com.google.android.apps.plus"))&&(!Utils.isAppInstalledOrNot(getActivity(), "com.facebook.katana"))&&(!Utils.isAppInstalledOrNot(getActivity(), "com.linkedin.android"))){
			llapp.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
		}else{
			text.setVisibility(View.GONE);
			llapp.setVisibility(View.VISIBLE);
			if(!Utils.isAppInstalledOrNot(getActivity(), "com.twitter.android"))
				twIcon.setVisibility(View.GONE);
			if(!Utils.isAppInstalledOrNot(getActivity(), "com.google.android.apps.plus"))
				gplusIcon.setVisibility(View.GONE);
			if(!Utils.isAppInstalledOrNot(getActivity(), "com.facebook.katana"))
				fbIcon.setVisibility(View.GONE);
			if(!Utils.isAppInstalledOrNot(getActivity(), "com.linkedin.android"))
				linkedinIcon.setVisibility(View.GONE);
		}
		fbIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				mDialog.dismiss();
				if(Utils.checkeInternetConnection(getActivity())){
					checkLogin(link, msgs, image);
					
				}else{
					showMessage(XPMessageDialog.DIALOG_TYPE.ERROR,getResources().getString(R.string.app_name_sha),getResources().getString(R.string.no_internet));
				}
			}
		});
		
		twIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				mDialog.dismiss();
				if(Utils.checkeInternetConnection(getActivity())){
				sharingIntent.setType("text/plain");
				sharingIntent.setPackage("com.twitter.android");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharemsg);
				startActivity(sharingIntent);
				}else{
					showMessage(XPMessageDialog.DIALOG_TYPE.ERROR,getResources().getString(R.string.app_name_sha),getResources().getString(R.string.no_internet));
				}
			}
		});
		

		gplusIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				mDialog.dismiss();
				
				if(Utils.checkeInternetConnection(getActivity())){
					
				sharingIntent.setType("image/png");
				sharingIntent.setPackage("com.google.android.apps.plus");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharemsg);
				startActivity(sharingIntent);
				}else{
					showMessage(XPMessageDialog.DIALOG_TYPE.ERROR,getResources().getString(R.string.app_name_sha),getResources().getString(R.string.no_internet));
				}
			}
		});
		

		linkedinIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				mDialog.dismiss();
				if(Utils.checkeInternetConnection(getActivity())){
				sharingIntent.setType("text/plain");
				sharingIntent.setPackage("com.linkedin.android");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharemsg);
				startActivity(sharingIntent);
				}else{
					showMessage(XPMessageDialog.DIALOG_TYPE.ERROR,getResources().getString(R.string.app_name_sha),getResources().getString(R.string.no_internet));
				}
			}
		});
		
		mDialog.dismiss();
		
	}
	
	
	/**
	 * Shares at once when a Facebook profile and access token are both present; otherwise
	 * registers a callback on callbackManager that shares after a successful login, and starts a
	 * login asking for public_profile. Cancel and error only end the flow.
	 */
	public void checkLogin(String url, String desc, String image) 
	{
		Profile profile = Profile.getCurrentProfile();
		AccessToken accessToken = AccessToken.getCurrentAccessToken();

		System.out.println("Share link--" + url);
		System.out.println("Share description--"+ desc);
		
		if (profile != null && accessToken != null) 
		{		
			Utils.shareDialoge(url, desc, getActivity());

		} else 
		{
			LoginManager.getInstance().registerCallback(callbackManager,
					new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {
							Utils.shareDialoge(url, desc, getActivity());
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
			LoginManager.getInstance().logInWithReadPermissions(this,Arrays.asList("public_profile"));
		}

	}
	
	/**
	 * Downloads the expo logo with a GET and writes it to "attachment.jpg" in the external storage
	 * root, deleting any older file first; failures are printed and can leave a partly written
	 * file.
	 */
	public void share_image_text_GPLUS() {
		
		try
		 {
		    File root = Environment.getExternalStorageDirectory();
		    File file = new File(root, "attachment.jpg");
		 
		        if(file.exists())
		            file.delete();
		            file.createNewFile();
		            FileOutputStream fos = new FileOutputStream(file);
		 
		            URL url = new URL(mData.getExpoLogo());
		 
		 
		            HttpURLConnection c = (HttpURLConnection) url.openConnection();
		            c.setRequestMethod("GET");
		            c.setDoOutput(true);
		            c.connect();
		 
		 
		              InputStream in = c.getInputStream();
		 
		              byte[] buffer = new byte[1024];
		              int len1 = 0;
		              while ((len1 = in.read(buffer)) > 0 )
		              {
		                  fos.write(buffer,0,len1);
		              }
		 
		            fos.close();
		 
		 }
		 catch(Exception e) 
		 { 
		     System.out.print(e);
		 }

	}
	
}
