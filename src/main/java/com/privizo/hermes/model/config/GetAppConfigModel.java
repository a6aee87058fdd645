/*
 * Wraps the list of AppConfigModel entries that Gson reads from the capitalised Config key, on top
 * of BaseModel.
 */
package com.privizo.hermes.model.config;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.AppConfigModel;
import com.privizo.hermes.model.BaseModel;

import java.util.List;

public class GetAppConfigModel extends BaseModel {
    public static final String TAG = GetAppConfigModel.class.getSimpleName();

    /**
     * Key matching is case-sensitive, so a lowercase config key would leave this list null.
     */
    @SerializedName("Config")
    private List<AppConfigModel> config;

    public List<AppConfigModel> getConfig() {
        return config;
    }

    public void setConfig(List<AppConfigModel> config) {
        this.config = config;
    }
}
