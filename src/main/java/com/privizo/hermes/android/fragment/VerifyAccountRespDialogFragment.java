/*
 * Shows the outcome message of an account verification in a dialog that cannot be cancelled and
 * has a single OK button. newInstance maps the result enum to an int and stores it with the title
 * and the message as arguments. onCreateDialog reads these back and builds the same dialog for
 * every result, with a title only when one is given. Pressing OK dismisses the dialog, and an
 * optional listener set through setOnDismissListener is then told of the dismissal.
 */
package com.privizo.hermes.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.privizo.hermes.android.widget.CustomThaiDialogBuilder;

import th.co.movieplus.R;

public class VerifyAccountRespDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = VerifyAccountRespDialogFragment.class.getSimpleName();

    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String RESULT = "result";

    /**
     * Static and shared by all instances. It is set in newInstance and copied into the arguments,
     * and the dialog reads the copy.
     */
    private static int sResult;
    private DialogInterface.OnDismissListener mOnDismissListener = null;

    public static VerifyAccountRespDialogFragment newInstance(String title, String message,
                                                              verifyResult result) {
        VerifyAccountRespDialogFragment verifyAccountRespDialogFragment = new VerifyAccountRespDialogFragment();

        // OK maps to 1 and ERROR to -1. Any other value falls to 0.
        switch (result) {
            case OK:
                sResult = 1;
                break;
            case ERROR:
                sResult = -1;
                break;
            default:
                sResult = 0;
                break;
        }

        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putInt(RESULT, sResult);
        verifyAccountRespDialogFragment.setArguments(args);
        return verifyAccountRespDialogFragment;
    }

    public enum verifyResult {
        OK, ERROR
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, TAG + " onCreate called");
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close the dialog, so only the OK button
        // dismisses it.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = null;

        int result = getArguments().getInt(RESULT);
        // Every result value takes the default branch, so OK and ERROR produce the same dialog.
        switch (result) {
            default:
            CustomThaiDialogBuilder verifyAccountRespDialogBuilder = null;
                Log.i(TAG, TAG + " onCreateDialog called:" + getArguments().getString(MESSAGE));
                verifyAccountRespDialogBuilder = new CustomThaiDialogBuilder(getActivity())
                        .setDividerColor(getResources().getColor(android.R.color.transparent)).setTitleTextColor(getResources()
                                .getColor(th.co.movieplus.R.color.black)).setTitleBackgroundColor(getResources()
                                .getColor(com.privizo.hermes.android.R.color.grey)).setPositiveButtonBackgroundResource(com.privizo.hermes.android.R.drawable.button_default)
                        .setPositiveButtonListener(this).setButtonsTextColor(getResources().getColor(th.co.movieplus.R.color.black))
                        .setMessage(getArguments().getString(MESSAGE)).setPositiveButtonText(R.string.ok);
                // getString with a default of "" turns a missing or null title into an empty one,
                // and then no title row is set.
                if (!getArguments().getString(TITLE, "").isEmpty()) {
                    verifyAccountRespDialogBuilder.setTitle(getArguments().getString(TITLE, ""));
                }
                // An existing dialog is reused. Otherwise the builder both shows and returns a new
                // one.
                dialog = getDialog() != null ? getDialog() : verifyAccountRespDialogBuilder
                        .show();
                break;
        }

        return dialog;
    }

    @Override
    public void onResume() {
        Log.i(TAG, TAG + " onResume called");
        super.onResume();
    }

    /**
     * Returns this so that the call can be chained after newInstance. The listener is not stored
     * in the arguments, so it is lost if the fragment is recreated.
     */
    public VerifyAccountRespDialogFragment setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.i(TAG, TAG + " onDismiss called");
        super.onDismiss(dialog);
        // The outside listener runs after the fragment's own dismissal handling.
        if (mOnDismissListener != null)
            mOnDismissListener.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        Log.i(TAG, TAG + " onPause called");
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        Log.i(TAG, TAG + " onDestroyView called");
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
    public void onClick(View button) {
        switch (button.getId()) {
            // The only button handled is OK, which closes the dialog and so triggers onDismiss.
            case R.id.positive_button:
                dismiss();
                break;
        }
    }
}
