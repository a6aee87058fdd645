/*
 * Dialog that takes an email address and asks the server to resend the account verification email,
 * sending the app version name along with it. onAttach stores the activity and onCreate takes the
 * web services manager from its application; onCreateDialog relies on both. A valid address
 * entered with the positive button dismisses the dialog and starts a background request, and its
 * result is shown in a toast. An invalid address keeps the dialog open with an error on the field.
 * The remaining lifecycle overrides only log the call and pass it to the superclass.
 */
package com.privizo.hermes.android.mpth;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.android.widget.CustomThaiDialogBuilder;
import com.privizo.hermes.model.member.ForgetPasswordRequestModel;
import com.privizo.hermes.webservicesmanager.MpthWebServicesManager;

import org.apache.commons.validator.routines.EmailValidator;

import th.co.movieplus.R;

public class ResendVerificationEmailFragment extends DialogFragment implements View.OnClickListener, DialogInterface.OnDismissListener {

	public static final String TAG = ResendVerificationEmailFragment.class.getSimpleName();
	/**
	 * Stored in onAttach. The dialog builder, resource lookups, the version name lookup and the
	 * result toast all use it.
	 */
	private Activity mActivity;
	private MpthWebServicesManager mWebServicesManager;
	private MoviePlusApplication mApplication;
	/**
	 * Looked up only when onCreateDialog creates a new dialog; onClick reads it.
	 */
	private EditText mEmailAddress;
	
	public ResendVerificationEmailFragment() {

	}
	
	@Override
	public void onAttach(Activity activity) {
		Log.i(TAG, TAG + " onAttach called");
		super.onAttach(activity);
		mActivity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, TAG + " onCreate called");
		super.onCreate(savedInstanceState);
		mApplication = (MoviePlusApplication) mActivity.getApplication();
		mWebServicesManager = mApplication.getWebServicesManager();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Log.i(TAG, TAG + " onCreateDialog called");
		// Use the Builder class for convenient dialog construction
		CustomThaiDialogBuilder builder = new CustomThaiDialogBuilder(mActivity)
			.setCustomView(R.layout.fragment_forget_password, mActivity)
			.setDividerColor(mActivity.getResources().getColor(android.R.color.transparent))
			.setBackgroundColor(mActivity.getResources().getColor(R.color.white))
			.setTitle(com.privizo.hermes.android.R.string.resend_verification_email)
			.setTitleTextColor(mActivity.getResources().getColor(R.color.black))
			.setTitleBackgroundColor(mActivity.getResources().getColor(com.privizo.hermes.android.R.color.grey))
			.setPositiveButtonListener(this)
			.setPositiveButtonText(com.privizo.hermes.android.R.string.send)
			.setTextColor(mActivity.getResources().getColor(R.color.black))
			.setPositiveButtonBackgroundResource(com.privizo.hermes.android.R.drawable.button_default)
			.setNegativeButtonBackgroundResource(com.privizo.hermes.android.R.drawable.button_grey)
			.setNegativeButtonListener(this)
			.setNegativeButtonText(R.string.cancel);

		Dialog dialog = null;
		// Reuses the dialog if one already exists. Otherwise builder.show() creates and displays
		// it, and the email field is found inside the shown dialog.
		if (getDialog() != null) {
			dialog = getDialog();
		}
		else {
			dialog = builder.show();
			dialog.setOnDismissListener(this);
			mEmailAddress = (EditText) dialog.findViewById(R.id.input_emailAddress);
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
		// When the instance is retained, the dialog's dismiss message is cleared so that no
		// dismiss message is sent while the superclass destroys the view.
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
	public void onClick(View v) {
		if(v.getId() == R.id.positive_button) {
			String emailAddress = mEmailAddress.getText().toString().trim();
			// The trimmed input is checked with the Commons Validator; an invalid address sets an
			// error on the field and leaves the dialog showing.
			if(EmailValidator.getInstance().isValid(emailAddress)) {
				// The dialog closes before the request starts; the task keeps its own copy of the
				// address.
				dismiss();
				new ResendVerificationEmailTask(emailAddress).execute();
			}
			else {
				mEmailAddress.setError(getString(com.privizo.hermes.android.R.string.error_invalid_email));
			}
		}
		else if(v.getId() == R.id.negative_button) {
			dismiss();
		}
	}

	/**
	 * Runs the resend request off the UI thread and shows its outcome in a toast once it
	 * completes.
	 */
	private class ResendVerificationEmailTask extends AsyncTask<Void, Integer, ForgetPasswordRequestModel> {
		
		private String emailAddress;
		
		public ResendVerificationEmailTask(String emailAddress) {
			this.emailAddress = emailAddress;
		}
		
		@Override
		protected ForgetPasswordRequestModel doInBackground(Void... params) {
			// The version name comes from the activity stored in onAttach and is sent with the
			// address.
			return mWebServicesManager.resendVerificationEmailRequest(emailAddress, CommonUtil.getVersionName(mActivity));
		}
		@Override
		protected void onPostExecute(ForgetPasswordRequestModel forgetPasswordRequestModel) {
		    // When a response arrives, the server's display message is shown; otherwise the dialog
		    // title string is shown as the toast text.
		    if(forgetPasswordRequestModel != null && mActivity != null) {
		    	String message = forgetPasswordRequestModel.getDisplayMessage();
		    	Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
		    }
		    else {
		    	Toast.makeText(mActivity, mActivity.getString(com.privizo.hermes.android.R.string.resend_verification_email), Toast.LENGTH_LONG).show();
		    }
		}
	}
}
