/*
 * Shows the selected expo's master floor plan in a WebView. On each resume showMap reads the
 * expo's floor plan rows, picks one, and then loads it or shows a message in place of the WebView.
 * loadMap and showNoMap switch the same three views in opposite ways, and the page-finished
 * callback hides the progress bar that loadMap showed.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelFloorPlan;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Master floor plan of the selected expo: the expo's floor plan document that is not the
 * interactive hall page (the first one when there is no other), from its downloaded copy when
 * present, otherwise from its URL.
 */
public class MapFragments extends XPFragment {

    private static final String TAG = MapFragments.class.getSimpleName();
    private WebView browser;
    private ProgressBar progressBar;
    private TextView tvNoFloorPlan;

    public MapFragments() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_fragments, container, false);
        browser = (WebView) view.findViewById(R.id.webView1);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        tvNoFloorPlan = (TextView) view.findViewById(R.id.txtNoFloor);

        // Enables JavaScript and pinch zoom without on-screen buttons, and fits wide plan pages to
        // the screen width; LOAD_NO_CACHE loads from the network instead of the WebView cache.
        browser.getSettings().setJavaScriptEnabled(true);
        browser.getSettings().setBuiltInZoomControls(true);
        browser.getSettings().setDisplayZoomControls(false);
        browser.getSettings().setLoadWithOverviewMode(true);
        browser.getSettings().setUseWideViewPort(true);
        browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        browser.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished page, including followed links, so the progress bar
                // stays hidden until loadMap shows it again.
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showMap();
    }

    private void showMap() {
        try {
            ArrayList<Map<String, String>> plans = new ModelFloorPlan(getActivity())
                    .getFloorPlan(mStore.get("selected_expo_id", ""));
            Map<String, String> plan = null;
            // Picks the first row whose document name lacks ".html": [hall.html, master.pdf] picks
            // master.pdf, and [hall.html] alone falls back to hall.html; a null name reads as
            // "null" and so counts as not html.
            for (int i = 0; i < plans.size(); i++) {
                if (!("" + plans.get(i).get(ModelFloorPlan.COL_DOCUMENT_NAME)).contains(".html")) {
                    plan = plans.get(i);
                    break;
                }
            }
            if (plan == null && !plans.isEmpty()) {
                plan = plans.get(0);
            }
            if (plan == null) {
                showNoMap(null);
                return;
            }
            // A missing local path reads as "null", which passes the length check and is left to
            // the file-exists test.
            String localPath = "" + plan.get(ModelFloorPlan.COL_LOCAL_URL);
            String url = "" + plan.get(ModelFloorPlan.COL_DOCUMENT_URL);
            Log.i(TAG, "master floor plan local=" + localPath + " url=" + url);
            // The downloaded copy is tried first so the plan works offline, the URL only when
            // online, and otherwise a message saying internet is needed.
            if (localPath.length() > 0 && Utils.chkIsFileExist(localPath)) {
                loadMap("file://" + localPath);
            } else if (NetworkUtils.isConnectingToInternet(getActivity())) {
                loadMap(url);
            } else {
                showNoMap(getResources().getString(R.string.internet_need_for_floorplan));
            }
        } catch (Exception e) {
            // Any failure, such as a database error, falls back to the no-plan view with its
            // current text.
            e.printStackTrace();
            showNoMap(null);
        }
    }

    private void loadMap(String url) {
        tvNoFloorPlan.setVisibility(View.GONE);
        browser.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        browser.loadUrl(url);
    }

    private void showNoMap(String text) {
        // null keeps whatever text the view already holds and only switches visibility.
        if (text != null) {
            tvNoFloorPlan.setText(text);
        }
        tvNoFloorPlan.setVisibility(View.VISIBLE);
        browser.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }
}
