/*
 * Gson-mapped reply to a device check, carrying only a result string.
 */
package com.privizo.hermes.model.playback;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

public class CheckDeviceModel extends BaseModel {

    public static final String TAG = CheckDeviceModel.class.getSimpleName();

    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }

}
