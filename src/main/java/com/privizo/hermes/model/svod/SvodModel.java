/*
 * Gson-mapped SVOD title: the movie id, title, poster, studio and genre names.
 */
package com.privizo.hermes.model.svod;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

import java.util.List;

public class SvodModel extends BaseModel {

    public static final String TAG = SvodModel.class.getSimpleName();

    @SerializedName("movie_id")
    private long movieId;

    @SerializedName("movie_title")
    private String movieTitle;

    @SerializedName("movie_poster")
    private String moviePoster;

    @SerializedName("studio")
    private String studio;

    @SerializedName("genre")
    private List<String> genre;

    public long getMovieId() {
        return movieId;
    }

    public String getMovieTitle() {
        return movieTitle;
    }

    public String getMoviePoster() {
        return moviePoster;
    }

    public String getStudio() {
        return studio;
    }

    public List<String> getGenre() {
        return genre;
    }

}
