/*
 * Maps one movie search result from JSON onto fields by their @SerializedName keys, with synopsis
 * matched by its own field name, and inherits whatever BaseModel declares. Each value is stored as
 * received and returned unchanged by plain getters and setters; nothing is computed, checked or
 * shared between fields.
 */
package com.privizo.hermes.model;

import com.google.gson.annotations.SerializedName;

public class SearchMovieModel extends BaseModel {
    public static final String TAG = SearchMovieModel.class.getSimpleName();

    /**
     * Because movieId is a primitive long it reads as 0 when the key is missing, while the String
     * fields below stay null.
     */
    @SerializedName("movie_id")
    private long movieId;

    @SerializedName("title")
    private String title;

    /**
     * Each name list is a single string, not an array, so Gson expects a JSON string here (its
     * string adapter also accepts numbers and booleans) and fails on a JSON array; no splitting
     * into names happens in this class.
     */
    @SerializedName("director_list")
    private String directorList;

    @SerializedName("main_actor_list")
    private String mainActorList;

    @SerializedName("main_actress_list")
    private String mainActressList;

    @SerializedName("actor_list")
    private String actorList;

    @SerializedName("actress_list")
    private String actressList;

    private String synopsis;

    /**
     * The four poster keys are independent strings, and no getter substitutes one poster field for
     * another when it is null.
     */
    @SerializedName("poster_sd_h")
    private String posterSdH;

    @SerializedName("poster_sd_v")
    private String posterSdV;

    @SerializedName("poster_hd_h")
    private String posterHdH;

    @SerializedName("poster_hd_v")
    private String posterHdV;

    public long getMovieId() {
        return movieId;
    }

    public void setMovieId(long movieId) {
        this.movieId = movieId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDirectorList() {
        return directorList;
    }

    public void setDirectorList(String directorList) {
        this.directorList = directorList;
    }

    public String getMainActorList() {
        return mainActorList;
    }

    public void setMainActorList(String mainActorList) {
        this.mainActorList = mainActorList;
    }

    public String getMainActressList() {
        return mainActressList;
    }

    public void setMainActressList(String mainActressList) {
        this.mainActressList = mainActressList;
    }

    public String getActorList() {
        return actorList;
    }

    public void setActorList(String actorList) {
        this.actorList = actorList;
    }

    public String getActressList() {
        return actressList;
    }

    public void setActressList(String actressList) {
        this.actressList = actressList;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getPosterSdH() {
        return posterSdH;
    }

    public void setPosterSdH(String posterSdH) {
        this.posterSdH = posterSdH;
    }

    public String getPosterSdV() {
        return posterSdV;
    }

    public void setPosterSdV(String posterSdV) {
        this.posterSdV = posterSdV;
    }

    public String getPosterHdH() {
        return posterHdH;
    }

    public void setPosterHdH(String posterHdH) {
        this.posterHdH = posterHdH;
    }

    public String getPosterHdV() {
        return posterHdV;
    }

    public void setPosterHdV(String posterHdV) {
        this.posterHdV = posterHdV;
    }
}
