/*
 * Gson-mapped holder for app configuration read from JSON: version names and codes, update and
 * geolocation flags, a message and several URL strings. Each field comes from the key in its
 * @SerializedName or, for message, from a key equal to the field name. The accessors only get and
 * set fields and add no checks.
 */
package com.privizo.hermes.model;

import com.google.gson.annotations.SerializedName;

public class AppConfigModel extends BaseModel{
	public static final String TAG = AppConfigModel.class.getSimpleName();

	@SerializedName("platform_type")
	private String platformType;

	@SerializedName("latest_version_name")
	private String latestVersionName;

	@SerializedName("approver_version_name")
	private String approverVersionName;

	/**
	 * Version codes are ints, so a JSON number outside the int range or with a fraction makes Gson
	 * fail the whole parse instead of truncating.
	 */
	@SerializedName("latest_version_code")
	private int latestVersionCode;

	@SerializedName("approver_version_code")
	private int approverVersionCode;

	/**
	 * These flags are kept as the raw ints from JSON rather than booleans, the code here gives no
	 * meaning to particular values, and a missing key leaves 0.
	 */
	@SerializedName("is_available_update")
	private int isAvailableUpdate;

	@SerializedName("is_force_update")
	private int isForceUpdate;

	@SerializedName("geolocation_block")
	private int geolocationBlock;

	/**
	 * No annotation, so this reads the JSON key message.
	 */
	private String message;

	/**
	 * The URLs are stored as plain strings with no parsing or validation, and stay null when their
	 * keys are absent.
	 */
	@SerializedName("privacy_url")
	private String privacyUrl;

	@SerializedName("about_url")
	private String aboutUrl;

	@SerializedName("contact_url")
	private String contactUrl;

	@SerializedName("purchase_url")
	private String purchaseUrl;

	public String getPlatformType() {
		return platformType;
	}
	public void setPlatformType(String platformType) {
		this.platformType = platformType;
	}
	public String getLatestVersionName() {
		return latestVersionName;
	}
	public void setLatestVersionName(String latestVersionName) {
		this.latestVersionName = latestVersionName;
	}
	public String getApproverVersionName() {
		return approverVersionName;
	}
	public void setApproverVersionName(String approverVersionName) {
		this.approverVersionName = approverVersionName;
	}
	public int getLatestVersionCode() {
		return latestVersionCode;
	}
	public void setLatestVersionCode(int latestVersionCode) {
		this.latestVersionCode = latestVersionCode;
	}
	public int getApproverVersionCode() {
		return approverVersionCode;
	}
	public void setApproverVersionCode(int approverVersionCode) {
		this.approverVersionCode = approverVersionCode;
	}
	public int getIsAvailableUpdate() {
		return isAvailableUpdate;
	}
	public void setIsAvailableUpdate(int isAvailableUpdate) {
		this.isAvailableUpdate = isAvailableUpdate;
	}
	public int getIsForceUpdate() {
		return isForceUpdate;
	}
	public void setIsForceUpdate(int isForceUpdate) {
		this.isForceUpdate = isForceUpdate;
	}
	public int getGeolocationBlock() {
		return geolocationBlock;
	}
	public void setGeolocationBlock(int geolocationBlock) {
		this.geolocationBlock = geolocationBlock;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getPrivacyUrl() {
		return privacyUrl;
	}
	public void setPrivacyUrl(String privacyUrl) {
		this.privacyUrl = privacyUrl;
	}
	public String getAboutUrl() {
		return aboutUrl;
	}
	public void setAboutUrl(String aboutUrl) {
		this.aboutUrl = aboutUrl;
	}
	public String getContactUrl() {
		return contactUrl;
	}
	public void setContactUrl(String contactUrl) {
		this.contactUrl = contactUrl;
	}
	public String getPurchaseUrl() {
		return purchaseUrl;
	}
	public void setPurchaseUrl(String purchaseUrl) {
		this.purchaseUrl = purchaseUrl;
	}
}
