/*
 * Gson-mapped reply to a one-off payment: a success flag, a message, an order id and the
 * transaction time.
 */
package com.privizo.hermes.model.payment;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

public class AddOneOffPaymentTransactionModel extends BaseModel {

    public static final String TAG = AddOneOffPaymentTransactionModel.class.getSimpleName();

    @SerializedName("success")
    private int success;

    @SerializedName("display_message")
    private String displayMessage;

    @SerializedName("order_id")
    private long orderId;

    @SerializedName("transaction_time")
    private String transactionTime;

    public int getSuccess() {
        return success;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

}
