/*
 * Wraps the audio_channel_list array of a response, which Gson turns into a list of
 * AudioChannelListModel entries. The list is null, not empty, when the key is missing, and the
 * getter hands back the stored list itself, so callers share it.
 */
package com.privizo.hermes.model.playback;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

import java.util.List;

public class GetAudioChannelListModel extends BaseModel {

    public static final String TAG = GetAudioChannelListModel.class.getSimpleName();

    @SerializedName("audio_channel_list")
    private List<AudioChannelListModel> audioChannelList;

    public List<AudioChannelListModel> getAudioChannelList() {
        return audioChannelList;
    }

    public void setAudioChannelList(List<AudioChannelListModel> audioChannelList) {
        this.audioChannelList = audioChannelList;
    }

}
