/*
 * Holds a response's transaction_record_list array as TransactionRecordModel items from the same
 * package, exposed through one getter and setter.
 */
package com.privizo.hermes.model.member;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

import java.util.List;

public class GetPaymentTransactionRecordModel extends BaseModel {

    public static final String TAG = GetPaymentTransactionRecordModel.class.getSimpleName();

    /**
     * The field name differs from the JSON key, so the annotation alone links the two for Gson.
     */
    @SerializedName("transaction_record_list")
    private List<TransactionRecordModel> transactionRecords;

    public List<TransactionRecordModel> getTransactionRecords() {
        return transactionRecords;
    }

    public void setTransactionRecords(List<TransactionRecordModel> transactionRecords) {
        this.transactionRecords = transactionRecords;
    }

}
