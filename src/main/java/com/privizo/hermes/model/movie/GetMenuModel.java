/*
 * Gson-mapped menu reply that wraps the list of MenuModel entries.
 */
package com.privizo.hermes.model.movie;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.MenuModel;

import java.util.List;

public class GetMenuModel extends BaseModel {

    public static final String TAG = GetMenuModel.class.getSimpleName();

    @SerializedName("menu_list")
    private List<MenuModel> menuList;

    public List<MenuModel> getMenuList() {
        return menuList;
    }

}
