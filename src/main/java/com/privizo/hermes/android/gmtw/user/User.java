/*
 * Immutable pair of a numeric id and a profile, set once in the constructor.
 */
package com.privizo.hermes.android.gmtw.user;

/**
 * A signed-in user: the id it was created with and its profile. Only the subclasses are made.
 */
public abstract class User {

	private long userId;

	private UserProfile userProfile;

	/**
	 * Neither argument is checked, and a null profile stays null.
	 */
	public User(long userId, UserProfile userProfile) {
		this.userId = userId;
		this.userProfile = userProfile;
	}

	public long getUserId() {
		return userId;
	}

	public UserProfile getUserProfile() {
		return userProfile;
	}

}
