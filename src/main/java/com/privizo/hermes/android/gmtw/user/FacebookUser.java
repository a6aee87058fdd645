/*
 * Adds no state; passes its id and profile to the User constructor.
 */
package com.privizo.hermes.android.gmtw.user;

public class FacebookUser extends User {
	
	public FacebookUser(long userId, UserProfile userProfile) {
		super(userId, userProfile);
	}

}
