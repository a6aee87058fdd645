/*
 * Holds a payment gateway reply: an int success value, a gateway message, the order id and the
 * transaction time as a Date. The last three map to snake_case keys through @SerializedName, while
 * success uses its own field name.
 */
package com.privizo.hermes.model.payment;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

import java.util.Date;

public class PaymentGatewayReturnModel extends BaseModel{
    public static final String TAG = PaymentGatewayReturnModel.class.getSimpleName();

    private int success;
    @SerializedName("payment_gateway_message")
    private String paymentGatewayMessage;
    @SerializedName("order_id")
    private long orderId;
    /**
     * How this key is parsed into a Date depends on the date format set on the Gson instance in
     * use; a missing key leaves the field null.
     */
    @SerializedName("transaction_datetime")
    private Date transactionDatetime;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getPaymentGatewayMessage() {
        return paymentGatewayMessage;
    }

    public void setPaymentGatewayMessage(String paymentGatewayMessage) {
        this.paymentGatewayMessage = paymentGatewayMessage;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public Date getTransactionDatetime() {
        return transactionDatetime;
    }

    public void setTransactionDatetime(Date transactionDatetime) {
        this.transactionDatetime = transactionDatetime;
    }
}
