/*
 * Builds a sample GoMovieUser with fixed id and placeholder profile text.
 */
package com.privizo.hermes.android.gmtw.user;

import java.util.Date;

public class UserFactory {
	
	public static GoMovieUser createDummyGoMovieUser() {
		UserProfile userProfile = new UserProfile();
		userProfile.setAddress("ROOM A, FLOOR B, C STREET");
		userProfile.setCity("CITY");
		userProfile.setCityArea("CITY_AREA");
		// Date of birth is the time of the call, so each call gives a different value.
		userProfile.setDateOfBirth(new Date());
		userProfile.setEmailAddress("testing@company.example");
		userProfile.setFullName("CHAN TAI MAN");
		userProfile.setGender(UserProfile.Gender.MALE);
		userProfile.setPhoneNumber("99987776");
		return new GoMovieUser(9876543210L, userProfile);
	}
	
}
