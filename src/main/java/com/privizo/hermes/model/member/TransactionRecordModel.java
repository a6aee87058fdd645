/*
 * Gson-mapped line of a member's transaction history: its name, type, value with a unit, and a
 * date.
 */
package com.privizo.hermes.model.member;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

public class TransactionRecordModel extends BaseModel {

    public static final String TAG = TransactionRecordModel.class.getSimpleName();

    @SerializedName("transaction_name")
    private String transactionName;

    @SerializedName("transaction_type")
    private String transactionType;

    @SerializedName("transaction_value")
    private long transactionValue;

    @SerializedName("transaction_unit")
    private String transactionUnit;

    @SerializedName("transaction_date")
    private String transactionDate;

    public String getTransactionName() {
        return transactionName;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public long getTransactionValue() {
        return transactionValue;
    }

    public String getTransactionUnit() {
        return transactionUnit;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

}
