/*
 * Gson-mapped member record that turns itself into the app's UserProfile. Name parts, the gender
 * code and the contact fields are reconciled in toUserProfile. The other values, including the
 * subscription list of nested Subscription objects, are passed on as they are.
 */
package com.privizo.hermes.model.member;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.android.gmtw.user.UserProfile;
import com.privizo.hermes.model.BaseModel;

import java.util.Date;
import java.util.List;

public class GetMemberInfoModel extends BaseModel {

    public static final String TAG = GetMemberInfoModel.class.getSimpleName();

    @SerializedName("email")
    private String email;

    @SerializedName("name")
    private String name;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("birthday")
    private Date birthday;

    /**
     * "1" for male and "0" for female, the values registration sends; a number is read the same.
     */
    @SerializedName("gender")
    private String gender;

    @SerializedName("phone")
    private String phone;

    @SerializedName("city")
    private String city;

    @SerializedName("cityarea")
    private String cityArea;

    @SerializedName("address")
    private String address;

    @SerializedName("facebook_user_id")
    private String facebookUserId;

    @SerializedName("subscription")
    private List<Subscription> subscription;

    /**
     * The profile id is left for the caller to set from the member id it asked for. The full name
     * is "name" when given, else first and last name joined by a space.
     */
    public UserProfile toUserProfile() {
        UserProfile profile = new UserProfile();
        profile.setEmailAddress(email);
        // An empty name falls through to the parts, e.g. name "" with firstName "Ann" and lastName
        // "Lee" gives "Ann Lee".
        if (name != null && !name.isEmpty()) {
            profile.setFullName(name);
        } else if (firstName != null && lastName != null) {
            profile.setFullName(firstName + " " + lastName);
        } else {
            // Only one part present gives that part alone, e.g. firstName null with lastName "Lee"
            // gives "Lee", and both null leaves fullName null.
            profile.setFullName(firstName != null ? firstName : lastName);
        }
        // Any other code, such as null or "2", sets no gender, so the profile's gender stays null.
        if ("1".equals(gender)) {
            profile.setGender(UserProfile.Gender.MALE);
        } else if ("0".equals(gender)) {
            profile.setGender(UserProfile.Gender.FEMALE);
        }
        profile.setDateOfBirth(birthday);
        profile.setPhoneNumber(phone);
        profile.setCity(city);
        profile.setCityArea(cityArea);
        profile.setAddress(address);
        profile.setFacebookUserId(facebookUserId);
        // The same list reference goes into the profile, so the profile and this model share it.
        profile.setSubscription(subscription);
        return profile;
    }

    /**
     * Public fields with no getters; Gson fills them by their serialized names, and a missing key
     * leaves its field null.
     */
    public static class Subscription {

        @SerializedName("subscription_package_name")
        public String subscriptionPackageName;

        @SerializedName("auto_recurring_status")
        public String autoRecurringStatus;

        @SerializedName("auto_recurring_message")
        public String autoRecurringMessage;

        @SerializedName("create_datetime")
        public Date createDatetime;

    }

}
