/*
 * Carries the outcome of applying a redemption rule: an error text under the upper-case ERROR key
 * or a result, plus details of the redeemed movie and product. Gson maps the snake_case keys
 * through @SerializedName, while result, resolution and credit match JSON keys of the same name.
 */
package com.privizo.hermes.model.sample;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

public class ApplyRedemptionRuleModel extends BaseModel {

    /**
     * A fixed string rather than the class's simple name, so renaming the class leaves it
     * unchanged.
     */
    public static final String TAG = "ApplyRedemptionRule";

    @SerializedName("ERROR")
    private String error;
    private String result;
    @SerializedName("movie_title")
    private String movieTitle;
    @SerializedName("image_link")
    private String imageLink;
    /**
     * Starts at -1 instead of 0, so when the object is built through its constructor and the key
     * is absent, getMovieId returns -1.
     */
    @SerializedName("movie_id")
    private int movieId = -1;
    @SerializedName("flattened_movie_sales_scheme_id")
    private int flattenedMovieSalesSchemeId;
    private String resolution;
    @SerializedName("product_type")
    private String productType;
    /**
     * Also starts at -1, so a JSON credit of 0 and a missing credit read differently.
     */
    private int credit = -1;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMovieTitle() {
        return movieTitle;
    }

    public void setMovieTitle(String movieTitle) {
        this.movieTitle = movieTitle;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public int getMovieId() {
        return movieId;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public int getFlattenedMovieSalesSchemeId() {
        return flattenedMovieSalesSchemeId;
    }

    public void setFlattenedMovieSalesSchemeId(int flattenedMovieSalesSchemeId) {
        this.flattenedMovieSalesSchemeId = flattenedMovieSalesSchemeId;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

}
