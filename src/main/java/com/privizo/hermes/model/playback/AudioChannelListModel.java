/*
 * Describes one audio channel entry, with Gson mapping snake_case JSON keys onto camelCase fields
 * through @SerializedName, so renaming a field is harmless but changing an annotation value breaks
 * parsing. Every field is a String with a plain getter and setter, so launch_datetime and
 * expire_datetime stay unparsed text, and any comparison with the current time must parse them
 * elsewhere. Instances arrive as elements of the audio_channel_list array in
 * GetAudioChannelListModel. Unlike the other models here, it does not extend BaseModel.
 */
package com.privizo.hermes.model.playback;

import com.google.gson.annotations.SerializedName;

public class AudioChannelListModel {

    /**
     * Static, so Gson neither reads nor writes it; its value is the simple class name.
     */
    public static final String TAG = AudioChannelListModel.class.getSimpleName();

    @SerializedName("clip_language")
    private String clipLanguage;
    @SerializedName("launch_datetime")
    private String launchDatetime;
    @SerializedName("expire_datetime")
    private String expireDatetime;
    @SerializedName("storage_path")
    private String storagePath;
    @SerializedName("file_name")
    private String fileName;
    @SerializedName("blob_storage_path")
    private String blobStoragePath;
    @SerializedName("caption")
    private String caption;

    public String getClipLanguage() {
        return clipLanguage;
    }

    public void setClipLanguage(String clipLanguage) {
        this.clipLanguage = clipLanguage;
    }

    public String getLaunchDatetime() {
        return launchDatetime;
    }

    public void setLaunchDatetime(String launchDatetime) {
        this.launchDatetime = launchDatetime;
    }

    public String getExpireDatetime() {
        return expireDatetime;
    }

    public void setExpireDatetime(String expireDatetime) {
        this.expireDatetime = expireDatetime;
    }

    public String getStoragePath() {
        return storagePath;
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getBlobStoragePath() {
        return blobStoragePath;
    }

    public void setBlobStoragePath(String blobStoragePath) {
        this.blobStoragePath = blobStoragePath;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

}
