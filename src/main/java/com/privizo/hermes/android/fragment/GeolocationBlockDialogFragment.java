/*
 * A non-cancelable dialog that shows a location-block message from its arguments, built with
 * CustomThaiDialogBuilder and offering only an OK button. Pressing OK just dismisses the dialog.
 * It extends the framework DialogFragment, not the support library version, so it must be shown
 * through the framework fragment manager.
 */
package com.privizo.hermes.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.privizo.hermes.android.widget.CustomThaiDialogBuilder;

import th.co.movieplus.R;

public class GeolocationBlockDialogFragment extends DialogFragment implements
		View.OnClickListener {
	public static final String TAG = GeolocationBlockDialogFragment.class
			.getSimpleName();
	public static final String MESSAGE = "message";

	/**
	 * The message is kept in the arguments bundle so onCreateDialog can read it again after
	 * recreation.
	 */
	public static GeolocationBlockDialogFragment newInstance(String message) {
		GeolocationBlockDialogFragment f = new GeolocationBlockDialogFragment();
		Bundle args = new Bundle();
		args.putString(MESSAGE, message);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, TAG + " onCreate called");
		super.onCreate(savedInstanceState);
		// Back press and outside taps are ignored, leaving the OK button as the only way to close
		// the dialog.
		setCancelable(false);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Log.i(TAG, TAG + " onCreateDialog called");
		CustomThaiDialogBuilder builder = new CustomThaiDialogBuilder(
				getActivity())
				.setDividerColor(
						getResources().getColor(android.R.color.transparent))
				.setTitleTextColor(getResources().getColor(R.color.black))
				.setTitleBackgroundColor(getResources().getColor(com.privizo.hermes.android.R.color.grey))
				.setPositiveButtonBackgroundResource(
						com.privizo.hermes.android.R.drawable.button_default)
				.setPositiveButtonListener(this)
				.setButtonsTextColor(getResources().getColor(R.color.black))
				.setMessage(getArguments().getString(MESSAGE))
				.setPositiveButtonText(R.string.ok);

		// Reuses an existing dialog if one is present; otherwise it returns the dialog the builder
		// creates and shows. Unlike the password dialog, no title is set.
		return getDialog() != null ? getDialog() : builder.show();
	}

	@Override
	public void onResume() {
		Log.i(TAG, TAG + " onResume called");

		super.onResume();

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		Log.i(TAG, TAG + " onDismiss called");
		super.onDismiss(dialog);
	}

	@Override
	public void onPause() {
		Log.i(TAG, TAG + " onPause called");
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		Log.i(TAG, TAG + " onDestroyView called");
		// For a retained instance, clearing the dismiss message prevents dialog teardown on
		// configuration change from dismissing the fragment.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		Log.i(TAG, TAG + " onDetach called");
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		// Only the positive button closes the dialog; no navigation follows.
		if (v.getId() == R.id.positive_button) {
			this.dismiss();
		}

	}

}
