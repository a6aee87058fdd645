/*
 * Shows a dialog where the signed-in member enters a new phone number, checks its format, stores
 * it in the in-memory profile and sends it to the server on a background task. onCreate fetches
 * the application and its web services manager, and both onClick and the inner task depend on
 * them, so onCreate must run before any click. The instance is retained, so the dialog is built
 * once and reused across configuration changes. The positive button validates and sends; the
 * negative button only closes. The task shows the server's result text, or a failure string, as a
 * toast and then dismisses the dialog.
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
import android.widget.TextView;
import android.widget.Toast;

import com.privizo.hermes.android.R;
import com.privizo.hermes.android.widget.CustomThaiDialogBuilder;
import com.privizo.hermes.model.member.UpdatePhoneModel;
import com.privizo.hermes.util.JsonHelper;
import com.privizo.hermes.webservicesmanager.MpthWebServicesManager;

public class UpdatePhoneFragment extends DialogFragment implements View.OnClickListener, DialogInterface.OnDismissListener
{
	public static final String TAG = UpdatePhoneFragment.class.getSimpleName();
	
	private MoviePlusApplication mApplication;
	
	/**
	 * Looked up only when a new dialog is built; because the instance is retained, these
	 * references stay valid when the dialog is reused.
	 */
	private EditText mNewTelephone;
	private EditText mConfirmPassword;
	/**
	 * Optional label that mirrors the new number; it is written only when non-null.
	 */
	private TextView mUpdatedPhone;
	
	private MpthWebServicesManager mWebServicesManager;

	@Override
	public void onAttach(final Activity activity)
	{
		Log.i(TAG, TAG + " onAttach called");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		Log.i(TAG, TAG + " onCreate called");
		super.onCreate(savedInstanceState);
		// The host activity's Application must be a MoviePlusApplication, or this cast throws
		// ClassCastException.
		mApplication = (MoviePlusApplication) this.getActivity().getApplication();
		mWebServicesManager = mApplication.getWebServicesManager();
		// Keeps this fragment, its dialog and its view fields across configuration changes instead
		// of recreating them.
		setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		Log.i(TAG, TAG + " onCreateDialog called");
		CustomThaiDialogBuilder builder = new CustomThaiDialogBuilder(this.getActivity()).setCustomView(R.layout.fragment_update_phone, getActivity())
				.setDividerColor(this.getResources().getColor(android.R.color.transparent))
				.setTitleTextColor(this.getResources().getColor(th.co.movieplus.R.color.black))
				.setTitle(R.string.change_phone_number)
				.setBackgroundColor(this.getActivity().getResources().getColor(th.co.movieplus.R.color.white))
				.setPositiveButtonListener(this)
				.setPositiveButtonText(R.string.label_redeem_sent)
				.setTextColor(this.getActivity().getResources().getColor(th.co.movieplus.R.color.black))
				.setPositiveButtonBackgroundResource(R.drawable.button_default)
				.setNegativeButtonBackgroundResource(R.drawable.button_grey)
				.setNegativeButtonListener(this)
				.setNegativeButtonText(th.co.movieplus.R.string.cancel)
				.setMessageBackgroundColor(this.getResources().getColor(th.co.movieplus.R.color.white)).setTitleBackgroundColor(this.getResources().getColor(R.color.grey));
		Dialog dialog;
		// After a configuration change the retained fragment already owns a dialog, so it is
		// returned as-is with its typed text kept, and the builder above is not shown.
		if (getDialog() != null)
		{
			dialog = getDialog();
		}
		else
		{
			// show() displays the built dialog and returns it; dismiss events are then routed to
			// this fragment's onDismiss.
			dialog = builder.show();
			dialog.setOnDismissListener(this);
			mNewTelephone = (EditText) dialog.findViewById(R.id.input_new_telephone);
			mConfirmPassword = (EditText) dialog.findViewById(R.id.input_confirmation_password);
		}
		return dialog;
	}

	@Override
	public void onResume()
	{
		Log.i(TAG, TAG + " onResume called");
		super.onResume();
	}

	@Override
	public void onDismiss(final DialogInterface dialog)
	{
		Log.i(TAG, TAG + " onDismiss called");
		super.onDismiss(dialog);
	}

	@Override
	public void onPause()
	{
		Log.i(TAG, TAG + " onPause called");
		super.onPause();
	}

	@Override
	public void onDestroyView()
	{
		Log.i(TAG, TAG + " onDestroyView called");
		// For a retained instance, clearing the dismiss message stops the view teardown on
		// rotation from closing the dialog that is about to be reused.
		if (getDialog() != null && getRetainInstance())
		{
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach()
	{
		Log.i(TAG, TAG + " onDetach called");
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(final View view)
	{
		if (view.getId() == th.co.movieplus.R.id.positive_button)
		{
			// String.matches must match the whole text, so only 9 or 10 digits pass: "123456789"
			// is accepted, while "12345678" or "123-456-789" only sets an error and sends nothing.
			if (!mNewTelephone.getText().toString().matches("\\d{9,10}"))
			{
				mNewTelephone.setError(getString(R.string.invalid));
			}
			else
			{
				long memberId = mApplication.getCurrentUser().getUserProfile().getProfileId();
				
				String phone = mNewTelephone.getText().toString();
				if (mUpdatedPhone != null)
					mUpdatedPhone.setText(phone);
				// The cached profile is changed before the request runs, so it holds the new
				// number whatever the server replies.
				mApplication.getCurrentUser().getUserProfile().setPhoneNumber(phone);
				
				// The request runs off the UI thread, and the dialog stays open until the task's
				// onPostExecute dismisses it.
				new UpdatePhoneTask(memberId, phone).execute();
			}
		}
		else if (view.getId() == th.co.movieplus.R.id.negative_button)
		{
			// Cancel closes the dialog without contacting the server.
			dismiss();
		}
	}
	
	// Background Thread : update phone
		private class UpdatePhoneTask extends AsyncTask<Void, Integer, UpdatePhoneModel>
		{
			/**
			 * Captured at click time, so later edits to the field do not change what is sent.
			 */
			private long memberId;
			private String phone;
			
			public UpdatePhoneTask(long memberId, String phone)
			{
				this.memberId = memberId;
				this.phone = phone;
			}

			@Override
			protected UpdatePhoneModel doInBackground(Void... params)
			{
				// Builds the JSON body from the member id and number and returns the manager's
				// parsed reply, which may be null.
				return mWebServicesManager.updatePhone(JsonHelper.toJsonObjectByMemberIdAndPhone(memberId, phone));
			}

			@Override
			protected void onPostExecute(UpdatePhoneModel result)
			{
				// A null reply shows the generic failure text; otherwise the server's result
				// string is shown unchanged. In both cases the dialog then closes.
				if(result != null) {
					String message = result.getResult();
					Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getActivity(), R.string.fail, Toast.LENGTH_LONG).show();
				}
				dismiss();
			}
		}
}
