/*
 * Gson-mapped holder for one credit balance entry: title, amount, expiry date, unit and unit id,
 * each with a plain getter and setter.
 */
package com.privizo.hermes.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class CreditBalanceModel extends BaseModel{
    public static final String TAG = CreditBalanceModel.class.getSimpleName();

    @SerializedName("credit_title")
    private String creditTitle;

    /**
     * credit and unit have no annotation, so they read the JSON keys credit and unit.
     */
    private long credit;

    /**
     * Parsing a text date here needs a Date adapter such as DateDeserializer registered with the
     * Gson instance.
     */
    @SerializedName("expire_date")
    private Date expireDate;

    private String unit;

    @SerializedName("unit_id")
    private long unitId;

    public String getCreditTitle() {
        return creditTitle;
    }

    public void setCreditTitle(String creditTitle) {
        this.creditTitle = creditTitle;
    }

    public long getCredit() {
        return credit;
    }

    public void setCredit(long credit) {
        this.credit = credit;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }


    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }
}
