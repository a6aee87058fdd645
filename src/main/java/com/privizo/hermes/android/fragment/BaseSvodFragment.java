/*
 * Abstract SVOD base fragment; each subclass must supply an instance factory that takes an access
 * key.
 */
package com.privizo.hermes.android.fragment;

public abstract class BaseSvodFragment extends BaseFragment {
	
	public static final String TAG = BaseSvodFragment.class.getSimpleName();
	
	public abstract BaseSvodFragment newInstance(String accessKey);
}
