/*
 * Gson-mapped entry of an account balance: its kind, name, amount with a unit, and an expiry date.
 */
package com.privizo.hermes.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class AccountBalanceModel extends BaseModel {

    public static final String TAG = AccountBalanceModel.class.getSimpleName();

    @SerializedName("type")
    private String type;

    @SerializedName("name")
    private String name;

    @SerializedName("amount")
    private long amount;

    @SerializedName("unit")
    private String unit;

    @SerializedName("expiry_date")
    private Date expiryDate;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long getAmount() {
        return amount;
    }

    public String getUnit() {
        return unit;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

}
