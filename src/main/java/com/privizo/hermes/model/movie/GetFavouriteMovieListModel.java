/*
 * Gson-mapped list of the member's favourite movies.
 */
package com.privizo.hermes.model.movie;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.MovieModel;

import java.util.List;

public class GetFavouriteMovieListModel extends BaseModel {

    public static final String TAG = GetFavouriteMovieListModel.class.getSimpleName();

    @SerializedName("movie_list")
    private List<MovieModel> movieList;

    public List<MovieModel> getMovieList() {
        return movieList;
    }

}
