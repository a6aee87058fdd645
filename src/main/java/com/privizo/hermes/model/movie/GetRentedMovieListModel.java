/*
 * Groups three parts of one response: movie_list and est_list, both read as MovieModel lists, and
 * a single svod value of type RentedSvodModel rather than a list. Getters return the stored
 * references and setters replace them.
 */
package com.privizo.hermes.model.movie;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.MovieModel;
import com.privizo.hermes.model.svod.RentedSvodModel;

import java.util.List;

public class GetRentedMovieListModel extends BaseModel {

    public static final String TAG = GetRentedMovieListModel.class.getSimpleName();

    @SerializedName("movie_list")
    private List<MovieModel> movieList;

    @SerializedName("est_list")
    private List<MovieModel> estList;

    /**
     * One object, not an array, so the JSON value under svod has to be an object for Gson to read
     * it.
     */
    @SerializedName("svod")
    private RentedSvodModel svod;

    public List<MovieModel> getMovieList() {
        return movieList;
    }

    public void setMovieList(List<MovieModel> movieList) {
        this.movieList = movieList;
    }

    public List<MovieModel> getEstList() {
        return estList;
    }

    public void setEstList(List<MovieModel> estList) {
        this.estList = estList;
    }

    public RentedSvodModel getSvod() {
        return svod;
    }

    public void setSvod(RentedSvodModel svod) {
        this.svod = svod;
    }
}
