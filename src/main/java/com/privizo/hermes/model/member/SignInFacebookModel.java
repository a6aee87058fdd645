/*
 * Gson-mapped reply to a Facebook sign-in: a result, the member id, the Facebook user id and a
 * message to show.
 */
package com.privizo.hermes.model.member;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

public class SignInFacebookModel extends BaseModel {

    public static final String TAG = SignInFacebookModel.class.getSimpleName();

    @SerializedName("result")
    private String result;

    @SerializedName("member_id")
    private long memberId;

    @SerializedName("facebook_user_id")
    private long facebookUserId;

    @SerializedName("display_message")
    private String displayMessage;

    public String getResult() {
        return result;
    }

    public long getMemberId() {
        return memberId;
    }

    public long getFacebookUserId() {
        return facebookUserId;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

}
