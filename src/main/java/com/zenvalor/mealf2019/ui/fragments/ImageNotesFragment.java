/*
 * Shows the image notes saved for one event, user, action and action id, and adds new ones from
 * the camera or the gallery. The add button opens a chooser. The choice then goes through a
 * permission check that either launches the camera or document picker at once, or requests
 * permissions and polls the static permissionFlag every second until the static
 * isPermissionGranted sets it. Results arrive in onActivityResult, where full-size camera photos
 * go through a crop step, and each accepted image reaches storePath, which inserts a note row with
 * a display timestamp and reloads the list. The adapter decodes each row's image from a content
 * URI or a file path, shows it full screen on tap, and deletes the note after a confirmation.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelNotes;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.utils.FileUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.ImageUtils;
import com.zenvalor.mealf2019.utils.PermissionResultCallback;
import com.zenvalor.mealf2019.utils.PermissionUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment listing the image notes of an event action and letting the user
 * add new ones from the camera or the gallery.
 */

@SuppressLint("ValidFragment")
public class ImageNotesFragment extends XPFragment implements SwipeRefreshLayout.OnRefreshListener, ActivityCompat.OnRequestPermissionsResultCallback, PermissionResultCallback {


    /**
     * Static so that the static isPermissionGranted can check permissions and the rationale flag
     * against the hosting activity; it is set in onCreateView and cleared in onDestroy.
     */
    private static Context mContext;
    private TextView empty;
    private SwipeRefreshLayout swipeLayout;
    private ListView mListView;
    private MyAdapter1 adapter;
    private Button btnNew;
    /**
     * Holds the list returned by the last database query; getNotes replaces this reference on each
     * load, and onResume refills it from mListMainList.
     */
    private ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();
    /**
     * The list the adapter is built from and the one the delete handler removes from, so it must
     * stay index-aligned with the adapter's own copy.
     */
    ArrayList<Map<String, String>> mListMainList = new ArrayList<Map<String, String>>();
    /**
     * Keys that select which notes are shown and that are written into each new note; they stay
     * empty unless passed to the four-argument constructor or restored from saved state.
     */
    private String eventId = "", userId = "", actionId = "", action = "";
    private ModelNotes dbNotes;
    /**
     * Bitmap last read back from a crop result; storePath receives a path or URI string, not this
     * bitmap.
     */
    private Bitmap thePic;
    Bitmap thumbnail;
    /**
     * onActivityResult tells results apart only by request code: 0 for a thumbnail capture, 1 for
     * a full-size capture into photoFile, 3 for the crop step and 10 for the document picker.
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 3;
    private static final int PICK_IMAGE_ID = 234;
    private File mFileTemp;
    private String userChoosenTask;
    /**
     * Shared by every instance and by the static isPermissionGranted: actionClick names the
     * pending action, "camera" or "gallery", and permissionFlag carries the permission outcome
     * ("Grant", "DENIED", "NEVER" or a "Showing" variant) to the polling runnable.
     */
    public static String permissionFlag = "", actionClick = "";
    String encodedImage = "", imagePath = "";
    /**
     * REQUEST_CAMERA routes a result to onCaptureImageResult, which expects a thumbnail bitmap in
     * the "data" extra; SELECT_FILE routes a result to onSelectFromGalleryResult.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 10;
    /**
     * Full permission list for the current action; each checkPermissions call rebuilds it, and
     * deniedDialog requests it again.
     */
    ArrayList<String> permissions = new ArrayList<>();
    /**
     * Holds "Click_camera" or "Click_gallery" while a request is pending; PermissionGranted reads
     * it and clears it so that the matching action starts once.
     */
    private String requestPermissionFlag = "";
    /**
     * A Handler built with no arguments is bound to the looper of the thread that constructs the
     * fragment, so the polling runnables run on that thread.
     */
    Handler handler = new Handler();
    PermissionUtils permissionUtils;
    String dialog_content = "";
    PermissionResultCallback permissionResultCallback;
    /**
     * Request code handed to PermissionUtils and to the activity callbacks; every path that uses
     * it sets it to 1.
     */
    int req_code;
    /**
     * Constant of permissions
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;

    /**
     * Used when the system recreates the fragment; the note keys then come only from the saved
     * state read in onCreateView.
     */
    public ImageNotesFragment() {
    }

    /**
     * Supplies the note keys directly. The system cannot call this constructor when it recreates
     * the fragment, so onSaveInstanceState also saves the keys.
     */
    @SuppressLint("ValidFragment")
    public ImageNotesFragment(String eventId, String userId, String action, String actionId) {
        this.eventId = eventId;
        this.userId = userId;
        this.actionId = actionId;
        this.action = action;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_text_notes, container, false);
        // Saved values take precedence over constructor values, and each key falls back to the
        // current field when it is absent from the bundle.
        if (savedInstanceState != null) {
            eventId = savedInstanceState.getString("eventId", eventId);
            userId = savedInstanceState.getString("userId", userId);
            actionId = savedInstanceState.getString("actionId", actionId);
            action = savedInstanceState.getString("action", action);
        }
        mContext = getActivity();
        // Throws ClassCastException unless the hosting activity implements
        // PermissionResultCallback; deniedDialog and neverAskDialog report their outcomes through
        // this reference.
        permissionResultCallback = (PermissionResultCallback) getActivity();
        permissionUtils = new PermissionUtils(getActivity());
        dbNotes = new ModelNotes(mContext);
        empty = (TextView) v.findViewById(R.id.imgNoteNotFound);

        // Must run after empty has been looked up, because it recolours that view.
        setCommonTheme();
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mListView = (ListView) v.findViewById(R.id.listview);
        btnNew = (Button) v.findViewById(R.id.createNotes);
        // Starting icon; setTheme replaces it with a tinted copy on every resume.
        btnNew.setBackgroundResource(R.drawable.add_hov);
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
        return v;
    }

    /**
     * Saves the four note keys so that an instance recreated through the no-argument constructor
     * still queries the same notes.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("eventId", eventId);
        outState.putString("userId", userId);
        outState.putString("actionId", actionId);
        outState.putString("action", action);
    }

    /**
     * Reads the "common_theme" JSON from the store and applies its error_text_color to the
     * empty-list message. An empty or malformed theme string throws JSONException and an
     * unparsable colour throws IllegalArgumentException; both are caught, and the message keeps
     * its default colour.
     */
    private void setCommonTheme() {
        try {
            Res obj = new Res(mContext.getResources());
            JSONObject commonJson;
            String theme = mStore.get("common_theme", "");
            commonJson = new JSONObject(theme);
            String mError = "" + commonJson.getString("error_text_color");
            // An empty colour value leaves the default colour in place.
            if (!mError.equals("")) {
                empty.setTextColor(obj.setNewColor(R.color.common_error_text_color, Color.parseColor(mError)));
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
     * This method opens the dialog to select the image from Camera or
     * Gallery.
     */
    private void selectImage() {
        // onClick matches the tapped item by its label text, so these labels and the strings
        // compared below must stay identical.
        final CharSequence[] items = {"Take Photo", "Choose from Gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    actionClick = "camera";
                    // Clearing the flag before the check keeps an outcome left over from an
                    // earlier request from being consumed by the new polling loop.
                    permissionFlag = "";
                    checkPermissions();
                } else if (items[item].equals("Choose from Gallery")) {
                    userChoosenTask = "Choose from Gallery";
                    actionClick = "gallery";
                    permissionFlag = "";
                    checkPermissions();
                }
            }
        });
        builder.show();
    }

    /**
     * Opens the system document picker for any image type through a chooser; the picked URI comes
     * back in data under request code SELECT_FILE.
     */
    private void galleryIntent() {
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        // ACTION_OPEN_DOCUMENT is the action that lets onSelectFromGalleryResult take a
        // persistable read grant on the returned URI.
        pickIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        startActivityForResult(Intent.createChooser(pickIntent, "Select File"), SELECT_FILE);
    }

    /**
     * Starts a full-size capture into a new file from ImageUtils.createImageFile under request
     * code 1; nothing happens when no app handles ACTION_IMAGE_CAPTURE.
     */
    private void cameraIntent() {
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(takePicture.resolveActivity(getActivity().getPackageManager()) != null){
            try {
                // A failure creating the file is logged and clears photoFile, so the camera is
                // not started.
                photoFile = ImageUtils.createImageFile();
            } catch (Exception e)
            {
                e.printStackTrace();
                photoFile = null;
            }
            // continue only if the file was successfully created
            if (photoFile != null) {
                // The authority must match the FileProvider declared in the manifest; the content
                // URI lets the camera app write into the app's own file.
                Uri photoURI = FileProvider.getUriForFile(mContext,
                        "com.zenvalor.mealf2019.provider",
                        photoFile);
                takePicture.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // The camera writes the photo to photoFile rather than returning it in data, so
                // the result handler for request code 1 reads photoFile.
                startActivityForResult(takePicture, 1);
            }

        }
    }

    /**
     * Target of the current full-size capture and of its crop, shared by cameraIntent,
     * launchCropping and onActivityResult; a new capture replaces it.
     */
    private File photoFile = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("data----", "" + data);
        Log.i("resultCode----", "imagePath222==> " + resultCode);
        Log.i("requestCode----", "imagePath222==> " + requestCode);
        // Only RESULT_OK results are handled, so a cancelled pick, capture or crop stores nothing.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == SELECT_FILE){
                onSelectFromGalleryResult(data);
            } else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
             else if (requestCode == 1){
                // A full-size capture moves on to cropping only when the target file exists in
                // this instance.
                if(photoFile!=null) {
                    Log.i("pic---", "cam");
                    launchCropping();
                }
            } else {
                // A crop result takes one of three paths, depending on what the crop app returned.
                if (requestCode == REQUEST_CODE_CROP_IMAGE) {
                    // With no data returned, the crop app wrote to the EXTRA_OUTPUT URI, so the
                    // file behind photoFile is stored.
                    if(data == null) {
                        if(photoFile != null) {
                            storePath(photoFile.getAbsolutePath());
                        }
                    } else if(data.toString().contains(":")) {
                        Log.i("pic---", "data " + data.toString());
                        Uri pickedImage = data.getData();
                        Log.i("pic---", "pickedImage " + pickedImage.toString());
                        try {
                            thePic = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), pickedImage);
                            storePath(pickedImage.toString());
                        } catch (FileNotFoundException ex) {
                            ex.printStackTrace();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        // Otherwise the bitmap returned under "data" (requested through
                        // return-data) is added to the media store and its URI is stored; a
                        // missing extra throws inside the try, and nothing is stored.
                        try {
                            Bundle bundle = data.getExtras();
                            thePic = (Bitmap) bundle.getParcelable("data");
                            Uri imagePath = getImageUri(getActivity(), thePic);
                            Log.i("pic---", "imagePath222 "+imagePath.toString());
                            storePath(imagePath.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }

    /**
     * Inserts the bitmap into the device media store titled "Title" and returns the resulting URI.
     * insertImage returns null when the insert fails, and the caller wraps this call in a
     * catch-all.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Sends photoFile to the generic crop action with read and write grants, so the crop app can
     * open the FileProvider URI and write the cropped image back to the same place. Requires
     * photoFile to be set; onActivityResult checks this before calling.
     */
    private void launchCropping() {
        Intent intent = new Intent("com.android.camera.action.CROP");

        Uri photoURI = FileProvider.getUriForFile(mContext,
                "com.zenvalor.mealf2019.provider",
                photoFile);

        System.out.println("launchCropping Uri----"+photoURI.toString());
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.setDataAndType(photoURI, "image/*");
        intent.setDataAndType(photoURI, "image/*");
        intent.putExtra("crop", "true");
        // aspectX and aspectY of 1 force a square selection, which the crop app then scales to
        // outputX by outputY, 256 by 256 pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 256);
        intent.putExtra("outputY", 256);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        try {
            startActivityForResult(intent,REQUEST_CODE_CROP_IMAGE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // When no app handles the crop action, the uncropped photo is stored as taken, so the
            // capture is not lost.
            storePath(photoFile.getAbsolutePath());
        }

    }

    /**
     * Inserts an "Image" note for the current keys with the given file path or URI and a display
     * timestamp, then reloads the list; a null or empty path does nothing.
     */
    private void storePath(String path) {
        if(path !=null && path.length() >0) {
            // Locale.US keeps the AM/PM marker in English, so the formatted string always splits
            // into three space-separated parts. At 14:07 the parts are the date, "02:07" and "PM",
            // and time becomes "02:07 PM".
            DateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.US);
            Date dateobj = new Date();
            df.format(dateobj);
            String dateTime = df.format(dateobj);
            System.out.println("=>>" + dateTime);
            String d[] = dateTime.split(" ");
            String time = d[1] + " " + d[2];

            // android.text.format.DateFormat uses the device locale, so the weekday and month
            // names follow the device language; fDate reads as weekday, two-digit day, month name,
            // a comma, then the 12-hour time.
            CharSequence weekday = android.text.format.DateFormat.format("EEE", dateobj);
            CharSequence monthName = android.text.format.DateFormat.format("MMM", dateobj);
            CharSequence dayOfMonth = android.text.format.DateFormat.format("dd", dateobj);
            Log.i("jfshasfh", "output:" + weekday + " " + dayOfMonth + monthName);
            String day = "" + weekday + " " + dayOfMonth + " " + monthName;
            String fDate = day + ", " + time;
            Log.i("jfshasfh", "output: fullDate " + fDate);
            // The type "Image" is the value getNotes filters on, so notes stored here appear in
            // this list.
            dbNotes.insertNewNotes(userId, eventId, action, actionId, "", "", path, "Image", fDate);
            // Reloading rebuilds the adapter, which is how the new note reaches the screen.
            getNotes();
        }
    }
    /**
     * Saves the thumbnail from the "data" extra as a JPEG at quality 100 under
     * FileUtils.IMAGES_DIR, then stores its path. Expects data to carry that extra. createNewFile
     * does not create missing parent folders, so a missing directory raises IOException and
     * nothing is stored.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File destination = new File(FileUtils.IMAGES_DIR);
        // Naming the file by the current millisecond count keeps successive captures from
        // overwriting one another.
        File imgFile = new File(destination, System.currentTimeMillis() + ".jpg");
        imagePath = imgFile.getAbsolutePath();
        Log.i("pic---", "imagePath222++++++ " + imagePath);
        FileOutputStream fo;
        try {
            imgFile.createNewFile();
            fo = new FileOutputStream(imgFile);
            fo.write(bytes.toByteArray());
            fo.close();
            storePath(imagePath);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the picked document URI string as the note path; a null intent is ignored, and any
     * failure is logged.
     */
    private void onSelectFromGalleryResult(Intent data) {
        if (data != null) {
            try {
                imagePath = data.getData().toString();
                Log.i("pic---", "imagePath333++++++ " + imagePath);
                storePath(imagePath);
                // The persistable read grant, available from KitKat, keeps the stored URI readable
                // in later launches; it is taken after the note has been inserted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getActivity().getContentResolver().takePersistableUriPermission(data.getData(),
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        // Reapplies the button theme and records "xpexpodetails" under XPBASE_OF in the store on
        // every resume.
        super.onResume();
        try {
            setTheme();
            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
            // With nothing cached, the notes are queried; otherwise the adapter is rebuilt from
            // the cached mListMainList without touching the database.
            if (mListMainList.isEmpty()) {
                getNotes();
            }else{
                // Keeps the query list in step with the cached list that the new adapter is built
                // from.
                mListItemArrayList.clear();
                mListItemArrayList.addAll(mListMainList);
                adapter = new MyAdapter1(mContext, mListMainList);
                adapter.notifyDataSetChanged();
                mListView.setAdapter(adapter);
                mListView.setFastScrollEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the selected expo's theme JSON. Every one of the eight keys read below must be
     * present, otherwise getString throws JSONException, the catch logs it, and the button keeps
     * its earlier background.
     */
    private void setTheme() {
        try {
            Res obj = new Res(mContext.getResources());
            String currExpoId = mStore.get("selected_expo_id", "");
            ModelExpoTheme dbExpo = new ModelExpoTheme(mContext);
            String expoThemeJSon = "" + dbExpo.getExpoTheme(currExpoId);
            Log.d(EventListFragment.class.getSimpleName(), "Jordan===" + expoThemeJSon);
            JSONObject themeObject = new JSONObject(expoThemeJSon);
            String listBGColor = "" + themeObject.getString("list_bg_color");
            String listTxtColor = "" + themeObject.getString("list_txt_color");
            String listSubTxtColor = "" + themeObject.getString("list_subtxt_color");
            String btnBGColor = "" + themeObject.getString("button_bg_color");
            String btnBGSColor = "" + themeObject.getString("button_bg_color_active");
            String btnText = "" + themeObject.getString("button_text_color");
            String btnTextS = "" + themeObject.getString("button_text_color_active");
            String btnStripClr = "" + themeObject.getString("session_strip_color");

            // The add icon is tinted with a fixed grey, whatever the theme holds.
            Bitmap upDownIcon = Utils.changeImageColor(mContext, R.drawable.add_hov, "#4f4e53");

            BitmapDrawable dUpDown = new BitmapDrawable(mContext.getResources(), upDownIcon);

            // setBackground only exists from API 16, so older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                btnNew.setBackgroundDrawable(dUpDown);
            } else {
                btnNew.setBackground(dUpDown);
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics tracking is started here and stopped in onStop, so it covers the time the
        // fragment is visible.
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
        // The static context is cleared only when it still points to this fragment's activity, so
        // a context set by another live instance is kept.
        if (mContext == getActivity()) {
            mContext = null;
        }
        super.onDestroy();
    }

    /**
     * Loads the image notes from the database and shows them in the list.
     */
    private void getNotes() {
        // Any exception inside this block, the query included, shows the empty message and leaves
        // the current adapter in place.
        try {
            mListItemArrayList.clear();
            mListMainList.clear();
            Log.i("@@@@@@", "@@@@@@@@@@" + eventId + " " + userId + " " + actionId + " " + action);
            // The returned list replaces this reference, and copying its rows into mListMainList
            // keeps the adapter's source separate from the query result.
            mListItemArrayList = dbNotes.getNotes(eventId, userId, "Image", actionId, action);
            if (mListItemArrayList.size() > 0) {
                for (int i = 0; i < mListItemArrayList.size(); i++) {
                    mListMainList.add(mListItemArrayList.get(i));
                }
            } else {
                empty.setVisibility(View.VISIBLE);
                mListView.setEmptyView(empty);
            }
            Log.i("list size", "=--->" + mListMainList.size());
            // A new adapter is built on every load and copies the list when it is constructed, so
            // a reload is what makes newly stored notes visible.
            adapter = new MyAdapter1(mContext, mListMainList);
            mListView.setAdapter(adapter);
            mListView.setFastScrollEnabled(true);
            // setEmptyView makes the ListView show the message on its own whenever the adapter has
            // no rows.
            if (adapter.isEmpty()) {
                empty.setVisibility(View.VISIBLE);
                mListView.setEmptyView(empty);
            }
        } catch (Exception e) {
            empty.setVisibility(View.VISIBLE);
            mListView.setEmptyView(empty);
        }
    }

    /**
     * This method is to show full image
     *
     * @param fullBitmap bitmap image
     */
    private void showFullImg(Bitmap fullBitmap) {
        // The no-title black theme makes the dialog fill the screen; the back key cancels it, and
        // tapping the image dismisses it.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().getWindowManager();

        dialog.setContentView(R.layout.ads_dialog);

        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.t3));
        dialog.setCancelable(true);

        ImageView secondImageView = (ImageView) dialog.findViewById(R.id.imageView2);
        ImageView fullImageView = (ImageView) dialog.findViewById(R.id.imageView1);
        // Only the first image view of the ads_dialog layout is used for the picture; the second
        // is hidden.
        secondImageView.setVisibility(View.GONE);
        fullImageView.setImageBitmap(fullBitmap);
        fullImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * * Custom Adapter class
     */
    public class MyAdapter1 extends BaseAdapter {
        /**
         * list
         */
        private ArrayList<Map<String, String>> stringArray;
        /**
         * inflater
         */
        private LayoutInflater mInflator;
        private ImageLoader imloader;

        /**
         * Context
         */
        private Context context;

        /**
         * Snapshot taken at construction. getCount, getItem and getView read only this copy, so
         * the delete handler removes the same index from it and from mListMainList to keep both
         * aligned.
         */
        ArrayList<Map<String, String>> mListItemsDummy;

        /**
         * MyAdapter Constructor
         *
         * @param context     reference of class
         * @param stringArray array
         */
        public MyAdapter1(Context context, ArrayList<Map<String, String>> stringArray) {
            // The reference to the caller's list is kept, and its contents are copied into
            // mListItemsDummy below.
            this.stringArray = stringArray;
            this.context = context;
            mInflator = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mListItemsDummy = new ArrayList<Map<String, String>>();
            mListItemsDummy.addAll(this.stringArray);
            imloader = new ImageLoader(this.context);
        }

        @Override
        public int getCount() {
            return mListItemsDummy.size();
        }

        @Override
        public Object getItem(int i) {
            return mListItemsDummy.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Returns 0 for every row; the delete handler reads the note's database id from the
            // row map instead.
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            try {

                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View retval = vi.inflate(R.layout.list_item_imagenotes, null);
                RelativeLayout l1 = (RelativeLayout) retval.findViewById(R.id.rl_user_header);
                TextView txt1 = (TextView) retval.findViewById(R.id.textTitle);
                TextView textDate = (TextView) retval.findViewById(R.id.textDate);
                final ImageView imgDelete = (ImageView) retval.findViewById(R.id.ivDelete);
                final ImageView imgdata = (ImageView) retval.findViewById(R.id.imageView1);
                txt1.setText(mListItemsDummy.get(position).get("notes_title"));
                textDate.setText(mListItemsDummy.get(position).get("notes_added_date"));

                // The title is hidden, so each row shows only the date and the image.
                txt1.setVisibility(View.GONE);
                // paths containing ":" are content URIs, others are plain files
                if (mListItemsDummy.get(position).get("notes_path").toString().contains(":")) {
                    Uri pickedImage = Uri.parse(mListItemsDummy.get(position).get("notes_path"));
                    Log.i("!!!!!!!!", "imageP db path===>" + pickedImage.toString());
                    try {
                        Bitmap bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), pickedImage);
                        imgdata.setImageBitmap(bm);
                    } catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        // A plain file path is decoded only when the file exists; otherwise the
                        // image view stays empty.
                        File  imgFile = new  File(mListItemsDummy.get(position).get("notes_path"));
                        if(imgFile.exists()){

                            Log.i("!!!!!!!!", "imageP Absolute path===>" + imgFile.getAbsolutePath());
                            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                            imgdata.setImageBitmap(myBitmap);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Tapping the row header decodes the image again from the stored path and opens it
                // full screen.
                l1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListItemsDummy.get(position).get("notes_path").toString().contains(":")) {
                            Uri pickedImage = Uri.parse(mListItemsDummy.get(position).get("notes_path"));
                            try {
                                Bitmap bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), pickedImage);
                                showFullImg(bm);
                            } catch (FileNotFoundException ex) {
                                ex.printStackTrace();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            try {
                                File  imgFile = new  File(mListItemsDummy.get(position).get("notes_path"));
                                if(imgFile.exists()){

                                    Log.i("!!!!!!!!", "imageP Absolute path===>" + imgFile.getAbsolutePath());
                                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                                     showFullImg(myBitmap);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
                /**
                 * Delete the record
                 */
                imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
                        builder.setTitle("Alert");                       // Setting Dialog Title
                        // The confirmation cannot be cancelled with the back key, so the user must
                        // choose YES or NO.
                        builder.setMessage("Are you sure you want to delete this image note?").setCancelable(
                                false).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The note's _id is read from mListMainList at the same position,
                                // and then that index is removed from both lists. Deleting row 2
                                // of 4 leaves 3 rows, and the former row 3 becomes row 2 once
                                // notifyDataSetChanged rebuilds the views with fresh positions.
                                dbNotes.deleteParticularNote(mListMainList.get(position).get("_id"));
                                mListItemsDummy.remove(position);
                                mListMainList.remove(position);
                                adapter.notifyDataSetChanged();
                                // Removing the last row brings back the empty message.
                                if (adapter.isEmpty()) {
                                    empty.setVisibility(View.VISIBLE);
                                    mListView.setEmptyView(empty);
                                }
                            }
                        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();
                        // showing alert dialog
                        alert.show();
                    }
                });
                return retval;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when building the row threw, so the list receives whatever view it
            // passed in.
            return view;
        }

    }

    @Override
    public void onRefresh() {
        try {
            getNotes();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Checks the permissions needed for the chosen action and either starts
     * the action or requests the missing permissions.
     */
    public void checkPermissions() {
        try {
            // The camera needs CAMERA plus both storage permissions; any other action needs only
            // the two storage permissions.
            if (actionClick.equalsIgnoreCase("camera")) {
                permissions.clear();
                permissions.add(Manifest.permission.CAMERA);
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                permissions.clear();
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            ArrayList<String> listPermissionsNeeded = new ArrayList<>();
            for (int i = 0; i < permissions.size(); i++) {
                // Collects the permissions not yet granted; a camera request with only the storage
                // permissions granted yields [CAMERA].
                int cameraPermission = ContextCompat.checkSelfPermission(getActivity(), permissions.get(i));
                if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(permissions.get(i));
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                // Records which action PermissionGranted should start if the activity later
                // reports a full grant.
                requestPermissionFlag = "Click_" + actionClick;

                // PermissionUtils is asked for the whole list, while the poller below receives
                // only the missing permissions, which it uses to word its dialogs.
                permissionUtils.check_permission(permissions, "", 1);
                req_code = 1;
                System.out.println("schedulePermissionChk permissions array-----------" + listPermissionsNeeded.size());
                schedulePermissionChk(listPermissionsNeeded);
            } else {
                // Everything is already granted, so the action starts at once.
                if (actionClick.equalsIgnoreCase("camera")) {
                    cameraIntent();
                } else if (actionClick.equalsIgnoreCase("gallery")) {
                    galleryIntent();
                }
                // Cleared after launching, so a later permission outcome cannot start the same
                // action again.
                actionClick = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * schedules runnable to listen any permission changes.
     *
     * @param listPermissionsNeeded permissions that are not granted yet
     */
    private void schedulePermissionChk(final ArrayList<String> listPermissionsNeeded) {
        try {
            // The first check runs one second after the request. The runnable reposts itself each
            // second until isPermissionGranted sets permissionFlag, handles that outcome once,
            // clears the flag and stops.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A full grant starts the pending action and clears both shared flags.
                    if (permissionFlag.equalsIgnoreCase("Grant")) {
                        Log.i("------>>", "GRANTED permission... hurreyyy..." + actionClick + "action is" + actionClick);
                        if (actionClick.equalsIgnoreCase("camera")) {
                            cameraIntent();
                        } else if (actionClick.equalsIgnoreCase("gallery")) {
                            galleryIntent();
                        }
                        actionClick = "";
                        permissionFlag = "";
                    } else if (permissionFlag.equalsIgnoreCase("DENIED")) {
                        Log.i("------>>", "GRANTED permission... DENIED..." + actionClick);
                        deniedDialog(listPermissionsNeeded);
                        permissionFlag = "";
                    } else if (permissionFlag.equalsIgnoreCase("NEVER")) {
                        Log.i("------>>", "GRANTED permission... NEVER..." + actionClick);
                        Log.i("------>>", "GRANTED permission... NEVER...listPermissionsNeeded size" + listPermissionsNeeded.size());
                        neverAskDialog(listPermissionsNeeded);
                        permissionFlag = "";
                    } else if (permissionFlag.equalsIgnoreCase("DENIED Showing") || permissionFlag.equalsIgnoreCase("NEVER Showing")) {
                        Log.i("------>>", "GRANTED permission... DENIED/NEVER Showing..." + actionClick);
                        permissionFlag = "";
                    } else {
                        // this reposts the same runnable, which keeps the polling going.
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Denied Dialog....
     *
     * @param pending_permissions permissions that are still not granted
     */
    private void deniedDialog(final ArrayList<String> pending_permissions) {
        try {
            String permissionName = "", permissionText = "";
            // Joins the name and purpose of each pending permission. For [CAMERA,
            // READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE] it yields " camera and storage" and "
            // to capture photos/scan leads, to save/view app images".
            for (int i = 0; i < pending_permissions.size(); i++) {
                if (permissionName.equals("")) {
                    if (pending_permissions.get(i).toString().contains("CAMERA")) {
                        permissionName = " camera";
                        permissionText = " to capture photos/scan leads";
                    } else if (pending_permissions.get(i).toString().contains("AUDIO")) {
                        permissionName = " audio";
                        permissionText = " to record audio note of leads";
                    } else if (pending_permissions.get(i).toString().contains("STORAGE")) {
                        permissionName = " storage";
                        permissionText = " to save/view app images";
                    }
                } else {
                    if (pending_permissions.get(i).toString().contains("CAMERA")) {
                        permissionName = permissionName + " and" + " camera";
                        permissionText = permissionText + ", " + "to capture photos/scan leads";
                    } else if (pending_permissions.get(i).toString().contains("AUDIO")) {
                        permissionName = permissionName + " and" + " audio";
                        permissionText = permissionText + ", " + "to record audio note of leads";
                    } else if (pending_permissions.get(i).toString().contains("STORAGE")) {
                        // Both storage permissions contain "STORAGE", and this check keeps storage
                        // from being named twice.
                        if (!permissionName.contains("storage")) {
                            permissionName = permissionName + " and" + " storage";
                            permissionText = permissionText + ", " + "to save/view app images";
                        }
                    }
                }
            }
            // The app name is wrapped in HTML big and bold tags, which Html.fromHtml renders in
            // the dialog.
            dialog_content = "<big><b>" + getActivity().getResources().getString(R.string.app_name_sha) + "</b></big> " + "needs" + permissionName + " permissions," + permissionText + ". <br><br>Grant the permissions to use these features.";
            android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(getActivity());
            // The two-argument Html.fromHtml exists only from API 24, so older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                alertDialog.setMessage(Html.fromHtml(dialog_content, Html.FROM_HTML_MODE_LEGACY));
            else
                alertDialog.setMessage(Html.fromHtml(dialog_content));

            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // Asks again for every permission of the current action, this time with the
                    // explanation text, and restarts the polling.
                    permissionUtils.check_permission(permissions, dialog_content, req_code);
                    req_code = 1;
                    System.out.println("schedulePermissionChk permissions array-----------" + permissions.size());
                    schedulePermissionChk(permissions);
                }
            });
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    Log.i("permisson", "not fully given");
                    // Counts what is still missing. If the user granted only storage for a camera
                    // request, stillPending is [CAMERA], whose size of 1 differs from 3, so the
                    // activity is told of a partial grant; if nothing was granted, it is told of a
                    // denial.
                    ArrayList<String> stillPending = new ArrayList<>();
                    for (int i = 0; i < permissions.size(); i++) {
                        if (ContextCompat.checkSelfPermission(getActivity(), permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                            stillPending.add(permissions.get(i));
                        }
                    }
                    if (permissions.size() == stillPending.size()) {
                        permissionResultCallback.PermissionDenied(req_code);
                    } else
                        permissionResultCallback.PartialPermissionGranted(req_code,
                                stillPending);
                }
            });
            alertDialog.show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * NEVER Dialog
     *
     * @param listPermissionsNeeded permissions that are still not granted
     */
    private void neverAskDialog(ArrayList<String> listPermissionsNeeded) {
        try {
            Log.i("Go to settings", "and enable permissions");
            String permission_name = "", permissionText = "";
            // Builds the permission names and purposes the same way as deniedDialog.
            for (int i = 0; i < listPermissionsNeeded.size(); i++) {
                if (permission_name.equals("")) {
                    if (listPermissionsNeeded.get(i).toString().contains("CAMERA")) {
                        permission_name = " camera";
                        permissionText = " to capture photos/scan leads";
                    } else if (listPermissionsNeeded.get(i).toString().contains("AUDIO")) {
                        permission_name = " audio";
                        permissionText = " to record audio note of leads";
                    } else if (listPermissionsNeeded.get(i).toString().contains("STORAGE")) {
                        permission_name = " storage";
                        permissionText = " to save/view app images";
                    }
                } else {
                    if (listPermissionsNeeded.get(i).toString().contains("CAMERA")) {
                        permission_name = permission_name + " and" + " camera";
                        permissionText = permissionText + ", " + "to capture photos/scan leads";
                    } else if (listPermissionsNeeded.get(i).toString().contains("AUDIO")) {
                        permission_name = permission_name + " and" + " audio";
                        permissionText = permissionText + ", " + "to record audio note of leads";
                    } else if (listPermissionsNeeded.get(i).toString().contains("STORAGE")) {
                        if (!permission_name.contains("storage")) {
                            permission_name = permission_name + " and" + " storage";
                            permissionText = permissionText + ", " + "to save/view app images";
                        }
                    }
                }
            }
            req_code = 1;
            // The activity is notified of the never-ask-again outcome before the dialog appears,
            // whatever the user then chooses.
            permissionResultCallback.NeverAskAgain(req_code);

            String dialog_content = "<big><b>" + getActivity().getResources().getString(R.string.app_name_sha) + "</b></big> " + "needs" + permission_name + " permissions," + permissionText + ".<br><br>Allow the app permissions from Settings and try again. <br><br>Tap Settings > Permissions, and turn on all permissions.";
            android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(getActivity());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                alertDialog.setMessage(Html.fromHtml(dialog_content, Html.FROM_HTML_MODE_LEGACY));
            else
                alertDialog.setMessage(Html.fromHtml(dialog_content));
            alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // Opens this app's details screen in the system settings on API 23 and above,
                    // where runtime permissions exist; below that, the button only closes the
                    // dialog.
                    if (Build.VERSION.SDK_INT >= 23) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                    } else {
                        Log.v("App", "We already have permission for it.");
                    }
                }
            });
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alertDialog.show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void PermissionGranted(int request_code) {
        Log.i("PERMISSION", "GRANTED in frag " + requestPermissionFlag);
        // Acts only on a recorded request, and clears the flag before launching, so a repeated
        // callback starts nothing; an unrecognised flag does nothing.
        if (requestPermissionFlag.equalsIgnoreCase("Click_camera")) {
            requestPermissionFlag = "";
            cameraIntent();
        } else if (requestPermissionFlag.equalsIgnoreCase("Click_gallery")) {
            requestPermissionFlag = "";
            galleryIntent();
        }
    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {
        // The partial-grant, denial and never-ask callbacks only log in this fragment.
        Log.i("PERMISSION PARTIALLY", "GRANTED");
    }

    @Override
    public void PermissionDenied(int request_code) {
        Log.i("PERMISSION", "DENIED");
    }

    @Override
    public void NeverAskAgain(int request_code) {
        Log.i("PERMISSION", "NEVER ASK AGAIN");
    }

    /**
     * check whether permission granted or not.
     *
     * @param string result reported by the permission request
     */
    public static void isPermissionGranted(String string) {
        try {
            // Direct DENIED or NEVER reports become the "Showing" variants, which end the poller
            // without a second dialog.
            if (string.equalsIgnoreCase("DENIED")) {
                permissionFlag = "DENIED Showing";
            } else if (string.equalsIgnoreCase("NEVER")) {
                permissionFlag = "NEVER Showing";
            } else {
                System.out.println("Action is--------" + string);
                System.out.println("Action Click is--------" + actionClick);
                ArrayList<String> permissions = new ArrayList<>();
                // For any other report, the permissions are checked again: CAMERA and
                // WRITE_EXTERNAL_STORAGE for the camera, WRITE_EXTERNAL_STORAGE alone otherwise.
                if (actionClick.equalsIgnoreCase("camera")) {
                    permissions.add(Manifest.permission.CAMERA);
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                ArrayList<String> listPermissionsNeeded = new ArrayList<>();
                ArrayList<String> listPermissionsRequired = new ArrayList<>();
                for (int i = 0; i < permissions.size(); i++) {
                    // Uses the static context, so it needs a fragment that has passed onCreateView
                    // and has not yet been destroyed.
                    int checkPermission = ContextCompat.checkSelfPermission(mContext, permissions.get(i));
                    System.out.println("Action Click is--------" + checkPermission);
                    if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(permissions.get(i));
                    }
                }
                if (!listPermissionsNeeded.isEmpty()) {
                    for (int j = 0; j < listPermissionsNeeded.size(); j++) {
                        // A true rationale result means the permission was denied but may be asked
                        // for again. If any missing permission returns true, the outcome is
                        // "DENIED"; if every missing one returns false, it is "NEVER".
                        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, listPermissionsNeeded.get(j))) {
                            listPermissionsRequired.add(listPermissionsNeeded.get(j));
                        }
                    }
                    if (!listPermissionsRequired.isEmpty()) {
                        permissionFlag = "DENIED";
                    } else {
                        permissionFlag = "NEVER";
                    }
                } else {
                    // Nothing is missing, so the poller will start the pending action.
                    permissionFlag = "Grant";
                }
            }
            Log.i("------>>", "GRANTED permission... ..." + permissionFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i("++++++++++++++++++++++", "onReceive frag=======>" + requestCode);
        // The raw grant results are passed to PermissionUtils, which interprets them.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
