/*
 * Shows the outcome of a one-off payment, parsed from a JSON response, in a support-library dialog
 * that is retained and cannot be cancelled. Its button navigates to the movie library section.
 * newInstance stores the JSON and title as arguments, and onCreate copies the JSON into mJson.
 * onCreateDialog builds the custom-layout dialog, then parses mJson into
 * AddOneOffPaymentTransactionModel and fills in the status, detail, date and order number views.
 * onClick dismisses the dialog, removes any RentMovieFragment, clears the back stack and puts
 * MyMovieSectionFragment into the container.
 */
package com.privizo.hermes.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.widget.CustomThaiDialogBuilder;
import com.privizo.hermes.model.payment.AddOneOffPaymentTransactionModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class PaymentResultFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys used only between newInstance, onCreate and onCreateDialog.
     */
    private final static String JSON = "json";
    private final static String TITLE = "title";
    /**
     * Raw response copied from the arguments in onCreate. It is parsed only when a new dialog is
     * built.
     */
    private String mJson;

    public final static String TAG = PaymentResultFragment.class.getSimpleName();

    public static PaymentResultFragment newInstance(String json, String title) {
        PaymentResultFragment f = new PaymentResultFragment();
        Bundle args = new Bundle();
        args.putString(JSON, json);
        args.putString(TITLE, title);
        f.setArguments(args);
        return f;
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

        // Assumes the fragment was created through newInstance, so the arguments exist.
        mJson = getArguments().getString(JSON);

        setCancelable(false);
        // Retaining the instance keeps mJson across configuration changes. It also makes the
        // dismiss-message clearing in onDestroyView apply.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Log.i(TAG, TAG + " onCreateDialog called");
        CustomThaiDialogBuilder builder = new CustomThaiDialogBuilder(getActivity())
                .setCustomView(R.layout.fragment_payment_result, getActivity())
                .setDividerColor(getResources().getColor(android.R.color.transparent))
                .setPositiveButtonBackgroundResource(R.drawable.button_default)
                .setPositiveButtonText(R.string.my_movie_library)
                .setPositiveButtonListener(this)
                .setButtonsTextColor(getResources().getColor(th.co.movieplus.R.color.black))
                .setBackgroundColor(getResources().getColor(th.co.movieplus.R.color.white))
                .setTitleTextColor(getResources().getColor(th.co.movieplus.R.color.black))
                .setTitleBackgroundColor(getResources().getColor(R.color.grey))
                .setTitle(getArguments().getString(TITLE));

        AlertDialog dialog;
        // An existing dialog is returned as it is, without refilling its views. The builder above
        // is then unused.
        if (getDialog() != null) {
            return getDialog();

        } else {

            // The dialog is shown before the child views are looked up, so that the custom layout
            // is in place for findViewById.
            dialog = builder.show();

            TextView status = (TextView) dialog.findViewById(R.id.status);
            TextView statusDetail = (TextView) dialog.findViewById(R.id.status_detail);
            TextView transactionDate = (TextView) dialog.findViewById(R.id.transaction_date);
            TextView orderNumber = (TextView) dialog.findViewById(R.id.order_number);

            AddOneOffPaymentTransactionModel model = WebServicesManager.getGson().fromJson(mJson, AddOneOffPaymentTransactionModel.class);

            // A success value of exactly 1 shows the green success text and hides the detail. Any
            // other value shows the red failure text with the model's display message.
            if (model.getSuccess() == 1) {
                status.setText(R.string.payment_success);
                status.setTextColor(getResources().getColor(R.color.green));
                statusDetail.setVisibility(View.GONE);
            } else {
                status.setText(R.string.payment_failed);
                status.setTextColor(getResources().getColor(R.color.red));
                statusDetail.setText(model.getDisplayMessage());
                statusDetail.setVisibility(View.VISIBLE);
            }

            // The transaction time is parsed with the seconds pattern and shown again with the
            // one-line pattern. If the time is null, the view keeps its layout text. If it cannot
            // be parsed, a stack trace is printed and the view stays unchanged.
            try {
                if (model.getTransactionTime() != null) {
                    SimpleDateFormat parseDateFormat =
                            new SimpleDateFormat(getResources().getString(th.co.movieplus.R.string.input_date_and_time_format_with_second));
                    SimpleDateFormat displayDateFormat =
                            new SimpleDateFormat(getResources().getString(th.co.movieplus.R.string.input_date_and_time_format_in_one_line));
                    transactionDate.setText(displayDateFormat.format(
                            parseDateFormat.parse(model.getTransactionTime()))
                    );
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Set outside the try block, so a date parse failure still shows the order number.
            orderNumber.setText(String.valueOf(model.getOrderId()));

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
        // onCreate turns retain-instance on, so whenever a dialog exists its dismiss message is
        // cleared. This keeps view teardown on rotation from dismissing and removing the retained
        // fragment.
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
            case th.co.movieplus.R.id.positive_button:

                // The dialog is dismissed first, and the navigation below then runs on this
                // fragment's manager.
                dismiss();

                FragmentManager fm = getFragmentManager();

                // The fragment found under RentMovieFragment.TAG is cast to RentMovieFragment. Its
                // removal is committed asynchronously rather than executed at once.
                RentMovieFragment fragment = (RentMovieFragment) getFragmentManager().findFragmentByTag(RentMovieFragment.TAG);
                if (fragment != null) {
                    fm.beginTransaction()
                            .remove(fragment)
                            .commit();
                }

                // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry
                // immediately, leaving the library section as the only entry after the commit
                // below.
                fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                Fragment newFragment = MyMovieSectionFragment.newInstance();
                FragmentTransaction transactionFragment = fm.beginTransaction();
                // The MY_MOVIE menu name is used both as the fragment tag and as the back-stack
                // entry name.
                transactionFragment.replace(th.co.movieplus.R.id.container, newFragment,
                        NavigationDrawerFragment.DrawerMenu.MY_MOVIE.name());
                transactionFragment.addToBackStack(NavigationDrawerFragment.DrawerMenu.MY_MOVIE.name());
                transactionFragment.commit();

                break;
            default:

                break;
        }
    }
}
