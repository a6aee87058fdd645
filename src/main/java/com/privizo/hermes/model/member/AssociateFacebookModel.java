/*
 * Gson-mapped reply to linking a Facebook account: the linked user id and a message to show.
 */
package com.privizo.hermes.model.member;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

public class AssociateFacebookModel extends BaseModel {

    public static final String TAG = AssociateFacebookModel.class.getSimpleName();

    @SerializedName("facebook_user_id")
    private String facebookUserId;

    @SerializedName("display_message")
    private String displayMessage;

    public String getFacebookUserId() {
        return facebookUserId;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

}
