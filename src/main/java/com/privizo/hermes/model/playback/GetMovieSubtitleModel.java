/*
 * Wraps the subtitle_list array of a response as MovieSubtitleListModel entries. The field is null
 * when the key is absent, and the getter returns the stored list itself rather than a copy.
 */
package com.privizo.hermes.model.playback;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

import java.util.List;

public class GetMovieSubtitleModel extends BaseModel {

    public static final String TAG = GetMovieSubtitleModel.class.getSimpleName();

    @SerializedName("subtitle_list")
    private List<MovieSubtitleListModel> subtitleList;

    public List<MovieSubtitleListModel> getSubtitleList() {
        return subtitleList;
    }

    public void setSubtitleList(List<MovieSubtitleListModel> subtitleList) {
        this.subtitleList = subtitleList;
    }

}
