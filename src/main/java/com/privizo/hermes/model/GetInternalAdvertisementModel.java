/*
 * Gson-mapped advertisement with an image address and the address it links to.
 */
package com.privizo.hermes.model;

import com.google.gson.annotations.SerializedName;

public class GetInternalAdvertisementModel extends BaseModel {

    public static final String TAG = GetInternalAdvertisementModel.class.getSimpleName();

    @SerializedName("img_link")
    private String imgLink;

    @SerializedName("external_link")
    private String externalLink;

    public String getImgLink() {
        return imgLink;
    }

    public String getExternalLink() {
        return externalLink;
    }

}
