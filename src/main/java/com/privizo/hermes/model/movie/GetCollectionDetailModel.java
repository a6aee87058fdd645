/*
 * Gson-mapped detail of a collection: its movies and its banners.
 */
package com.privizo.hermes.model.movie;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BannerModel;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.MovieModel;

import java.util.List;

public class GetCollectionDetailModel extends BaseModel {

    public static final String TAG = GetCollectionDetailModel.class.getSimpleName();

    @SerializedName("movie_list")
    private List<MovieModel> movieList;

    @SerializedName("banner_list")
    private List<BannerModel> bannerList;

    public List<MovieModel> getMovieList() {
        return movieList;
    }

    public List<BannerModel> getBannerList() {
        return bannerList;
    }

}
