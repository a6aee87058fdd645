/*
 * Shows a full-page form for redeeming a code linked to a movie. newInstance stores the movie id
 * in the fragment's arguments. A click on the redeem button checks the field, disables the button,
 * hides the keyboard and starts RedemptionTask with the member id and the installation source. The
 * task calls applyRedemption off the main thread, then re-enables the button. On success it adds
 * RedemptionSuccessFragment with the movie id and the reply as JSON, and otherwise it shows a
 * toast.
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

import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.fragment.BaseFragment;
import com.privizo.hermes.android.fragment.RedemptionSuccessFragment;
import com.privizo.hermes.model.member.ApplyRedemptionModel;
import com.privizo.hermes.webservicesmanager.MpthWebServicesManager;

public class RedemptionPageFragment extends BaseFragment implements View.OnClickListener {

    private static final String MOVIE_ID = "movie_id";
    private MpthWebServicesManager mWebServicesManager;
    private MoviePlusApplication mApplication;
    private EditText mRedemptionCode;
    public static final String TAG = RedemptionPageFragment.class.getSimpleName();

    public RedemptionPageFragment() {
        // Required empty public constructor
    }

    /**
     * The id is read back only on a successful redemption, with 0 as the default if the key is
     * missing.
     */
    public static RedemptionPageFragment newInstance(long movieId) {
        RedemptionPageFragment fragment = new RedemptionPageFragment();
        Bundle args = new Bundle();
        args.putLong(MOVIE_ID, movieId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_redemption_page, container, false);
        // The cast assumes the host application is a MoviePlusApplication. The manager and the
        // application are both read later by the task's background call.
        mApplication = (MoviePlusApplication) getActivity().getApplication();
        mWebServicesManager = mApplication.getWebServicesManager();
        mRedemptionCode = (EditText) view.findViewById(R.id.redemptionCode);
        Button redeemButton = (Button) view.findViewById(R.id.redeemButton);
        redeemButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle(getString(R.string.redemption));
        setActionBarIcon(R.drawable.ic_redemption_green);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.redeemButton) {
            boolean isValid = true;
            // Checked without trimming, so a code made only of spaces passes and is sent as typed.
            if (mRedemptionCode.getText().toString().isEmpty()) {
                mRedemptionCode.setError(getString(R.string.form_field_cannot_be_empty));
                isValid = false;
            }
            if (isValid) {
                // Disabled while the request runs, and re-enabled in onPostExecute if the fragment
                // is still added.
                if (getView() != null && getView().findViewById(R.id.redeemButton) != null){
                    getView().findViewById(R.id.redeemButton).setEnabled(false);
                }
                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().
                        getWindowToken(), 0);
                // Assumes a signed-in member, since getCurrentUser returns null when no one is
                // signed in.
                long memberId = mApplication.getCurrentUser().getUserProfile().getProfileId();
                String redemptionCode = mRedemptionCode.getText().toString();
                // Passed to the task as its platform argument.
                String installationSource = mApplication.getInstallationSource().toString();
                new RedemptionTask(memberId, redemptionCode, installationSource).execute();
            }
        }

    }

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
            // Runs on a worker thread and reads the fields set in onCreateView. A null return
            // leads to the generic toast.
            return mWebServicesManager
                    .applyRedemption(memberId, redemptionCode, platform,
                            mApplication.getAppLocale());
        }

        @Override
        protected void onPostExecute(ApplyRedemptionModel applyRedemptionModel) {
            // Nothing is touched once the fragment is detached, because getActivity, getString and
            // getFragmentManager need it to be added.
            if (isAdded()) {
                String message;
                if (getView() != null && getView().findViewById(R.id.redeemButton) != null){
                    getView().findViewById(R.id.redeemButton).setEnabled(true);
                }
                // Only getSuccess equal to 1 counts as success, and any other value shows the
                // server's result message. On success the whole reply is serialised with the
                // shared Gson for the success fragment, and the rent_caution text is formatted
                // with 7, 48 and 48 to fill its placeholders.
                if (applyRedemptionModel == null) {
                    Toast.makeText(getActivity(), getString(R.string.redemption), Toast.LENGTH_LONG).show();
                } else if (applyRedemptionModel.getSuccess() == 1) {
                    // Added allowing state loss: the reply can come after the app went to the
                    // background, and the dialog then shows when it comes back.
                    getFragmentManager().beginTransaction().add(
                            RedemptionSuccessFragment.newInstance(getArguments().getLong(MOVIE_ID, 0),
                            WebServicesManager.getGson().toJson(applyRedemptionModel),
                            String.format(
                                    getActivity().getResources().getString(R.string.rent_caution),
                                    7, 48, 48)),
                            RedemptionSuccessFragment.TAG).commitAllowingStateLoss();
                } else {
                    // The server's own message explains why the code was refused.
                    message = applyRedemptionModel.getResultMessage();
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
