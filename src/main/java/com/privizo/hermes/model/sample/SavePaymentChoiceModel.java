/*
 * Records what saving a payment choice returns: the payment type, cash and total credit amounts,
 * the transaction time and type name, an order id, and a message with an integer tag. Gson fills
 * the annotated fields from snake_case keys, while cash, msg and tag match by field name.
 */
package com.privizo.hermes.model.sample;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

import java.util.Date;

public class SavePaymentChoiceModel extends BaseModel {

    public static final String TAG = "SavePaymentChoice";

    @SerializedName("payment_type_uid")
    private int paymentTypeUid;
    private int cash;
    @SerializedName("total_transaction_credit")
    private int totalTransactionCredit;
    /**
     * A java.util.Date, so Gson converts it with the date format of the Gson instance in use, and
     * JSON text that does not match that format makes parsing fail.
     */
    @SerializedName("transaction_time")
    private Date transactionTime;
    /**
     * The key keeps its m_ prefix, and the accessors below are named getmOrderId and setmOrderId.
     */
    @SerializedName("m_order_id")
    private String mOrderId;
    @SerializedName("transaction_type_name")
    private String transactionTypeName;
    private String msg;
    private int tag;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public int getCash() {
        return cash;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public int getTotalTransactionCredit() {
        return totalTransactionCredit;
    }

    public void setTotalTransactionCredit(int totalTransactionCredit) {
        this.totalTransactionCredit = totalTransactionCredit;
    }

    public Date getTransactionTime() {
        return transactionTime;
    }

    public void setTransactionTime(Date transactionTime) {
        this.transactionTime = transactionTime;
    }

    public String getTransactionTypeName() {
        return transactionTypeName;
    }

    public void setTransactionTypeName(String transactionTypeName) {
        this.transactionTypeName = transactionTypeName;
    }

    public int getPaymentTypeUid() {
        return paymentTypeUid;
    }

    public void setPaymentTypeUid(int paymentTypeUid) {
        this.paymentTypeUid = paymentTypeUid;
    }
}
