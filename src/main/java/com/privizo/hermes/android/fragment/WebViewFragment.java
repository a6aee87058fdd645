/*
 * Supplies a bare WebView as the fragment's view and leaves loading to subclasses.
 */
package com.privizo.hermes.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Base of the info pages: its view is a WebView, which each page points at its own address.
 */
public class WebViewFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fresh WebView is made each time the view is created, so it starts blank after every
		// view re-creation.
		return new WebView(getActivity());
	}
}
