/*
 * Carries an account verification reply read from JSON, adding the member_id, display_message and
 * result keys to BaseModel.
 */
package com.privizo.hermes.model;

import com.google.gson.annotations.SerializedName;

public class VerifyAccountModel extends BaseModel {
    public static final String TAG = VerifyAccountModel.class.getSimpleName();

    @SerializedName("member_id")
    private long memberId;

    @SerializedName("display_message")
    private String displayMessage;

    @SerializedName("result")
    private String result;

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    /**
     * Writes displayMessage, the field that getDisplayMessage returns.
     */
    public void setMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public String getResult() {
        return result;
    }

    /**
     * Writes result, the field that getResult returns; Gson fills it from the result key directly,
     * not through this setter.
     */
    public void setVKey(String result) {
        this.result = result;
    }
}
