/*
 * Shows a dialog after registration that cannot be cancelled. It displays a message passed in the
 * arguments and has a single sign-in button. Tapping that button removes the registration screen
 * from the back stack, opens the login screen in the shared container and closes the dialog.
 */
package com.privizo.hermes.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.privizo.hermes.android.R;
import com.privizo.hermes.android.mpth.AccountLoginFragment;
import com.privizo.hermes.android.mpth.AccountRegistrationFragment;
import com.privizo.hermes.android.widget.CustomThaiDialogBuilder;

import hnk.lib.tlb.ThaiLineBreakingTextView;

public class RegisterSuccessFragment extends DialogFragment implements View.OnClickListener {
	public static final String TAG = RegisterSuccessFragment.class.getSimpleName();
	public static final String MESSAGE = "message";

	private View.OnClickListener mPositiveButtonListener;

	/**
	 * The message is stored under MESSAGE and read back in onCreateDialog to fill the text view.
	 */
	public static RegisterSuccessFragment newInstance(final String message) {
		final RegisterSuccessFragment newFragment = new RegisterSuccessFragment();

		final Bundle arguments = new Bundle();
		arguments.putString(RegisterSuccessFragment.MESSAGE, message);
		newFragment.setArguments(arguments);

		return newFragment;
	}

	@Override
	public void onCreate(final Bundle savedInstance) {
		Log.i(TAG, TAG + " onCreate called");
		
		super.onCreate(savedInstance);
		// With cancel turned off, Back and taps outside the dialog do not close it; only the
		// sign-in button does.
		this.setCancelable(false);
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		Log.i(TAG, TAG + " onCreateDialog called");

		final CustomThaiDialogBuilder builder = new CustomThaiDialogBuilder(getActivity())
				.setCustomView(R.layout.fragment_register_success, getActivity())
				.setDividerColor(getResources().getColor(android.R.color.transparent))

				.setTitle(R.string.register).setTitleTextColor(getResources().getColor(th.co.movieplus.R.color.black)).setTitleBackgroundColor(getResources().getColor(R.color.grey))

				.setPositiveButtonBackgroundResource(R.drawable.button_default).setPositiveButtonListener(this)
				.setButtonsTextColor(getResources().getColor(th.co.movieplus.R.color.black)).setPositiveButtonText(R.string.sign_in);

		final Dialog dialog;

		// An existing dialog is reused as it is, so the message is set only the first time the
		// dialog is built.
		if (getDialog() != null) {
			dialog = getDialog();
		} else {
			// show() creates the dialog's content, so the custom message view can be found only
			// after this call.
			final AlertDialog dialogFragment = builder.show();
			dialog = dialogFragment;

			final ThaiLineBreakingTextView message = (ThaiLineBreakingTextView)dialogFragment.findViewById(R.id.custom_message);
			message.setText2(getArguments().getString(RegisterSuccessFragment.MESSAGE));

		}

		return dialog;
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
		// For a retained instance, clearing the dismiss message stops the dialog from sending a
		// dismiss when its view is torn down.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}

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
	public void onClick(final View v) {
		switch (v.getId()) {
		// The id comes from th.co.movieplus.R and is matched against the button created by
		// CustomThaiDialogBuilder.
		case th.co.movieplus.R.id.positive_button:
			
			final FragmentManager fm = getActivity().getSupportFragmentManager();
			// The inclusive pop removes the registration entry and every entry above it, so Back
			// from login does not return to the registration form. Popping immediately finishes
			// this before the new transaction starts.
			fm.popBackStackImmediate(AccountRegistrationFragment.TAG,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			AccountLoginFragment fragment = new AccountLoginFragment();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(th.co.movieplus.R.id.container, fragment, AccountLoginFragment.TAG);
			// The login screen is added to the back stack under its own TAG, taking the place of
			// the removed registration entry.
			ft.addToBackStack(AccountLoginFragment.TAG);
			ft.commit();
			this.dismiss();
			break;
		default:
			break;
		}
	}
}
