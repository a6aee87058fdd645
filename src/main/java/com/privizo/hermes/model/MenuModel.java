/*
 * Gson-mapped menu entry: a type string, a display name and the collection it points to.
 */
package com.privizo.hermes.model;

import com.google.gson.annotations.SerializedName;

public class MenuModel extends BaseModel {

    public static final String TAG = MenuModel.class.getSimpleName();

    @SerializedName("menu_type")
    private String menuType;

    @SerializedName("menu_name")
    private String menuName;

    @SerializedName("collection_id")
    private long collectionId;

    public String getMenuType() {
        return menuType;
    }

    public String getMenuName() {
        return menuName;
    }

    public long getCollectionId() {
        return collectionId;
    }

}
