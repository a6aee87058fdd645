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

/**
 * Shows the privacy policy page in a WebView. The action bar is set up in both onCreate and
 * onResume.
 */
public class PrivacyFragment extends WebViewFragment {

    public final static String TAG = PrivacyFragment.class.getSimpleName();

    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mWebView = (WebView) super.onCreateView(inflater, container, savedInstanceState);
        String url = getResources().getString(R.string.webView_policy);

        // The UAT server gets its own policy URL. Every other mode uses the default one.
        if (WebServicesManager.getServer() == WebServicesManager.Mode.UAT) {
            url = getResources().getString(R.string.webView_policy_uat);
        }

        // Set WebViewClient to the WebView to Prevent Launching of the Default Browser when user clicks on a Link.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mailto:")) {
                    // Hand mailto links over to an external app
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app handles mail links on this device: the link does nothing.
                    }
                    return true;
                }
                // Set initial scale to 1
                mWebView.setInitialScale(1);
                // Load pages in overview mode
                mWebView.getSettings().setLoadWithOverviewMode(true);
                // Use wide viewport
                mWebView.getSettings().setUseWideViewPort(true);
                // Returning false lets the WebView load the link itself. The scale and viewport
                // settings above are applied only when a link is followed, not for the first page.
                return false;
            }
        });
        // Load the Website
        mWebView.loadUrl(url);

        return mWebView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title and icon are applied again on every resume, so they come back after returning
        // from another screen.
        setUpActionBar();
    }

    private void setUpActionBar() {
        getMainActivity().setActionBarTitle(getString(R.string.privacy_policy));
        getMainActivity().setActionBarIcon(R.drawable.ic_privacy_green);
    }
}
