/*
 * Gson-mapped holder for a merchandise item linked to a movie: name, description, category, URL,
 * image and price. Each field is read from its @SerializedName key and exposed through plain
 * accessors.
 */
package com.privizo.hermes.model;

import com.google.gson.annotations.SerializedName;

public class MerchandiseModel extends BaseModel {

    public static final String TAG = MerchandiseModel.class.getSimpleName();

	/**
	 * This is a plain long, unlike the EmptyLong id in MovieModel and BannerModel. A non-numeric
	 * movie_id therefore makes the Gson parse fail instead of falling back as EmptyLongTypeAdapter
	 * does, and a missing key leaves 0.
	 */
	@SerializedName("movie_id")
	private long movieId;

	@SerializedName("merchandise_name")
	private String merchandiseName;

	@SerializedName("merchandise_desc")
	private String merchandiseDesc;

	@SerializedName("merchandise_category_name")
	private String merchandiseCategoryName;

	@SerializedName("merchandise_url")
	private String merchandiseUrl;

	@SerializedName("merchandise_image")
	private String merchandiseImage;

	/**
	 * Stored as a whole-number long, so a JSON price with a fractional part cannot be read into
	 * it; the unit is not given here.
	 */
	@SerializedName("merchandise_price")
	private long merchandisePrice;

	public long getMovieId() {
		return movieId;
	}

	public void setMovieId(long movieId) {
		this.movieId = movieId;
	}

	public String getMerchandiseName() {
		return merchandiseName;
	}

	public void setMerchandiseName(String merchandiseName) {
		this.merchandiseName = merchandiseName;
	}

	public String getMerchandiseDesc() {
		return merchandiseDesc;
	}

	public void setMerchandiseDesc(String merchandiseDesc) {
		this.merchandiseDesc = merchandiseDesc;
	}

	public String getMerchandiseCategoryName() {
		return merchandiseCategoryName;
	}

	public void setMerchandiseCategoryName(String merchandiseCategoryName) {
		this.merchandiseCategoryName = merchandiseCategoryName;
	}

	public String getMerchandiseUrl() {
		return merchandiseUrl;
	}

	public void setMerchandiseUrl(String merchandiseUrl) {
		this.merchandiseUrl = merchandiseUrl;
	}

	public String getMerchandiseImage() {
		return merchandiseImage;
	}

	public void setMerchandiseImage(String merchandiseImage) {
		this.merchandiseImage = merchandiseImage;
	}

	public long getMerchandisePrice() {
		return merchandisePrice;
	}

	public void setMerchandisePrice(long merchandisePrice) {
		this.merchandisePrice = merchandisePrice;
	}

}
