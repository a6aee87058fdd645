/*
 * Builds its whole view in code as a single centred TextView, and subclasses change only the
 * message.
 */
package com.privizo.hermes.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privizo.hermes.android.R;

/**
 * Shown over the content area when a list has no record.
 */
public class NoRecordFragment extends Fragment {

	public static NoRecordFragment newInstance() {
		return new NoRecordFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No layout is inflated; getActivity is non-null here because onCreateView runs only while
		// the fragment is attached.
		TextView textView = new TextView(getActivity());
		textView.setGravity(Gravity.CENTER);
		textView.setText(getMessage());
		return textView;
	}

	/**
	 * Override point: return a string resource id, which setText(int) resolves to text.
	 */
	protected int getMessage() {
		return R.string.no_record;
	}
}
