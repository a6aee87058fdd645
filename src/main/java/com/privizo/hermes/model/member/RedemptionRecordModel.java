/*
 * One redemption entry with four string fields for name, expiry date, code and date, each read
 * from a snake_case JSON key. The dates stay as raw strings and are not parsed. toString joins the
 * date and the name with a tab.
 */
package com.privizo.hermes.model.member;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

public class RedemptionRecordModel extends BaseModel {

	public static final String TAG = RedemptionRecordModel.class
			.getSimpleName();

	/**
	 * Builds "date<TAB>name" by string concatenation, where a missing value prints as "null"; a
	 * record holding only the name "Gift" gives "null\tGift".
	 */
	@Override
	public String toString() {
		return getRedemptionDate() + "\t" + redemptionName;
	}

	@SerializedName("redemption_name")
	private String redemptionName;

	@SerializedName("redemption_expiry_date")
	private String redemptionExpiryDate;

	@SerializedName("redemption_code")
	private String redemptionCode;

	@SerializedName("redemption_date")
	private String redemptionDate;

	public String getRedemptionName() {
		return redemptionName;
	}

	public void setRedemptionName(String redemptionName) {
		this.redemptionName = redemptionName;
	}

	public String getRedemptionExpiryDate() {
		return redemptionExpiryDate;
	}

	public void setRedemptionExpiryDate(String redemptionExpiryDate) {
		this.redemptionExpiryDate = redemptionExpiryDate;
	}

	public String getRedemptionCode() {
		return redemptionCode;
	}

	public void setRedemptionCode(String redemptionCode) {
		this.redemptionCode = redemptionCode;
	}

	public String getRedemptionDate() {
		return redemptionDate;
	}

	public void setRedemptionDate(String redemptionDate) {
		this.redemptionDate = redemptionDate;
	}

}
