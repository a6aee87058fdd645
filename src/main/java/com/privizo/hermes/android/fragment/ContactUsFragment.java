/*
 * Shows the contact page in the WebView supplied by WebViewFragment, using the UAT address when
 * WebServicesManager is in UAT mode. Mailto links are handed to another app through a view intent.
 * Every other link stays inside the WebView after the view is switched to fit-to-width display.
 * The action bar title and icon are set on create and again on every resume.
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

public class ContactUsFragment extends WebViewFragment {

    public static final String TAG = ContactUsFragment.class.getSimpleName();

    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The parent builds the view, and the cast assumes its root is a WebView.
        mWebView = (WebView) super.onCreateView(inflater, container, savedInstanceState);

        String contactUs = getResources().getString(R.string.webView_contactUs);
        if (WebServicesManager.getServer() == WebServicesManager.Mode.UAT) {
            contactUs = getResources().getString(R.string.webView_contactUs_uat);
        }

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true stops the WebView from loading the mailto link itself.
                if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app handles mail links on this device: the link does nothing.
                    }
                    return true;
                } else {
                    // A scale of 1 together with overview mode and a wide viewport makes the next
                    // page fit the screen width.
                    mWebView.setInitialScale(1);
                    mWebView.getSettings().setLoadWithOverviewMode(true);
                    mWebView.getSettings().setUseWideViewPort(true);
                }

                // False lets the WebView load the link in place.
                return false;
            }
        });
        mWebView.loadUrl(contactUs);

        return mWebView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on resume because a fragment shown afterwards can change the action bar.
        setUpActionBar();
    }

    private void setUpActionBar() {
        getMainActivity().setActionBarTitle(getString(R.string.contact_us));
        getMainActivity().setActionBarIcon(R.drawable.ic_contact_green);
    }

}
