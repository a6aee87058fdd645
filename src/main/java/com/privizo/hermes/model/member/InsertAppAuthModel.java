/*
 * Gson-mapped reply to creating an app auth, carrying only a key string, which stays null when the
 * key is absent.
 */
package com.privizo.hermes.model.member;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

public class InsertAppAuthModel extends BaseModel {

    public static final String TAG = InsertAppAuthModel.class.getSimpleName();

    @SerializedName("key")
    private String key;

    public String getKey() {
        return key;
    }

}
