/*
 * Carries the fields of one payment transaction as plain get/set properties: the gateway target,
 * the trade number and date, payment type, amount and item, the recurring-charge settings, and the
 * outcome fields success, order id, credit in debt and result message. Only orderId and
 * creditInDebt carry @SerializedName, so they map to the JSON keys order_id and credit_in_debt.
 * The other fields use their own Java names as keys under Gson's default naming. No method checks
 * or derives a value; each setter stores its argument as given.
 */
package com.privizo.hermes.model.payment;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

import java.util.Date;

public class AddPaymentTransactionModel extends BaseModel{
    /**
     * Holds the simple class name, "AddPaymentTransactionModel"; because it is static, Gson's
     * default exclusion skips it, so it never appears in the JSON.
     */
    public static final String TAG = AddPaymentTransactionModel.class.getSimpleName();

    private int toPaymentGateway;
    private long merchantTradeNo;
    private Date merchantTradeDate;
    private String paymentType;
    private long totalAmount;
    private String itemName;
    /**
     * The period settings isPeriod, periodAmount, periodType, frequency and execTimes are
     * independent fields; nothing here ties them to isPeriod or to one another.
     */
    private int isPeriod;
    private long periodAmount;
    private String periodType;
    private long frequency;
    private long execTimes;
    /**
     * Primitive fields such as success stay 0 when their key is absent from the parsed JSON, while
     * the String and Date fields stay null.
     */
    private int success;
    @SerializedName("order_id")
    private long orderId;
    @SerializedName("credit_in_debt")
    private String creditInDebt;
    private String resultMessage;

    public int getToPaymentGateway() {
        return toPaymentGateway;
    }

    public void setToPaymentGateway(int toPaymentGateway) {
        this.toPaymentGateway = toPaymentGateway;
    }

    public long getMerchantTradeNo() {
        return merchantTradeNo;
    }

    public void setMerchantTradeNo(long merchantTradeNo) {
        this.merchantTradeNo = merchantTradeNo;
    }

    public Date getMerchantTradeDate() {
        return merchantTradeDate;
    }

    public void setMerchantTradeDate(Date merchantTradeDate) {
        this.merchantTradeDate = merchantTradeDate;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getIsPeriod() {
        return isPeriod;
    }

    public void setIsPeriod(int isPeriod) {
        this.isPeriod = isPeriod;
    }

    public long getPeriodAmount() {
        return periodAmount;
    }

    public void setPeriodAmount(long periodAmount) {
        this.periodAmount = periodAmount;
    }

    public String getPeriodType() {
        return periodType;
    }

    public void setPeriodType(String periodType) {
        this.periodType = periodType;
    }

    public long getFrequency() {
        return frequency;
    }

    public void setFrequency(long frequency) {
        this.frequency = frequency;
    }

    public long getExecTimes() {
        return execTimes;
    }

    public void setExecTimes(long execTimes) {
        this.execTimes = execTimes;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getCreditInDebt() {
        return creditInDebt;
    }

    public void setCreditInDebt(String creditInDebt) {
        this.creditInDebt = creditInDebt;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

}
