/*
 * Gson-mapped holder for a movie's details: titles, posters, credits, synopsis, flags, watch time,
 * release year, duration and censorship. The id, the four flags, the release year and the duration
 * are EmptyLong wrappers preset to 0. Their accessors translate between those wrappers and plain
 * long or int values. The remaining fields are plain strings.
 */
package com.privizo.hermes.model;

import com.google.gson.annotations.SerializedName;

public class MovieModel extends BaseModel {

    public static final String TAG = MovieModel.class.getSimpleName();

	/**
	 * A missing movie_id key keeps the preset 0, and getMovieId returns the wrapped long
	 * unchanged.
	 */
	@SerializedName("movie_id")
	private EmptyLong movieId = new EmptyLong(0L);

	@SerializedName("movie_title")
	private String movieTitle;

	@SerializedName("movie_title_en")
	private String movieTitleEn;
	
	@SerializedName("movie_poster")
	private String moviePoster;

	@SerializedName("movie_poster_v")
	private String moviePosterV;

	@SerializedName("movie_poster_h")
	private String moviePosterH;

	/**
	 * director, synopsis, censorship and duration carry no annotation, so they read JSON keys
	 * equal to their field names.
	 */
	private String director;

	@SerializedName("main_cast")
	private String mainCast;

	private String synopsis;
	
	/**
	 * The flags are wrapped longs, and when EmptyLongTypeAdapter reads them, a value that is not a
	 * parseable long becomes -1 rather than the preset 0.
	 */
	@SerializedName("is_favourite")
	private EmptyLong isFavourite = new EmptyLong(0L);

	@SerializedName("is_promotion")
	private EmptyLong isPromotion = new EmptyLong(0L);

	@SerializedName("is_rented")
	private EmptyLong isRented = new EmptyLong(0L);

	@SerializedName("is_activated")
	private EmptyLong isActivated = new EmptyLong(0L);

	/**
	 * Kept as the raw string from JSON, and nothing here parses it into a number or a duration.
	 */
	@SerializedName("remaining_watch_time")
	private String remainingWatchTime;

	@SerializedName("release_year")
	private EmptyLong releaseYear = new EmptyLong(0L);

	private EmptyLong duration = new EmptyLong(0L);

	private String censorship;

	public long getMovieId() {
		return movieId.getValue();
	}

	public void setMovieId(long movieId) {
		this.movieId = new EmptyLong(movieId);
	}

	public String getMovieTitle() {
		return movieTitle;
	}

	public void setMovieTitle(String movieTitle) {
		this.movieTitle = movieTitle;
	}

	public String getMovieTitleEn() {
		return movieTitleEn;
	}

	public void setMovieTitleEn(String movieTitleEn) {
		this.movieTitleEn = movieTitleEn;
	}

	public String getMoviePoster() {
		return moviePoster;
	}

	public void setMoviePoster(String moviePoster) {
		this.moviePoster = moviePoster;
	}

	public String getMoviePosterV() {
		return moviePosterV;
	}

	public void setMoviePosterV(String moviePosterV) {
		this.moviePosterV = moviePosterV;
	}

	public String getMoviePosterH() {
		return moviePosterH;
	}

	public void setMoviePosterH(String moviePosterH) {
		this.moviePosterH = moviePosterH;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getMainCast() {
		return mainCast;
	}

	public void setMainCast(String mainCast) {
		this.mainCast = mainCast;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	/**
	 * Narrows the wrapped long to int by a plain cast, so a value above the int range wraps:
	 * 4294967297 comes back as 1. The same holds for the other int getters.
	 */
	public int getIsFavourite() {
		return (int)isFavourite.getValue();
	}

	/**
	 * Widens the int into a new EmptyLong, replacing the old wrapper because EmptyLong cannot be
	 * changed in place.
	 */
	public void setIsFavourite(int isFavourite) {
		this.isFavourite = new EmptyLong(isFavourite);
	}

	public int getIsPromotion() {
		return (int)isPromotion.getValue();
	}

	public void setIsPromotion(int isPromotion) {
		this.isPromotion = new EmptyLong(isPromotion);
	}

	public int getIsRented() {
		return (int)isRented.getValue();
	}

	public void setIsRented(int isRented) {
		this.isRented = new EmptyLong(isRented);
	}

	public int getIsActivated() {
		return (int)isActivated.getValue();
	}

	public void setIsActivated(int isActivated) {
		this.isActivated = new EmptyLong(isActivated);
	}

	public String getRemainingWatchTime() {
		return remainingWatchTime;
	}

	public void setRemainingWatchTime(String remainingWatchTime) {
		this.remainingWatchTime = remainingWatchTime;
	}

	public int getReleaseYear() {
		return (int)releaseYear.getValue();
	}

	public void setReleaseYear(int year) {
		this.releaseYear = new EmptyLong(year);
	}

	public int getDuration() {
		return (int)duration.getValue();
	}

	public void setDuration(int duration) {
		this.duration = new EmptyLong(duration);
	}

	public String getCensorship() {
		return censorship;
	}

	public void setCensorship(String censorship) {
		this.censorship = censorship;
	}

}
