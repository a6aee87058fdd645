/*
 * Wraps a JSON object whose transaction_record_list array is read into a list of
 * PaymentTransactionRecordModel entries; the list stays null when the key is absent.
 */
package com.privizo.hermes.model.payment;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

import java.util.List;

public class GetPaymentTransactionRecordModel extends BaseModel {
    public static final String TAG = GetPaymentTransactionRecordModel.class.getSimpleName();

    @SerializedName("transaction_record_list")
    private List<PaymentTransactionRecordModel> transactionRecordList;

    public List<PaymentTransactionRecordModel> getTransactionRecordList() {
        return transactionRecordList;
    }

    public void setTransactionRecordList(List<PaymentTransactionRecordModel> transactionRecordList) {
        this.transactionRecordList = transactionRecordList;
    }
}
