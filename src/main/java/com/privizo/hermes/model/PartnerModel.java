/*
 * Gson-mapped holder for a partner's image and URL strings, read from the keys parter_image and
 * parter_url exactly as spelled; the accessors keep that spelling too.
 */
package com.privizo.hermes.model;

import com.google.gson.annotations.SerializedName;

public class PartnerModel extends BaseModel {

    public static final String TAG = PartnerModel.class.getSimpleName();

	@SerializedName("parter_image")
	private String parterImage;

	@SerializedName("parter_url")
	private String parterUrl;

	public String getParterImage() {
		return parterImage;
	}

	public void setParterImage(String parterImage) {
		this.parterImage = parterImage;
	}

	public String getParterUrl() {
		return parterUrl;
	}

	public void setParterUrl(String parterUrl) {
		this.parterUrl = parterUrl;
	}

}
