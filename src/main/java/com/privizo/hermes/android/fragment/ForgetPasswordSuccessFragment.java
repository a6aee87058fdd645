/*
 * A modal confirmation dialog shown after a password-recovery request, built with
 * CustomThaiDialogBuilder from a message passed in the fragment arguments. The user cannot cancel
 * it by back press or outside touch, so its only exit is the OK button. Pressing OK pops the back
 * stack down through the AccountLoginFragment entry and then dismisses the dialog, returning the
 * user to whatever lay beneath the login screen.
 */
package com.privizo.hermes.android.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;

import com.privizo.hermes.android.mpth.AccountLoginFragment;
import com.privizo.hermes.android.widget.CustomThaiDialogBuilder;

import th.co.movieplus.R;

public class ForgetPasswordSuccessFragment extends DialogFragment implements
		View.OnClickListener {
	public static final String TAG = ForgetPasswordSuccessFragment.class
			.getSimpleName();
	public static final String MESSAGE = "message";
	private View.OnClickListener mPositiveButtonListener;

	/**
	 * The message goes into the arguments bundle rather than a field, so it is still available to
	 * onCreateDialog when the system recreates the fragment.
	 */
	public static ForgetPasswordSuccessFragment newInstance(String message) {
		ForgetPasswordSuccessFragment f = new ForgetPasswordSuccessFragment();
		Bundle args = new Bundle();
		args.putString(MESSAGE, message);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, TAG + " onCreate called");
		super.onCreate(savedInstanceState);
		// Non-cancelable means back press and outside taps do nothing; onClick is the only path
		// that closes the dialog.
		setCancelable(false);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Log.i(TAG, TAG + " onCreateDialog called");
		CustomThaiDialogBuilder builder = new CustomThaiDialogBuilder(
				getActivity())
				.setDividerColor(
						getResources().getColor(android.R.color.transparent))
				.setTitle(com.privizo.hermes.android.R.string.find_your_password)
				.setTitleTextColor(getResources().getColor(R.color.black))
				.setTitleBackgroundColor(getResources().getColor(com.privizo.hermes.android.R.color.grey))
				.setPositiveButtonBackgroundResource(
						com.privizo.hermes.android.R.drawable.button_grey)
				.setPositiveButtonListener(this)
				.setButtonsTextColor(getResources().getColor(R.color.black))
				.setMessage(getArguments().getString(MESSAGE))
				.setPositiveButtonText(R.string.ok);

		// Reuses an existing dialog if the fragment already has one; otherwise it returns the
		// dialog the builder creates and shows.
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
		// For a retained instance, clearing the dismiss message stops the dialog's teardown during
		// a configuration change from dismissing this fragment.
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
		// Only the positive button is handled; clicks from any other view are ignored.
		if (v.getId() == R.id.positive_button) {
			FragmentManager fm = getActivity().getSupportFragmentManager();
			// POP_BACK_STACK_INCLUSIVE removes the AccountLoginFragment entry along with
			// everything above it. If no entry with that name exists, nothing is popped.
			fm.popBackStackImmediate(AccountLoginFragment.TAG,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			// The back stack is popped before dismissing, so the dialog is removed from an already
			// unwound stack.
			this.dismiss();
		}

	}

}
