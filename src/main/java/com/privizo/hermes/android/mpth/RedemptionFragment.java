/*
 * Shows a dialog that takes a redemption code from the signed-in member and submits it to the
 * server. onCreateDialog builds and shows a custom Thai dialog whose positive and negative buttons
 * both lead to onClick. A non-blank code starts RedemptionTask, which calls applyRedemption off
 * the main thread, toasts the result and then closes the dialog. The fragment is retained across
 * configuration changes, and onCreateDialog and onDestroyView together keep the same dialog
 * instead of building a new one. The other lifecycle overrides only log and then call the
 * superclass.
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

import com.privizo.hermes.android.R;
import com.privizo.hermes.android.widget.CustomThaiDialogBuilder;
import com.privizo.hermes.model.member.ApplyRedemptionModel;
import com.privizo.hermes.webservicesmanager.MpthWebServicesManager;

public class RedemptionFragment extends DialogFragment implements View.OnClickListener, DialogInterface.OnDismissListener {

    private String mSalesSchemeListJson;
    private MpthWebServicesManager mWebServicesManager;
    private MoviePlusApplication mApplication;
    private EditText mRedemptionCode;
    public static final String TAG = RedemptionFragment.class.getSimpleName();

    @Override
    public void onAttach(Activity activity) {
        Log.i(TAG, TAG + " " + "onAttach called");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, TAG + " " + "onCreate called");
        super.onCreate(savedInstanceState);
        // Read in onCreate rather than in a view callback, so the retained instance keeps these
        // fields across configuration changes.
        mApplication = (MoviePlusApplication) getActivity().getApplication();
        mWebServicesManager = mApplication.getWebServicesManager();
        // With the instance retained, onCreate does not run again on rotation, so the fields above
        // and mRedemptionCode keep their values.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.i(TAG, TAG + " " + "onCreateDialog called");
        CustomThaiDialogBuilder customThaiDialogBuilder = new CustomThaiDialogBuilder(getActivity())
                .setCustomView(R.layout.fragment_redemption, getActivity())
                .setDividerColor(getResources().getColor(android.R.color.transparent))
                .setTitleTextColor(getResources().getColor(th.co.movieplus.R.color.black))
                .setTitle(R.string.redemption)
                .setBackgroundColor(getActivity().getResources().getColor(th.co.movieplus.R.color.white))
                .setIcon(R.drawable.ic_launcher_android_icon_redemption_b)
                .setPositiveButtonListener(this)
                .setPositiveButtonText(R.string.label_redeem_sent)
                .setTextColor(getActivity().getResources().getColor(th.co.movieplus.R.color.black))
                .setPositiveButtonBackgroundResource(R.drawable.button_default)
                .setNegativeButtonBackgroundResource(R.drawable.button_grey)
                .setNegativeButtonListener(this)
                .setNegativeButtonText(th.co.movieplus.R.string.cancel)
                .setMessageBackgroundColor(getResources().getColor(th.co.movieplus.R.color.white))
                .setTitleBackgroundColor(getResources().getColor(R.color.grey));

        Dialog dialog;
        // On the first call the builder shows the dialog itself, and the code field is looked up
        // inside it. Later calls on the retained instance return the dialog already held, so typed
        // text survives and mRedemptionCode still points at its field.
        if (getDialog() == null) {
            dialog = customThaiDialogBuilder.show();
            // Registers this fragment as the dismiss listener, so closing the dialog reaches
            // onDismiss and the DialogFragment's own dismiss handling.
            dialog.setOnDismissListener(this);
            mRedemptionCode = (EditText) dialog.findViewById(R.id.input_redemption_code);
        } else {
            dialog = getDialog();
        }
        return dialog;
    }

    @Override
    public void onResume() {
        Log.i(TAG, TAG + " " + "onResume called");
        super.onResume();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.i(TAG, TAG + " " + "onDismiss called");
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        Log.i(TAG, TAG + " " + "onPause called");
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        Log.i(TAG, TAG + " " + "onDestroyView called");
        // For a retained dialog, clearing the dismiss message stops view teardown during a
        // configuration change from closing the dialog.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Log.i(TAG, TAG + " " + "onDetach called");
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // These button ids come from the th.co.movieplus resources used by the custom builder, not
        // from this module's R.
        if (v.getId() == th.co.movieplus.R.id.positive_button) {
            // The blank check uses trimmed text, but the code is sent as typed. So "  AB12 "
            // passes and is sent with its spaces.
            if (mRedemptionCode.getText().toString().trim().length() > 0) {
                // Requires a signed-in user, since getCurrentUser returns mUser, which is null
                // when no one is signed in.
                long memberId = mApplication.getCurrentUser().getUserProfile().getProfileId();
                String redemptionCode = mRedemptionCode.getText().toString();
                // The installation source goes to the task's platform argument.
                String installationSource = mApplication.getInstallationSource().toString();
                new RedemptionTask(memberId, redemptionCode, installationSource).execute();
            } else {
                mRedemptionCode.setError(getString(R.string.invalid_redemption_code));
            }
        } else if (v.getId() == th.co.movieplus.R.id.negative_button) {
            dismiss();
        }
    }

    /**
     * Holds the values captured at click time and sends them from a background thread.
     */
    private class RedemptionTask extends AsyncTask<Void, Integer, ApplyRedemptionModel> {
        private long memberId;
        private String redemptionCode;
        private String platform;

        public RedemptionTask(long memberId, String redemptionCode, String platform) {
            this.memberId = memberId;
            this.redemptionCode = redemptionCode;
            this.platform = platform;
        }

        @Override
        protected ApplyRedemptionModel doInBackground(Void... params) {
            return mWebServicesManager
                    .applyRedemption(memberId, redemptionCode, platform,
                            mApplication.getAppLocale());
        }

        @Override
        protected void onPostExecute(ApplyRedemptionModel applyRedemptionModel) {
            String message;
            // Toasts go through the application context, so they don't depend on the fragment
            // still being attached. With no reply, a fixed string resource is shown.
            if (applyRedemptionModel != null) {
                message = applyRedemptionModel.getResultMessage();
                Toast.makeText(mApplication, message, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mApplication, mApplication.getString(R.string.redemption), Toast.LENGTH_LONG).show();
            }
            // The dialog closes after every attempt, whether it succeeded or failed, also when the
            // reply comes after the app went to the background. A dialog already closed is left
            // as it is.
            if (isAdded())
                RedemptionFragment.this.dismissAllowingStateLoss();
        }
    }
}
