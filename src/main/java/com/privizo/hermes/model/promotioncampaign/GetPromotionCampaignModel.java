/*
 * Wraps the promotion_campaign_list array of a response, which Gson fills with
 * PromotionCampaignModel objects from the parent model package. A missing key leaves the list null
 * rather than empty, and the getter returns the stored list, not a copy.
 */
package com.privizo.hermes.model.promotioncampaign;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.PromotionCampaignModel;

import java.util.List;

public class GetPromotionCampaignModel extends BaseModel {

    public static final String TAG = GetPromotionCampaignModel.class.getSimpleName();

    @SerializedName("promotion_campaign_list")
    private List<PromotionCampaignModel> promotionCampaignList;

    public List<PromotionCampaignModel> getPromotionCampaignList() {
        return promotionCampaignList;
    }

    public void setPromotionCampaignList(List<PromotionCampaignModel> promotionCampaignList) {
        this.promotionCampaignList = promotionCampaignList;
    }

}
