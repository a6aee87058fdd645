/*
 * Holds the partner_list array of a response as PartnerModel items, with a plain getter and setter
 * over one shared reference.
 */
package com.privizo.hermes.model.layout;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.PartnerModel;

import java.util.List;

public class GetPartnerModel extends BaseModel {

	public static final String TAG = GetPartnerModel.class.getSimpleName();

	/**
	 * Stays null when the response omits partner_list.
	 */
	@SerializedName("partner_list")
	private List<PartnerModel> partnerList;

	public List<PartnerModel> getPartnerList() {
		return partnerList;
	}

	public void setPartnerList(List<PartnerModel> partnerList) {
		this.partnerList = partnerList;
	}

}
