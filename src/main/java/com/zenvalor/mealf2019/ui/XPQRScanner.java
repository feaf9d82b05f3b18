/*
 * Runs a full-screen QR scanner: the camera view reports each decoded text, which is shown as text
 * and re-encoded into a square QR image on screen. The first non-empty read sets a lock and posts
 * a task that, one second later, opens XPQRResponse with the most recent text and ends this
 * activity. A flash button toggles the torch when the device reports a flash. On each resume, the
 * header is titled from the headerName extra and colored from the selected expo's stored theme.
 * Pausing cancels any pending task, stops the camera and finishes the activity.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.utils.ImageUtils;
import com.zenvalor.mealf2019.utils.QRCodeEncoder;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class XPQRScanner extends XPBase implements
        QRCodeReaderView.OnQRCodeReadListener {

    private ImageView imgHome, imgBack, imgSearch;
    private QRCodeReaderView mQReader;

    private ImageView imgBarcode;
    private TextView lblQRResponse;
    private Context mContext;

    /**
     * Its selected state tracks whether the torch is on, and its icon shows the opposite action
     * (flash_off while lit).
     */
    private ImageView btnFlash;

    private boolean hasFlash;

    private Camera.Parameters mCamParams;

    /**
     * Latest non-empty text read. It is updated on every read, even after scanLock is set, so
     * mTask forwards whichever code was read last within the one-second delay.
     */
    private String strQR;

    private RelativeLayout rlheader;
    private TextView tvHeader;
    String Tag = "scanner";
    /**
     * Set on the first non-empty read so that only one mTask is posted; later reads still update
     * strQR but schedule nothing new.
     */
    private boolean scanLock = false;
    /**
     * Created on the first non-empty read and null until then, which onPause checks before
     * removing mTask.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_qr_scanner);

        mContext = this;

        btnFlash = (ImageView) findViewById(R.id.img_btn_flash);

        imgBarcode = (ImageView) findViewById(R.id.img_readed_barcode);

        mQReader = (QRCodeReaderView) findViewById(R.id.qrdecoderview);
        mQReader.setOnQRCodeReadListener(this);

        lblQRResponse = (TextView) findViewById(R.id.lbl_qr_response);

        mQReader.setAutofocusInterval(2000L);
        mQReader.setBackCamera();

        // The flash feature is queried once here, and the button handler relies on this value
        // afterwards.
        hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH);

        btnFlash.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {

                    // Without a flash the button only shows a toast, and its selected state never
                    // changes.
                    if (hasFlash) {

                        if(btnFlash.isSelected()) {
                            btnFlash.setSelected(false);
                            btnFlash.setImageResource(R.drawable.ic_action_flash_on);
                            turnOffFlash();
                        }else{
                            btnFlash.setSelected(true);
                            btnFlash.setImageResource(R.drawable.ic_action_flash_off);
                            turnOnFlash();
                        }

                    }else{
                        Toast.makeText(XPQRScanner.this,"Flash Not Supported",Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        headerText = getIntent().getExtras().getString("headerName");

        imgSearch.setVisibility(View.GONE);

        tvHeader.setText(""+headerText);
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        rlheader=(RelativeLayout)findViewById(R.id.rl_header);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus can return null, and the resulting exception is caught so
                    // that finish below still runs.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });



    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(this);

    }


    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // This calls the class's own no-argument setTheme, not Activity.setTheme(int), since
            // the style was already set in onCreate. The camera starts after theming, and both run
            // again on every resume.
            setTheme();
            mQReader.startCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String headerText="";

    /**
     * Looks up the theme JSON for the stored selected_expo_id through ModelExpoTheme and applies
     * three of its colors. drawer_icon_color tints the home_menu drawable shown on the back
     * button. The header background color is also used for the status bar, and the header text
     * color recolors the title. An absent or empty key leaves that part unchanged. Invalid JSON, a
     * bad color string or a missing resource is caught and stops the remaining steps.
     */
    private void setTheme() {
        try {


            String  drawer_icon_color="", event_detail_page_header_bg_color="", event_detail_page_subtab_header_bg_color="",
                    event_detail_page_subtab_header_text_color="",
                    list_bg_color="", list_txt_color="", list_subtxt_color="", button_bg_color="",
                    button_bg_color_active="", button_text_color="", button_text_color_active="", event_detail_page_header_text_color="", session_strip_color="";
            Res res = new Res(mContext.getResources());
            ModelExpoTheme  logic = new ModelExpoTheme(mContext);
            String theme = logic.getExpoTheme(mStore.get("selected_expo_id", ""))+"";
            Log.d(EventListFragment.class.getSimpleName(), "Theme===" + theme);
            JSONObject json = new JSONObject(theme);

            if (json.has("event_detail_page_subtab_header_bg_color"))
                event_detail_page_subtab_header_bg_color = event_detail_page_subtab_header_bg_color + json.getString("event_detail_page_subtab_header_bg_color");
            if (json.has("event_detail_page_subtab_header_text_color"))
                event_detail_page_subtab_header_text_color = event_detail_page_subtab_header_text_color + json.getString("event_detail_page_subtab_header_text_color");
            if (json.has("list_bg_color"))
                list_bg_color = list_bg_color + json.getString("list_bg_color");
            if (json.has("list_txt_color"))
                list_txt_color = list_txt_color + json.getString("list_txt_color");
            if (json.has("list_subtxt_color"))
                list_subtxt_color = list_subtxt_color + json.getString("list_subtxt_color");
            if (json.has("button_bg_color"))
                button_bg_color = button_bg_color + json.getString("button_bg_color");
            if (json.has("button_bg_color_active"))
                button_bg_color_active = button_bg_color_active + json.getString("button_bg_color_active");
            if (json.has("button_text_color"))
                button_text_color = button_text_color + json.getString("button_text_color");
            if (json.has("button_text_color_active"))
                button_text_color_active = button_text_color_active + json.getString("button_text_color_active");
            if (json.has("session_strip_color")) {
                session_strip_color = session_strip_color + json.getString("session_strip_color");
            }

            if (json.has("drawer_icon_color")) {
                drawer_icon_color = drawer_icon_color + json.getString("drawer_icon_color");
            }
            if (json.has("event_detail_page_header_bg_color")) {
                event_detail_page_header_bg_color = event_detail_page_header_bg_color + json.getString("event_detail_page_header_bg_color");
            }
            if (json.has("event_detail_page_header_text_color")) {
                event_detail_page_header_text_color = event_detail_page_header_text_color + json.getString("event_detail_page_header_text_color");
            }

            if (!drawer_icon_color.equals("")) {
                // Tinting has its own catch, so a failure here still lets the header colors be
                // applied.
                try {
                    Bitmap bitmapBackgroundImageSelected = Utils.changeImageColor(mContext, R.drawable.home_menu, drawer_icon_color);
                    imgBack.setImageBitmap(bitmapBackgroundImageSelected);
                } catch (Exception Ex) {
                    Ex.printStackTrace();
                }
            }

            if (!event_detail_page_header_bg_color.equals("")) {
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));
                Utils.setStatusBarColor(this,res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));
            }
            if (!event_detail_page_header_text_color.equals("")) {
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(event_detail_page_header_text_color)));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Stop camera on pause
            if (handler != null) handler.removeCallbacks(mTask);
            mQReader.stopCamera();
            // Any pause ends the activity, so getting back to the scanner means starting it again.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onQRCodeRead(final String text, PointF[] points) {
        // Every read, before the lock check, refreshes the label and the re-encoded image.
        lblQRResponse.setText(text);
        initBarcode(text);
        if(text!=null&&text.length()>0){
            strQR = text;
            if (!scanLock) {
                handler = new Handler();
                // The 1000 ms delay lets later reads replace strQR before mTask uses it.
                handler.postDelayed(mTask, 1000);
                scanLock = true;
            }
        }
    }

    private void turnOnFlash() {
        mQReader.setTorchEnabled(true);
    }

    private void turnOffFlash() {
        mQReader.setTorchEnabled(false);
    }
    /**
     * Opens XPQRResponse with strQR under the com.zenvalor.mealf2019.ui.data.qr extra when strQR
     * is non-empty, then finishes this activity in either case.
     */
    private Runnable mTask = new Runnable() {
        @Override
        public void run() {
            if(strQR!=null&&strQR.length()>0){
                Log.i(Tag,"->>>calling response"+strQR);
                Intent i = new Intent(XPQRScanner.this, XPQRResponse.class);
                i.putExtra("com.zenvalor.mealf2019.ui.data.qr", strQR);
                startActivity(i);

            }
            finish();
        }
    };


    public void onQRCodeRead(String text, byte[] rawData) {
        Bitmap bmp = BitmapFactory.decodeByteArray(rawData, 0, rawData.length);
    }

    /**
     * Sizes the QR image to the shorter screen side, so a 1080x1920 display gives a 1080 by 1080
     * bitmap. It then encodes the text as QR_CODE through QRCodeEncoder and shows the result after
     * ImageUtils.makeTransparent. A null bitmap or a WriterException leaves the previous image on
     * screen.
     */
    @SuppressLint("NewApi")
    private void initBarcode(String text) {
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();

        int width;
        int height;

        // Display.getSize exists from API 13 (HONEYCOMB_MR2); older devices use the separate width
        // and height getters instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point outSize = new Point();
            display.getSize(outSize);
            width = outSize.x;
            height = outSize.y;
        } else {
            width = display.getWidth();
            height = display.getHeight();
        }

        if (width < height) {
            height = width;
        } else
            width = height;
        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(text, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), width);

        try {
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();

            if (null != bitmap) {

                imgBarcode.setImageBitmap(ImageUtils.makeTransparent(bitmap));
            }

        } catch (WriterException e) {
            //when error occurs.
            e.printStackTrace();
        }
    }


}
