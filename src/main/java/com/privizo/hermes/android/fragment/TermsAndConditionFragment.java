/*
 * Shows the service terms page in the WebView provided by WebViewFragment, and uses the UAT page
 * when the web service server is in UAT mode. The link handler passes mailto links to an outside
 * app and lets the WebView load all other links, zoomed out to fit the width. The action bar icon
 * and title are set on create and again on every resume.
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

public class TermsAndConditionFragment extends WebViewFragment {

    public static final String TAG = TermsAndConditionFragment.class.getSimpleName();

    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView returns the WebView that this fragment configures and returns.
        mWebView = (WebView) super.onCreateView(inflater, container, savedInstanceState);

        String url = getResources().getString(R.string.webView_terms_and_condition);
        if (WebServicesManager.getServer() == WebServicesManager.Mode.UAT) {
            url = getResources().getString(R.string.webView_terms_and_condition_uat);
        }
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself. Only mailto links return
                // true, because they are handed to another app.
                boolean handle = false;
                if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app handles mail links on this device: the link does nothing.
                    }
                    handle = true;
                } else {
                    // Before a non-mail page loads, the view is set to overview mode with a wide
                    // viewport so that the page fits the screen width.
                    mWebView.setInitialScale(1);
                    mWebView.getSettings().setLoadWithOverviewMode(true);
                    mWebView.getSettings().setUseWideViewPort(true);
                }
                return handle;
            }
        });
        return mWebView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume because the action bar is shared through the main activity.
        setUpActionBar();
    }

    private void setUpActionBar() {
        getMainActivity().setActionBarIconAndTitle(R.drawable.ic_terms_green, getString(R.string.service_terms));
    }
}
