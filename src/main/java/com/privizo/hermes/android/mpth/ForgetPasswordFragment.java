/*
 * Shows a dialog that asks for an email address and, if the address is valid, sends a
 * forgot-password request for it. onAttach stores the activity, which onCreate uses to reach the
 * application and the web services manager. onCreateDialog builds and shows the custom dialog and
 * keeps a reference to its email field. The positive button validates the trimmed input, dismisses
 * the dialog and starts ForgetPasswordTask, whose result message appears as a toast. The negative
 * button only dismisses the dialog.
 */
package com.privizo.hermes.android.mpth;

import android.app.Activity;
import android.app.AlertDialog;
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

public class ForgetPasswordFragment extends DialogFragment implements View.OnClickListener, DialogInterface.OnDismissListener {
	public static final String TAG = ForgetPasswordFragment.class.getSimpleName();
	
	private MpthWebServicesManager mWebServicesManager;
	
	private Activity mActivity;
	private MoviePlusApplication mApplication;
	
	private EditText mEmailAddress;
	
	@Override
	public void onAttach(Activity activity) {
		Log.i(TAG, TAG + " onAttach called");

		super.onAttach(activity);
		// Stored here because onCreate and onCreateDialog run after onAttach and depend on this
		// reference.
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
		
		CustomThaiDialogBuilder builder = new CustomThaiDialogBuilder(mActivity)
		.setCustomView(R.layout.fragment_forget_password, mActivity)
		.setDividerColor(mActivity.getResources().getColor(android.R.color.transparent))
		.setBackgroundColor(mActivity.getResources().getColor(R.color.white))
		.setTitle(com.privizo.hermes.android.R.string.forget_password)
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
		
		// An existing dialog is reused, so a second call does not build and show another one. The
		// email field is looked up only when a new dialog is shown.
		if (this.getDialog() != null) {
			dialog = this.getDialog();
		} else {
			// builder.show() displays the dialog at once, so its views exist and the email field
			// can be found right after.
			AlertDialog alertDialog = builder.show();
			dialog = alertDialog;
			// Dismissal is reported to this fragment's onDismiss, which passes it on to
			// DialogFragment.
			alertDialog.setOnDismissListener(this);			
			mEmailAddress = (EditText) alertDialog.findViewById(R.id.input_emailAddress);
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
		// For a retained instance the dismiss message is cleared, so destroying the view does not
		// also dismiss the dialog.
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
		// The builder routes both dialog buttons to this listener, and they are told apart by id.
		if (v.getId() == R.id.positive_button) {
			String emailAddress = mEmailAddress.getText().toString().trim();
			
			// The input is trimmed before validation, so surrounding spaces are accepted. An
			// invalid address keeps the dialog open and shows an error on the field.
			if (EmailValidator.getInstance().isValid(emailAddress)) {
				// The dialog is dismissed before the request starts; the task keeps its own copy
				// of the address.
				dismiss();
				new ForgetPasswordTask(emailAddress).execute();
			} else {
				mEmailAddress.setError(getString(com.privizo.hermes.android.R.string.error_invalid_email));
			}
			
		} else if (v.getId() == R.id.negative_button) {
			dismiss();
		}
	}
	
	private class ForgetPasswordTask extends AsyncTask<Void, Integer, ForgetPasswordRequestModel> {
		private String emailAddress;
		
		public ForgetPasswordTask (String emailAddress) {
			this.emailAddress = emailAddress;
		}
		
		@Override
		protected ForgetPasswordRequestModel doInBackground(Void... params) {
			// Sends the address together with the app version name and the app locale.
			return mWebServicesManager
					.forgetPasswordRequest(this.emailAddress,
											CommonUtil.getVersionName(mActivity),
											mApplication.getAppLocale());
		}
		
		@Override
		protected void onPostExecute(ForgetPasswordRequestModel model) {
			// On success the server's display message is shown as a toast; when no model comes
			// back, the forget_password string is shown instead.
			if (model != null && mActivity != null) {
				String message = model.getDisplayMessage();
				Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(mActivity, mActivity.getString(com.privizo.hermes.android.R.string.forget_password), Toast.LENGTH_LONG).show();
			}
		}
	}	
	
}
