/*
 * Gson-mapped holder for one promotion campaign: its id, name, description, URL and image, an
 * effective and expiry date pair, a listing priority, the linked movie's id and titles, and
 * platform and device fields. Every field is read from the key in its @SerializedName and exposed
 * by plain accessors. Nothing here orders by priority or checks the dates against the current
 * time.
 */
package com.privizo.hermes.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PromotionCampaignModel extends BaseModel {

    public static final String TAG = PromotionCampaignModel.class.getSimpleName();

	@SerializedName("campaign_id")
	private long campaignId;

	/**
	 * Mapped from the upper-case key RN, and Gson matches key names case-sensitively, so a key rn
	 * would not fill it.
	 */
	@SerializedName("RN")
	private long RN;

	@SerializedName("campaign_name")
	private String campaignName;

	@SerializedName("campaign_desc")
	private String campaignDesc;

	@SerializedName("campaign_url")
	private String campaignUrl;

	@SerializedName("campaign_image")
	private String campaignImage;

	/**
	 * Both dates need a Date adapter such as DateDeserializer on the Gson instance to parse text
	 * values, and they stay null when absent. Nothing here keeps the effective date before the
	 * expiry date.
	 */
	@SerializedName("effective_datetime")
	private Date effectiveDatetime;

	@SerializedName("expiry_datetime")
	private Date expiryDatetime;

	@SerializedName("listing_priority")
	private long listingPriority;

	/**
	 * A plain long, so a non-numeric movie_id fails the Gson parse instead of falling back like
	 * the EmptyLong fields do, and a missing key leaves 0.
	 */
	@SerializedName("movie_id")
	private long movieId;

	@SerializedName("movie_title")
	private String movieTitle;
	
	@SerializedName("movie_title_en")
	private String movieTitleEn;
	
	@SerializedName("platform_id")
	private long platformId;

	/**
	 * The device brand, model and id are stored as the strings given.
	 */
	@SerializedName("device_brand")
	private String deviceBrand;

	@SerializedName("device_model")
	private String deviceModel;

	@SerializedName("device_udid")
	private String deviceUdid;

	public long getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(long campaignId) {
		this.campaignId = campaignId;
	}

	public String getCampaignName() {
		return campaignName;
	}

	public void setCampaignName(String campaignName) {
		this.campaignName = campaignName;
	}

	public String getCampaignDesc() {
		return campaignDesc;
	}

	public void setCampaignDesc(String campaignDesc) {
		this.campaignDesc = campaignDesc;
	}

	public String getCampaignUrl() {
		return campaignUrl;
	}

	public void setCampaignUrl(String campaignUrl) {
		this.campaignUrl = campaignUrl;
	}

	public String getCampaignImage() {
		return campaignImage;
	}

	public void setCampaignImage(String campaignImage) {
		this.campaignImage = campaignImage;
	}

	public Date getEffectiveDatetime() {
		return effectiveDatetime;
	}

	public void setEffectiveDatetime(Date effectiveDatetime) {
		this.effectiveDatetime = effectiveDatetime;
	}

	public Date getExpiryDatetime() {
		return expiryDatetime;
	}

	public void setExpiryDatetime(Date expiryDatetime) {
		this.expiryDatetime = expiryDatetime;
	}

	public long getMovieId() {
		return movieId;
	}

	public void setMovieId(long movieId) {
		this.movieId = movieId;
	}

	public long getPlatformId() {
		return platformId;
	}

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public String getDeviceBrand() {
		return deviceBrand;
	}

	public void setDeviceBrand(String deviceBrand) {
		this.deviceBrand = deviceBrand;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getDeviceUdid() {
		return deviceUdid;
	}

	public void setDeviceUdid(String deviceUdid) {
		this.deviceUdid = deviceUdid;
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

	public long getlistingPriority() {
		return listingPriority;
	}

	public void setlistingPriority(long listingPriority) {
		this.listingPriority = listingPriority;
	}

	public long getRN() {
		return RN;
	}

	public void setRN(long rowNumber) {
		this.RN = rowNumber;
	}
}
