/*
 * Gson-mapped reply to a password-reset request: a result string and a message for the user.
 */
package com.privizo.hermes.model.member;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

public class ForgetPasswordRequestModel extends BaseModel {

    public static final String TAG = ForgetPasswordRequestModel.class.getSimpleName();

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
