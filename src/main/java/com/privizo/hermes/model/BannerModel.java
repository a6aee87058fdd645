/*
 * Gson-mapped holder for a banner's image, type and value strings plus a movie id.
 */
package com.privizo.hermes.model;

import com.google.gson.annotations.SerializedName;

public class BannerModel extends BaseModel {

    public static final String TAG = BannerModel.class.getSimpleName();

	@SerializedName("banner_image")
	private String bannerImage;

	@SerializedName("banner_type")
	private String bannerType;

	@SerializedName("banner_value")
	private String bannerValue;

	/**
	 * Wrapped in EmptyLong and preset to 0, so a missing movie_id key reads back as 0. getMovieId
	 * unwraps it, and setMovieId swaps in a new wrapper because EmptyLong has no setter.
	 */
	@SerializedName("movie_id")
	private EmptyLong movieId = new EmptyLong(0L);

	public long getMovieId() {
		return movieId.getValue();
	}

	public void setMovieId(long movieId) {
		this.movieId = new EmptyLong(movieId);
	}

	public String getBannerImage() {
		return bannerImage;
	}

	public void setBannerImage(String bannerImage) {
		this.bannerImage = bannerImage;
	}

	public String getBannerType() {
		return bannerType;
	}

	public void setBannerType(String bannerType) {
		this.bannerType = bannerType;
	}
	public String getBannerValue() {
		return bannerValue;
	}

	public void setBannerValue(String bannerValue) {
		this.bannerValue = bannerValue;
	}
}
