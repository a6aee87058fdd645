/*
 * Gson-mapped named group of movies, as one section of a landing screen.
 */
package com.privizo.hermes.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LandingCollectionModel extends BaseModel {

    public static final String TAG = LandingCollectionModel.class.getSimpleName();

    @SerializedName("collection_name")
    private String collectionName;

    @SerializedName("movie_list")
    private List<MovieModel> movieList;

    public String getCollectionName() {
        return collectionName;
    }

    public List<MovieModel> getMovieList() {
        return movieList;
    }

}
