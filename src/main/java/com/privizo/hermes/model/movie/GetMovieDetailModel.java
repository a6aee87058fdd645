/*
 * Detail response for one movie, filled by Gson with descriptive strings, numeric flags and an ID,
 * two shelf dates, storage locations for a trailer and the main file, and lists of related items:
 * sales schemes, recommended and uab movies, merchandise, svod entries and free rentals. Each
 * getter returns its field as stored and each setter overwrites it, so lists and dates are shared
 * with the caller rather than copied. Fields without a SerializedName annotation are matched to
 * JSON keys by their Java names, and keys absent from the JSON leave the Java defaults of null or
 * 0.
 */
package com.privizo.hermes.model.movie;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.MerchandiseModel;
import com.privizo.hermes.model.MovieModel;
import com.privizo.hermes.model.SalesSchemeModel;
import com.privizo.hermes.model.svod.SvodListModel;

import java.util.Date;
import java.util.List;

public class GetMovieDetailModel extends BaseModel {

	/**
	 * Holds "GetMovieDetailModel", the simple class name.
	 */
	public static final String TAG = GetMovieDetailModel.class.getSimpleName();

	@SerializedName("movie_title")
	private String movieTitle;

	@SerializedName("movie_poster")
	private String moviePoster;

	/**
	 * Plain fields such as synopsis, censorship and director carry no annotation, so under Gson's
	 * default naming their JSON keys must match these names exactly.
	 */
	private String synopsis;

	private String censorship;

	/**
	 * Kept as a long with no unit stated here; a missing duration reads as 0.
	 */
	private long duration;

	private String director;

	@SerializedName("main_cast")
	private String mainCast;

	private String studio;

	private String audio;

	private String subtitle;

	private String genre;

	private String copyright;

	/**
	 * The release year arrives as a string, so no numeric check is applied to it.
	 */
	@SerializedName("release_year")
	private String releaseYear;

	/**
	 * Gson turns this value into a java.util.Date using the date handling set on the Gson instance
	 * that reads the response; a value it cannot parse makes deserialization fail.
	 */
	@SerializedName("on_shelf_date")
	private Date onShelfDate;

	@SerializedName("off_shelf_date")
	private Date offShelfDate;

	/**
	 * Held as an int rather than a boolean, so the caller decides which values count as set; an
	 * absent key gives 0.
	 */
	@SerializedName("is_favourite")
	private int isFavourite;

	/**
	 * A long that stays 0 when the key is missing.
	 */
	@SerializedName("promotion_event_id")
	private long promotionEventId;

	/**
	 * Both this list and free_rental_list hold SalesSchemeModel items but come from different
	 * keys.
	 */
	@SerializedName("sales_scheme_list")
	private List<SalesSchemeModel> salesSchemeList;

	/**
	 * Another int flag; the trailer path fields below are read on their own, whatever value this
	 * holds.
	 */
	@SerializedName("has_trailer")
	private int hasTrailer;

	/**
	 * The trailer location is split over three keys, a storage path, a blob storage path and a
	 * file name, and this class does not join them.
	 */
	@SerializedName("trailer_storage_path")
	private String trailerStoragePath;

	@SerializedName("trailer_blob_storage_path")
	private String trailerBlobStoragePath;

	@SerializedName("trailer_file_name")
	private String trailerFileName;

	/**
	 * The main file uses the same three-part layout as the trailer fields above.
	 */
	@SerializedName("movie_storage_path")
	private String movieStoragePath;

	@SerializedName("movie_blob_storage_path")
	private String movieBlobStoragePath;

	@SerializedName("movie_file_name")
	private String movieFileName;

	/**
	 * Both recommended_list and uab_list are read as MovieModel lists.
	 */
	@SerializedName("recommended_list")
	private List<MovieModel> recommendedList;

	@SerializedName("uab_list")
	private List<MovieModel> uabList;

	@SerializedName("merchandise_list")
	private List<MerchandiseModel> merchandiseList;

	/**
	 * svod_list holds SvodListModel items from the svod package.
	 */
	@SerializedName("svod_list")
	private List<SvodListModel> svodList;

	@SerializedName("free_rental_list")
	private List<SalesSchemeModel> freeRentalList;

	public String getMovieTitle() {
		return movieTitle;
	}

	public void setMovieTitle(String movieTitle) {
		this.movieTitle = movieTitle;
	}

	public String getMoviePoster() {
		return moviePoster;
	}

	public void setMoviePoster(String moviePoster) {
		this.moviePoster = moviePoster;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getCensorship() {
		return censorship;
	}

	public void setCensorship(String censorship) {
		this.censorship = censorship;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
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

	public String getStudio() {
		return studio;
	}

	public void setStudio(String studio) {
		this.studio = studio;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public String getReleaseYear() {
		return releaseYear;
	}

	public void setReleaseYear(String releaseYear) {
		this.releaseYear = releaseYear;
	}

	/**
	 * Returns the stored Date object itself, so changes a caller makes to it show up in this
	 * model.
	 */
	public Date getOnShelfDate() {
		return onShelfDate;
	}

	public void setOnShelfDate(Date onShelfDate) {
		this.onShelfDate = onShelfDate;
	}

	public Date getOffShelfDate() {
		return offShelfDate;
	}

	public void setOffShelfDate(Date offShelfDate) {
		this.offShelfDate = offShelfDate;
	}

	/**
	 * Returns the raw int; nothing here converts it to a boolean.
	 */
	public int getIsFavourite() {
		return isFavourite;
	}

	public void setIsFavourite(int isFavourite) {
		this.isFavourite = isFavourite;
	}

	public long getPromotionEventId() {
		return promotionEventId;
	}

	public void setPromotionEventId(long promotionEventId) {
		this.promotionEventId = promotionEventId;
	}

	/**
	 * Returns null when sales_scheme_list was missing from the response.
	 */
	public List<SalesSchemeModel> getSalesSchemeList() {
		return salesSchemeList;
	}

	public void setSalesSchemeList(List<SalesSchemeModel> saleSchemeList) {
		this.salesSchemeList = saleSchemeList;
	}

	public int getHasTrailer() {
		return hasTrailer;
	}

	public void setHasTrailer(int hasTrailer) {
		this.hasTrailer = hasTrailer;
	}

	public String getTrailerStoragePath() {
		return trailerStoragePath;
	}

	public void setTrailerStoragePath(String trailerStoragePath) {
		this.trailerStoragePath = trailerStoragePath;
	}

	public String getTrailerBlobStoragePath() {
		return trailerBlobStoragePath;
	}

	public void setTrailerBlobStoragePath(String trailerBlobStoragePath) {
		this.trailerBlobStoragePath = trailerBlobStoragePath;
	}

	public String getTrailerFileName() {
		return trailerFileName;
	}

	public void setTrailerFileName(String trailerFileName) {
		this.trailerFileName = trailerFileName;
	}

	public String getMovieStoragePath() {
		return movieStoragePath;
	}

	public void setMovieStoragePath(String movieStoragePath) {
		this.movieStoragePath = movieStoragePath;
	}

	public String getMovieBlobStoragePath() {
		return movieBlobStoragePath;
	}

	public void setMovieBlobStoragePath(String movieBlobStoragePath) {
		this.movieBlobStoragePath = movieBlobStoragePath;
	}

	public String getMovieFileName() {
		return movieFileName;
	}

	public void setMovieFileName(String movieFileName) {
		this.movieFileName = movieFileName;
	}

	/**
	 * Returns the stored list itself, so edits by a caller change this model's list.
	 */
	public List<MovieModel> getRecommendedList() {
		return recommendedList;
	}

	public void setRecommendedList(List<MovieModel> recommendedList) {
		this.recommendedList = recommendedList;
	}

	public List<MovieModel> getUabList() {
		return uabList;
	}

	public void setUabList(List<MovieModel> uabList) {
		this.uabList = uabList;
	}

	public List<MerchandiseModel> getMerchandiseList() {
		return merchandiseList;
	}

	public void setMerchandiseList(List<MerchandiseModel> merchandiseList) {
		this.merchandiseList = merchandiseList;
	}

	public List<SvodListModel> getSvodList() {
		return svodList;
	}

	public void setSvodList(List<SvodListModel> svodList) {
		this.svodList = svodList;
	}

	/**
	 * Null unless free_rental_list was present or a list was set.
	 */
	public List<SalesSchemeModel> getFreeRentalList() {
		return freeRentalList;
	}

	public void setFreeRentalList(List<SalesSchemeModel> freeRentalList) {
		this.freeRentalList = freeRentalList;
	}

}
