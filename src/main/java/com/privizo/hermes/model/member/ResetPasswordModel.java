/*
 * Gson-mapped reply to a password reset: a result string and a message to show.
 */
package com.privizo.hermes.model.member;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

public class ResetPasswordModel extends BaseModel {

    public static final String TAG = ResetPasswordModel.class.getSimpleName();

    @SerializedName("result")
    private String result;

    @SerializedName("display_message")
    private String displayMessage;

    public String getResult() {
        return result;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

}
