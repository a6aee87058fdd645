/*
 * Shows a dialog that cannot be cancelled and asks the user to install a newer version, with the
 * message and the store URL taken from its arguments. The positive button opens the URL through a
 * view intent and closes the dialog. The negative button closes the dialog and finishes the host
 * activity, so the app cannot be used without updating. The lifecycle overrides mostly log, except
 * that onDestroyView keeps a retained dialog from being dismissed.
 */
package com.privizo.hermes.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.privizo.hermes.android.widget.CustomThaiDialogBuilder;

import th.co.movieplus.R;

public class ForceUpdateDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = ForceUpdateDialogFragment.class.getSimpleName();
    public static final String URL = "url";
    public static final String MESSAGE = "message";

    /**
     * Create an instance prompting the user to download a new version of the app.
     */
    public static ForceUpdateDialogFragment newInstance(String message, String appStoreUrl) {
        ForceUpdateDialogFragment instance = new ForceUpdateDialogFragment();
        Bundle args = new Bundle();
        args.putString(URL, appStoreUrl);
        args.putString(MESSAGE, message);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, TAG + " onCreate called");
        super.onCreate(savedInstanceState);
        // Back presses and touches outside the dialog do not close it, so a button has to be
        // chosen.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.i(TAG, TAG + " onCreateDialog called");

        CustomThaiDialogBuilder dialogBuilder = new CustomThaiDialogBuilder(getActivity())
            .setDividerColor(getResources().getColor(android.R.color.transparent))
        .setTitleTextColor(getResources().getColor(R.color.black))
                .setTitleBackgroundColor(getResources().getColor(com.privizo.hermes.android.R.color.grey))
        .setPositiveButtonBackgroundResource(com.privizo.hermes.android.R.drawable.button_default)
            .setPositiveButtonListener(this)
        .setNegativeButtonBackgroundResource(com.privizo.hermes.android.R.drawable.button_grey)
            .setNegativeButtonListener(this)
                .setButtonsTextColor(getResources().getColor(R.color.black))
                .setMessage(getArguments().getString(MESSAGE))
                .setPositiveButtonText(R.string.ok)
                .setNegativeButtonText(R.string.cancel);

        // A dialog that already exists is reused. Otherwise the builder's show() returns a new
        // dialog that is already on screen.
        return getDialog() != null ? getDialog() : dialogBuilder.show();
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

        // A retained dialog fragment would otherwise have its dialog dismissed when the view is
        // destroyed on a configuration change.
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
        int id = v.getId();

        // The button ids come from the layout used by the custom dialog builder, and both buttons
        // route here.
        switch (id) {
            case R.id.positive_button:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getArguments().getString(URL)));
                startActivity(intent);
                dismiss();
                break;
            case R.id.negative_button:
                dismiss();
                // Finishing the activity stops the user from going on with the old version.
                getActivity().finish();
                break;
        }
    }
}
