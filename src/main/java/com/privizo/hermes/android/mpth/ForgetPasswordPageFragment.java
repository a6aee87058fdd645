/*
 * Shows a form that takes an email address, checks it, and asks the server to start a password
 * reset through the shared MpthWebServicesManager. A click on the send button validates the
 * trimmed text, disables the button, hides the keyboard and starts ForgetPasswordTask. The task
 * makes the web call off the main thread. Back on the main thread it re-enables the button and
 * either adds a success dialog fragment or shows a toast. The manager and application fields are
 * filled in onCreateView, and both the click handler and the task read them afterwards.
 */
package com.privizo.hermes.android.mpth;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.privizo.hermes.android.R;
import com.privizo.hermes.android.fragment.BaseFragment;
import com.privizo.hermes.android.fragment.ForgetPasswordSuccessFragment;
import com.privizo.hermes.android.fragment.RedemptionSuccessFragment;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.member.ForgetPasswordRequestModel;
import com.privizo.hermes.webservicesmanager.MpthWebServicesManager;

import org.apache.commons.validator.routines.EmailValidator;

public class ForgetPasswordPageFragment extends BaseFragment implements View.OnClickListener{

    private MpthWebServicesManager mWebServicesManager;
    private MoviePlusApplication mApplication;
    private EditText mEmailAddress;
    public static final String TAG = ForgetPasswordPageFragment.class.getSimpleName();

    public ForgetPasswordPageFragment() {
        // Required empty public constructor
    }

    /**
     * Passes an empty arguments bundle, and nothing in this class reads from it.
     */
    public static ForgetPasswordPageFragment newInstance() {
        ForgetPasswordPageFragment fragment = new ForgetPasswordPageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_forget_password_page, container, false);
        // The cast assumes the host application is a MoviePlusApplication. The manager taken here
        // is the one that application built in its own onCreate.
        mApplication = (MoviePlusApplication) getActivity().getApplication();
        mWebServicesManager = mApplication.getWebServicesManager();
        mEmailAddress = (EditText) view.findViewById(R.id.emailAddress);
        Button button = (Button) view.findViewById(R.id.sendButton);
        button.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle(getString(R.string.find_your_password));
        setActionBarIcon(R.drawable.ic_account_green);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sendButton) {
            boolean isValid = true;
            // Trimmed, so leading or trailing spaces neither fail validation nor reach the server.
            String emailAddress = mEmailAddress.getText().toString().trim();

            EmailValidator validator = EmailValidator.getInstance();
            if (!validator.isValid(emailAddress)) {
                mEmailAddress.setError(getString(R.string.error_invalid_email));
                isValid = false;
            }

            // This check runs after the format check. An empty string fails the validator too, so
            // for "" the invalid-email error is set first and then replaced by this empty-field
            // error, which is the one the user sees.
            if (emailAddress.isEmpty()) {
                mEmailAddress.setError(getString(R.string.form_field_cannot_be_empty));
                isValid = false;
            }

            if (isValid) {
                // Disabled while the request runs so that repeated taps don't start several tasks.
                // The task re-enables it when the reply arrives.
                if (getView() != null && getView().findViewById(R.id.sendButton) != null){
                    getView().findViewById(R.id.sendButton).setEnabled(false);
                }
                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard of the currently focused view so the toast or dialog that
                // follows is not covered by it.
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().
                        getWindowToken(), 0);
                new ForgetPasswordTask(emailAddress).execute();
            }
        }

    }

    /**
     * Runs the reset request on a background thread. The email is captured when the task is built,
     * so later edits to the field don't change what is sent.
     */
    private class ForgetPasswordTask extends AsyncTask<Void, Integer, ForgetPasswordRequestModel> {
        private String emailAddress;

        public ForgetPasswordTask(String emailAddress) {
            this.emailAddress = emailAddress;
        }

        @Override
        protected ForgetPasswordRequestModel doInBackground(Void... params) {
            // Sends the email with the app's version name and locale. A null return is treated in
            // onPostExecute as a failed call.
            return mWebServicesManager
                    .forgetPasswordRequest(emailAddress,
                            CommonUtil.getVersionName(mApplication),
                            mApplication.getAppLocale());
        }

        @Override
        protected void onPostExecute(ForgetPasswordRequestModel forgetPasswordRequestModel) {
            // Skips all UI work if the fragment was removed while the request ran, since
            // getActivity and getView can no longer be used then.
            if (isAdded()) {
                String displayMsg;
                if (getView() != null && getView().findViewById(R.id.sendButton) != null){
                    getView().findViewById(R.id.sendButton).setEnabled(true);
                }
                if (forgetPasswordRequestModel != null && getActivity() != null) {
                    displayMsg = forgetPasswordRequestModel.getDisplayMessage();
                    // The result is compared ignoring case, so "ok" and "OK" both count as
                    // success. A null result falls through to a toast of the server's display
                    // message.
                    if (forgetPasswordRequestModel.getResult() != null && forgetPasswordRequestModel.getResult()
                            .equalsIgnoreCase("ok")){
                        // Added allowing state loss: the reply can come after the app went to
                        // the background, and the dialog then shows when it comes back.
                        getFragmentManager().beginTransaction().add(ForgetPasswordSuccessFragment.newInstance(displayMsg),
                                RedemptionSuccessFragment.TAG).commitAllowingStateLoss();
                    } else {
                        Toast.makeText(getActivity(), displayMsg, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Reached when no model came back. A fixed string resource is shown instead of
                    // a server message.
                    Toast.makeText(getActivity(), getActivity().getString(R.string.forget_password),
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
