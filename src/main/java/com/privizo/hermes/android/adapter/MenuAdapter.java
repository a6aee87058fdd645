/*
 * Lists menu entries by name and picks the row layout from a Mode. getView and getDropDownView
 * both inflate a fresh row on every call and set the menu name on its text1 view when the layout
 * has one.
 */
package com.privizo.hermes.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privizo.hermes.android.R;
import com.privizo.hermes.model.MenuModel;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {

    public enum Mode {
        /**
         * The numeric ids are reachable through getId.
         */
        DEFAULT(0), TRANSPARENT(1), WHITE(2);

        private int id;

        Mode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    private LayoutInflater mInflater;
    private Mode mMode = Mode.TRANSPARENT;
    private List<MenuModel> mMenu = new ArrayList<MenuModel>();

    /**
     * The menu list is used as given, so a null list makes getCount fail.
     */
    public MenuAdapter(Context c, List<MenuModel> menu, Mode mode) {

        mInflater = LayoutInflater.from(c);

        mMenu = menu;

        mMode = mode;

    }

    @Override
    public int getCount() {
        return mMenu.size();
    }

    @Override
    public Object getItem(int position) {
        return mMenu.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Collection ids serve as row ids.
        return mMenu.get(position).getCollectionId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int resId = R.layout.menu_list_item;

        // DEFAULT and WHITE both use the white row, and TRANSPARENT keeps menu_list_item.
        switch (mMode) {
        case DEFAULT:
            resId = R.layout.menu_list_item_white;
            break;
        case WHITE:
            resId = R.layout.menu_list_item_white;
            break;
        default:
            break;
        }

        final View view = mInflater.inflate(resId, parent, false);
        final TextView text = (TextView) view.findViewById(R.id.text1);

        // WHITE falls through to default, so every mode sets the name.
        switch (mMode) {
        case WHITE:

        default:
            if (text != null)
                text.setText(mMenu.get(position).getMenuName());
            break;
        }

        return view;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        int resId = R.layout.menu_list_item;
        // In the dropdown, DEFAULT uses the inset row, WHITE the white row and TRANSPARENT the
        // plain row.
        switch (mMode) {
        case DEFAULT:
            resId = R.layout.menu_list_item_inset;
            break;
        case WHITE:
            resId = R.layout.menu_list_item_white;
            break;
        default:
            break;
        }

        final View view = mInflater.inflate(resId, parent, false);
        final TextView text = (TextView) view.findViewById(R.id.text1);

        switch (mMode) {
        case WHITE:
        default:
            if (text != null)
                text.setText(mMenu.get(position).getMenuName());
            break;
        }

        return view;

    }
}
