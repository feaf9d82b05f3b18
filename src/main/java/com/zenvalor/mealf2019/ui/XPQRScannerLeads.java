/*
 * Runs a QR scanner screen that opens the back camera through QRCodeReaderView, recolors its
 * header from the selected expo's theme JSON, and returns a decoded text to the caller. onCreate
 * wires the views, the read listener and a flash toggle. onResume applies the theme and then
 * starts the camera, and onPause stops the camera and finishes the activity. A successful read
 * returns the text under the "data" extra with result code 10, while back returns RESULT_CANCELED.
 * The flash button's selected state stands for the torch being off, and the click listener and
 * both torch helpers keep it in step.
 */
package com.zenvalor.mealf2019.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the library's read listener, so each decoded code is delivered to onQRCodeRead on
 * this activity.
 */
public class XPQRScannerLeads extends XPBase implements QRCodeReaderView.OnQRCodeReadListener {

        private TextView tvHeader;
        private ImageView imgBack;
        private ImageView imgHome;
        private ImageView imgSearch;
        private Context mContext;
        private RelativeLayout rlheader;
        private ImageView btnFlash;
        /**
         * Set once in onCreate from the package manager. When it is false, flash taps only show a
         * toast and never touch the torch.
         */
        private boolean hasFlash = false;
        private Camera.Parameters mCamParams;
        /**
         * Started in onResume and stopped in onPause, so the camera runs only while the screen is
         * in the foreground.
         */
        private QRCodeReaderView mQReader;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Window requests without title.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // This is Activity.setTheme(int), not the private no-argument setTheme below. It comes
            // before setContentView so the layout is inflated with the hotel style.
            XPQRScannerLeads.this.setTheme(R.style.hotel);
            setContentView(R.layout.activity_qr_scanner);


            mContext = XPQRScannerLeads.this;
            imgHome = (ImageView) findViewById(R.id.img_home);
            imgBack = (ImageView) findViewById(R.id.img_back);
            imgSearch = (ImageView) findViewById(R.id.ImgSearch);
            tvHeader = (TextView) findViewById(R.id.tvheaderTitle);

            imgSearch.setVisibility(View.GONE);
            tvHeader.setText("");
            imgBack.setVisibility(View.VISIBLE);
            imgHome.setVisibility(View.GONE);

            rlheader = (RelativeLayout) findViewById(R.id.rl_header);
            btnFlash= (ImageView) findViewById(R.id.img_btn_flash);
            // Starts as selected with the off icon, which matches the torch being off when the
            // camera opens.
            btnFlash.setSelected(true);
            btnFlash.setImageResource(R.drawable.ic_action_flash_off);
            mQReader = (QRCodeReaderView) findViewById(R.id.qrdecoderview);
            mQReader.setOnQRCodeReadListener(this);
            // Refocuses every 2000 ms, that is, every two seconds.
            mQReader.setAutofocusInterval(2000L);
            mQReader.setBackCamera();

            hasFlash = getApplicationContext().getPackageManager().
                    hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

            btnFlash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hasFlash) {
                        // Selected means the torch was last switched off. The button starts
                        // selected, so the first tap takes the first branch and turns the torch
                        // on.
                        if (btnFlash.isSelected()) {
                            btnFlash.setSelected(false);
                            btnFlash.setImageResource(R.drawable.ic_action_flash_on);
                            turnOnFlash();
                        }
                        else {
                            btnFlash.setSelected(true);
                            btnFlash.setImageResource(R.drawable.ic_action_flash_off);
                            turnOffFlash();
                        }

                    } else {
                        Toast.makeText(XPQRScannerLeads.this, "Flash Not Supported",
                                Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

        @Override
        protected void onResume() {
            super.onResume();
            try {
                // setTheme runs before startCamera in the same try; it catches a bad color string
                // reaching Color.parseColor itself, so the camera still starts.
                setTheme();
                mQReader.startCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        /**
         * Reads the theme JSON stored for the current "selected_expo_id" and pulls out color
         * strings. Only the drawer icon color, header background and header text color are applied
         * to views. Any key that is absent leaves its string empty, and the matching view keeps
         * its layout default.
         */
        private void setTheme() {
            try {

                Res res;
                res = new Res(mContext.getResources());

                ModelExpoTheme theme = new ModelExpoTheme(mContext);
                // If getExpoTheme returns null, appending "" turns it into the text "null".
                // JSONObject rejects that text with a JSONException, which is caught below, so no
                // colors change.
                String themeJson = theme.getExpoTheme(mStore.get("selected_expo_id", ""))
                        + "";

                Log.d(EventListFragment.class.getSimpleName(), "Dana===" + themeJson);

                JSONObject json = new JSONObject(themeJson);

                String top_bg_color = "", top_text_color = "", list_bg_color = "", list_txt_color = "", list_subtxt_color = "", button_bg_color = "", button_bg_color_acive = "", button_txt_color = "", button_txt_color_active = "", strip_color = "", drawer_ic_color = "", header_txt_color = "", header_bg_color = "";

                // Each color starts as "" and is replaced only when its key is present, so a theme
                // with missing keys still parses.
                if (json.has("event_detail_page_subtab_header_bg_color"))
                    top_bg_color = json.getString("event_detail_page_subtab_header_bg_color") + "";

                if (json.has("event_detail_page_subtab_header_text_color"))
                    top_text_color = json.getString("event_detail_page_subtab_header_text_color") + "";

                if (json.has("list_bg_color"))
                    list_bg_color = json.getString("list_bg_color") + "";

                if (json.has("list_txt_color"))
                    list_txt_color = json.getString("list_txt_color") + "";

                if (json.has("list_subtxt_color"))
                    list_subtxt_color = json.getString("list_subtxt_color") + "";

                if (json.has("button_bg_color"))
                    button_bg_color = json.getString("button_bg_color") + "";

                if (json.has("button_bg_color_active"))
                    button_bg_color_acive = json.getString("button_bg_color_active") + "";

                if (json.has("button_text_color"))
                    button_txt_color = json.getString("button_text_color") + "";

                if (json.has("button_text_color_active"))
                    button_txt_color_active = json.getString("button_text_color_active") + "";

                if (json.has("session_strip_color"))
                    strip_color = json.getString("session_strip_color") + "";

                if (json.has("drawer_icon_color"))
                    drawer_ic_color = json.getString("drawer_icon_color") + "";

                if (json.has("event_detail_page_header_text_color"))
                    header_txt_color = json.getString("event_detail_page_header_text_color") + "";
                if (json.has("event_detail_page_header_bg_color"))
                    header_bg_color = json.getString("event_detail_page_header_bg_color") + "";

                // This has its own try, so a failed icon recolor does not skip the header colors
                // below. The home_menu drawable is tinted and shown in the back button.
                if (!drawer_ic_color.equals("")) {
                    try {
                        Bitmap bitmap = Utils.changeImageColor(mContext, R.drawable.home_menu,
                                drawer_ic_color);
                        imgBack.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!header_bg_color.equals("")) {
                    // The same parsed color is applied to both the header bar and the status bar.
                    // For example, "#1A237E" parses to an opaque color. A malformed value such as
                    // "#12" throws IllegalArgumentException, which the outer catch takes, and the
                    // header text color is then never set.
                    rlheader.setBackgroundColor(res.setNewColor(
                            R.color.hotel_header, Color.parseColor(header_bg_color)));
                    Utils.setStatusBarColor(XPQRScannerLeads.this, res.setNewColor(
                            R.color.hotel_header, Color.parseColor(header_bg_color)));
                }
                if (!header_txt_color.equals("")) {

                    tvHeader.setTextColor(res.setNewColor(R.color.header_text_color,
                            Color.parseColor(header_txt_color)));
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
                // Stopping the camera and then finishing means that leaving the screen ends it, so
                // a later scan needs a new launch of this activity.
                mQReader.stopCamera();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onQRCodeRead(String text, PointF[] points) {
            // The text goes into the same "data" extra that the back path fills with an empty
            // string.
            Intent intent = new Intent();
            intent.putExtra("data", text);
            // The result code is 10 rather than RESULT_OK, so the caller has to match 10 to detect
            // a successful scan.
            setResult(10, intent);
            // Finishing right after setResult sends the result back as soon as a code is read.
            finish();
        }

        /**
         * Turns the torch on through the reader view. If that throws, the button is set back to
         * selected with the off icon, so the icon keeps showing the real torch state.
         */
        private void turnOnFlash() {
            try {
                mQReader.setTorchEnabled(true);
            } catch (Exception e) {
                Toast.makeText(XPQRScannerLeads.this, "Flash Not Supported", Toast.LENGTH_SHORT)
                        .show();
                e.printStackTrace();
                btnFlash.setSelected(true);
                btnFlash.setImageResource(R.drawable.ic_action_flash_off);
            }

        }

        /**
         * Mirrors turnOnFlash. If the torch cannot be switched off, the button goes back to
         * unselected with the on icon, since the torch is taken to still be lit.
         */
        private void turnOffFlash() {
            try {
                mQReader.setTorchEnabled(false);
            } catch (Exception e) {
                Toast.makeText(XPQRScannerLeads.this, "Flash Not Supported", Toast.LENGTH_SHORT)
                        .show();
                e.printStackTrace();
                btnFlash.setSelected(false);
                btnFlash.setImageResource(R.drawable.ic_action_flash_on);
            }
        }

        @Override
            public void onBackPressed() {
            Intent intent = new Intent();
            intent.putExtra("data", "");
            // "data" is still set, to an empty string, so the caller reads the same extra on both
            // paths.
            setResult(RESULT_CANCELED, intent);
            // The result is already set before finish. super.onBackPressed runs after it on an
            // activity that is already finishing.
            finish();
            super.onBackPressed();
        }
}
