/*
 * Gson-mapped data holder for one credit package. Each annotated field is filled from the
 * snake_case JSON key named in its @SerializedName, unannotated fields from a key equal to the
 * field name. The getters and setters only read and write those fields. Gson skips the static TAG
 * because it excludes static fields by default.
 */
package com.privizo.hermes.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class AllCreditPackageModel extends BaseModel {

	final public static String TAG = AllCreditPackageModel.class.getSimpleName();

	@SerializedName("credit_package_id")
	private long creditPackageId;

	@SerializedName("credit_package_name")
	private String creditPackageName;

	@SerializedName("credit_package_image")
	private String creditPackageImage;

	@SerializedName("credit_type")
	private String creditType;

	/**
	 * Filled from the key expiry_period, while the accessors use the field's spelling, so renaming
	 * them leaves JSON mapping unchanged as long as the annotation stays.
	 */
	@SerializedName("expiry_period")
	private long expiryPriod;

	@SerializedName("credit_amount")
	private long creditAmount;

	/**
	 * No annotation, so the JSON key must be exactly price, and as a long it takes whole numbers
	 * only.
	 */
	private long price;

	@SerializedName("currency_id")
	private String currencyId;

	/**
	 * Parsing a text value into these Date fields needs a Date adapter such as DateDeserializer
	 * registered with Gson; otherwise Gson's built-in Date handling applies.
	 */
	@SerializedName("end_time")
	private Date endTime;

	@SerializedName("start_time")
	private Date startTime;

	@SerializedName("bonus_amount")
	private long bonusAmount;

	public long getCreditPackageId() {
		return creditPackageId;
	}
	public void setCreditPackageId(long creditPackageId) {
		this.creditPackageId = creditPackageId;
	}
	public String getCreditPackageName() {
		return creditPackageName;
	}
	public void setCreditPackageName(String creditPackageName) {
		this.creditPackageName = creditPackageName;
	}
	public String getCreditPackageImage() {
		return creditPackageImage;
	}
	public void setCreditPackageImage(String creditPackageImage) {
		this.creditPackageImage = creditPackageImage;
	}
	public String getCreditType() {
		return creditType;
	}
	public void setCreditType(String creditType) {
		this.creditType = creditType;
	}
	public long getExpiryPriod() {
		return expiryPriod;
	}
	public void setExpiryPriod(long expiryPriod) {
		this.expiryPriod = expiryPriod;
	}
	public long getCreditAmount() {
		return creditAmount;
	}
	public void setCreditAmount(long creditAmount) {
		this.creditAmount = creditAmount;
	}
	public long getPrice() {
		return price;
	}
	public void setPrice(long price) {
		this.price = price;
	}
	public String getCurrencyId() {
		return currencyId;
	}
	public void setCurrencyId(String currencyId) {
		this.currencyId = currencyId;
	}

	public Date getStartTime() {
		return startTime;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	public long getBonusAmount() {
		return bonusAmount;
	}
	public void setBonusAmount(long bonusAmount) {
		this.bonusAmount = bonusAmount;
	}

}
