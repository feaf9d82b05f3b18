/*
 * Shows a payment page in a WebView and turns the page's final navigation into an app screen
 * change. onCreate sets up the view and Callback, then call_report reads the URL and ExpoEntity
 * from the launching intent and starts the load. Each page start shows a modal "Loading..."
 * dialog, which each page finish dismisses. Callback catches three fixed scheme URLs: success and
 * failure open PaymentDoneActivity or PaymentFailActivity with the ExpoEntity, and
 * record-not-exist returns to HomeActivity.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.utils.Utils;

public class PaymentWebview extends XPBase {
	String			from;
	WebView			webView;
	ProgressBar progressBar;
	private ExpoEntity expoEntity;

	PopupWindow window = null;
	View popupView = null;
	int animnext = 0;
	ProgressDialog	dialog;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.GONE);
		// Created before Callback is installed because onPageStarted and onPageFinished use dialog
		// without a null check.
		dialog=new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);

		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(false);
		// Routes every in-page navigation through shouldOverrideUrlLoading so the result URLs can
		// be caught.
		webView.setWebViewClient(new Callback());
		webView.setWebChromeClient(new WebChromeClient());
		// Runs after the client is set so the first load already shows the loading dialog.
		call_report();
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

	/**
	 * Reads the payment URL and the ExpoEntity from the same intent's extras; the entity is kept
	 * so Callback can pass it on to the result screen.
	 */
	private void call_report() {
		Intent in = getIntent();
		String urlPayment = in.getStringExtra("urlPayment");
		Bundle bundle = getIntent().getExtras();
		expoEntity = (ExpoEntity) bundle.getSerializable("expoEntity");

		Log.i("=====>>", "------>>>" + urlPayment);
		webView.loadUrl(urlPayment);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// closed here first.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	private class Callback extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon){
			dialog.setMessage(Html.fromHtml("<b>Loading...</b>"));
			dialog.setIndeterminate(true);
			// Non-cancelable, so the user cannot dismiss it with back mid-load; only
			// onPageFinished or onDestroy closes it.
			dialog.setCancelable(false);
			dialog.show();
			super.onPageStarted(view, url, favicon);
		}

		// The payment page signals its result by navigating to these pseudo-URLs.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Matches ignore case. Success finishes this screen and passes the entity plus
			// payment_mode "paid" to the done screen, so back does not return to the payment page.
			if (url.equalsIgnoreCase("success://zenvalor.com")) {
				finish();
				Bundle bundle = new Bundle();
				bundle.putSerializable("expoEntity", expoEntity);
				bundle.putString("payment_mode","paid");
				Intent intent = new Intent(getApplicationContext(), PaymentDoneActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				animnext = 1;
			} else if (url.equalsIgnoreCase("fail://zenvalor.com")) {
				finish();
				Bundle bundle = new Bundle();
				bundle.putSerializable("expoEntity", expoEntity);
				Intent intent = new Intent(getApplicationContext(), PaymentFailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				animnext = 1;
			}else if (url.equalsIgnoreCase("RecordNotExist://zenvalor.com")) {
				Log.i("Payment webview","RecordNotExist://zenvalor.com");
				Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.expo_removed),Toast.LENGTH_LONG).show();

				Intent intent=new Intent(getApplicationContext(),HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);
			} else {
				// Any other URL loads in this same WebView; returning true tells WebView the app
				// has handled the navigation.
				view.loadUrl(url);
			}

			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dialog.dismiss();
		}
	}

}
