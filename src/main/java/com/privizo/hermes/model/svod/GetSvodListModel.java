/*
 * Gson-mapped response body that pairs a menu list with a list of subscription packages; it adds
 * nothing to BaseModel beyond storing and returning what deserialization fills in.
 */
package com.privizo.hermes.model.svod;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.MenuModel;

import java.util.List;

public class GetSvodListModel extends BaseModel {

    public static final String TAG = GetSvodListModel.class.getSimpleName();

    /**
     * A key absent from the JSON leaves its list null, so callers check before iterating.
     */
    @SerializedName("menu_list")
    private List<MenuModel> menuList;
    @SerializedName("svod_list")
    private List<SvodListModel> svodList;

    public List<MenuModel> getMenuList() {
        return this.menuList;
    }

    public void setMenuList(List<MenuModel> menuList) {
        this.menuList = menuList;
    }

    public List<SvodListModel> getSvodList() {
        return svodList;
    }

    public void setSvodList(List<SvodListModel> svodList) {
        this.svodList = svodList;
    }

}
