/*
 * Reads a bookmark position from the JSON key time_code; the field keeps that snake_case name
 * while its getter and setter say Timecode, and an absent key leaves 0.
 */
package com.privizo.hermes.model.playback;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

public class GetBookmarkModel extends BaseModel {

    public static final String TAG = GetBookmarkModel.class.getSimpleName();

    @SerializedName("time_code")
    private int time_code;

    public int getTimecode() {
        return time_code;
    }

    public void setTimecode(int timecode) {
        this.time_code = timecode;
    }

}
