/*
 * Describes one subtitle entry inside GetMovieSubtitleModel's subtitle_list, mapping snake_case
 * JSON keys onto fields through @SerializedName. Numeric ids are longs that default to 0 when
 * their key is missing, while the text fields stay null. Unlike GetMovieClipModel, it builds no
 * link, so the stored storage_path and subtitle_name are all a caller has to locate the file.
 */
package com.privizo.hermes.model.playback;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

public class MovieSubtitleListModel extends BaseModel {

    public static final String TAG = MovieSubtitleListModel.class.getSimpleName();

    /**
     * A long rather than an int, matching the id types in GetMovieClipModel.
     */
    @SerializedName("movie_subtitle_id")
    private long movieSubtitleId;
    @SerializedName("movie_id")
    private long movieId;
    @SerializedName("clip_type")
    private String clipType;
    /**
     * Keyed subtitle_language, not clip_language as in the clip models, so code shared between the
     * two must read different keys.
     */
    @SerializedName("subtitle_language")
    private String subtitleLanguage;
    @SerializedName("subtitle_name")
    private String subtitleName;
    @SerializedName("storage_path")
    private String storagePath;

    public long getMovieSubtitleId() {
        return movieSubtitleId;
    }

    public void setMovieSubtitleId(long movieSubtitleId) {
        this.movieSubtitleId = movieSubtitleId;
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

    public String getSubtitleLanguage() {
        return subtitleLanguage;
    }

    public void setSubtitleLanguage(String subtitleLanguage) {
        this.subtitleLanguage = subtitleLanguage;
    }

    public String getSubtitleName() {
        return subtitleName;
    }

    public void setSubtitleName(String subtitleName) {
        this.subtitleName = subtitleName;
    }

    public String getStoragePath() {
        return storagePath;
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }

}
