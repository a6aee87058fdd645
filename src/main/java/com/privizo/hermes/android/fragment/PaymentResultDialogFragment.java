/*
 * Shows a payment result in a framework dialog that cannot be cancelled: a message plus an
 * optional title, order id, date, amount and currency. The positive-button click goes to a
 * listener the caller supplies. newInstance stores the six strings in the arguments bundle.
 * onCreateDialog reads them back and hands each non-empty one to PaymentResultDialogBuilder, which
 * builds and shows the dialog. The listener is held only in a field, so it must be set after
 * newInstance and is gone if the system recreates the fragment.
 */
package com.privizo.hermes.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.privizo.hermes.android.widget.PaymentResultDialogBuilder;

import th.co.movieplus.R;

public class PaymentResultDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Held only in memory, not in the arguments. A fragment the system recreates has none, and
     * onClick then does nothing.
     */
    private View.OnClickListener listener;

    /**
     * The bundle keys that newInstance writes and onCreateDialog reads. Renaming a key on one side
     * only makes that value read back as absent.
     */
    public final static String TITLE = "title";

    public final static String MESSAGE = "message";

    public final static String ORDER_ID = "order_id";

    public final static String DATE = "date";

    public final static String AMOUNT = "amount";

    public final static String CURRENCY = "currency";

    public final static String TAG = PaymentResultDialogFragment.class.getSimpleName();

    /**
     * Any argument may be null. Title, order id, date, amount and currency are read with a ""
     * default, which also covers an explicit null, and are skipped when empty; the message is
     * passed on as is.
     */
    public static PaymentResultDialogFragment newInstance(String title, String message, String date, String order_id, String amount, String currency) {

        PaymentResultDialogFragment fragment = new PaymentResultDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putString(ORDER_ID, order_id);
        args.putString(DATE, date);
        args.putString(AMOUNT, amount);
        args.putString(CURRENCY, currency);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so it can be chained onto newInstance.
     */
    public PaymentResultDialogFragment setButtonListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, TAG + " onCreate called");
        super.onCreate(savedInstanceState);

        // Back presses and outside touches cannot close the dialog, so it closes only through the
        // button path.
        setCancelable(false);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() is assumed non-null, which holds only for instances made through
        // newInstance.
        Log.i(TAG, TAG + " onCreateDialog called:" + getArguments().getString(MESSAGE));
        PaymentResultDialogBuilder builder =
                new PaymentResultDialogBuilder(getActivity())
                        .setPositiveButtonListener(this)
                        .setMessage(getArguments().getString(MESSAGE))
                        .setPositiveButtonText(R.string.ok);

        if (!getArguments().getString(TITLE, "").isEmpty()) {
            builder.setTitle(getArguments().getString(TITLE, ""));
        }

        if (!getArguments().getString(ORDER_ID, "").isEmpty()) {
            builder.setOrderId(getArguments().getString(ORDER_ID, ""));
        }

        if (!getArguments().getString(DATE, "").isEmpty()) {
            builder.setDate(getArguments().getString(DATE, ""));
        }

        if (!getArguments().getString(AMOUNT, "").isEmpty()) {
            builder.setAmount(getArguments().getString(AMOUNT, ""));
        }

        if (!getArguments().getString(CURRENCY, "").isEmpty()) {
            builder.setCurrency(getArguments().getString(CURRENCY, ""));
        }

        // When the fragment already has a dialog, that dialog is returned and the builder is
        // discarded; otherwise builder.show() both builds and displays it.
        return getDialog() != null ? getDialog() : builder.show();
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
        // Runs only when retain-instance is on, which this class never sets itself. Clearing the
        // dismiss message keeps view teardown from firing onDismiss and removing the fragment.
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

        switch (v.getId()) {
            // Only the positive button is forwarded. The fragment does not dismiss itself here, so
            // the listener has to close it.
            case R.id.positive_button:

                if (listener != null) {
                    listener.onClick(v);
                }
                break;
            default:
                break;

        }
    }
}
