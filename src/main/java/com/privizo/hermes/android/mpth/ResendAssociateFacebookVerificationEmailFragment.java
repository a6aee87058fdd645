/*
 * Dialog that takes an email address and asks the server to resend the verification email for
 * associating a Facebook account. onAttach keeps the activity, and onCreate takes the web services
 * manager from its application; both must happen before onCreateDialog builds the dialog. The
 * positive button validates the typed address; if it is valid, it dismisses the dialog and starts
 * a background request whose outcome appears in a toast. The negative button only dismisses. The
 * remaining lifecycle overrides log the call and defer to the superclass.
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

import com.privizo.hermes.android.widget.CustomThaiDialogBuilder;
import com.privizo.hermes.model.member.ForgetPasswordRequestModel;
import com.privizo.hermes.webservicesmanager.MpthWebServicesManager;

import org.apache.commons.validator.routines.EmailValidator;

import th.co.movieplus.R;

public class ResendAssociateFacebookVerificationEmailFragment extends DialogFragment implements View.OnClickListener, DialogInterface.OnDismissListener {

	public static final String TAG = ResendAssociateFacebookVerificationEmailFragment.class.getSimpleName();
	/**
	 * Set in onAttach. It is used to build the dialog, read resources, and show the toast after
	 * the request finishes.
	 */
	private Activity mActivity;
	private MpthWebServicesManager mWebServicesManager;
	private MoviePlusApplication mApplication;
	/**
	 * Assigned only when onCreateDialog builds a new dialog; onClick reads the typed address from
	 * it.
	 */
	private EditText mEmailAddress;
	
	public ResendAssociateFacebookVerificationEmailFragment() {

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
			.setTitle(com.privizo.hermes.android.R.string.resend_associate_facebook_verification_email)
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
		// An existing dialog is reused. Otherwise the builder both creates and shows the dialog,
		// and the input field is looked up in the shown dialog's custom view.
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
		// For a retained instance, clearing the dismiss message means no dismiss message is sent
		// when the superclass tears down the view.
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
			// Commons Validator checks the trimmed text. On failure, the dialog stays open and the
			// error is shown on the field.
			if(EmailValidator.getInstance().isValid(emailAddress)) {
				// Dismissed before the task starts; the task needs only the captured address and
				// the fields set in onAttach and onCreate.
				dismiss();
				new ResendAssociateFacebookVerificationEmailTask(emailAddress).execute();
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
	 * Sends the resend request on a worker thread, using the address captured at click time, and
	 * reports the result on the UI thread.
	 */
	private class ResendAssociateFacebookVerificationEmailTask extends AsyncTask<Void, Integer, ForgetPasswordRequestModel> {
		
		private String emailAddress;
		
		public ResendAssociateFacebookVerificationEmailTask(String emailAddress) {
			this.emailAddress = emailAddress;
		}
		
		@Override
		protected ForgetPasswordRequestModel doInBackground(Void... params) {
			return mWebServicesManager.resendAssociateFacebookVerificationEmailRequest(emailAddress);
		}
		@Override
		protected void onPostExecute(ForgetPasswordRequestModel forgetPasswordRequestModel) {
		    // A response's display message is toasted. With no response, the dialog title string
		    // is toasted instead.
		    if(forgetPasswordRequestModel != null && mActivity != null) {
		    	String message = forgetPasswordRequestModel.getDisplayMessage();
		    	Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
		    }
		    else {
		    	Toast.makeText(mActivity, mActivity.getString(com.privizo.hermes.android.R.string.resend_associate_facebook_verification_email), Toast.LENGTH_LONG).show();
		    }
		}
	}
}
