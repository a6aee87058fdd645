/*
 * Mutable holder for a member's details, with an enum for the two gender values it stores. Fields
 * start null, or 0 for the id, and stay so until a setter runs. Some fields have a getter and
 * setter; others can only be set.
 */
package com.privizo.hermes.android.gmtw.user;

import com.privizo.hermes.model.member.GetMemberInfoModel;

import java.util.Date;
import java.util.List;

/**
 * The member's profile as the app keeps it; built from GetMemberInfoModel.toUserProfile().
 */
public class UserProfile {

	/**
	 * Only two values: a source gender that maps to neither leaves the field null, so readers must
	 * handle null.
	 */
	public enum Gender {
		MALE, FEMALE
	}

	/**
	 * Stays 0 until setProfileId is called, since the converting code does not fill it.
	 */
	private long profileId;

	private String emailAddress;

	private String fullName;

	private Gender gender;

	private Date dateOfBirth;

	private String phoneNumber;

	private String city;

	private String cityArea;

	private String address;

	private String facebookUserId;

	private List<GetMemberInfoModel.Subscription> subscription;

	public long getProfileId() {
		return profileId;
	}

	public void setProfileId(long profileId) {
		this.profileId = profileId;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public Date getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(Date dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	/**
	 * Phone, city, city area and address have setters but no getters, so values set here cannot be
	 * read back through this class.
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCityArea(String cityArea) {
		this.cityArea = cityArea;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFacebookUserId() {
		return facebookUserId;
	}

	public void setFacebookUserId(String facebookUserId) {
		this.facebookUserId = facebookUserId;
	}

	public List<GetMemberInfoModel.Subscription> getSubscription() {
		return subscription;
	}

	/**
	 * Stores the caller's list reference without copying, so later changes to that list show
	 * through getSubscription.
	 */
	public void setSubscription(List<GetMemberInfoModel.Subscription> subscription) {
		this.subscription = subscription;
	}

}
