/*
 * Holds the redemption_item_list array as RedemptionRecordModel items, each described by its own
 * class in this package.
 */
package com.privizo.hermes.model.member;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;

import java.util.List;

public class GetRedemptionRecordModel extends BaseModel {

    public static final String TAG = GetRedemptionRecordModel.class.getSimpleName();

    /**
     * Null rather than empty when the response lacks the key, so iterating over it needs a null
     * check first.
     */
    @SerializedName("redemption_item_list")
    private List<RedemptionRecordModel> redemptionRecords;

    public List<RedemptionRecordModel> getRedemptionRecords() {
        return redemptionRecords;
    }

    public void setRedemptionRecords(List<RedemptionRecordModel> redemptionRecords) {
        this.redemptionRecords = redemptionRecords;
    }

}
