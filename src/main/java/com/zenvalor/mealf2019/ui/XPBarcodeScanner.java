/*
 * Runs a portrait camera screen that decodes badge barcodes with ZBar and returns the first
 * accepted code to the caller. onCreate opens the camera, sets up the scanner and attaches a
 * CameraPreview that passes each frame to previewCb and each focus result to autoFocusCB. onResume
 * then fills barcodeData with the symbol types that the stored barcode_type setting allows.
 * previewCb and the buttons share the camera, the previewing and barcodeScanned flags and
 * mCamParams, so the flash and rescan actions need mCamera to still be open. A match ends the
 * activity with result code 10 and the decoded text under the extra "data", and onPause releases
 * the camera and also finishes.
 */
package com.zenvalor.mealf2019.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.utils.CameraPreview;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;
import com.yanzhenjie.zbar.Config;
import com.yanzhenjie.zbar.Image;
import com.yanzhenjie.zbar.ImageScanner;
import com.yanzhenjie.zbar.Symbol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class creates mStore in its onCreate, so super.onCreate must run before anything here
 * reads the store.
 */
public class XPBarcodeScanner extends XPBase {

    /**
     * Holds the open camera, or null if Camera.open failed; releaseCamera sets it back to null.
     */
    Camera mCamera;
    /**
     * Holds the parameters last read by the flash, off or rescan actions; turnOffFlash reuses this
     * copy instead of reading fresh parameters.
     */
    Camera.Parameters mCamParams;
    CameraPreview mPreview;
    public ExpoEntity expoEntity;
    private Context mContext;
    Handler autoFocusHandler;
    TextView scanText;
    Button scanButton;
    Button offbtn;
    ImageScanner scanner;

    private ImageView btnFlash;
    private boolean hasFlash;

    /**
     * Set once a matching code has been read; the scan button rearms scanning only while this is
     * true.
     */
    private boolean barcodeScanned = false;
    /**
     * Guards the autofocus loop in doAutoFocus: while this is false, no new focus request is
     * issued and the one-second chain stops.
     */
    private boolean previewing = true;
    private TextView tvHeader;
    private RelativeLayout rlheader;
    private ImageView imgBack, imgHome, imgSearch, imgLogo;
    private ImageLoader imLoader;
    private ModelExpo dbExpo;

    /**
     * Holds the ZBar symbol type constants that previewCb accepts; onResume fills it from the
     * barcode_type setting.
     */
    private List<Integer> barcodeData = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.hotel);
        mContext = this;

        setContentView(R.layout.activity_barcode_scanner);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        autoFocusHandler = new Handler();
        // The camera is opened before the preview is built because CameraPreview receives this
        // instance below; it is null when the camera is busy or absent.
        mCamera =  getCameraInstance();

        getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH);

        imgLogo = (ImageView) findViewById(R.id.ivlogo);
        imgLogo.setVisibility(View.GONE);
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);

        imgSearch.setVisibility(View.GONE);
        tvHeader.setText("Scan Badge");
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        dbExpo = new ModelExpo(XPBarcodeScanner.this);
        imLoader = new ImageLoader(XPBarcodeScanner.this);
        // The expo id comes from the store that XPBase.onCreate created, with an empty string when
        // none is selected.
        String expoId = mStore.get("selected_expo_id", "");
        Log.i("#################", "HomeFrag expoId====>" + expoId);
        expoEntity = dbExpo.getExpoDetails1(expoId);
        Log.i("#################", "expo logo expoId====>" + expoEntity.getExpoLogo());
        // The logo is requested for imgLogo even though it was hidden above; thumbnail_rect is the
        // placeholder image.
        imLoader.DisplayImage("" + expoEntity.getExpoLogo(), imgLogo, R.drawable.thumbnail_rect);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentFocus returns null when no view has focus; the exception that follows
                // is caught, so finish still runs.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        btnFlash = (ImageView) findViewById(R.id.img_btn_flash);
        // Read once here; on a device without a flash, the button only shows a toast.
        hasFlash = getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        btnFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (hasFlash) {
                        // The selected state records whether the torch is on, and the icon shows
                        // what the next tap will do, so flash_off is shown while the torch is lit.
                        if (btnFlash.isSelected()) {
                            btnFlash.setSelected(false);
                            btnFlash.setImageResource(R.drawable.ic_action_flash_on);
                            turnOffFlash();
                        } else {
                            btnFlash.setSelected(true);
                            btnFlash.setImageResource(R.drawable.ic_action_flash_off);
                            // turnOnFlash also restarts the preview and the autofocus chain, so
                            // this tap rearms the camera after the off button stopped it.
                            turnOnFlash();
                        }
                    } else {
                        Toast.makeText(XPBarcodeScanner.this, "Flash Not Supported", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        /* Instance barcode scanner (X and Y density) */
        scanner = new ImageScanner();
        // Density 3 on both axes makes ZBar scan every third pixel column and row of each frame,
        // not every one.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);


        // Frames go to previewCb and focus results go to autoFocusCB; together they drive decoding
        // and the refocus loop.
        mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);

        FrameLayout preview = (FrameLayout)findViewById(R.id.cameraPreview);
        preview.addView(mPreview);

        scanText = (TextView)findViewById(R.id.scanText);

        scanButton = (Button)findViewById(R.id.ScanButton);
        offbtn = (Button) findViewById(R.id.button1);
        offbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Turns the torch off and stops the preview but keeps the camera open; setting
                // previewing to false also ends the autofocus loop at its next tick.
                mCamParams = mCamera.getParameters();
                mCamParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(mCamParams);
                mCamera.stopPreview();
                previewing = false;
            }
        });

        scanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing until a code has been read; it then reattaches the frame callback,
                // lights the torch, restarts the preview and starts the autofocus chain again.
                if (barcodeScanned) {
                    barcodeScanned = false;
                    scanText.setText("Scanning...");
                    mCamera.setPreviewCallback(previewCb);

                    mCamParams = mCamera.getParameters();
                    mCamParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    mCamera.setParameters(mCamParams);
                    mCamera.startPreview();
                    previewing = true;
                    mCamera.autoFocus(autoFocusCB);
                }
            }
        });
        setTheme();
    }

    /**
     * Opens the default camera with Camera.open and no id; any failure, such as another app
     * holding the camera, returns null instead of throwing.
     */
    public static Camera getCameraInstance(){
        Camera c = null;
        try {
            c = Camera.open(); // attempt to get a Camera instance
        }
        catch (Exception e){
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            JSONArray barcodeTypeArray;
            // barcode_type holds a JSON array of type ids as strings; for example ["2","9"] makes
            // CODE128 and QRCODE the accepted types.
            String strType = mStore.get("barcode_type","");
            if (!(""+strType).equals("")){
                // Parsing happens before the clear, so a string that is not a JSON array throws
                // here and barcodeData keeps its previous contents.
                barcodeTypeArray = new JSONArray(strType);
                barcodeData.clear();
                if (barcodeTypeArray.length() > 0) {
                    for (int i = 0; i < barcodeTypeArray.length(); i++) {
                        String strValue = ""+barcodeTypeArray.getString(i);
                        // Empty entries and ids outside 1 to 10 add nothing; if every id is
                        // unknown, barcodeData stays empty and previewCb accepts no code at all.
                        if (!strValue.equals("")){

                            // Map configured type ids to zbar symbol types
                            if (strValue.equalsIgnoreCase("1")){
                                barcodeData.add(Symbol.CODABAR);
                            }else if (strValue.equalsIgnoreCase("2")){
                                barcodeData.add(Symbol.CODE128);
                            }else if (strValue.equalsIgnoreCase("3")){
                                barcodeData.add(Symbol.CODE39);
                            }else if (strValue.equalsIgnoreCase("4")){
                                barcodeData.add(Symbol.CODE93);
                            }else if (strValue.equalsIgnoreCase("5")){
                                barcodeData.add(Symbol.EAN13);
                            }else if (strValue.equalsIgnoreCase("6")){
                                barcodeData.add(Symbol.EAN8);
                            }else if (strValue.equalsIgnoreCase("7")){
                                barcodeData.add(Symbol.I25);
                            }else if (strValue.equalsIgnoreCase("8")){
                                barcodeData.add(Symbol.PDF417);
                            }else if (strValue.equalsIgnoreCase("9")){
                                barcodeData.add(Symbol.QRCODE);
                            }else if (strValue.equalsIgnoreCase("10")) {
                                barcodeData.add(Symbol.UPCE);
                            }
                        }

                    }
                }
            }else{
                // With no stored setting, CODE39 is added as the accepted type.
                barcodeData.add(Symbol.CODE39);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        try {
            // Releasing and then finishing means any pause, such as the screen turning off, ends
            // the scan screen rather than leaving it to resume.
            releaseCamera();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The frame callback is detached before stopPreview and release, so no frame arrives for a
     * released camera; setting mCamera to null makes any later call do nothing.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            previewing = false;
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
    private void turnOnFlash() {

        // Reads fresh parameters into mCamParams; turnOffFlash later reuses that object, so it
        // needs this method, the off button or the scan button to have filled it first.
        mCamParams = mCamera.getParameters();
        mCamParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        mCamera.setParameters(mCamParams);
        mCamera.startPreview();
        previewing = true;
        mCamera.autoFocus(autoFocusCB);
    }

    private void turnOffFlash() {
        mCamParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(mCamParams);
    }

    /**
     * Requests focus again only while previewing; together with autoFocusCB this makes one focus
     * request about a second after each attempt finishes.
     */
    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            if (previewing)
                mCamera.autoFocus(autoFocusCB);
        }
    };

    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();

            // Wraps the raw frame as a Y800 (8-bit greyscale) image whose width and height come
            // from the current preview size.
            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);

            // scanImage returns the number of symbols found; zero leaves the callback attached, so
            // the next frame is tried.
            int result = scanner.scanImage(barcode);

            if (result != 0) {
                // Frame delivery stops while the results are checked, and clearing previewing
                // halts the autofocus loop.
                previewing = false;
                mCamera.setPreviewCallback(null);

                for (Symbol sym : scanner.getResults()) {
                    Log.i("@@@@@@@@@@@@@", "barcode type.." + sym.getType());
                    // Only the first symbol whose type is in barcodeData is returned; for example,
                    // with only CODE39 allowed, a frame holding just a QR code reattaches the
                    // callback and scanning goes on.
                    if (barcodeData.contains(sym.getType())) {
                        Log.i("@@@@@@@@@@@@@", "barcode type.." + sym.getType());
                        Log.i("@@@@@@@@@@@@@", "barcode data.." + sym.getData());
                        scanText.setText("barcode result " + sym.getData());
                        barcodeScanned = true;
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("data", sym.getData());
                        // The caller receives result code 10, with the decoded text under the
                        // extra "data".
                        setResult(10, returnIntent);
                        finish();
                        break;
                    } else {
                        previewing = true;
                        mCamera.setPreviewCallback(previewCb);
                    }
                }
            }
        }
    };

    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            // Each finished focus attempt, whether or not it succeeded, posts doAutoFocus one
            // second later on the handler created in onCreate.
            autoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };

    /**
     * Unlike XPBase.setHeaderTheme, this needs list_bg_color and list_txt_color; if either is
     * missing, getString throws a JSONException and no header colour is applied.
     */
    private void setTheme() {
        try {
            // Current theme
            Res theme = new Res(mContext.getResources());
            //Selected theme
            ModelExpoTheme modelExpoTheme = new ModelExpoTheme(mContext);
            String expoId = mStore.get("selected_expo_id", "");
            // Prefixing an empty string turns a null theme into the text "null", which JSONObject
            // rejects with a JSONException that is caught below.
            String themeJson = ""+modelExpoTheme.getExpoTheme(expoId);

            Log.d(EventListFragment.class.getSimpleName(), "Theme===" + themeJson);

            JSONObject jsonObject = new JSONObject(themeJson);
            String listBgColor = ""+jsonObject.getString("list_bg_color");
            String listTxtColor = ""+jsonObject.getString("list_txt_color");
            String headerBgColor = "";
            if (jsonObject.has("event_detail_page_header_bg_color")){
                headerBgColor = ""+jsonObject.getString("event_detail_page_header_bg_color");
            }
            String headerTextColor = "";
            if (jsonObject.has("event_detail_page_header_text_color")){
                headerTextColor = ""+jsonObject.getString("event_detail_page_header_text_color");
            }
            String drawerIconColor ="";
            if (jsonObject.has("drawer_icon_color")){
                drawerIconColor = ""+jsonObject.getString("drawer_icon_color");
            }

            if (!headerBgColor.equals("")){
                // Color.parseColor throws IllegalArgumentException for a string it cannot read,
                // such as "#12"; the outer catch then also skips the text and icon colours that
                // follow.
                rlheader.setBackgroundColor(theme.setNewColor(R.color.hotel_header,Color.parseColor(headerBgColor)));
                Utils.setStatusBarColor(XPBarcodeScanner.this,theme.setNewColor(R.color.hotel_header,Color.parseColor(headerBgColor)));
            }

            if (!headerTextColor.equals("")){
                tvHeader.setTextColor(theme.setNewColor(R.color.header_text_color,Color.parseColor(headerTextColor)));
            }

            if (!drawerIconColor.equals("")){
                Bitmap myIcon;
                try {
                    // The back button image is replaced by the home_menu drawable tinted with
                    // drawerIconColor; a failure here keeps the old icon and nothing else.
                    myIcon = Utils.changeImageColor(mContext, R.drawable.home_menu, drawerIconColor);
                    imgBack.setImageBitmap(myIcon);
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
