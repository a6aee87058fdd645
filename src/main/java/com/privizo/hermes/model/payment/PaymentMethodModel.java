/*
 * Describes one entry of GetPaymentMethodListModel's payment method list: an id, a display name, a
 * credit string, a credit_in_debt number and a device model. Each field is bound by
 * @SerializedName to its JSON key, and each getter and setter reads or writes its field unchanged.
 */
package com.privizo.hermes.model.payment;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

public class PaymentMethodModel extends BaseModel {
    public static final String TAG = PaymentMethodModel.class.getSimpleName();

    @SerializedName("payment_method_id")
    private long paymentMethodId;

    @SerializedName("payment_method_name")
    private String paymentMethodName;

    @SerializedName("payment_method_credit")
    private String paymentMethodCredit;

    /**
     * credit_in_debt is read as a long here, whereas AddPaymentTransactionModel stores the same
     * key as a String; a missing key leaves it 0.
     */
    @SerializedName("credit_in_debt")
    private long creditInDebt;

    /**
     * The JSON key is "model" while the field is named deviceModel, so renaming the field keeps
     * parsing intact as long as the annotation stays.
     */
    @SerializedName("model")
    private String deviceModel;

    public long getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(long paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public String getPaymentMethodCredit() {
        return paymentMethodCredit;
    }

    public void setPaymentMethodCredit(String paymentMethodCredit) {
        this.paymentMethodCredit = paymentMethodCredit;
    }

    public long getCreditInDebt() {
        return creditInDebt;
    }

    public void setCreditInDebt(long creditInDebt) {
        this.creditInDebt = creditInDebt;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
