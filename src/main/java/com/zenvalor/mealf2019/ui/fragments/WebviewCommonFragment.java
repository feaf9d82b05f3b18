/*
 * Shows one social-media page inside a WebView. The page is chosen by the whatToShow key, and its
 * address is read from the local store that XPFragment.onCreate sets up before onCreateView runs.
 * With no connection it inflates a no-internet layout instead, so webView stays null and the pause
 * and resume methods check for that. The key survives recreation through onSaveInstanceState,
 * because the system rebuilds a fragment with its no-argument constructor. Links open in the same
 * view, and the Back key walks the page history before letting the host handle it.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.Utils;

import java.lang.reflect.InvocationTargetException;

@SuppressLint("ValidFragment")
public class WebviewCommonFragment extends XPFragment {

    WebView webView;
    Context mContext;
    String searchedText = "";
    /**
     * Matched case-insensitively against names such as "twitter" or "youtube"; any other value,
     * including the empty default, loads no page.
     */
    String whatToShow = "";
    TextView txtNoDataForWeb;

    public WebviewCommonFragment(ExpoEntity expoEntity) {
    }

    public WebviewCommonFragment() {
    }

    /**
     * Only this constructor sets the key; after recreation the key comes back from the saved state
     * instead.
     */
    public WebviewCommonFragment(String whatToShow) {
        this.whatToShow = whatToShow;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        // Restores the key written in onSaveInstanceState; the current value is the fallback when
        // the bundle lacks it.
        if (savedInstanceState != null) {
            whatToShow = savedInstanceState.getString("whatToShow", whatToShow);
        }
        mContext = getActivity().getApplicationContext();
        if (Utils.checkeInternetConnection(mContext)) {
            view = inflater.inflate(R.layout.fragment_webview, container, false);
            webView = (WebView) view.findViewById(R.id.webView1);
            txtNoDataForWeb = (TextView) view.findViewById(R.id.txtNoDataForWeb);
            // Starts from an empty view with no cache or history, so canGoBack stays false until
            // the user follows a link.
            webView.clearView();
            webView.clearCache(true);
            webView.clearHistory();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.setWebChromeClient(new WebChromeClient());
            // Loading the URL here and returning true keeps every link inside this WebView rather
            // than handing it to another app.
            webView.setWebViewClient(new WebViewClient() {
                @SuppressWarnings("deprecation")
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });

            webView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Both key-down and key-up reach this listener. Only key-down of Back is
                    // consumed, and only while there is history; on the first page it returns
                    // false so the activity handles Back.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        WebView webView = (WebView) view;
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });

            // Each branch hides the no-data label and loads the stored address; a missing store
            // entry loads the empty string. An unmatched key leaves the label as the layout sets
            // it.
            if (whatToShow.equalsIgnoreCase("twitter")) {
                txtNoDataForWeb.setVisibility(View.GONE);
                webView.loadUrl(mStore.get(Globals.twitterScreenName, ""));
            } else if (whatToShow.equalsIgnoreCase("facebook")) {
                txtNoDataForWeb.setVisibility(View.GONE);
                webView.loadUrl(mStore.get(Globals.facebookScreenName, ""));
            } else if (whatToShow.equalsIgnoreCase("linkedin")) {
                txtNoDataForWeb.setVisibility(View.GONE);
                Log.d("linked in", "url=" + mStore.get(Globals.linkedInScreenName, ""));
                webView.loadUrl(mStore.get(Globals.linkedInScreenName, ""));
            } else if (whatToShow.equalsIgnoreCase("youtube")) {
                txtNoDataForWeb.setVisibility(View.GONE);
                webView.loadUrl(mStore.get(Globals.youTubeScreenName, ""));
            } else if (whatToShow.equalsIgnoreCase("instagram")) {
                txtNoDataForWeb.setVisibility(View.GONE);
                webView.loadUrl(mStore.get(Globals.instagramScreenName, ""));
            } else if (whatToShow.equalsIgnoreCase("pinterest")) {
                txtNoDataForWeb.setVisibility(View.GONE);
                webView.loadUrl(mStore.get(Globals.pinterestScreenName, ""));
            }
        } else {
            view = inflater.inflate(R.layout.activity_no_internet2, container, false);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back at the top of onCreateView when the fragment is rebuilt.
        outState.putString("whatToShow", whatToShow);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("------>>", "Fav News onpause()");
        try {
            // Null when the no-internet layout was shown.
            if (webView != null) {
                // Calls WebView.onPause through reflection; every lookup or call failure is caught
                // and ignored, so pausing never throws.
                Class
                        .forName("android.webkit.WebView")
                        .getMethod("onPause", (Class[]) null)
                        .invoke(webView, (Object[]) null);
            }
        } catch (ClassNotFoundException cnfe) {
        } catch (NoSuchMethodException nsme) {
        } catch (InvocationTargetException ite) {
        } catch (IllegalAccessException iae) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same null guard as in onPause, for the offline layout.
        if (webView != null) {
            webView.onResume();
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
}
