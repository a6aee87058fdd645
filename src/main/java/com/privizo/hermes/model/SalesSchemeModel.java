/*
 * Holds one sales scheme entry that Gson reads from JSON. The JSON keys come from the
 * @SerializedName values, or from the field names where there is no annotation (playable, price,
 * resolution, result, action and others), and Gson writes the fields directly rather than calling
 * the setters. Numeric values are kept inside EmptyLong wrappers, each created from 0L when the
 * object is built; getters unwrap them with getValue(), and three of them narrow the value to int.
 * Setters take primitives and swap in a new EmptyLong instead of changing the existing one. String
 * fields have no initializer, so each stays null until the JSON or a setter supplies it.
 */
package com.privizo.hermes.model;

import com.google.gson.annotations.SerializedName;

public class SalesSchemeModel {
    public final String TAG = SalesSchemeModel.class.getSimpleName();

    /**
     * Every EmptyLong field starts from 0L, so its getter has an object to read before any setter
     * runs, or when the no-argument constructor builds the object and the JSON lacks the key.
     */
    private EmptyLong playable = new EmptyLong(0L);
    private EmptyLong platformCompatible = new EmptyLong(0L);

    /**
     * Identifiers such as this one are returned as longs with no narrowing, unlike playable,
     * platformCompatible and entitled.
     */
    @SerializedName("movie_id")
    private EmptyLong movieId = new EmptyLong(0L);

    /**
     * Titles and the other text fields are stored exactly as given; nothing here trims them,
     * checks them or falls back from movieTitle to movieTitleEn.
     */
    @SerializedName("movie_title")
    private String movieTitle;

    @SerializedName("movie_title_en")
    private String movieTitleEn;

    @SerializedName("product_type")
    private String productType;

    private String resolution;

    private EmptyLong price = new EmptyLong(0L);
    private EmptyLong credit = new EmptyLong(0L);

    @SerializedName("discounted_price")
    private EmptyLong discountedPrice = new EmptyLong(0L);

    @SerializedName("discounted_credit")
    private EmptyLong discountedCredit = new EmptyLong(0L);

    @SerializedName("svod_id")
    private EmptyLong svodId = new EmptyLong(0L);

    @SerializedName("flattened_movie_sales_scheme_id")
    private EmptyLong flattenedMovieSalesSchemeId = new EmptyLong(0L);

    /**
     * Gson matches the key string exactly, so it has to stay spelled as written for this field to
     * be filled from the JSON.
     */
    @SerializedName("resoultion_id")
    private EmptyLong resoultionId = new EmptyLong(0L);

    @SerializedName("clip_type")
    private String clipType;

    @SerializedName("delivery_method")
    private String deliveryMethod;

    @SerializedName("entitled")
    private EmptyLong entitled = new EmptyLong(0L);

    @SerializedName("remain_min")
    private String remainMin;

    private String result;
    private String action;

    @SerializedName("redemption_name")
    private String redemptionName;

    @SerializedName("redemption_type")
    private String redemptionType;

    @SerializedName("redemption_available_count")
    private EmptyLong redemptionAvailableCount = new EmptyLong(0L);

    @SerializedName("redemption_code")
    private String redemptionCode;

    @SerializedName("redemption_id")
    private EmptyLong redemptionId = new EmptyLong(0L);

    @SerializedName("product_id")
    private EmptyLong productId = new EmptyLong(0L);

    /**
     * The stored long is cast to int, which keeps only its low 32 bits: a stored 4294967297 comes
     * back as 1.
     */
    public int getPlayable() {
        return (int) playable.getValue();
    }

    public void setPlayable(int playable) {
        // The int argument widens to long for the new wrapper, so any int passed here comes back
        // unchanged from getPlayable.
        this.playable = new EmptyLong(playable);
    }

    public int getPlatformCompatible() {
        return (int) platformCompatible.getValue();
    }

    public void setPlatformCompatible(int platformCompatible) {
        this.platformCompatible = new EmptyLong(platformCompatible);
    }

    public long getMovieId() {
        return movieId.getValue();
    }

    public void setMovieId(long movieId) {
        this.movieId = new EmptyLong(movieId);
    }

    public String getMovieTitle() {
        return movieTitle;
    }

    public void setMovieTitle(String movieTitle) {
        this.movieTitle = movieTitle;
    }

    public String getMovieTitleEn() {
        return movieTitleEn;
    }

    public void setMovieTitleEn(String movieTitleEn) {
        this.movieTitleEn = movieTitleEn;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    /**
     * Price, credit and their discounted forms are four separate fields; nothing derives a
     * discounted value from its base, so each getter returns only what the JSON or its setter
     * stored.
     */
    public long getPrice() {
        return price.getValue();
    }

    public void setPrice(long price) {
        this.price = new EmptyLong(price);
    }

    public long getCredit() {
        return credit.getValue();
    }

    public void setCredit(long credit) {
        this.credit = new EmptyLong(credit);
    }

    public long getDiscountedPrice() {
        return discountedPrice.getValue();
    }

    public void setDiscountedPrice(long discountedPrice) {
        this.discountedPrice = new EmptyLong(discountedPrice);
    }

    public long getDiscountedCredit() {
        return discountedCredit.getValue();
    }

    public void setDiscountedCredit(long discountedCredit) {
        this.discountedCredit = new EmptyLong(discountedCredit);
    }

    public long getSvodId() {
        return svodId.getValue();
    }

    public void setSvodId(long svodId) {
        this.svodId = new EmptyLong(svodId);
    }

    public long getFlattenedMovieSalesSchemeId() {
        return flattenedMovieSalesSchemeId.getValue();
    }

    public void setFlattenedMovieSalesSchemeId(long flattenedMovieSalesSchemeId) {
        this.flattenedMovieSalesSchemeId = new EmptyLong(flattenedMovieSalesSchemeId);
    }

    public long getResoultionId() {
        return resoultionId.getValue();
    }

    public void setResoultionId(long resoultionId) {
        this.resoultionId = new EmptyLong(resoultionId);
    }

    public String getClipType() {
        return clipType;
    }

    public void setClipType(String clipType) {
        this.clipType = clipType;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    /**
     * Narrows to int in the same way as getPlayable, so values inside the int range come back as
     * stored.
     */
    public int getEntitled() {
        return (int) entitled.getValue();
    }

    public void setEntitled(int entitled) {
        this.entitled = new EmptyLong(entitled);
    }

    public String getRemainMin() {
        return remainMin;
    }

    public void setRemainMin(String remainMin) {
        this.remainMin = remainMin;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getRedemptionName() {
        return redemptionName;
    }

    public void setRedemptionName(String redemptionName) {
        this.redemptionName = redemptionName;
    }

    public String getRedemptionType() {
        return redemptionType;
    }

    public void setRedemptionType(String redemptionType) {
        this.redemptionType = redemptionType;
    }

    /**
     * Returns a long although setRedemptionAvailableCount takes an int, so any value set through
     * the setter lies in the int range.
     */
    public long getRedemptionAvailableCount() {
        return redemptionAvailableCount.getValue();
    }

    public void setRedemptionAvailableCount(int redemptionAvailableCount) {
        this.redemptionAvailableCount = new EmptyLong(redemptionAvailableCount);
    }

    public String getRedemptionCode() {
        return redemptionCode;
    }

    public void setRedemptionCode(String redemptionCode) {
        this.redemptionCode = redemptionCode;
    }

    public long getRedemptionId() {
        return redemptionId.getValue();
    }

    public void setRedemptionId(long redemptionId) {
        this.redemptionId = new EmptyLong(redemptionId);
    }

    public long getProductId() {
        return productId.getValue();
    }

    public void setProductId(long productId) {
        this.productId = new EmptyLong(productId);
    }
}
