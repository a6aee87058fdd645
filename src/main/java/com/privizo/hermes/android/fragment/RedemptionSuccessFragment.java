/*
 * Shows a dialog confirming a redemption that cannot be cancelled. It is filled from an
 * ApplyRedemptionModel JSON string and a remarks string passed in the arguments. onCreate builds
 * two date formats from string resources. onCreateDialog then uses them to turn the redeem and
 * expiry times from the input pattern into a one-line display pattern. A positive movie id makes
 * the positive button open that movie's detail screen; otherwise the button only closes the
 * dialog. The negative button opens the redemption record screen in another activity.
 */
package com.privizo.hermes.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.widget.CustomThaiDialogBuilder;
import com.privizo.hermes.model.member.ApplyRedemptionModel;

import hnk.lib.tlb.ThaiLineBreakingTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import th.co.movieplus.MemberServicesTestActivity;
import th.co.movieplus.R;

public class RedemptionSuccessFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = RedemptionSuccessFragment.class.getSimpleName();
    public static final String REMARKS = "remarks";
    public static final String JSON = "json";
    public static final String MOVIE_ID = "movie_id";

    /**
     * The parse pattern for the model's datetime strings, paired with the display pattern below.
     * Both must be built in onCreate, which runs before onCreateDialog uses them.
     */
    private SimpleDateFormat mInputDateFormat;
    private SimpleDateFormat mDisplayDateFormat;

    private View.OnClickListener mPositiveButtonListener;

    /**
     * A movieId of 0 or less selects the continue-redeem label, and a positive-button tap then
     * only dismisses the dialog.
     */
    public static RedemptionSuccessFragment newInstance(final long movieId, final String json, final String remarks) {
        final RedemptionSuccessFragment newFragment = new RedemptionSuccessFragment();

        final Bundle arguments = new Bundle();
        arguments.putLong(RedemptionSuccessFragment.MOVIE_ID, movieId);
        arguments.putString(RedemptionSuccessFragment.JSON, json);
        arguments.putString(RedemptionSuccessFragment.REMARKS, remarks);
        newFragment.setArguments(arguments);

        return newFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstance) {
        Log.i(TAG, TAG + " onCreate called");

        super.onCreate(savedInstance);
        mInputDateFormat = new SimpleDateFormat(getString(R.string.input_date_and_time_format_with_second));
        mDisplayDateFormat = new SimpleDateFormat(getString(R.string.input_date_and_time_format_in_one_line));
        
        // With cancel turned off, Back and taps outside the dialog do not close it; only the two
        // buttons do.
        this.setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Log.i(TAG, TAG + " onCreateDialog called");

        final View customView = View.inflate(getActivity(), com.privizo.hermes.android.R.layout.fragment_redemption_success, null);
        int positiveButtonText = com.privizo.hermes.android.R.string.continue_redeem;
        // For example, movieId 42 shows the watch-now label, and onClick then opens
        // MovieDetailFragment for movie 42.
        if (getArguments().getLong(RedemptionSuccessFragment.MOVIE_ID, 0) > 0) {
            positiveButtonText = com.privizo.hermes.android.R.string.watch_now;
        }

        final CustomThaiDialogBuilder builder = new CustomThaiDialogBuilder(getActivity()).setCustomView(customView, getActivity())
                .setDividerColor(getResources().getColor(android.R.color.transparent))

                .setTitle(com.privizo.hermes.android.R.string.redemption_success).setTitleTextColor(getResources().getColor(R.color.black))
                .setTitleBackgroundColor(getResources().getColor(com.privizo.hermes.android.R.color.grey))

                .setPositiveButtonBackgroundResource(com.privizo.hermes.android.R.drawable.button_grey).setPositiveButtonListener(this)
                .setButtonsTextColor(getResources().getColor(R.color.black)).setPositiveButtonText(positiveButtonText)

                .setNegativeButtonBackgroundResource(com.privizo.hermes.android.R.drawable.button_grey).setNegativeButtonListener(this)
                .setNegativeButtonText(com.privizo.hermes.android.R.string.view_redemption_record);

        final Dialog dialog;

        // An existing dialog is reused as it is, so the views are filled only the first time the
        // dialog is built.
        if (getDialog() != null) {
            dialog = getDialog();
        } else {

            // show() creates the dialog's content, which is why the findViewById calls on the
            // dialog come after it.
            final AlertDialog dialogFragment = builder.show();
            dialog = dialogFragment;

            final View remarksSection = customView.findViewById(com.privizo.hermes.android.R.id.section_remarks);
            final ThaiLineBreakingTextView remarks = (ThaiLineBreakingTextView) customView.findViewById(com.privizo.hermes.android.R.id.remarks);

            remarks.setText2(getArguments().getString(RedemptionSuccessFragment.REMARKS));

            // Gson returns null when given a null string. In that case the redemption fields stay
            // blank and the remarks section is hidden.
            final ApplyRedemptionModel model = WebServicesManager.getGson().fromJson(getArguments().getString(RedemptionSuccessFragment.JSON),
                    ApplyRedemptionModel.class);
            if (model != null) {
                final TextView date = (TextView) dialogFragment.findViewById(com.privizo.hermes.android.R.id.date);
                final TextView item = (TextView) dialogFragment.findViewById(com.privizo.hermes.android.R.id.item);
                final TextView expiryDate = (TextView) dialogFragment.findViewById(com.privizo.hermes.android.R.id.expiryDate);
                item.setText(model.getRedemptionName());
                // Both dates share one try block, so if the redeem time fails to parse, the expiry
                // date is not set either.
                try {
                    date.setText(mDisplayDateFormat.format(mInputDateFormat.parse(model.getRedeemDatetime())));
                    expiryDate.setText(mDisplayDateFormat.format(mInputDateFormat.parse(model.getExpiryDatetime())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Remarks stay visible only when the type is "movie", compared ignoring case.
                if (!model.getType().equalsIgnoreCase("movie")) {
                    remarksSection.setVisibility(View.GONE);
                }
            } else {
                remarksSection.setVisibility(View.GONE);
            }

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
        // For a retained instance, clearing the dismiss message stops the dialog from sending a
        // dismiss when its view is torn down.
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
    public void onClick(final View v) {
        // The button ids come from th.co.movieplus.R and are matched against the buttons created
        // by CustomThaiDialogBuilder.
        switch (v.getId()) {
            case R.id.positive_button:
                if (this.getArguments().getLong(RedemptionSuccessFragment.MOVIE_ID, 0) > 0) {
                    // The movie detail replaces the container content and goes on the back stack
                    // before the dialog is dismissed.
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container,
                                    MovieDetailFragment.newInstance(this.getArguments().getLong(RedemptionSuccessFragment.MOVIE_ID, 0)),
                                    MovieDetailFragment.TAG).addToBackStack(MovieDetailFragment.TAG).commit();
                }
                dismiss();
                break;
            case R.id.negative_button:
                final Intent intent = new Intent(getActivity(), MemberServicesTestActivity.class);
                // The index extra tells MemberServicesTestActivity to open its redemption record
                // item.
                intent.putExtra("index", MemberServicesTestActivity.Item.REDEMPTION_RECORD.getValue());
                startActivity(intent);
                dismiss();
                break;
            default:
                break;

        }
    }
}
