/*
 * Describes one playable movie clip that Gson reads from snake_case keys, and derives the clip's
 * playback location from those fields. getLink joins the blob storage base, movie id, clip type,
 * delivery method, language and file name into one path, so each of those fields should be filled
 * before it is called. The setters let code build or adjust a clip by hand before asking for the
 * link.
 */
package com.privizo.hermes.model.playback;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

public class GetMovieClipModel extends BaseModel {

    public static final String TAG = GetMovieClipModel.class.getSimpleName();

    @SerializedName("movie_clip_id")
    private long movieClipId;
    @SerializedName("movie_id")
    private long movieId;
    @SerializedName("clip_type")
    private String clipType;
    @SerializedName("clip_language")
    private String clipLanguage;
    @SerializedName("storage_path")
    private String storagePath;
    @SerializedName("file_name")
    private String fileName;
    @SerializedName("blob_storage_path")
    private String blobStoragePath;
    @SerializedName("delivery_method")
    private String deliveryMethod;

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public void setBlobStoragePath(String blobStoragePathResource) {
        this.blobStoragePath = blobStoragePathResource;
    }

    public long getMovieClipId() {
        return movieClipId;
    }

    public void setMovieClipId(long movieClipId) {
        this.movieClipId = movieClipId;
    }

    public long getMovieId() {
        return movieId;
    }

    public void setMovieId(long movieId) {
        this.movieId = movieId;
    }

    public String getClipType() {
        return clipType;
    }

    public void setClipType(String clipType) {
        this.clipType = clipType;
    }

    public String getClipLanguage() {
        return clipLanguage;
    }

    public void setClipLanguage(String clipLanguage) {
        this.clipLanguage = clipLanguage;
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

    /**
     * Builds the link by plain concatenation, so blobStoragePath must end with a separator because
     * content/ follows it directly, and the sd segment is fixed. Example: base/, 42, trailer, hls,
     * en and a.mp4 give base/content/42/trailer/sd/hls/en/a.mp4. A null field appears as the text
     * null.
     */
    public String getLink() {
        return blobStoragePath + "content/" + movieId + "/" + clipType + "/sd/" + deliveryMethod + "/" + clipLanguage + "/" + fileName;
    }

}
