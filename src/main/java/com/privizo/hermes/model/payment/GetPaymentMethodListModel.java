/*
 * Holds a payment-method list response: a title, a resolution and a checkout reminder string, plus
 * the list of PaymentMethodModel entries, each field bound by @SerializedName to its JSON key.
 */
package com.privizo.hermes.model.payment;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

import java.util.List;

public class GetPaymentMethodListModel extends BaseModel{
    public static final String TAG = GetPaymentMethodListModel.class.getSimpleName();

    /**
     * The Java name movieTitle differs from the JSON key "title", so renaming the field is
     * harmless, but changing the annotation value breaks parsing.
     */
    @SerializedName("title")
    private String movieTitle;
    @SerializedName("resolution")
    private String resolution;
    @SerializedName("checkout_reminder")
    private String reminder;

    @SerializedName("payment_method_list")
    private List<PaymentMethodModel> paymentMethodList;

    public String getMovieTitle() {
        return movieTitle;
    }

    public void setMovieTitle(String movieTitle) {
        this.movieTitle = movieTitle;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public List<PaymentMethodModel> getPaymentMethodList() {
        return paymentMethodList;
    }

    public void setPaymentMethodList(List<PaymentMethodModel> paymentMethodList) {
        this.paymentMethodList = paymentMethodList;
    }
}
