/*
 * Shows a red warning dialog for age-restricted content. The message is three string resources
 * joined by newlines, and the dialog has confirm and cancel buttons. The button listeners are
 * supplied through newInstance and kept in plain fields rather than in arguments. The fragment
 * retains its instance and clears the dismiss message in onDestroyView, so the dialog and its
 * listeners are kept across activity recreation.
 */
package com.privizo.hermes.android.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;

import com.privizo.hermes.android.R;
import com.privizo.hermes.android.widget.CustomThaiDialogBuilder;

public class UnderageWarningFragment extends DialogFragment {

    public static final String TAG = UnderageWarningFragment.class.getSimpleName();

    private View.OnClickListener mPositiveButtonListener;
    private View.OnClickListener mNegativeButtonListener;

    /**
     * The listeners cannot be put into a Bundle, so they live only in this instance. They survive
     * recreation only because the instance is retained.
     */
    public static UnderageWarningFragment newInstance(View.OnClickListener positiveButtonListener,
                                                      View.OnClickListener negativeButtonListener) {

        UnderageWarningFragment underageWarningFragment = new UnderageWarningFragment();
        underageWarningFragment.mPositiveButtonListener = positiveButtonListener;
        underageWarningFragment.mNegativeButtonListener = negativeButtonListener;
        return underageWarningFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, TAG + " onCreate called");
        super.onCreate(savedInstanceState);
        // Keeps this instance and its listener fields when the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.i(TAG, TAG + " onCreateDialog called");
        String msg1 = getActivity().getResources().getString(R.string.restricted_caution);
        String msg2 = getActivity().getResources().getString(R.string.restricted_rent_caution_1);
        String msg3 = getActivity().getResources().getString(R.string.restricted_rent_caution_2);


        CustomThaiDialogBuilder builder = new CustomThaiDialogBuilder(getActivity())
                .setDividerColor(getResources().getColor(th.co.movieplus.R.color.white))
                .setTextColor(getResources().getColor(th.co.movieplus.R.color.white))
                .setBackgroundColor(getResources().getColor(R.color.red))
                .setButtonsTextColor(getResources().getColor(th.co.movieplus.R.color.black))
                .setPositiveButtonListener(mPositiveButtonListener)
                .setNegativeButtonListener(mNegativeButtonListener)
                .setPositiveButtonBackgroundResource(R.drawable.button_default)
                .setNegativeButtonBackgroundResource(R.drawable.button_grey)
                .setTitle(R.string.censorship_18_up)
                .setPositiveButtonText(R.string.restricted_ok)
                .setNegativeButtonText(th.co.movieplus.R.string.cancel)
                .setMessage(msg1 + "\n" + msg2 + "\n" + msg3);
        // The builder's show() both displays and returns the dialog that the fragment manages.
        return builder.show();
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
        // For a retained dialog, the dismiss message is cleared so that tearing down the view on
        // recreation does not dismiss the dialog.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

}
