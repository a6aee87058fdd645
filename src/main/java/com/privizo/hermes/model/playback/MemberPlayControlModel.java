/*
 * Gson-mapped reply to a play-control check, carrying only a status string.
 */
package com.privizo.hermes.model.playback;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

public class MemberPlayControlModel extends BaseModel {

    public static final String TAG = MemberPlayControlModel.class.getSimpleName();

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

}
