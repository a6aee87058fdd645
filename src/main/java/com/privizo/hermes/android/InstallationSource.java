package com.privizo.hermes.android;

/**
 * toString returns the platform value, so string concatenation yields, for example,
 * "GoogleAndroid" rather than the constant name.
 */
public enum InstallationSource {
	/**
	 * Indicate that the application is installed from Google Play.
	 */
	GOOGLE("GoogleAndroid"),
	/**
	 * Indicate that the application is installed from Samsung Apps.
	 */
	SAMSUNG("SamsungAndroid"),
	/**
	 * Indicate that the application is installed from other sources.
	 */
	UNDEFINED("OthersAndroid")
	;
	private InstallationSource(String platformValue) {
		setPlatformValue(platformValue);
	}
	
	@Override
	public String toString() { return platformValue; }
	
	private String platformValue;
	public String getPlatformValue() {
		return platformValue;
	}
	/**
	 * Constants are shared across the whole process, so calling this changes the value for every
	 * user of that constant.
	 */
	public void setPlatformValue(String platformValue) {
		this.platformValue = platformValue;
	}
}
