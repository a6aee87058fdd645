/*
 * An ArrayAdapter of plain title strings with different layouts for the closed row and the open
 * list.
 */
package com.privizo.hermes.android.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.privizo.hermes.android.R;

/**
 * The SVOD genre titles for the action-bar list, in the rows the genre list uses.
 */
public class SvodSpinnerAdapter extends ArrayAdapter<String> {

    public SvodSpinnerAdapter(Context c, String[] titles) {
        // Both row layouts must hold a view with id text1, because ArrayAdapter puts each title
        // into that one field id for closed rows and drop-down rows alike.
        super(c, R.layout.menu_list_item_white, R.id.text1, titles);
        setDropDownViewResource(R.layout.menu_list_item_inset);
    }
}
