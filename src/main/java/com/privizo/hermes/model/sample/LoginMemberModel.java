/*
 * Reads a member id and an upper-case EXCEPTION text from a login response; toString prints only
 * the id, so 1234 gives "1234" and an unset id gives "0".
 */
package com.privizo.hermes.model.sample;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

public class LoginMemberModel extends BaseModel {

    public static final String TAG = "LoginMember";

    @SerializedName("member_id")
    private long memberId;
    @SerializedName("EXCEPTION")
    private String exception;

    @Override
    public String toString() {
        return String.valueOf(memberId);
    }

}
