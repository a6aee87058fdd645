/*
 * Shows a change-password dialog, checks its three fields on the device, and sends the hashed old
 * and new passwords to the web service on a background task. onCreate fetches the application and
 * its web services manager, which onClick and the task both use. onCreateDialog builds the dialog
 * and binds the three inputs, so it must run before any button click. A passing click disables the
 * send button, hashes both passwords and starts ResetPasswordTask. That task's onPostExecute
 * re-enables the button, shows the server's message, and closes the dialog only on an ok result.
 */
package com.privizo.hermes.android.mpth;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.widget.CustomThaiDialogBuilder;
import com.privizo.hermes.model.member.ResetPasswordModel;
import com.privizo.hermes.util.JsonHelper;
import com.privizo.hermes.util.PasswordHasher;
import com.privizo.hermes.webservicesmanager.MpthWebServicesManager;

public class ResetPasswordFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Used both as the log tag and as the prefix of each lifecycle log message.
     */
    public static final String TAG = ResetPasswordFragment.class.getSimpleName();
    private MoviePlusApplication mApplication;
    private MpthWebServicesManager mWebServicesManager;
    private EditText mOldPassword;
    private EditText mNewPassword;
    private EditText mConfirmNewPassword;

    /**
     * Takes no arguments, so nothing goes into a Bundle; the fragment reads everything it needs
     * from the application in onCreate.
     */
    public static ResetPasswordFragment newInstance() {
        return new ResetPasswordFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        Log.i(TAG, TAG + " onAttach called");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, TAG + " onCreate called");
        super.onCreate(savedInstanceState);
        // Casts the host's application to MoviePlusApplication; a host whose application is of
        // another type throws ClassCastException here.
        mApplication = (MoviePlusApplication) getActivity().getApplication();
        mWebServicesManager = mApplication.getWebServicesManager();
        // Keeps this fragment object, with its EditText fields and manager, alive across activity
        // re-creation, so a running ResetPasswordTask still reports back to the same fragment.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.i(TAG, TAG + " onCreateDialog called");

        CustomThaiDialogBuilder builder = new CustomThaiDialogBuilder(getActivity());
        builder.setCustomView(R.layout.fragment_reset_password, getActivity())
                .setDividerColor(getResources().getColor(android.R.color.transparent))
                .setTitleTextColor(getResources().getColor(th.co.movieplus.R.color.black))
                .setTitle(R.string.change_password)
                .setBackgroundColor(getActivity().getResources().getColor(th.co.movieplus.R.color.white))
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
        // A retained instance may already own a dialog; reusing it keeps the typed text and the
        // EditText references bound the first time. Only a brand-new dialog has its inputs looked
        // up.
        if (getDialog() != null) {
            dialog = getDialog();
        } else {
            // builder.show() both creates and displays the dialog, so findViewById on its custom
            // layout works straight after.
            dialog = builder.show();
            mOldPassword = (EditText) dialog.findViewById(R.id.input_old_password);
            mNewPassword = (EditText) dialog.findViewById(R.id.input_new_password);
            mConfirmNewPassword = (EditText) dialog.findViewById(R.id.input_confirmation_password);
        }
        return dialog;
    }

    @Override
    public void onResume() {
        Log.i(TAG, TAG + " onResume called");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i(TAG, TAG + " onPause called");
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        Log.i(TAG, TAG + " onDestroyView called");
        // Clearing the dismiss message stops the dialog's dismiss callback from firing when the
        // view is torn down, so the retained fragment is not removed during a configuration
        // change.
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
        if (v.getId() == th.co.movieplus.R.id.positive_button) {
            boolean passed = true;

            // matches() needs the whole string to fit: at least eight ASCII letters or digits. For
            // example "abc12345" passes, while "abc1234" (seven characters) and "abc 1234" (a
            // space) fail. Both fields are checked separately, so both can show an error at once.
            if (!mNewPassword.getText().toString().matches("[A-Za-z0-9]{8,}")) {
                mNewPassword.setError(getString(R.string.form_confirm_password_invalid));
                passed = false;
            }
            if (!mConfirmNewPassword.getText().toString().matches("[A-Za-z0-9]{8,}")) {
                mConfirmNewPassword.setError(getString(R.string.form_confirm_password_invalid));
                passed = false;
            }
            // A mismatch takes priority over the same-as-old check. The else branch runs only when
            // new equals confirm, so its test comes down to old equals new.
            if (!mNewPassword.getText().toString().equals(mConfirmNewPassword.getText().toString())) {
                mConfirmNewPassword.setError(getString(R.string.form_confirm_password_mismatch));
                passed = false;
            } else if (mOldPassword.getText().toString().equals(mNewPassword.getText().toString())
                    && mOldPassword.getText().toString().equals(mConfirmNewPassword.getText().toString())) {
                mNewPassword.setError(getString(R.string.error_same_password));
                passed = false;
            }

            // Every check runs before this test, so all failing fields show their errors together
            // rather than stopping at the first one.
            if (passed) {

                // Disable the send button until the request finishes
                if (getDialog() != null)
                    if (getDialog().findViewById(th.co.movieplus.R.id.positive_button) != null)
                        getDialog().findViewById(th.co.movieplus.R.id.positive_button).setEnabled(false);
                // Hashing happens on the UI thread before the task starts; the task receives only
                // the profile id and the two hashes.
                long memberId = mApplication.getCurrentUser().getUserProfile().getProfileId();
                String oldPassword = PasswordHasher.Hash(mOldPassword.getText().toString());
                String newPassword = PasswordHasher.Hash(mNewPassword.getText().toString());
                new ResetPasswordTask(memberId, oldPassword, newPassword).execute();

            }

        } else if (v.getId() == th.co.movieplus.R.id.negative_button) {
            dismiss();
        }
    }

    /**
     * Holds its own copies of the id and hashes, so edits to the fields after the click don't
     * change what is sent.
     */
    private class ResetPasswordTask extends AsyncTask<Void, Integer, ResetPasswordModel> {

        private long memberId;
        private String oldPassword;
        private String newPassword;

        public ResetPasswordTask(long memberId, String oldPassword, String newPassword) {
            this.memberId = memberId;
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }

        @Override
        protected ResetPasswordModel doInBackground(Void... params) {
            JsonObject jsonObject = JsonHelper.toJsonObjectForResetPassword(memberId, oldPassword, newPassword);
            // The app locale is added to the JSON that JsonHelper builds, and the combined object
            // is what the web service receives.
            jsonObject.addProperty("locale", mApplication.getAppLocale());
            return mWebServicesManager.resetPassword(jsonObject);
        }

        @Override
        protected void onPostExecute(ResetPasswordModel model) {
            // Re-enables send whatever the outcome, so a failed or rejected attempt can be
            // retried. The nested null checks cover a dialog or button that is already gone.
            if (getDialog() != null)
                if (getDialog().findViewById(th.co.movieplus.R.id.positive_button) != null)
                    getDialog().findViewById(th.co.movieplus.R.id.positive_button).setEnabled(true);
            if (model != null) {
                String message = model.getDisplayMessage();
                Toast.makeText(mApplication, message, Toast.LENGTH_LONG).show();

                // The dialog closes only on a result of "ok", ignoring case. Any other result, or
                // a null model, leaves it open for another try. The reply can come after the app
                // went to the background, or after the dialog was already closed.
                if (model.getResult() != null && model.getResult().equalsIgnoreCase("ok") && isAdded()) {
                    dismissAllowingStateLoss();
                }
            } else {
                // A null model is reported with the generic fail string, and the dialog stays
                // open.
                Toast.makeText(mApplication, R.string.fail, Toast.LENGTH_LONG).show();
            }
        }
    }
}
