/*
 * Holds one entry of GetPaymentTransactionRecordModel's transaction_record_list: its name, type,
 * numeric value with a separate unit string, a status message and the date. Every field is bound
 * by @SerializedName to a snake_case key, and each getter and setter reads or writes its field
 * unchanged.
 */
package com.privizo.hermes.model.payment;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

import java.util.Date;

public class PaymentTransactionRecordModel extends BaseModel {
    public static final String TAG = PaymentTransactionRecordModel.class.getSimpleName();

    @SerializedName("transaction_name")
    private String transactionName;

    @SerializedName("transaction_type")
    private String transactionType;

    /**
     * The value is a whole long with no scale; it is paired with transactionUnit, a free string
     * that nothing here checks.
     */
    @SerializedName("transaction_value")
    private long transactionValue;

    @SerializedName("transaction_unit")
    private String transactionUnit;

    @SerializedName("status_message")
    private String statusMessage;

    /**
     * How transaction_date is parsed into a Date depends on the date format configured on the Gson
     * instance; a missing key leaves the field null.
     */
    @SerializedName("transaction_date")
    private Date transactionDate;

    public String getTransactionName() {
        return transactionName;
    }

    public void setTransactionName(String transactionName) {
        this.transactionName = transactionName;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public long getTransactionValue() {
        return transactionValue;
    }

    public void setTransactionValue(long transactionValue) {
        this.transactionValue = transactionValue;
    }

    public String getTransactionUnit() {
        return transactionUnit;
    }

    public void setTransactionUnit(String transactionUnit) {
        this.transactionUnit = transactionUnit;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }
}
