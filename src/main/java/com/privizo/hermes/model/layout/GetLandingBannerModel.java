/*
 * Carries two separately keyed banner lists for a landing layout, filled by Gson from
 * banner_list_top and banner_list_middle. Each getter returns the list it holds without copying,
 * and each setter replaces the reference.
 */
package com.privizo.hermes.model.layout;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BannerModel;
import com.privizo.hermes.model.BaseModel;

import java.util.List;

public class GetLandingBannerModel extends BaseModel {

    public static final String TAG = GetLandingBannerModel.class.getSimpleName();

    /**
     * The JSON key differs from the camel-case field name, so this annotation is what lets Gson
     * fill the field; a missing key leaves it null.
     */
    @SerializedName("banner_list_top")
    private List<BannerModel> bannerListTop;

    @SerializedName("banner_list_middle")
    private List<BannerModel> bannerListMiddle;

    public List<BannerModel> getBannerListTop() {
        return bannerListTop;
    }

    public void setBannerListTop(List<BannerModel> bannerListTop) {
        this.bannerListTop = bannerListTop;
    }

    public List<BannerModel> getBannerListMiddle() {
        return bannerListMiddle;
    }

    public void setBannerListMiddle(List<BannerModel> bannerListMiddle) {
        this.bannerListMiddle = bannerListMiddle;
    }

}
