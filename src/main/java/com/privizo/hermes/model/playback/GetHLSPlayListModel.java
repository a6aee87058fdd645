/*
 * Gson-mapped playback reply: the HLS playlist address and a duration.
 */
package com.privizo.hermes.model.playback;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

public class GetHLSPlayListModel extends BaseModel {

    public static final String TAG = GetHLSPlayListModel.class.getSimpleName();

    @SerializedName("hls_url")
    private String hlsUrl;

    @SerializedName("duration")
    private float duration;

    public String getHlsUrl() {
        return hlsUrl;
    }

    public float getDuration() {
        return duration;
    }

}
