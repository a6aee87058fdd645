/*
 * Gson-mapped reply to registering a device, carrying only a result string.
 */
package com.privizo.hermes.model.playback;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

public class RegisterDeviceModel extends BaseModel {

    public static final String TAG = RegisterDeviceModel.class.getSimpleName();

    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }

}
