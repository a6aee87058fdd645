/*
 * Holds the movie_list array as SearchMovieModel items, with a getter and setter that hand over
 * the same list reference.
 */
package com.privizo.hermes.model.movie;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.SearchMovieModel;

import java.util.List;

public class GetMovieListModel extends BaseModel {

	public static final String TAG = GetMovieListModel.class.getSimpleName();

	/**
	 * Stays null when movie_list is absent.
	 */
	@SerializedName("movie_list")
	private List<SearchMovieModel> movieList;

	public List<SearchMovieModel> getMovieList() {
		return movieList;
	}

	public void setMovieList(List<SearchMovieModel> movieList) {
		this.movieList = movieList;
	}

}
