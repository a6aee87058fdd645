/*
 * Reads the result of registering a member: the new member_id as a long, and any error text under
 * the upper-case EXCEPTION key. The id defaults to 0 and the text to null when their keys are
 * absent.
 */
package com.privizo.hermes.model.sample;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

public class RegisterMemberModel extends BaseModel {

    public static final String TAG = "RegisterMember";

    @SerializedName("EXCEPTION")
    private String exception;
    @SerializedName("member_id")
    private long memberId;

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

}
