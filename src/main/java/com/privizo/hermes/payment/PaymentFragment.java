/*
 * Runs a purchase screen for one sales scheme. On every resume it reads its arguments and the
 * signed-in user, rebinds its controls and asks the web service for payment methods and item
 * details. Every reply arrives in onWebServiceCalled and is routed by task class. The method list
 * fills the spinner and detail rows and enables Confirm. Confirm sends an add-transaction request,
 * whose reply opens top-up, shows an error or asks for the transaction record, shown in a dialog
 * whose OK button rebuilds the back stack around My Movie. Static order and success fields are
 * read in onResume and cleared in onPause.
 */
package com.privizo.hermes.payment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.HermesApplication;
import com.privizo.hermes.android.InstallationSource;
import com.privizo.hermes.android.fragment.BaseFragment;
import com.privizo.hermes.android.fragment.MyMovieSectionFragment;
import com.privizo.hermes.android.fragment.NavigationDrawerFragment;
import com.privizo.hermes.android.task.AddPaymentTransactionTask;
import com.privizo.hermes.android.task.GetPaymentMethodListTask;
import com.privizo.hermes.android.task.GetPaymentTransactionResultByOrderIDTask;
import com.privizo.hermes.android.task.PaymentGatewayReturnTask;
import com.privizo.hermes.android.task.WebServiceCallback;
import com.privizo.hermes.model.payment.AddPaymentTransactionModel;
import com.privizo.hermes.model.payment.GetPaymentMethodListModel;
import com.privizo.hermes.model.payment.GetTransactionResultByOrderIdModel;
import com.privizo.hermes.model.payment.PaymentGatewayReturnModel;
import com.privizo.hermes.model.payment.PaymentMethodModel;
import com.privizo.hermes.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import th.co.movieplus.R;

/**
 * Shows a sales scheme's purchase details and payment choices, then runs the purchase by chaining
 * web service tasks that all report back through onWebServiceCalled.
 */
@SuppressLint("ResourceAsColor")
public class PaymentFragment extends BaseFragment implements
        WebServiceCallback {

    public static final String TAG = PaymentFragment.class.getSimpleName();
    /**
     * Argument keys written by newInstance; getInstanceDetail reads the sales scheme id, type and
     * retcode back with them.
     */
    public static final String SALES_SCHEME_ID = "sales_scheme_id";
    public static final String TYPE = "type";
    public static final String ORDER_ID = "order_id";
    public static final String RETCODE = "retcode";

    /**
     * These static fields are shared by every instance. They only matter if set while the fragment
     * is paused, because onResume consumes them and onPause resets them to -1, false and null.
     */
    static long sOrderID = -1;
    static boolean sIsSuccessfulBuyMovie = false;
    static String sErrorMsg = null;

    private String tag = "PaymentFragment";
    private Context mContext;

    private LinearLayout mDetailItemLayout;
    private Spinner mDiscountSpinner;
    private Spinner mPaymentMethodSpinner;
    private Button mBtnConfirm;
    private boolean mIsEnoughCredit = false;
    /**
     * Stays null until a method-list reply is parsed. Spinner positions index straight into it,
     * both in addPaymentTransaction and in MyAdapter.
     */
    private List<PaymentMethodModel> mPaymentMethodList;

    private String mPaymentMethod = "";
    private String mDiscountType = "";
    private String mGetPaymentMethodJson;
    private View mView;
    private Button mBtnModifyAddress;
    private boolean mIsEnableModifyMailAddressBtn = false;
    private CheckBox mCheckBoxIsDonateInvoice;
    /**
     * Sent as 1 when the donate-invoice box is checked and 0 otherwise. It is recomputed on each
     * Confirm click.
     */
    private int mIsDonateInvoice = 0;
    private Bundle mSavedInstanceState;
    private AddPaymentTransactionModel mTransaction;

    private long mOrderID = -1;
    private long mMemberID = -1;
    /**
     * Used when the type argument is null or empty.
     */
    private String mType = "NORMAL_PRODUCT";
    private String mRetCode = "";
    private String mFormat = "";
    private String mViewingPeriod = "";
    private String mReminder = "";
    private String mResolution = "";
    private long mSalesSchemeId = 0;
    /**
     * Overwritten on each resume from the installation source and sent with both the method-list
     * and add-transaction requests.
     */
    private String mPlatform = "GoogleAndroid";
    private String mMsgFromPaymentGatewayReturn = null;

    /* AsynTask Member */
    private AsyncTask<JsonObject, Void, GetPaymentMethodListModel> mGetPaymentMethodTask;
    /**
     * Handles kept from execute(); the code shown never reads them back.
     */
    private AsyncTask<JsonObject, Void, AddPaymentTransactionModel> mAddPaymentTransactionTask;
    private AsyncTask<JsonObject, Void, GetTransactionResultByOrderIdModel> mGetTransactionResultByOrderIDTask;
    /**
     * Parsed method-list reply; getDetailElementLayout takes the title, resolution and reminder
     * rows from it.
     */
    private GetPaymentMethodListModel mGetPaymetnDetailmodel;

    /**
     * Lets getDetailElementLayout build the detail rows once per resume; onResume sets it back to
     * false so a fresh reply rebuilds them.
     */
    private Boolean mIsDetailAdd = false;

    /**
     * The inflated root is kept in mView because setGUI and getDetailElementLayout look their
     * views up in it later, outside this callback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("PaymentFragment", "PaymentFragment onCreateView");

        // The layout is inflated through a Holo Light theme wrapper, so its widgets take that
        // theme whatever the host activity's theme is.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(
                getActivity(), android.R.style.Theme_Holo_Light_DarkActionBar);
        mView = inflater.cloneInContext(contextThemeWrapper).inflate(
                th.co.movieplus.R.layout.fragment_payment, container, false);

        // A null bundle leaves any earlier saved state in place.
        if (savedInstanceState != null) {
            mSavedInstanceState = savedInstanceState;
        }

        return mView;
    }

    /**
     * Packs the four values under the public keys so they survive fragment re-creation.
     * getInstanceDetail unpacks them on each resume.
     */
    public static Fragment newInstance(long pSalesSchemeId, String type,
                                       long orderID, String retcode) {
        PaymentFragment f = new PaymentFragment();
        Bundle args = new Bundle();
        args.putLong(SALES_SCHEME_ID, pSalesSchemeId);
        args.putString(TYPE, type);
        args.putLong(ORDER_ID, orderID);
        args.putString(RETCODE, retcode);
        f.setArguments(args);

        return f;
    }

    public void getInstanceDetail() {
        // SAMSUNG installs report "SamsungAndroid"; every other source reports "GoogleAndroid".
        mPlatform = ((HermesApplication) getActivity().getApplication())
                .getInstallationSource() == InstallationSource.SAMSUNG ? "SamsungAndroid"
                : "GoogleAndroid";

        // Any exception while walking from the application to the profile id, such as no current
        // user, leaves the member id at -1. Requests are still sent with that -1.
        try {
            mMemberID = ((HermesApplication) getActivity().getApplication())
                    .getCurrentUser().getUserProfile().getProfileId();
        } catch (Exception e) {
            mMemberID = -1;
        }

        Bundle bundle = getArguments();
        mSalesSchemeId = bundle.getLong(SALES_SCHEME_ID);
        // A null or empty type falls back to the default. For example "" becomes "NORMAL_PRODUCT",
        // while any other text is kept as given.
        mType = bundle.getString(TYPE) != null
                && !bundle.getString(TYPE).equals("") ? bundle
                .getString(TYPE) : "NORMAL_PRODUCT";
        // May be null when the argument was never put.
        mRetCode = bundle.getString(RETCODE);

        Log.i(tag, "salesSchemeid = " + mSalesSchemeId + "  Memberid = "
                + mMemberID);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The order matters. Arguments come first because the method-list request needs the scheme
        // id, member id and platform. Views are bound before the request so the reply finds the
        // spinner and Confirm in place.
        mIsDetailAdd = false;
        getInstanceDetail();
        setGUI(mView);
        getPaymentDetail();

        // The flag is cleared before the lookup starts, so a second resume without a new success
        // does not repeat it. The reply shows the same record dialog as a direct credit purchase.
        if (sIsSuccessfulBuyMovie && sOrderID != -1) {
            Log.i(TAG, "sIsSuccessfulBuyMovie = true  sOrderID = " + sOrderID);
            sIsSuccessfulBuyMovie = false;
            new GetPaymentTransactionResultByOrderIDTask(this)
                    .execute(JsonHelper
                            .toJsonObjectForGetTransactionResultByOrderID(
                                    sOrderID, mMemberID));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resetting here means a success flag set before this pause is honoured only by the next
        // resume.
        sErrorMsg = null;
        sIsSuccessfulBuyMovie = false;
        sOrderID = -1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The title call below casts the host to ActionBarActivity, so this fragment can only sit
        // in such an activity.
        super.onActivityCreated(savedInstanceState);
        ((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(R.string.payment_title);
    }

    /**
     * Runs on each resume and rebinds every control from the given root. Confirm starts disabled
     * and is enabled only after a method-list reply is parsed, which keeps clicks from reaching
     * addPaymentTransaction before mPaymentMethodList exists.
     */
    public void setGUI(View view) {

        mDetailItemLayout = (LinearLayout) view
                .findViewById(R.id.purchase_details_item_layout1);

        String[] testCharSequence = {"Promotion Campaign Coupon", "SVOD"};
        List<PaymentMethodModel> paymentMethodList = new ArrayList<PaymentMethodModel>();

        mDiscountSpinner = (Spinner) view.findViewById(R.id.discount_spinner);

        // Creating adapter for spinner
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getActivity(), R.array.payment_discount_array,
                android.R.layout.simple_spinner_item);
        // The discount spinner shows the payment_discount_array resource; the fragment does not
        // read its selection.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_dropdown_item,
                testCharSequence);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Setting adapter to spinner
        mDiscountSpinner.setAdapter(adapter);

        mPaymentMethodSpinner = (Spinner) view
                .findViewById(R.id.payment_method_spinner);
        mCheckBoxIsDonateInvoice = (CheckBox) view
                .findViewById(R.id.payment_method_donate_invoice);

        mBtnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        mBtnConfirm.setEnabled(false);

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Log.i(tag, "Btn_confirm clicked");
                Log.i(tag, "paymentMethodListSelectedIndex = "
                        + mPaymentMethodSpinner.getSelectedItemPosition());
                // Disabling before sending blocks double submission. Only a later method-list
                // reply enables the button again, in practice on the next resume.
                mBtnConfirm.setEnabled(false);
                addPaymentTransaction();
            }

        });

        mBtnModifyAddress = (Button) view.findViewById(R.id.btn_modify_address);
        mBtnModifyAddress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

        Log.i(tag, "setGUI End");
    }

    /**
     * Sends the scheme id, member id, platform, device brand and model. The reply comes back in
     * the GetPaymentMethodListTask branch of onWebServiceCalled.
     */
    public void getPaymentDetail() {
        mGetPaymentMethodTask = new GetPaymentMethodListTask(
                this)
                .execute(JsonHelper
                        .toJsonObjectForGetPaymentMethodList(mSalesSchemeId,
                                mMemberID, mPlatform, Build.BRAND,
                                Build.MODEL));

    }

    /**
     * Spinner positions line up with mPaymentMethodList because the spinner's adapter is built
     * over an array of the same size.
     */
    public void addPaymentTransaction() {

        if (mCheckBoxIsDonateInvoice.isChecked()) {
            mIsDonateInvoice = 1;
        } else {
            mIsDonateInvoice = 0;
        }

        // With an empty method list nothing is sent, and Confirm stays disabled from the click.
        if (mPaymentMethodList.size() > 0) {
            new AddPaymentTransactionTask(this)
                    .execute(JsonHelper
                            .toJsonObjectForAddPaymentTransaction(
                                    mType,
                                    mPaymentMethodList.get(
                                            mPaymentMethodSpinner.getSelectedItemPosition()).getPaymentMethodId(),
                                    mMemberID, Build.MODEL, Build.BRAND,
                                    mPlatform, mSalesSchemeId,
                                    mIsDonateInvoice));
        }

    }

    public void callPaymentGateWay() {

    }

    /**
     * Needs mTransaction set by an earlier add-transaction reply; until then the first
     * getOrderId() call has nothing to call it on.
     */
    public void buyMovie() {
        Log.i(tag, "orderid = " + mTransaction.getOrderId() + "memberID = "
                + mMemberID);

        mGetTransactionResultByOrderIDTask = new GetPaymentTransactionResultByOrderIDTask(this)
                .execute(JsonHelper.toJsonObjectForGetTransactionResultByOrderID(
                                mTransaction.getOrderId(), mMemberID));

    }

    public void showTransactionRecord() {
        openTransactionDialog();
    }

    /**
     * Shows the record dialog without filling any of its fields. Its OK button replaces the
     * container with My Movie and leaves the back stack as it is, unlike the dialog built in
     * onWebServiceCalled.
     */
    public void openTransactionDialog() {
        Log.i(tag, "calling tranaction dialog!!");
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_transaction_popup, null);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view).create();

        TextView view1 = (TextView) view
                .findViewById(R.id.dialog_transaction_title);

        // set click event
        Button dialogButton = (Button) view.findViewById(R.id.dialogButtonOK);
        // if button is clicked, open My Movie and close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(tag, "calling tranaction click!!");

                Fragment newFragment;
                newFragment = MyMovieSectionFragment.newInstance();

                FragmentTransaction transactionFragment = getFragmentManager()
                        .beginTransaction();
                transactionFragment.replace(R.id.container, newFragment);
                transactionFragment.commit();

                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * The string array behind it only gives the spinner its item count. Each row's name and credit
     * text come from mPaymentMethodList at the same position.
     */
    public class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context ctx, int txtViewResourceId, String[] objects) {
            super(ctx, txtViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(int position, View convertView,
                                  ViewGroup parent) {

            // A new row is inflated on every call and convertView is never reused.
            View mySpinner = getActivity().getLayoutInflater().inflate(
                    th.co.movieplus.R.layout.spinner_payment_method, parent,
                    false);
            TextView main_text = (TextView) mySpinner
                    .findViewById(R.id.method_title);
            main_text.setText(mPaymentMethodList.get(position)
                    .getPaymentMethodName());

            TextView subSpinner = (TextView) mySpinner
                    .findViewById(R.id.method_point);
            subSpinner.setText(mPaymentMethodList.get(position)
                    .getPaymentMethodCredit());

            return mySpinner;
        }

    }

    /**
     * Builds one label and value row each for title, format and reminder under the detail layout.
     * The rows are added once per resume, and removeAllViews drops rows left from an earlier
     * build.
     */
    public void getDetailElementLayout(View vi) {

        // This array is built before the guard, so the parsed model must be non-null even when the
        // rows will not be rebuilt.
        String[][] detailCharSequence = {
                {getResources().getString(R.string.payment_Movie_Title),
                        mGetPaymetnDetailmodel.getMovieTitle()},
                {getResources().getString(R.string.payment_Format),
                        mGetPaymetnDetailmodel.getResolution()},
                {getResources().getString(R.string.payment_Reminder),
                        mGetPaymetnDetailmodel.getReminder()}};

        if (!mIsDetailAdd) {

            mDetailItemLayout.removeAllViews();

            for (int i = 0; i < detailCharSequence.length; i++) {

                LinearLayout Layout = new LinearLayout(getActivity());

                Layout.setOrientation(LinearLayout.HORIZONTAL);
                Layout.setGravity(Gravity.LEFT);

                // SubTitle
                TextView subtitleView = new TextView(getActivity());
                subtitleView.setTextAppearance(getActivity(),
                        R.style.Payment_subtitle_text);
                // The width comes from an integer resource and is used as a pixel size. The same
                // value is the modify button's left margin below, so the button lines up with the
                // value column.
                ViewGroup.LayoutParams tlp = new ViewGroup.LayoutParams(
                        getResources().getInteger(
                                R.integer.payment_detail_subtitle_width),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                Log.i(tag + "  detail width",
                        "" + getResources().getInteger(
                                R.integer.payment_detail_subtitle_width));
                subtitleView.setLayoutParams(tlp);
                subtitleView.setText(detailCharSequence[i][0]);

                // Content
                TextView ContentView = new TextView(getActivity());
                ContentView.setTextAppearance(getActivity(),
                        R.style.Payment_content_text);

                ContentView.setText(detailCharSequence[i][1]);
                Layout.addView(subtitleView);
                Layout.addView(ContentView);

                mDetailItemLayout.addView(Layout);

            }

            // When enabled, the modify-address button is indented by the subtitle width and shown;
            // otherwise it is removed from the layout.
            if (mIsEnableModifyMailAddressBtn) {
                LinearLayout.LayoutParams btnlp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                btnlp.setMargins(getResources().getInteger(
                        R.integer.payment_detail_subtitle_width), 0, 0, 0);
                mBtnModifyAddress.setLayoutParams(btnlp);
                mBtnModifyAddress.setVisibility(View.VISIBLE);
            } else {
                vi.findViewById(R.id.btn_modify_address)
                        .setVisibility(View.GONE);
            }
            mIsDetailAdd = true;
        }

    }

    /**
     * Responses are told apart by task class identity. Every branch uses getActivity(), so a
     * response that arrives after the fragment has left its activity is dropped.
     */
    @Override
    public void onWebServiceCalled(Class<?> taskClass, String response) {
        Log.i(tag, "onWebServiceCalled");
        if (!isAdded()) {
            return;
        }

        if (taskClass == GetPaymentMethodListTask.class) {

            // The raw reply is kept alongside its parsed model.
            mGetPaymentMethodJson = response;

            Log.i(tag + " GetPaymentMethodListTask response", response);

            mGetPaymetnDetailmodel = WebServicesManager.getGson().fromJson(
                    response, GetPaymentMethodListModel.class);

            // A null model or a null method list throws inside this block and ends in the toast.
            // Confirm then stays disabled.
            try {
                mPaymentMethodList = mGetPaymetnDetailmodel
                        .getPaymentMethodList();
                Log.i(tag, "paymentMethodList : " + mPaymentMethodList
                        + "title: " + mGetPaymetnDetailmodel.getMovieTitle());

                // All slots are null. The array only sets how many rows MyAdapter draws.
                String[] items = new String[mPaymentMethodList.size()];
                MyAdapter myAdapter = new MyAdapter(getActivity(),
                        R.layout.spinner_payment_method, items);
                mPaymentMethodSpinner.setAdapter(myAdapter);
                getDetailElementLayout(mView);
                mBtnConfirm.setEnabled(true);
            } catch (Exception e) {
                Toast.makeText(getActivity(),
                        "Server Error: Server does not return any payment method and movie detail",
                        Toast.LENGTH_SHORT).show();
            }

        } else if (taskClass == AddPaymentTransactionTask.class) {

            // The parsed reply is also kept in mTransaction so buyMovie can reuse its order id.
            AddPaymentTransactionModel transaction = mTransaction = WebServicesManager
                    .getGson().fromJson(response,
                            AddPaymentTransactionModel.class);

            if (transaction == null) {
                Toast.makeText(getActivity(),
                        "Server Error: Server does not return the transaction",
                        Toast.LENGTH_SHORT).show();
                return;
            } else if (transaction.getToPaymentGateway() == 0) {

                int success = transaction.getSuccess();
                Log.i(tag, "success = " + transaction.getSuccess());
                // A success of -1 opens BuyingTopUpActivity with the order, the credit in debt and
                // the scheme id. 0 shows a retry toast, 1 asks for the transaction record, and any
                // other value does nothing.
                switch (success) {
                    case -1:
                        // go to topup activity
                        Intent paymentIntent = new Intent(getActivity(),
                                BuyingTopUpActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(
                                "action",
                                getResources().getString(
                                        R.string.action_buy_tvod));
                        // These literal keys match the ORDER_ID and SALES_SCHEME_ID constant
                        // values.
                        bundle.putLong("order_id", transaction.getOrderId());
                        bundle.putString("credit_in_debt",
                                transaction.getCreditInDebt());
                        bundle.putLong("sales_scheme_id", mSalesSchemeId);
                        paymentIntent.putExtras(bundle);
                        startActivity(paymentIntent);
                        break;
                    case 0:
                        Toast.makeText(getActivity(),
                                "Server has some problem. Please do the purchase later.",
                                Toast.LENGTH_SHORT).show();
                        break;

                    case 1:
                        Log.i(tag, "now buy movie directly by credit in app!!");
                        Log.i(tag, "orderid = " + transaction.getOrderId()
                                + "  memberID = " + mMemberID);

                        // Does the same lookup as buyMovie, but uses the local reply instead of
                        // mTransaction.
                        new GetPaymentTransactionResultByOrderIDTask(this)
                                .execute(JsonHelper
                                        .toJsonObjectForGetTransactionResultByOrderID(
                                                transaction.getOrderId(),
                                                mMemberID));

                        break;
                }

            }
        } else if (taskClass == GetPaymentTransactionResultByOrderIDTask.class) {

            // Reached from a direct credit purchase, from the gateway-return branch below or from
            // the static success flag in onResume.
            GetTransactionResultByOrderIdModel transactionResultModel = WebServicesManager
                    .getGson().fromJson(response,
                            GetTransactionResultByOrderIdModel.class);
            Log.i(tag, "calling tranaction dialog!!");

            if (transactionResultModel == null) {
                Log.i(tag, "transactionResultModel is null");
                Toast.makeText(getActivity(),
                        "Server cannot return the transaction record!!",
                        Toast.LENGTH_SHORT).show();
                return;
            } else {

                View view = getActivity().getLayoutInflater().inflate(
                        R.layout.dialog_transaction_popup, null);

                final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setView(view).create();

                // Not cancelable, so OK is the only way out and the My Movie navigation always
                // follows.
                dialog.setCancelable(false);

                TextView view1 = (TextView) view
                        .findViewById(R.id.dialog_transaction_title);
                TextView order_reference_text = (TextView) view
                        .findViewById(R.id.dialog_transaction_order_reference_content_txt);
                TextView item_text = (TextView) view
                        .findViewById(R.id.dialog_transaction_item_content_txt);
                TextView item_text2 = (TextView) view
                        .findViewById(R.id.dialog_transaction_item2_content_txt);
                TextView amount_text = (TextView) view
                        .findViewById(R.id.dialog_transaction_amount_content_txt);
                TextView payment_method_text = (TextView) view
                        .findViewById(R.id.dialog_transaction_method_content_txt);
                TextView transaction_time_text = (TextView) view
                        .findViewById(R.id.dialog_transaction_transaction_time_content_txt);

                order_reference_text.setText(String
                        .valueOf(transactionResultModel.getOrderId()));
                // The first item is read unconditionally, so the record must carry at least one
                // item. A second row appears only when there are more: 2 items shows item2, 1
                // hides it, and items past the second are never shown.
                item_text
                        .setText(transactionResultModel.getTransactionItemsList()
                                .get(0).getItemName());
                if (transactionResultModel.getTransactionItemsList().size() > 1) {
                    view.findViewById(R.id.dialog_transaction_item2_layout)
                            .setVisibility(View.VISIBLE);
                    item_text2
                            .setText(transactionResultModel
                                    .getTransactionItemsList().get(1).getItemName());

                } else {
                    view.findViewById(R.id.dialog_transaction_item2_layout)
                            .setVisibility(View.GONE);
                }

                payment_method_text.setText(transactionResultModel
                        .getPaymentMethodName());
                amount_text.setText(transactionResultModel
                        .getPaymentMethodCredit());
                // Concatenating with an empty string turns whatever getTransactionDatetime returns
                // into text.
                transaction_time_text.setText(""
                        + transactionResultModel.getTransactionDatetime());

                TextView giftMessage_text = (TextView) view
                        .findViewById(R.id.giftMessage_txt);
                TextView luckyDrawMessage_txt = (TextView) view
                        .findViewById(R.id.luckyDrawMessage_txt);
                // Only a value of exactly 1 shows the gift block; any other value hides it. The
                // lucky-draw flag below follows the same rule.
                if ((transactionResultModel.getHasGift() == 1)) {
                    view.findViewById(R.id.giftMessage_layout).setVisibility(
                            View.VISIBLE);
                    giftMessage_text.setText(transactionResultModel
                            .getGiftMessage());
                } else {
                    view.findViewById(R.id.giftMessage_layout).setVisibility(
                            View.GONE);
                }

                if ((transactionResultModel.getHasLuckyDraw() == 1)) {
                    view.findViewById(R.id.luckyDrawMessage_layout)
                            .setVisibility(View.VISIBLE);
                    luckyDrawMessage_txt.setText(transactionResultModel
                            .getLuckyDrawMessage());

                } else {
                    view.findViewById(R.id.luckyDrawMessage_layout)
                            .setVisibility(View.GONE);
                }


                // set click event
                Button dialogButton = (Button) view
                        .findViewById(R.id.dialogButtonOK);
                // if button is clicked, open My Movie and close the custom dialog
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clear the back stack, then open My Movie as the only entry on it

                        FragmentManager manager = getFragmentManager();
                        // Both the tag and the back stack entry name use the MY_MOVIE drawer enum
                        // name.
                        manager.popBackStackImmediate(null,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        Fragment newFragment = MyMovieSectionFragment.newInstance();

                        FragmentTransaction transactionFragment = manager
                                .beginTransaction();
                        transactionFragment.replace(R.id.container, newFragment,
                                NavigationDrawerFragment.DrawerMenu.MY_MOVIE.name());
                        transactionFragment.addToBackStack(NavigationDrawerFragment.DrawerMenu.MY_MOVIE.name());
                        transactionFragment.commit();

                        dialog.dismiss();

                    }
                });

                dialog.show();

            }
        } else if (taskClass == PaymentGatewayReturnTask.class) {
            // The gateway's order id and message are stored in fields. The record lookup then
            // reuses the GetPaymentTransactionResultByOrderIDTask branch above to show the dialog.
            PaymentGatewayReturnModel paymentGatewayReturn = WebServicesManager.getGson().fromJson(response, PaymentGatewayReturnModel.class);
            mOrderID = paymentGatewayReturn.getOrderId();
            mMsgFromPaymentGatewayReturn = paymentGatewayReturn.getPaymentGatewayMessage();
            new GetPaymentTransactionResultByOrderIDTask(this).execute(JsonHelper
                    .toJsonObjectForGetTransactionResultByOrderID(
                            mOrderID, mMemberID));
        }
    }
}
