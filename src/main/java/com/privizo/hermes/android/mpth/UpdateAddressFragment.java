/*
 * Shows a change-address dialog with a free-text address and two linked spinners, city and city
 * area, and sends the choice to the web service. onCreateDialog builds the dialog, fills the city
 * spinner from a string array, and listens for selections. Each city pick reloads the area spinner
 * from a parallel array of array resources. A send click with a non-blank address copies city,
 * area and address into the current user's profile and starts UpdateAddressTask. That task's
 * onPostExecute shows the result and closes the dialog whatever the outcome.
 */
package com.privizo.hermes.android.mpth;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.widget.CustomThaiDialogBuilder;
import com.privizo.hermes.model.member.UpdateAddressModel;
import com.privizo.hermes.util.JsonHelper;
import com.privizo.hermes.webservicesmanager.MpthWebServicesManager;

/**
 * The fragment is its own button, dismiss and spinner listener, so all three callbacks work on the
 * same fields.
 */
public class UpdateAddressFragment extends DialogFragment implements View.OnClickListener,
        DialogInterface.OnDismissListener, AdapterView.OnItemSelectedListener {

    public static final String TAG = UpdateAddressFragment.class.getSimpleName();
    private MoviePlusApplication mApplication;
    private EditText mAddress;
    private Spinner mCity;
    private TextView mUpdatedAddress;
    private Spinner mCityArea;
    private MpthWebServicesManager mWebServicesManager;

    @Override
    public void onAttach(Activity activity) {
        Log.i(TAG, TAG + " onAttach called");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, TAG + " onCreate called");
        super.onCreate(savedInstanceState);
        mApplication = (MoviePlusApplication) getActivity().getApplication();
        mWebServicesManager = mApplication.getWebServicesManager();
        // The fragment is kept across activity re-creation, which is why onCreateDialog reuses an
        // existing dialog and onDestroyView clears its dismiss message.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.i(TAG, TAG + " onCreateDialog called");

        CustomThaiDialogBuilder builder = new CustomThaiDialogBuilder(getActivity());
        builder.setCustomView(R.layout.fragment_update_address, getActivity())
                .setDividerColor(getResources().getColor(android.R.color.transparent))
                .setTitleTextColor(getResources().getColor(th.co.movieplus.R.color.black))
                .setTitle(R.string.change_address)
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
        // Reusing the retained dialog keeps the spinner selections and bound views. Only a new
        // dialog gets its listeners and city adapter.
        if (getDialog() != null) {
            dialog = getDialog();
        } else {
            dialog = builder.show();
            // Routes the dialog's dismissal to this fragment's onDismiss, which logs and then
            // defers to DialogFragment.
            dialog.setOnDismissListener(this);
            mAddress = (EditText) dialog.findViewById(R.id.input_update_address);
            mCity = (Spinner) dialog.findViewById(R.id.update_city);
            mCityArea = (Spinner) dialog.findViewById(R.id.update_cityArea);
            ArrayAdapter<CharSequence> cityAdapter = ArrayAdapter.createFromResource(getActivity(), th.co.movieplus.R.array.city,
                    th.co.movieplus.R.layout.spinner_registration_city_style);
            cityAdapter.setDropDownViewResource(th.co.movieplus.R.layout.spinner_registration_city_style);
            mCity.setAdapter(cityAdapter);
            // The listener is set after the adapter. When the spinner reports its initial
            // selection, onItemSelected loads the areas for the first city before the user picks
            // anything.
            mCity.setOnItemSelectedListener(this);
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
        // Clearing the dismiss message stops the dismiss callback during view teardown, so a
        // configuration change does not remove the retained fragment.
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
            // Only the address is required. Trimming means input made of only spaces counts as
            // empty.
            if (mAddress.getText().toString().trim().length() == 0) {
                mAddress.setError(getString(R.string.form_field_cannot_be_empty));
            } else {
                long memberId = mApplication.getCurrentUser().getUserProfile().getProfileId();
                // The untrimmed text is what gets stored and sent, so leading or trailing spaces
                // pass through.
                String address = mAddress.getText().toString();
                String city = mCity.getSelectedItem().toString();
                String cityArea = mCityArea.getSelectedItem().toString();
                if (mUpdatedAddress != null) {
                    mUpdatedAddress.setText(city + " " + cityArea + " " + address);
                }
                // The in-memory profile takes the new values before the request is sent, so it
                // holds them whatever the server later replies.
                mApplication.getCurrentUser().getUserProfile().setCity(city);
                mApplication.getCurrentUser().getUserProfile().setCityArea(cityArea);
                mApplication.getCurrentUser().getUserProfile().setAddress(address);
                new UpdateAddressTask(memberId, city, cityArea, address).execute();
            }

        } else if (v.getId() == th.co.movieplus.R.id.negative_button) {
            dismiss();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int citySelection, long id) {
        // Only the city spinner is handled here; area picks also arrive but match no branch.
        if (parent.getId() == R.id.update_city) {
            TypedArray cityAreaId = getActivity().getResources().obtainTypedArray(th.co.movieplus.R.array.city_area);
            int resourceId = cityAreaId.getResourceId(citySelection, 0);
            if (resourceId > 0) {
                ArrayAdapter<CharSequence> cityAreaAdapter = ArrayAdapter.createFromResource(getActivity(), resourceId,
                        th.co.movieplus.R.layout.spinner_registration_city_style);
                cityAreaAdapter.setDropDownViewResource(th.co.movieplus.R.layout.spinner_registration_city_style);
                mCityArea.setAdapter(cityAreaAdapter);
            }
            // TypedArray are always recycled
            cityAreaId.recycle();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }

    /**
     * Holds its own copies of the values read at click time, so later spinner or text changes
     * don't alter the request.
     */
    private class UpdateAddressTask extends AsyncTask<Void, Integer, UpdateAddressModel> {
        private long memberId;
        private String city;
        private String cityArea;
        private String address;

        public UpdateAddressTask(long memberId, String city, String cityArea, String address) {
            this.memberId = memberId;
            this.city = city;
            this.cityArea = cityArea;
            this.address = address;
        }

        @Override
        protected UpdateAddressModel doInBackground(Void... params) {
            // JsonHelper builds the request body from the four values; the web service call runs
            // off the UI thread.
            JsonObject jsonObject = JsonHelper.toJsonObjectByMemberIdAndCityAndCityAreaAndAddress(memberId,
                    city, cityArea, address);
            return mWebServicesManager.updateAddress(jsonObject);
        }

        @Override
        protected void onPostExecute(UpdateAddressModel model) {
            if (model != null) {
                // The toast shows the model's result string as it is.
                String message = model.getResult();
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            } else {

                Toast.makeText(getActivity(), R.string.fail, Toast.LENGTH_LONG).show();

            }
            // Runs after success, a non-ok result, and a null model alike, so the dialog closes
            // after any reply.
            dismiss();
        }
    }
}
