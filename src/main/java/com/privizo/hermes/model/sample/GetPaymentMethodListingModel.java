/*
 * Holds the amounts and identifiers returned with a payment method listing: credit, cash, bonus
 * and event credit figures, an order id, a sales scheme id, a type id and the transaction type.
 * Keys are snake_case through @SerializedName, except credit, cash and bonus, which match by field
 * name. Every number is an int that defaults to 0 when its key is absent, so a zero amount and a
 * missing one look the same.
 */
package com.privizo.hermes.model.sample;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

public class GetPaymentMethodListingModel extends BaseModel {

    /**
     * Fixed text rather than the class's simple name, and static, so Gson never reads or writes
     * it.
     */
    public static final String TAG = "GetPaymentMethodListing";

    private int credit;
    @SerializedName("transaction_type")
    private String transactionType;
    /**
     * An int here, whereas SavePaymentChoiceModel keeps its m_order_id as a String.
     */
    @SerializedName("order_id")
    private int orderId;
    @SerializedName("event_credit")
    private int eventCredit;
    @SerializedName("event_credit_platform")
    private String eventCreditPlatform;
    private int cash;
    @SerializedName("movie_sales_scheme_id")
    private int movieSalesSchemeId;
    @SerializedName("type_id")
    private int typeId;
    private int bonus;

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getEventCredit() {
        return eventCredit;
    }

    public void setEventCredit(int eventCredit) {
        this.eventCredit = eventCredit;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getCash() {
        return cash;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public int getMovieSalesSchemeId() {
        return movieSalesSchemeId;
    }

    public void setMovieSalesSchemeId(int movieSalesSchemeId) {
        this.movieSalesSchemeId = movieSalesSchemeId;
    }

    public String getEventCreditPlatform() {
        return eventCreditPlatform;
    }

    public void setEventCreditPlatform(String eventCreditPlatform) {
        this.eventCreditPlatform = eventCreditPlatform;
    }



}
