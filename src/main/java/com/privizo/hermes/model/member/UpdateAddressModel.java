/*
 * Gson-mapped reply to an address update, carrying only a result string.
 */
package com.privizo.hermes.model.member;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

public class UpdateAddressModel extends BaseModel {

    public static final String TAG = UpdateAddressModel.class.getSimpleName();

    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }

}
