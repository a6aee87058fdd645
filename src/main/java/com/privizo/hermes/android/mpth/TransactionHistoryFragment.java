/*
 * Loads the signed-in member's payment transactions from the web service and shows them as a
 * four-field list. onCreate sets up two date formats and the application reference. onCreateView
 * binds the list and empty-text views and starts PrepareTransactionHistoryListTask, which fetches
 * the record off the UI thread. Back on the UI thread, the task turns each TransactionRecordModel
 * into a map keyed by the four column constants and hands the rows to a SimpleAdapter. When no
 * rows result, the list is hidden and the empty text is shown.
 */
package com.privizo.hermes.android.mpth;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privizo.hermes.android.gmtw.user.User;
import com.privizo.hermes.android.gmtw.user.UserProfile;
import com.privizo.hermes.model.member.GetPaymentTransactionRecordModel;
import com.privizo.hermes.model.member.TransactionRecordModel;
import com.privizo.hermes.webservicesmanager.MpthWebServicesManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import th.co.movieplus.R;

public class TransactionHistoryFragment extends Fragment {

    /**
     * These four keys link each row map to a view id through the SimpleAdapter's from and to
     * arrays.
     */
    private final String TRANSACTION_DATE = "transaction_date";
    private final String TRANSACTION_ITEM = "transaction_item";
    private final String PAYMENT_TYPE = "payment_type";
    private final String PAYMENT_AMOUNT = "payment_amount";
    private ListView mTransactionList;
    private TextView mEmptyText;
    private SimpleDateFormat mInputDateFormat;
    private SimpleDateFormat mDisplayDateFormat;
    private MoviePlusApplication mApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Server dates are parsed with the with-seconds pattern and printed again with the
        // one-line pattern. Both patterns come from string resources.
        mInputDateFormat = new SimpleDateFormat(getString(R.string.input_date_and_time_format_with_second));
        mDisplayDateFormat = new SimpleDateFormat(getString(R.string.input_date_and_time_format_in_one_line));
        mApplication = (MoviePlusApplication) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_transaction_history, container, false);
        mTransactionList = (ListView) rootView.findViewById(R.id.transactionList);
        mEmptyText = (TextView) rootView.findViewById(R.id.empty);
        // Runs each time the view is created, so every view re-creation fetches the history again.
        new PrepareTransactionHistoryListTask().execute();
        return rootView;
    }

    private class PrepareTransactionHistoryListTask extends AsyncTask<Void, Integer, GetPaymentTransactionRecordModel> {

        @Override
        protected GetPaymentTransactionRecordModel doInBackground(Void... params) {
            MpthWebServicesManager webServicesManager = mApplication.getWebServicesManager();
            User user = mApplication.getCurrentUser();
            GetPaymentTransactionRecordModel model = null;
            // With no current user the task returns null, which onPostExecute skips, so nothing on
            // screen changes.
            if (user != null) {
                UserProfile userProfile = user.getUserProfile();
                long memberId = userProfile.getProfileId();
                String locale = mApplication.getAppLocale();
                model = webServicesManager.getPaymentTransactionRecord(memberId, locale);
            }
            return model;
        }

        @Override
        protected void onPostExecute(GetPaymentTransactionRecordModel getPaymentTransactionRecordModel) {

            // isAdded and getActivity guard against the fragment being detached while the request
            // ran; SimpleAdapter needs a live context.
            if (isAdded()) {
                if (getPaymentTransactionRecordModel != null && getActivity() != null) {
                    List<TransactionRecordModel> paymentHistory = getPaymentTransactionRecordModel.getTransactionRecords();
                    ArrayList<TreeMap<String, Object>> data = new ArrayList<TreeMap<String, Object>>();
                    // A null record list still produces an empty adapter, which reaches the
                    // empty-state branch below.
                    if (paymentHistory != null) {
                        for (TransactionRecordModel paymentRecord : paymentHistory) {
                            TreeMap<String, Object> row = new TreeMap<String, Object>();
                            // Value and unit are joined by a space; for example 120 and "pts"
                            // become "120 pts".
                            row.put(PAYMENT_AMOUNT, paymentRecord.getTransactionValue() + " " + paymentRecord.getTransactionUnit());
                            row.put(PAYMENT_TYPE, paymentRecord.getTransactionType());
                            try {
                                // If a date string doesn't fit the input pattern, the raw server
                                // string is shown instead, so an unparsable date never drops its
                                // row.
                                String mungedDate = mDisplayDateFormat.format(mInputDateFormat.parse(paymentRecord.getTransactionDate()));
                                row.put(TRANSACTION_DATE, mungedDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                row.put(TRANSACTION_DATE, paymentRecord.getTransactionDate());
                            }
                            row.put(TRANSACTION_ITEM, paymentRecord.getTransactionName());
                            data.add(row);
                        }
                    }
                    // Keys and ids pair up by position: amount to transactionAmount, type to
                    // transactionCurrency, date to transactionDate, and item to transactionItem.
                    // Reordering one array without the other moves the fields.
                    SimpleAdapter transactionList = new SimpleAdapter(
                            getActivity(),
                            data,
                            R.layout.fragment_transaction_history_list_item,
                            new String[]{
                                    PAYMENT_AMOUNT,
                                    PAYMENT_TYPE,
                                    TRANSACTION_DATE,
                                    TRANSACTION_ITEM
                            },
                            new int[]{
                                    R.id.transactionAmount,
                                    R.id.transactionCurrency,
                                    R.id.transactionDate,
                                    R.id.transactionItem
                            });
                    mTransactionList.setAdapter(transactionList);

                    int transactionHistoryCount = transactionList.getCount();
                    // Only the zero case changes visibility; a non-empty result leaves the list as
                    // inflated.
                    if (transactionHistoryCount == 0) {
                        mTransactionList.setVisibility(View.GONE);
                        mEmptyText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
