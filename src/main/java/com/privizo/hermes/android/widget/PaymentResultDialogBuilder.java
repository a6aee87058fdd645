/*
 * Builds a payment-result AlertDialog from payment_result_dialog_layout, holding a title,
 * subtitle, icon, a message set through ThaiLineBreakingTextView.setText2, four detail lines
 * (order id, date, amount, currency) and one positive button. The constructor inflates and
 * registers the layout, caches its views and sets only the title colour to black. Each detail
 * setter reveals its own panel, writes the value to the debug log under tag PaymentResult, then
 * fills its TextView; detail panels never set keep the layout's visibility. As with the other
 * builders, create and show hide the title panel when the title is empty.
 */
package com.privizo.hermes.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import hnk.lib.tlb.ThaiLineBreakingTextView;

import th.co.movieplus.R;

public class PaymentResultDialogBuilder extends AlertDialog.Builder 
{
    private TextView mTitle;

    private TextView mSubtitle;

    private ThaiLineBreakingTextView mMessage;

    private ImageView mIcon;

    private View mDialogView;

    private Button mPositiveButton;

    /**
     * Each of the four detail views sits in its own panel (messageDatePanel, messageOrderIdPanel,
     * messageAmountPanel, messageCurrencyPanel) that the matching setter reveals.
     */
    private TextView mMessageDate;

    private TextView mMessageOrderId;

    private TextView mMessageAmount;

    private TextView mMessageCurrency;

    public PaymentResultDialogBuilder(Context context) 
    {
        super(context);

        // Ids and layout come from th.co.movieplus.R, the R class imported here.
        mDialogView = View.inflate(context, R.layout.payment_result_dialog_layout, null);
        setView(mDialogView);

        mTitle    = (TextView) mDialogView.findViewById(R.id.alertTitle);
        mMessage  = (ThaiLineBreakingTextView) mDialogView.findViewById(R.id.message);
        mIcon     = (ImageView) mDialogView.findViewById(R.id.icon);
        mSubtitle = (TextView) mDialogView.findViewById(R.id.subtitle);

        mPositiveButton = (Button) mDialogView.findViewById(R.id.positive_button);

        // Only mTitle is touched, so this can run before the four detail lookups below; a default
        // touching those views would have to follow them. No background or button defaults are
        // applied, unlike the other builders.
        setTitleTextColor(Color.BLACK);

        mMessageDate = (TextView) mDialogView.findViewById(R.id.messageDate);
        mMessageOrderId = (TextView) mDialogView.findViewById(R.id.messageOrderId);
        mMessageAmount = (TextView) mDialogView.findViewById(R.id.messageAmount);
        mMessageCurrency = (TextView) mDialogView.findViewById(R.id.messageCurrency);
    }

    @Override
    public PaymentResultDialogBuilder setTitle(int titleId) 
    {
        mDialogView.findViewById(R.id.topPanel).setVisibility(View.VISIBLE);
        mTitle.setText(titleId);
        return this;
    }

    @Override
    public PaymentResultDialogBuilder setTitle(CharSequence title) 
    {
        mDialogView.findViewById(R.id.topPanel).setVisibility(View.VISIBLE);
        mTitle.setText(title);
        return this;
    }

    public PaymentResultDialogBuilder setTitleTextColor(int textColor) 
    {
        mTitle.setTextColor(textColor);
        return this;
    }

    public PaymentResultDialogBuilder setSubtitle(int subtitleId) 
    {
        mSubtitle.setVisibility(View.VISIBLE);
        mSubtitle.setText(subtitleId);
        return this;
    }

    public PaymentResultDialogBuilder setSubtitleTextColor(int textColor) 
    {
        mSubtitle.setTextColor(textColor);
        return this;
    }

    @Override
    public PaymentResultDialogBuilder setMessage(int messageId) 
    {
        mDialogView.findViewById(R.id.messagePanel).setVisibility(View.VISIBLE);
        mMessage.setText2(messageId);
        return this;
    }

    @Override
    public PaymentResultDialogBuilder setMessage(CharSequence message) 
    {
        mDialogView.findViewById(R.id.messagePanel).setVisibility(View.VISIBLE);
        mMessage.setText2(message);
        return this;
    }

    public PaymentResultDialogBuilder setOrderId(CharSequence message) 
    {
        // Steps run panel, then log, then text; with a null message the log line reads
        // orderid=null and the TextView shows nothing.
        mDialogView.findViewById(R.id.messageOrderIdPanel).setVisibility(View.VISIBLE);
        Log.d("PaymentResult", "orderid=" + message);
        mMessageOrderId.setText(message);
        return this;
    }

    public PaymentResultDialogBuilder setDate(CharSequence message) 
    {
        // The date arrives as an already formatted CharSequence; no parsing or formatting happens
        // here.
        mDialogView.findViewById(R.id.messageDatePanel).setVisibility(View.VISIBLE);
        Log.d("PaymentResult", "date=" + message);
        mMessageDate.setText(message);
        return this;
    }

    public PaymentResultDialogBuilder setAmount(CharSequence message) 
    {
        // Amount and currency fill separate views, so setAmount("150.00") with setCurrency("USD")
        // gives two detail lines, each panel revealed on its own.
        mDialogView.findViewById(R.id.messageAmountPanel).setVisibility(View.VISIBLE);
        Log.d("PaymentResult", "amount=" + message);
        mMessageAmount.setText(message);
        return this;
    }

    public PaymentResultDialogBuilder setCurrency(CharSequence message) 
    {
        mDialogView.findViewById(R.id.messageCurrencyPanel).setVisibility(View.VISIBLE);
        Log.d("PaymentResult", "currency=" + message);
        mMessageCurrency.setText(message);
        return this;
    }

    @Override
    public PaymentResultDialogBuilder setIcon(int iconId) 
    {
        mIcon.setVisibility(View.VISIBLE);
        mIcon.setImageResource(iconId);
        return this;
    }

    @Override
    public PaymentResultDialogBuilder setIcon(Drawable icon) 
    {
        mIcon.setVisibility(View.VISIBLE);
        mIcon.setImageDrawable(icon);
        return this;
    }

    public PaymentResultDialogBuilder setButtonLayoutBackgroundColor(int backColor) 
    {
        mDialogView.findViewById(R.id.buttonPanel).setBackgroundColor(backColor);
        return this;
    }

    public PaymentResultDialogBuilder setPositiveButtonText(int textId) 
    {
        // The single button reveals the shared buttonPanel along with itself.
        mDialogView.findViewById(R.id.buttonPanel).setVisibility(View.VISIBLE);
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setText(textId);
        return this;
    }

    public PaymentResultDialogBuilder setPositiveButtonListener(View.OnClickListener listener) 
    {
        // The listener alone handles the click; the dialog is not closed by this class.
        mPositiveButton.setOnClickListener(listener);
        return this;
    }

    @Override
    public AlertDialog show() 
    {
        // Runs before super.show; the title CharSequence is compared with an empty String.
        if (mTitle.getText().equals("")) 
        {
            mDialogView.findViewById(R.id.topPanel).setVisibility(View.GONE);
        }

        return super.show();
    }

    @Override
    public AlertDialog create() 
    {
        // create applies the same rule so a dialog built now and shown later matches.
        if (mTitle.getText().equals("")) 
        {
            mDialogView.findViewById(R.id.topPanel).setVisibility(View.GONE);
        }

        return super.create();
    }
}
