/*
 * Shows a registration web page in a WebView under a header titled "Registration", and the header
 * arrow always closes the screen. The WebView is set up and loaded only when
 * Utils.checkeInternetConnection reports a connection; otherwise webView stays null, which is why
 * onResume and onPause test it before use. Each resume also colors the header and status bar from
 * the common theme JSON kept in mStore.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewRegistration extends XPBase {


    @SuppressWarnings("unused")
    WebView webView;
    private ImageView imgHome, imgBack, imgSearch;

    private TextView tvHeader;
    private RelativeLayout rlheader;

    Context mContext;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reassigns the static mStore inherited from XPBase to a store built for this activity,
        // before setCommonTheme reads from it.
        mStore=new LocalStorage(WebViewRegistration.this);
        setTheme(R.style.common);
        this.setContentView(R.layout.webview_reg);

        mContext = this;

        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);

        imgSearch.setVisibility(View.GONE);
        tvHeader.setText("Registration");
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);


        // Unlike the device back key, the header arrow never walks page history. It hides the
        // keyboard, guarded because getCurrentFocus() can be null, and then finishes.
        imgBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                finish();

            }
        });

        // Offline, nothing below runs: the layout's WebView stays unconfigured and unloaded, and
        // the webView field stays null.
        if (Utils.checkeInternetConnection(mContext)) {

            webView = (WebView) findViewById(R.id.webView1);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link loads inside this WebView rather than in an outside browser.
                    view.loadUrl(url);

                    return true;
                }

            });

            webView.setOnKeyListener(new OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Device back steps back in page history when possible; otherwise returning
                    // false passes the key on to the activity.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        WebView webView = (WebView) v;
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                if (webView.canGoBack()) {
                                    webView.goBack();
                                    return true;
                                }
                                break;
                        }
                    }
                    return false;
                }
            });
            webView.loadUrl("https://registration.example/");
        }
    }

    private void setCommonTheme() {
        // Reads listing_header_bg_color from the stored common_theme JSON and applies it to the
        // header and status bar. With no stored theme, the default "" fails to parse as JSON, and
        // a malformed color makes Color.parseColor throw IllegalArgumentException. Both are
        // logged, and the layout colors stay.
        try {
            Res res = new Res(mContext.getResources());
            String theme = mStore.get("common_theme", "");
            JSONObject jObj = new JSONObject(theme);
            String background_color = "";
            if (jObj.has("listing_header_bg_color")) {
                background_color = "" + jObj.getString("listing_header_bg_color");
            }
            if (!background_color.equals("")) {

                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(background_color)));
                Utils.setStatusBarColor(this, res.setNewColor(R.color.hotel_header, Color.parseColor(background_color)));
            }
        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        } catch (JSONException je) {
            je.printStackTrace();
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // webView is null when the connection check failed in onCreate.
        if (webView != null)
            webView.onResume();
        setCommonTheme();
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        Log.i("------>>", "Fav News onpause()");
        // WebView.onPause runs through reflection, and any reflection failure is ignored so the
        // activity pause continues.
        try {
            // pause the WebView through reflection
            if (webView != null)
                Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView, (Object[]) null);

        } catch (ClassNotFoundException cnfe) {

        } catch (NoSuchMethodException nsme) {

        } catch (InvocationTargetException ite) {

        } catch (IllegalAccessException iae) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics start in onStart and stop in onStop.
        Utils.startAnalytics(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
        System.gc();
    }

}
