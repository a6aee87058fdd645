/*
 * Gson-mapped reply to a normal sign-in: a result, the member id, any linked Facebook id and a
 * message to show.
 */
package com.privizo.hermes.model.member;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

public class SignInModel extends BaseModel {

    public static final String TAG = SignInModel.class.getSimpleName();

    @SerializedName("result")
    private String result;

    @SerializedName("member_id")
    private long memberId;

    @SerializedName("facebook_user_id")
    private String facebookUserId;

    @SerializedName("display_message")
    private String displayMessage;

    public String getResult() {
        return result;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getFacebookUserId() {
        return facebookUserId;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

}
