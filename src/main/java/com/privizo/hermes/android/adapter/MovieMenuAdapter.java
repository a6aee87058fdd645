/*
 * Renders a list of strings as menu rows, choosing the row layout from a Mode fixed at
 * construction. The closed view and the drop-down rows pick their layouts separately, so the same
 * Mode can look different in each. Each row's text goes into the view with id text1 when the
 * chosen layout has one.
 */
package com.privizo.hermes.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privizo.hermes.android.R;

import java.util.ArrayList;
import java.util.List;

public class MovieMenuAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Mode mMode = Mode.TRANSPARENT;
	
	private List<String> mModel = new ArrayList<String>();

	/**
	 * The given list replaces the initial empty list and is used by reference, so it must be
	 * non-null before getCount runs.
	 */
	public MovieMenuAdapter(Context context, List<String> model, Mode mode) {
		mInflater = LayoutInflater.from(context);
		mModel = model;
		mMode = mode;
	}

	@Override
	public int getCount() {
		return mModel.size();
	}

	@Override
	public Object getItem(int position) {
		return mModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int layoutId = R.layout.menu_list_item;
		// TRANSPARENT uses the plain layout, and DEFAULT and WHITE both use the white layout here.
		switch (mMode) {
		case TRANSPARENT:
			layoutId = R.layout.menu_list_item;
			break;
		case DEFAULT:
			layoutId = R.layout.menu_list_item_white;
			break;
		case WHITE:
			layoutId = R.layout.menu_list_item_white;
			break;
		}
		
        View view = mInflater.inflate(layoutId, parent, false);
		
		TextView text = (TextView) view.findViewById(R.id.text1);
		switch (mMode) {
		case TRANSPARENT:
			break;
		case DEFAULT:
		case WHITE:
			break;
		}

		// The text is skipped when the inflated layout has no text1 view.
		if (text != null) {
			text.setText(mModel.get(position));
		}
		
		return view;
	}
	
	@Override 
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		int layoutId = R.layout.menu_list_item;
		switch (mMode) {
		case TRANSPARENT:
			layoutId = R.layout.menu_list_item;
			break;
		// Unlike getView, DEFAULT switches to the inset layout for drop-down rows.
		case DEFAULT:
			layoutId = R.layout.menu_list_item_inset;
			break;
		case WHITE:
			layoutId = R.layout.menu_list_item_white;
			break;
		}
		
        View view = mInflater.inflate(layoutId, parent, false);
        
		TextView text = (TextView) view.findViewById(R.id.text1);
		switch (mMode) {
		case TRANSPARENT:
			break;
		case DEFAULT:
		case WHITE:
			break;
		}

		if (text != null) {
			text.setText(mModel.get(position));
		}
		return view;
	}

	public static enum Mode {
		/**
		 * Each constant carries an explicit int id exposed by getId. Here the ids run 0, 1, 2 in
		 * declaration order.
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
}
