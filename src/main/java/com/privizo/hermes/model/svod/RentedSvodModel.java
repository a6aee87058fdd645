/*
 * Gson-mapped response holding the subscription packages a member has applied plus a list of
 * movies, exposed as plain getters and setters over BaseModel.
 */
package com.privizo.hermes.model.svod;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.MovieModel;

import java.util.List;

public class RentedSvodModel extends BaseModel {

    public static final String TAG = RentedSvodModel.class.getSimpleName();

    /**
     * Each JSON key maps to its own element type: packages use SvodListModel while the movie list
     * here uses MovieModel, unlike the SvodModel list inside SvodListModel.
     */
    @SerializedName("applied_svod")
    private List<SvodListModel> appliedSvod;
    @SerializedName("svod_movie_list")
    private List<MovieModel> svodMovieList;

    public List<SvodListModel> getAppliedSvod() {
        return appliedSvod;
    }

    public void setAppliedSvod(List<SvodListModel> appliedSvod) {
        this.appliedSvod = appliedSvod;
    }

    public List<MovieModel> getSvodMovieList() {
        return svodMovieList;
    }

    public void setSvodMovieList(List<MovieModel> svodMovieList) {
        this.svodMovieList = svodMovieList;
    }

}
