/*
 * Adds no state; passes its id and profile to the User constructor.
 */
package com.privizo.hermes.android.gmtw.user;

public class GoMovieUser extends User {
	
	public GoMovieUser(long userId, UserProfile userProfile) {
		super(userId, userProfile);
	}

}
