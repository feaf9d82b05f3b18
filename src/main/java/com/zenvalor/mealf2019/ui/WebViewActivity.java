/*
 * Shows either a web page or stored HTML inside a WebView under the app header. onCreate reads the
 * extras, sets up the header and WebView, and picks the source. A non-empty url is loaded from the
 * network with a progress bar until the page finishes or fails. An empty url loads the HTML stored
 * for the menu of the selected expo. Both the header back arrow and the system back key walk the
 * page history before leaving the screen.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelHomeMenu;


/**
 * Shows the page at the "url" extra under a header titled "headerName". With an empty url the
 * stored HTML of the home menu "menu_id" of the selected expo is shown instead.
 */
public class WebViewActivity extends XPBase {

    private static final String TAG = WebViewActivity.class.getSimpleName();
    private Context mContext;
    private WebView webView;
    private ProgressBar progressBar;
    private ImageView imgHome, imgBack, imgSearch;
    private TextView tvHeader;
    private RelativeLayout rlheader;
    /**
     * Empty defaults, so missing extras lead to the stored-HTML branch with an empty menu id.
     */
    private String url = "", headerName = "", menuId = "";

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_webview);
        mContext = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Trimmed so a url of only spaces counts as empty and falls back to stored HTML.
            url = extras.getString("url", "").trim();
            headerName = extras.getString("headerName", "");
            menuId = extras.getString("menu_id", "");
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);
        ((LinearLayout) findViewById(R.id.ll_Ads)).setVisibility(View.GONE);

        imgSearch.setVisibility(View.GONE);
        imgHome.setVisibility(View.GONE);
        imgBack.setVisibility(View.VISIBLE);
        tvHeader.setText(headerName);

        webView = (WebView) findViewById(R.id.webView1);
        // Pages that need JavaScript would not run without this.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Every followed link loads in this WebView instead of leaving the app; returning
                // true tells the WebView the load is handled here.
                view.loadUrl(link);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                // Hides the bar for the first page and for any page loaded after it.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed load also hides the bar, so it does not spin forever.
                progressBar.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the page history first, then closes the screen.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        Log.i(TAG, "url===>" + url + " menu_id===>" + menuId);
        if (!url.equals("")) {
            // Shown until onPageFinished or onReceivedError hides it.
            progressBar.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        } else {
            // The HTML is looked up by the selected expo id from LocalStorage together with the
            // menu id.
            String html = new ModelHomeMenu(mContext).getMenuHTMLData(mStore.get("selected_expo_id", ""), menuId);
            progressBar.setVisibility(View.GONE);
            // A null base URL, and "" + html shows the text "null" when no HTML is stored.
            webView.loadDataWithBaseURL(null, "" + html, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        // Same history rule as the header back arrow.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Applied on every resume, so header colours changed elsewhere show when the user
            // returns.
            setHeaderTheme(rlheader, imgBack, tvHeader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
