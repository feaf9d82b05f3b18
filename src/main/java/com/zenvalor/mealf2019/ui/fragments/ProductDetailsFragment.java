/*
 * Shows one product of the selected expo: its name, description and image, the exhibitor that
 * offers it with stall and logo, a favorite toggle, a notes button and a share dialog.
 * onCreateView looks the product up by productID and the selected expo id kept in the inherited
 * mStore, wires the buttons and starts a one-time tap-target walkthrough. onResume reloads the
 * product, applies the expo theme colors and images, and sets the favorite toggle from the
 * favorites table. The walkthrough's pending steps are kept in mStore under
 * Globals.LISTONBOARDING, and onPause counts the step on screen as seen and saves the rest.
 * Facebook sharing logs in through callbackManager, and onActivityResult must forward results to
 * it for the login callback to run.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.gson.Gson;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExhibitor;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ProductModel;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.NoteTabActivity;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has a constructor with arguments, but Android recreates fragments through the
 * no-argument one, so after recreation only productID (from onSaveInstanceState) and the values
 * reloaded from mStore are available.
 */
@SuppressLint("ValidFragment")
public class ProductDetailsFragment extends XPFragment implements XPMessageDialog.XPDialogListener {

    /**
     * Child container that loadFragment swaps fragments into.
     */
    private FrameLayout mFragmentContainer;
    private ImageView imgNotes;

    /**
     * Opens the share dialog; setTheme colors it and the walkthrough points at it for the share
     * step.
     */
    private ImageView imgShare;

    /**
     * Holds the favorite toggle; setTheme colors it and the walkthrough points at it for the
     * favorite step.
     */
    private LinearLayout linOption;

    private TextView lblExpoTitle;
    private TextView lblExpoDescription;
    private ImageView imgExpoLogo;

    Context mContext;

    /**
     * Loads remote images into views, with R.drawable.thumbnail passed as the placeholder at every
     * call here.
     */
    private ImageLoader loader;
    private ImageView imgLogoExhib, imgAddNotes;

    ToggleButton productfav;

    Intent serviceIntent;
    /**
     * Expo the product belongs to; onCreateView replaces the constructor value with the entity
     * rebuilt from mStore "expo_entity_data", so the stored entity is the one used.
     */
    public ExpoEntity mData;
    ModelExpo dbExpo;
    ModelExhibitor dbExhibitor;
    ModelAllFavorites dbAllFavorite;
    /**
     * Exhibitor row for this product, read by column name (company_name, stall_number,
     * company_logo); it stays null if the lookup in onCreateView throws.
     */
    Map<String, String> mapExhib;
    /**
     * "1" when the toggle is checked, "0" when not; the same strings are written to the favorites
     * table.
     */
    String isFav = "0";
    static int isshown, neterror;

    /**
     * Product row read by column name (product_id, product_name, product_description,
     * product_url); filled in onCreateView and refreshed in onResume.
     */
    Map<String, String> mListItemArrayList;
    /**
     * Survives recreation through the "productid" key in the saved state.
     */
    String productID = "";
    LocalStorage mStore1;
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    private int currentHour;
    private int currentMinute;


    int countAddress = 0;
    /**
     * Path of attachment.jpg in external storage, the same file share_image_text_GPLUS writes.
     */
    File pictureFile;
    private SimpleDateFormat mFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat mformt = new SimpleDateFormat("MMMM yyyy", Locale.US);

    ArrayList<String> alist1;


    /**
     * Pending steps that map to a view on this screen, in the same order as the views given to
     * Utils.getTapTarget; index 0 is the step whose target is on screen.
     */
    private ArrayList<String> listOnboardingTemp = new ArrayList<>();
    /**
     * All pending walkthrough steps parsed from mStore; steps with no view here stay in it and are
     * saved back unchanged.
     */
    private ArrayList<String> listOnBoarding = new ArrayList<>();
    /**
     * Overlay currently shown, if any; onPause dismisses it.
     */
    private TapTargetView onTargetView = null;
    /**
     * Routes Facebook login results to the callback registered in checkLogin.
     */
    CallbackManager callbackManager;

    /**
     * Used when the system recreates the fragment; productID then comes from the saved state.
     */
    public ProductDetailsFragment() {

    }

    /**
     * Keeps the expo and product id for onCreateView; the expo is later replaced by the one stored
     * in mStore.
     */
    @SuppressLint("ValidFragment")
    public ProductDetailsFragment(ExpoEntity expo, Map<String, String> itemData, String prodID) {
        mData = expo;
        productID = prodID;

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one onCreateView reads back.
        outState.putString("productid", productID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_details, container, false);
        Log.i("------>>", "Exhibitordetails onCreateView " + productID);
        mContext = getActivity();
        mStore1 = new LocalStorage(mContext);
        mStore1 = mStore;
        dbExhibitor = new ModelExhibitor(mContext);
        // pictureFile is only a path here; nothing is written until share_image_text_GPLUS runs.
        File sdCard = Environment.getExternalStorageDirectory();
        pictureFile = new File(sdCard, "attachment.jpg");
        // Must exist before checkLogin registers its callback and before onActivityResult forwards
        // to it.
        callbackManager = CallbackManager.Factory.create();

        dbAllFavorite = new ModelAllFavorites(mContext);
        dbExpo = new ModelExpo(mContext);
        mFragmentContainer = (FrameLayout) view.findViewById(R.id.frame_lay_container);
        imgNotes = (ImageView) view.findViewById(R.id.img_note);
        imgShare = (ImageView) view.findViewById(R.id.img_share);
        linOption = (LinearLayout) view.findViewById(R.id.linoption);
        lblExpoTitle = (TextView) view.findViewById(R.id.tv_product_nm);
        lblExpoDescription = (TextView) view.findViewById(R.id.tvdescription);
        imgExpoLogo = (ImageView) view.findViewById(R.id.imageView1);

        // A restored id wins over the constructor value, which is empty after recreation through
        // the no-argument constructor.
        if (savedInstanceState != null) {
            productID = savedInstanceState.getString("productid");
        }
        Log.i("ProductDetailsFrag", "ProdID====>" + productID);
        // The product is looked up by both its id and the selected expo id, so the same id under
        // another expo gives a different row.
        mListItemArrayList = (new ProductModel(mContext)).getProductMap(productID, mStore.get("selected_expo_id", ""));
        // Rebuilds the expo from its stored form, so mData is set even after recreation.
        mData = ExpoEntity.create(mStore.get("expo_entity_data", ""));

        lblExpoTitle.setText(mListItemArrayList.get("product_name"));
        lblExpoDescription.setText(mListItemArrayList.get("product_description"));


        loader = new ImageLoader(mContext);

        imgLogoExhib = (ImageView) view.findViewById(R.id.imgLogoExhib);
        TextView lblExhibName = (TextView) view.findViewById(R.id.tvExhib);
        TextView lblExhibStall = (TextView) view.findViewById(R.id.tvStall);
        Button btnViewStall = (Button) view.findViewById(R.id.butViewMap);
        LinearLayout linExibInfo = (LinearLayout) view.findViewById(R.id.ll_itemExhibitor);

        // Any failure here is only logged; the exhibitor labels keep their inflated text and
        // mapExhib may stay null.
        try {
            mapExhib = dbExhibitor.getExhibitorByProduct(productID, mData.getExpoId());
            lblExhibName.setText(mapExhib.get("company_name"));
            // Appending "" makes the check work on text; the stall label is set only when that
            // text is not empty.
            if (!(mapExhib.get("stall_number") + "").equals("")) {
                lblExhibStall.setText("Stall: " + mapExhib.get("stall_number"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnViewStall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appending to "" turns a missing name into text instead of passing null.
                String productName = "" + mListItemArrayList.get("product_name");
                shareViaIntent(mContext, productName);
            }
        });


        productfav = (ToggleButton) view.findViewById(R.id.row_exhibitors_list_new_btn_favourite);


        // With two or more back-stack entries the root view is not focusable in touch mode; with
        // fewer it becomes focusable in touch mode before requesting focus.
        if (getFragmentManager().getBackStackEntryCount() >= 2) {
            view.setFocusableInTouchMode(false);
            view.requestFocus();
        } else {
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }


        productfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests cannot keep favorites: the click has already flipped the toggle, so it is
                // set back to unchecked and a login prompt is shown.
                if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                    if (productfav.isChecked()) {

                        isFav = "1";
                        // Written with the same expo id, type "product" and product id that
                        // onResume passes to isFav, so the toggle shows this value on return.
                        dbAllFavorite.updateOrInsertAllFavorite(mData.getExpoId(), "product", mListItemArrayList.get("product_id"), isFav);
                        Log.i("up or insert ", "update--fav->>" + isFav);

                    } else {
                        isFav = "0";
                        dbAllFavorite.updateOrInsertAllFavorite(mData.getExpoId(), "product", mListItemArrayList.get("product_id"), isFav);
                        Log.i("up or insert ", "update--fav->>" + isFav);
                    }
                } else {
                    productfav.setChecked(false);
                    Utils.confirmationDialog(getActivity(), getActivity().getResources().getString(R.string.login_text), "login");
                }

            }
        });

        Log.i("============>", "Globals.mflow exhibi detail2222=======>" + Globals.mTab);

        imgNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                // The notes screen gets the note type "product" and the product id as the action
                // id through the extras bundle.
                Intent note = new Intent(getActivity(), NoteTabActivity.class);
                bundle.putString("noteType", "product");
                bundle.putString("actionId", mListItemArrayList.get("product_id"));
                note.putExtras(bundle);
                startActivity(note);


            }
        });


        // Runs after all views are wired, since the walkthrough looks them up by id in this root
        // view.
        startOnBoarding(view);

        return view;
    }

    /**
     * Shows one walkthrough target at a time: it parses the pending steps from mStore, keeps those
     * with a view on this screen, shows the first, and on click or cancel removes that step, saves
     * the rest and calls itself again. When nothing is pending it stores "onBoardingFinish" and
     * sets the isFinished flag, after which it shows nothing.
     */
    private void startOnBoarding(final View rootView) {
        try {
            // The isFinished flag lives in its own preferences file, "SINGLE_TAP_TARGET", apart
            // from mStore.
            SharedPreferences pref = (getActivity()).getSharedPreferences("SINGLE_TAP_TARGET", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editorSharedPreferance = pref.edit();
            boolean isFinished = pref.getBoolean("isFinished", false);

            if (!isFinished) {
                System.out.println("List LISTONBOARDING shared value------------" + mStore.get(Globals.LISTONBOARDING, ""));
                String tempList = mStore.get(Globals.LISTONBOARDING, "");
                // Strips the JSON list syntax written by Gson; for example the stored text
                // ["a","b"] becomes a,b and then the list [a, b]. An empty stored value splits
                // into one empty entry, which matches no action, so no target is shown.
                tempList = tempList.replace("[", "");
                tempList = tempList.replace("]", "");
                tempList = tempList.replace("\"", "");

                // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before
                // the removals in the listeners.
                List storedOnBoardingList = Arrays.asList(tempList.split(","));
                List<View> viewHolder = new ArrayList<>();

                listOnBoarding.clear();
                listOnboardingTemp.clear();
                listOnBoarding = new ArrayList<>(storedOnBoardingList);

                // Each step that names a known action adds its view and its name at the same index
                // of the two lists; unknown steps add nothing but stay pending.
                for (int i = 0; i < listOnBoarding.size(); i++) {
                    System.out.println("List LISTONBOARDING shared value------------" + listOnBoarding.get(i));
                    if (listOnBoarding.get(i).equals(Globals.ACTION_NOTE)) {
                        viewHolder.add(rootView.findViewById(R.id.img_note));
                        listOnboardingTemp.add("" + listOnBoarding.get(i));
                    } else if (listOnBoarding.get(i).equals(Globals.ACTION_FAVORITE)) {
                        viewHolder.add(rootView.findViewById(R.id.linoption));
                        listOnboardingTemp.add("" + listOnBoarding.get(i));
                    } else if (listOnBoarding.get(i).equals(Globals.ACTION_SHARE)) {
                        viewHolder.add(rootView.findViewById(R.id.img_share));
                        listOnboardingTemp.add("" + listOnBoarding.get(i));
                    }
                }
                System.out.println("List viewHolder------------" + viewHolder.size());
                System.out.println("List listOnBoarding------------" + listOnBoarding.size());

                List<TapTarget> listTargets = Utils.getTapTarget(getActivity(), viewHolder, listOnboardingTemp);
                System.out.println("List listTargets------------" + listTargets.size());
                // Only the first target is shown; the next one appears when the recursive call
                // runs after this one is clicked or cancelled.
                if (!listTargets.isEmpty()) {
                    onTargetView = TapTargetView.showFor(getActivity(), listTargets.get(0), new TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);
                            try {

                                // The step on screen is the head of listOnboardingTemp; its action
                                // name is located and removed from the full pending list.
                                if (listOnboardingTemp.get(0).contains(Globals.ACTION_NOTE)) {
                                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_NOTE));
                                } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_FAVORITE)) {
                                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_FAVORITE));
                                } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_SHARE)) {
                                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_SHARE));
                                }
                                // The remaining list is saved before recursing, because the
                                // recursive call parses the pending steps from mStore again rather
                                // than from these fields.
                                if (listOnBoarding.size() > 0) {
                                    Gson gson = new Gson();
                                    String jsonString = gson.toJson(listOnBoarding);
                                    System.out.println("List string In speaker details" + jsonString);
                                    mStore.set(Globals.LISTONBOARDING, jsonString);

                                    startOnBoarding(rootView);
                                } else {
                                    mStore.set(Globals.LISTONBOARDING, "onBoardingFinish");
                                    // commit writes the flag synchronously, so the next call of
                                    // startOnBoarding sees it at once.
                                    editorSharedPreferance.putBoolean("isFinished", true);
                                    editorSharedPreferance.commit();
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onTargetCancel(TapTargetView view) {
                            // A cancel counts the step as seen, exactly like a click, so the same
                            // removal, save and recursion follow.
                            super.onTargetCancel(view);

                            try {
                                System.out.println("List LISTONBOARDING shared value onTargetCancel------------" + mStore.get(Globals.LISTONBOARDING, ""));
                                if (listOnboardingTemp.get(0).contains(Globals.ACTION_NOTE)) {
                                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_NOTE));
                                } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_FAVORITE)) {
                                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_FAVORITE));
                                } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_SHARE)) {
                                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_SHARE));
                                }
                                if (listOnBoarding.size() > 0) {
                                    Gson gson = new Gson();
                                    String jsonString = gson.toJson(listOnBoarding);
                                    System.out.println("List string In speaker details" + jsonString);
                                    mStore.set(Globals.LISTONBOARDING, jsonString);

                                    startOnBoarding(rootView);
                                } else {
                                    mStore.set(Globals.LISTONBOARDING, "onBoardingFinish");
                                    editorSharedPreferance.putBoolean("isFinished", true);
                                    editorSharedPreferance.commit();
                                }
                                System.out.println("List LISTONBOARDING shared value 22------------" + mStore.get(Globals.LISTONBOARDING, ""));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                            // Dismissal only logs; progress is recorded by the click and cancel
                            // handlers and by onPause.
                            super.onTargetDismissed(view, userInitiated);
                            System.out.println("List LISTONBOARDING shared value onTargetDismissed------------" + mStore.get(Globals.LISTONBOARDING, ""));

                        }
                    });
                    System.out.println("List LISTONBOARDING shared value 22------------" + mStore.get(Globals.LISTONBOARDING, ""));
                } else {
                    // Nothing on this screen matches a pending step, so no target is shown and
                    // mStore is left unchanged.
                    System.out.println("List listTargets.isEmpty() else------------");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Every reload below runs inside one catch, so a failure in any step skips the steps after
        // it.
        super.onResume();

        try {
            Log.i("ProductDetailsFrag", "ProductId====>" + productID);
            Log.i("ProductDetailsFrag", "ColProductId" + mListItemArrayList.get("product_id"));
            // Reloaded so data changed on another screen, such as notes or favorites, shows on
            // return.
            mListItemArrayList = (new ProductModel(mContext)).getProductMap(productID, mStore.get("selected_expo_id", ""));
            mStore.set(Globals.XPBASE_OF, "xpexpodetails");

            setTheme();
            // This local shadows the field; only "1" checks the toggle, any other value unchecks
            // it.
            String isFav = dbAllFavorite.isFav(mListItemArrayList.get("product_id"), mData.getExpoId(), "product");
            Log.i("up or insert ", "update--fav->>" + isFav);
            if (isFav.equals("1")) {
                productfav.setChecked(true);
            } else {
                productfav.setChecked(false);
            }
            Log.i("################### ", "Globals.XPBASE_OF=========>" + mStore.get(Globals.XPBASE_OF, "xpdashboard"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the selected expo's theme JSON for the button color and the common theme for default
     * images, then loads the product and exhibitor images.
     */
    private void setTheme() {
        try {
            Res mResources = new Res(mContext.getResources());
            // Appending to "" turns a missing theme into the text "null", which JSONObject rejects
            // with a JSONException; the catch below then ends the method before any image loads.
            String themeData = "" + new ModelExpoTheme(mContext).getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "event theme===" + themeData);
            JSONObject mThemeObject = new JSONObject(themeData);
            // getString throws JSONException when a key is absent, so every key read this way must
            // be present for the images below to load.
            String listBGColor = "" + mThemeObject.getString("list_bg_color");
            String listTxtColor = "" + mThemeObject.getString("list_txt_color");
            String listSubTxtColor = "" + mThemeObject.getString("list_subtxt_color");
            String btnBgColor = "" + mThemeObject.getString("button_bg_color");
            String btnBgColor_active = "" + mThemeObject.getString("button_bg_color_active");
            String btnTxtColor = "" + mThemeObject.getString("button_text_color");
            String btnTxtColor_active = "" + mThemeObject.getString("button_text_color_active");
            String sessionStripColor = "" + mThemeObject.getString("session_strip_color");
            String sessionTab1Txt = "" + mThemeObject.getString("session_tab1_text");
            String sessionTab2Txt = "" + mThemeObject.getString("session_tab2_text");
            String subtab_bg_color = "";
            String subtab_txt_color = "";

            // These two keys are optional and stay empty when absent.
            if (mThemeObject.has("event_detail_page_subtab_header_bg_color")) {
                subtab_bg_color = "" + mThemeObject.getString("event_detail_page_subtab_header_bg_color");
            }

            if (mThemeObject.has("event_detail_page_subtab_header_text_color")) {
                subtab_txt_color = "" + mThemeObject.getString("event_detail_page_subtab_header_text_color");
            }

            // Color.parseColor accepts forms such as #RRGGBB; a malformed value throws
            // IllegalArgumentException, which is not caught here and reaches the catch in
            // onResume.
            if (!btnBgColor.equals("")) {

                imgShare.setBackgroundColor(mResources.setNewColor(R.color.hotel_header, Color.parseColor(btnBgColor)));
                imgNotes.setBackgroundColor(mResources.setNewColor(R.color.hotel_header, Color.parseColor(btnBgColor)));
                linOption.setBackgroundColor(mResources.setNewColor(R.color.hotel_header, Color.parseColor(btnBgColor)));
            }


            // The common theme supplies default images; an empty stored value fails to parse and
            // ends the method through the JSONException catch.
            String mCommonJson = mStore.get("common_theme", "");
            JSONObject mCommonJsonObj = new JSONObject(mCommonJson);

            // An empty product_url falls back to product_default_image from the common theme; a
            // non-empty one is loaded directly.
            if ((mListItemArrayList.get("product_url") + "").equals("")) {
                try {
                    String productLogoUrl = "" + mCommonJsonObj.getString("product_default_image");
                    if (!productLogoUrl.equals("")) {
                        loader.DisplayImage(productLogoUrl, imgExpoLogo, R.drawable.thumbnail);

                    } else {
                        loader.DisplayImage("", imgExpoLogo, R.drawable.thumbnail);
                    }


                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                loader.DisplayImage(mListItemArrayList.get("product_url"), imgExpoLogo, R.drawable.thumbnail);
            }


            // Same fallback for the exhibitor logo, using exhibitor_default_image; a null mapExhib
            // throws here and only the catch in onResume handles it.
            if ((mapExhib.get("company_logo") + "").equals("")) {
                try {
                    String iconURL = "" + mCommonJsonObj.getString("exhibitor_default_image");
                    if (!iconURL.equals("")) {
                        loader.DisplayImage(iconURL, imgLogoExhib, R.drawable.thumbnail);

                    } else {
                        loader.DisplayImage("", imgLogoExhib, R.drawable.thumbnail);
                    }


                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                loader.DisplayImage(mapExhib.get("company_logo"), imgLogoExhib, R.drawable.thumbnail);
            }


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing counts the step on screen as seen and saves the remaining steps, so the
        // walkthrough resumes from the next step the next time the screen opens.
        Log.i("------>>", "Exhibitor details onpause()");
        try {

            SharedPreferences pref = (getActivity()).getSharedPreferences("SINGLE_TAP_TARGET", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editorSharedPreferance = pref.edit();

            // An empty listOnboardingTemp means no target was shown, so nothing is removed.
            if (listOnboardingTemp.size() > 0) {
                if (listOnboardingTemp.get(0).contains(Globals.ACTION_NOTE)) {
                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_NOTE));
                } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_FAVORITE)) {
                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_FAVORITE));
                } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_SHARE)) {
                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_SHARE));
                }
            }

            // With steps left they are saved as JSON; with none left the walkthrough is marked
            // finished in both stores.
            if (listOnBoarding.size() > 0) {
                Gson gson = new Gson();
                String jsonString = gson.toJson(listOnBoarding);
                System.out.println("List string In speaker details" + jsonString);
                mStore.set(Globals.LISTONBOARDING, jsonString);
            } else {
                mStore.set(Globals.LISTONBOARDING, "onBoardingFinish");
                editorSharedPreferance.putBoolean("isFinished", true);
                editorSharedPreferance.commit();
            }

            // Dismissed so the overlay does not stay on screen after the fragment pauses.
            if (onTargetView != null) {
                onTargetView.dismiss(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics start here and stop in onStop, so the two calls always come in pairs over the
        // visible lifetime.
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
        super.onDestroy();


    }


    /**
     * Places the given fragment into this fragment's own child container through the inherited
     * changeFragment.
     */
    public void loadFragment(XPFragment fragment) {
        changeFragment(getChildFragmentManager(), mFragmentContainer.getId(), fragment);
    }


    /**
     * Opens the share dialog, which builds its own message from the product and expo.
     */
    public void shareViaIntent(Context context, String text) {
        sharedialog();

    }
    /**
     * Builds one labeled entry per resolved ACTION_SEND handler and offers them as initial intents
     * in a chooser. Each entry gets its own intent, so settings made for one package do not carry
     * over to the entries that follow.
     */
    public void onShareClick() {

        PackageManager pm = getActivity().getPackageManager();
        Intent waIntent = new Intent(Intent.ACTION_SEND);

        // Every activity that handles a bare ACTION_SEND is offered, each under its own label and
        // icon.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(waIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (packageName.contains("twitter")) {

                intent.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "Sharing text gfdgfd g fdgdgdfgdfgdfg dfgdfg" + 1);
            } else if (packageName.contains("facebook")) {
                Log.i("====", "click on fb");
            } else if (packageName.contains("com.google.android.apps.plus")) {

                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "Sharing text gfdgfd g fdgdgdfgdfgdfg dfgdfg" + 1);
            }


            //add each intent to a wrapper list for later
            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
        }
        //convert intentList to array
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);

        // The chooser wraps the base intent, and the labeled intents are added as extra initial
        // choices at the top of the list.
        Intent openInChooser = Intent.createChooser(waIntent, "Chooooser text");
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);


    }

    public void sharedialog() {
        // Kept as a thin entry point so both share paths end in the same dialog.
        ShareFragmentDialog();
    }


    /**
     * Scans every running service, with Integer.MAX_VALUE as the cap on how many are listed, and
     * returns true on the first service whose class name matches the string here.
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
     * Encodes text for use in a URL as UTF-8; for example "a b&c" becomes "a+b%26c". It returns
     * null only if the encoding is rejected.
     */
    public String urlencode(String text) {
        String mytext = null;
        try {
            mytext = URLEncoder.encode((text), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mytext;

    }

    /**
     * Builds the share text and shows a dialog with one button for each supported app that is
     * installed; each button closes the dialog, checks the connection and then shares.
     */
    public void ShareFragmentDialog() {
        LocalStorage lstore = new LocalStorage(getActivity());
        String userName = "I have";
        if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
            userName = lstore.get("end_user_name", "");
        }
        String appName = getResources().getString(R.string.app_name_sha);
        final String description = userName + " viewed " + mListItemArrayList.get("product_name") + " from " + mData.getExpoName()
                + " using " + getResources().getString(R.string.app_name_sha);
        // The URL-encoded product image is handed on to checkLogin; the other share targets use
        // only the text.
        final String image = Utils.urlencode(mListItemArrayList.get("product_url"));
        final String more_info = "More info:" + mData.getWebsiteUrl();
        final String link = mData.getWebsiteUrl() + "";
        // Same sentence as description, with " More info:" and the expo website appended for the
        // text-only apps.
        final String data = userName + " viewed " + mListItemArrayList.get("product_name") + " from " + mData.getExpoName() + " using " + getResources().getString(R.string.app_name_sha) + " " + more_info;
        Log.i("image", "" + image);

        final Dialog dialog = new Dialog(getActivity());
        // Window features must be requested before setContentView, which Android enforces by
        // throwing otherwise.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.share);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // One intent serves the three text buttons; each click dismisses the dialog first, so it
        // is configured only once per dialog.
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);


        ImageView imgFB = (ImageView) dialog.findViewById(R.id.ImageViewfb);
        ImageView imgTW = (ImageView) dialog.findViewById(R.id.ImageViewtw);
        ImageView imgGPLUS = (ImageView) dialog.findViewById(R.id.imageViewgplus);
        ImageView imgLinkedIn = (ImageView) dialog.findViewById(R.id.imageViewlinkedin);
        TextView txtShareMsg = (TextView) dialog.findViewById(R.id.txtmsg);
        LinearLayout llApps = (LinearLayout) dialog.findViewById(R.id.llapps);
        final String msg = data;

        // If any of the four apps is installed, the app row shows with missing apps hidden; if
        // none is, only the message shows.
        if ((Utils.isAppInstalledOrNot(getActivity(), "com.twitter.android")) || (Utils.isAppInstalledOrNot(getActivity(), "com.google.android.apps.plus")) ||
                (Utils.isAppInstalledOrNot(getActivity(), "com.facebook.katana")) || (Utils.isAppInstalledOrNot(getActivity(), "com.linkedin.android"))) {
            txtShareMsg.setVisibility(View.GONE);
            llApps.setVisibility(View.VISIBLE);
            if (!Utils.isAppInstalledOrNot(getActivity(), "com.twitter.android")) {
                imgTW.setVisibility(View.GONE);
            }
            if (!Utils.isAppInstalledOrNot(getActivity(), "com.google.android.apps.plus")) {
                imgGPLUS.setVisibility(View.GONE);
            }
            if (!Utils.isAppInstalledOrNot(getActivity(), "com.facebook.katana")) {
                imgFB.setVisibility(View.GONE);
            }
            if (!Utils.isAppInstalledOrNot(getActivity(), "com.linkedin.android")) {
                imgLinkedIn.setVisibility(View.GONE);
            }
        } else {
            llApps.setVisibility(View.GONE);
            txtShareMsg.setVisibility(View.VISIBLE);
        }

        imgFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // Facebook sharing goes through checkLogin, which logs in first when there is no
                // current session.
                if (Utils.checkeInternetConnection(getActivity())) {
                    checkLogin(link, description, image);
                } else {
                    Utils.commonDialog(getActivity(), getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "error");
                }
            }
        });

        imgTW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Utils.checkeInternetConnection(getActivity())) {
                    // Sends the plain text straight to the Twitter app by package, with no
                    // chooser.
                    shareIntent.setType("text/plain");
                    shareIntent.setPackage("com.twitter.android");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
                    startActivity(shareIntent);
                } else {
                    Utils.commonDialog(getActivity(), getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "error");
                }
            }
        });
        imgGPLUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Utils.checkeInternetConnection(getActivity())) {
                    // Google+ gets the image/png type, but only the text is attached.
                    shareIntent.setType("image/png");
                    shareIntent.setPackage("com.google.android.apps.plus");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
                    startActivity(shareIntent);
                } else {
                    Utils.commonDialog(getActivity(), getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "error");
                }
            }
        });

        imgLinkedIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Utils.checkeInternetConnection(getActivity())) {
                    // Sends the plain text straight to the LinkedIn app by package.
                    shareIntent.setType("text/plain");
                    shareIntent.setPackage("com.linkedin.android");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
                    startActivity(shareIntent);
                } else {
                    Utils.commonDialog(getActivity(), getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "error");
                }
            }
        });

        dialog.show();
    }

    /**
     * Downloads the expo logo into attachment.jpg in external storage, blocking the calling thread
     * until the transfer ends.
     */
    public void share_image_text_GPLUS() {
        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            File sdCard = Environment.getExternalStorageDirectory();
            File imgFile = new File(sdCard, "attachment.jpg");

            // if file exists in memory card
            if (imgFile.exists()) {
                // Any earlier file is deleted and created again, so the old image is never kept.
                imgFile.delete();
            }
            boolean created = imgFile.createNewFile();


            fos = new FileOutputStream(imgFile);

            String imageUrl = mData.getExpoLogo();
            URL myUrl = new URL(imageUrl);
            conn = (HttpURLConnection) myUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.connect();
            is = conn.getInputStream();
            byte[] buffer = new byte[1024];
            int len1 = 0;

            // read returns -1 at end of stream, so the loop copies until then in chunks of up to
            // 1024 bytes.
            while ((len1 = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len1);
            }

            fos.close();
        } catch (Exception e) {
            // Failures are only printed, so the file may be left empty or partial.
            System.out.print(e);
        } finally {
            // Each resource is closed on its own, so a failure closing one still lets the others
            // close.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the Facebook login started in checkLogin reaches its registered
        // callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);


    }


    /**
     * Shares a link and description to Facebook through Utils.shareDialoge, logging in first when
     * either the profile or the access token is missing.
     */
    public void checkLogin(final String link, final String description, String image) {


        Profile profile = Profile.getCurrentProfile();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        System.out.println("Share link--" + link);
        System.out.println("Share description--" + description);

        // Both a profile and an access token are needed to share at once.
        if ((profile != null) && (accessToken != null)) {
            Utils.shareDialoge(link, description, getActivity());
        } else {

            // The callback is registered before the login starts so its result can be delivered;
            // it shares on success, ignores a cancel and prints an error.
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
                        public void onError(FacebookException error) {

                            System.out.println("FacebookException---" + error.toString());
                        }
                    });

            // Starting the login with this fragment sends the result to this fragment's
            // onActivityResult, which forwards it to callbackManager.
            LoginManager.getInstance().logInWithReadPermissions(
                    this,
                    Arrays.asList("public_profile"));

        }
    }

    /**
     * Neutral clicks from the dialog listener need no action on this screen.
     */
    @Override
    public void onNeutralClick() {

    }

}
