/*
 * Gson-mapped subscription package carrying name, synopsis, poster, remaining time, price, a
 * subscription flag and its own movie list. Numeric fields are stored as EmptyLong wrappers but
 * read and written through long or int getters and setters, so callers never handle the wrapper
 * itself.
 */
package com.privizo.hermes.model.svod;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.EmptyLong;

import java.util.List;

public class SvodListModel extends BaseModel {

    public static final String TAG = SvodListModel.class.getSimpleName();

    /**
     * Starts as EmptyLong(0), so when the key is absent from the JSON the getter returns 0 instead
     * of dereferencing null; price and isSubscription follow the same rule.
     */
    @SerializedName("subscription_package_id")
    private EmptyLong subscriptionPackageId = new EmptyLong(0);
    @SerializedName("subscription_package_name")
    private String subscriptionPackageName;
    @SerializedName("subscription_package_synopsis")
    private String subscriptionPackageSynopsis;
    @SerializedName("svod_poster_hd_v")
    private String svodPosterHdV;
    @SerializedName("remain_time")
    private String remainTime;
    @SerializedName("price")
    private EmptyLong price = new EmptyLong(0);
    @SerializedName("is_subscription")
    private EmptyLong isSubscription = new EmptyLong(0);
    @SerializedName("svod_movie_list")
    private List<SvodModel> svodMovieList;

    public long getSubscriptionPackageId() {
        return this.subscriptionPackageId.getValue();
    }

    /**
     * Setters build a fresh EmptyLong rather than changing the existing one.
     */
    public void setSubscriptionPackageId(long subscriptionPackageId) {
        this.subscriptionPackageId = new EmptyLong(subscriptionPackageId);
    }

    public String getSubscriptionPackageName() {
        return subscriptionPackageName;
    }

    public void setSubscriptionPackageName(String subscriptionPackageName) {
        this.subscriptionPackageName = subscriptionPackageName;
    }

    public String getSubscriptionPackageSynopsis() {
        return this.subscriptionPackageSynopsis;
    }

    public void setSubscriptionPackageSynopsis(String subscriptionPackageSynopsis) {
        this.subscriptionPackageSynopsis = subscriptionPackageSynopsis;
    }

    public String getSvodPosterHdV() {
        return svodPosterHdV;
    }

    public void setSvodPosterHdV(String svodPosterHdV) {
        this.svodPosterHdV = svodPosterHdV;
    }

    public String getRemainTime() {
        return this.remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    /**
     * Narrowing cast from the stored long: only values within int range come back unchanged, e.g.
     * a stored 150 returns 150.
     */
    public int getPrice() {
        return (int) this.price.getValue();
    }

    public void setPrice(int price) {
        this.price = new EmptyLong(price);
    }

    /**
     * Read from the wrapper as an int, 0 when the key was absent; the code here attaches no other
     * meaning to its values.
     */
    public int getIsSubscription() {
        return (int) this.isSubscription.getValue();
    }

    public void setIsSubscription(int isSubscription) {
        this.isSubscription = new EmptyLong(isSubscription);
    }

    public List<SvodModel> getSvodMovieList() {
        return svodMovieList;
    }

    public void setSvodMovieList(List<SvodModel> svodMovieList) {
        this.svodMovieList = svodMovieList;
    }

}
