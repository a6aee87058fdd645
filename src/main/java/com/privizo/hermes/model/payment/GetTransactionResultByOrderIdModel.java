/*
 * Holds the result of looking up one transaction by order id: a result message, the payment
 * method's name and credit text, the transaction time, lucky-draw and gift flags with their
 * messages, and the purchased items. Each field is bound by @SerializedName to a snake_case JSON
 * key. The inner ItemList type gives each entry of transaction_items_list its item_name.
 */
package com.privizo.hermes.model.payment;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

import java.util.List;

public class GetTransactionResultByOrderIdModel extends BaseModel{
    public static final String TAG = GetTransactionResultByOrderIdModel.class.getSimpleName();

    /**
     * Typed int here while the other payment models hold order_id as a long, so values read into
     * this field must fit in an int, up to 2147483647.
     */
    @SerializedName("order_id")
    private int orderId;

    @SerializedName("result_message")
    private String resultMessage;

    @SerializedName("payment_method_name")
    private String paymentMethodName;

    @SerializedName("payment_method_credit")
    private String paymentMethodCredit;

    /**
     * transaction_datetime is kept as the raw string from the JSON, whereas
     * PaymentGatewayReturnModel reads the same key into a Date.
     */
    @SerializedName("transaction_datetime")
    private String transactionDatetime;

    /**
     * hasLuckyDraw and hasGift are plain ints that read 0 when their keys are missing; their
     * messages are separate strings that no code here ties to the flags.
     */
    @SerializedName("has_lucky_draw")
    private int hasLuckyDraw;

    @SerializedName("lucky_draw_message")
    private String luckyDrawMessage;

    @SerializedName("has_gift")
    private int hasGift;

    @SerializedName("gift_message")
    private String giftMessage;

    @SerializedName("transaction_items_list")
    private List<ItemList> transactionItemsList;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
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

    public String getTransactionDatetime() {
        return transactionDatetime;
    }

    public void setTransactionDatetime(String transactionDatetime) {
        this.transactionDatetime = transactionDatetime;
    }

    public int getHasLuckyDraw() {
        return hasLuckyDraw;
    }

    public void setHasLuckyDraw(int hasLuckyDraw) {
        this.hasLuckyDraw = hasLuckyDraw;
    }

    public String getLuckyDrawMessage() {
        return luckyDrawMessage;
    }

    public void setLuckyDrawMessage(String luckyDrawMessage) {
        this.luckyDrawMessage = luckyDrawMessage;
    }

    public int getHasGift() {
        return hasGift;
    }

    public void setHasGift(int hasGift) {
        this.hasGift = hasGift;
    }

    public String getGiftMessage() {
        return giftMessage;
    }

    public void setGiftMessage(String giftMessage) {
        this.giftMessage = giftMessage;
    }

    public List<ItemList> getTransactionItemsList() {
        return transactionItemsList;
    }

    public void setTransactionItemsList(List<ItemList> transactionItemsList) {
        this.transactionItemsList = transactionItemsList;
    }

    /**
     * ItemList is a non-static inner class, so an instance built with new must be bound to an
     * enclosing GetTransactionResultByOrderIdModel; it carries only the item name.
     */
    public class ItemList extends BaseModel {
        @SerializedName("item_name")
        private String itemName;

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }
    }
}
