/*
 * Loads the about-us page into the web view that WebViewFragment creates, using the UAT page url
 * when WebServicesManager reports the UAT server. Mail links are passed to another app. Any other
 * link first switches the view to a zoomed-out, wide-viewport layout and then loads inside the
 * view. The action bar title and icon are set both on create and on every resume.
 */
package com.privizo.hermes.android.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.R;

public class AboutUsFragment extends WebViewFragment {

	public static final String TAG = AboutUsFragment.class.getSimpleName();

	private WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpActionBar();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mWebView = (WebView) super.onCreateView(inflater, container, savedInstanceState);
		String about_us_url = getResources().getString(R.string.webView_aboutUs);
		// The UAT url replaces the default only when the server mode is UAT; every other mode
		// keeps the default about-us url.
		if(WebServicesManager.getServer() == WebServicesManager.Mode.UAT) {
			about_us_url = getResources().getString(R.string.webView_aboutUs_uat);
		}
		
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Mailto links are sent out with ACTION_VIEW, and returning true stops the web
				// view from trying to load them itself.
				if(url.startsWith("mailto:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// No app handles mail links on this device: the link does nothing.
					}
					return true;
				}else {
					// Any other link puts the view into overview mode with a wide viewport, and
					// returning false lets the WebView load the url itself.
					mWebView.setInitialScale(1);
					mWebView.getSettings().setLoadWithOverviewMode(true);
					mWebView.getSettings().setUseWideViewPort(true);
					return false;
				}
			}
		});
		mWebView.loadUrl(about_us_url);
		return mWebView;
	}


	@Override
	public void onResume() {
		super.onResume();
		// The title and icon are set again on each resume, so they return when this fragment comes
		// back to the front.
		setUpActionBar();
	}

	private void setUpActionBar() {
		getMainActivity().setActionBarTitle(getString(R.string.about_us));
		getMainActivity().setActionBarIcon(R.drawable.ic_about_green);
	}
}
