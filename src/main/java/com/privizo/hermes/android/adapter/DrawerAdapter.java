/*
 * Serves a fixed, prebuilt list of navigation drawer views to a ListView instead of inflating
 * rows. The DrawerMenu value stored in each view's tag decides the row type, the item id and
 * whether the row can be clicked. The first row hosts the account info fragment, and the row at
 * mSelectedPosition gets bold text.
 */
package com.privizo.hermes.android.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privizo.hermes.android.HermesActivity;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.fragment.NavigationDrawerFragment;
import com.privizo.hermes.android.mpth.AccountInfoBoxFragment;

import java.util.ArrayList;
import java.util.List;

public class DrawerAdapter extends BaseAdapter {

	public static final String TAG = DrawerAdapter.class.getSimpleName();

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;

	private List<View> mData = new ArrayList<View>();
	private HermesActivity mActivity;
	private int mSelectedPosition = 0;

	/**
	 * Each view in the list must carry a NavigationDrawerFragment.DrawerMenu tag. A missing or
	 * different tag makes getItemViewType and getItemId fail.
	 */
	public DrawerAdapter(HermesActivity activity, List<View> layout) {
		mActivity = activity;
		mData = layout;
	}

	@Override
	public int getItemViewType(int position) {

		switch ((NavigationDrawerFragment.DrawerMenu) mData.get(position).getTag()) {
		case SEPARATOR:

			return TYPE_SEPARATOR;
		default:

			return TYPE_ITEM;
		}
	}

	@Override
	public int getViewTypeCount() {

		// Must match the number of TYPE_ constants, because a ListView expects every value from
		// getItemViewType to be below this count.
		return 2;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {

		return ((NavigationDrawerFragment.DrawerMenu) mData.get(position).getTag())
				.getId();
	}

	/**
	 * Only stores the position. The bold styling changes the next time getView runs for the
	 * affected rows.
	 */
	public void setSelection(int position) {

		mSelectedPosition = position;
	}

	@Override
	public boolean isEnabled(int position) {

		int type = getItemViewType(position);
		// Separator rows can't be tapped or highlighted, and every other row defers to
		// BaseAdapter.
		return type == TYPE_SEPARATOR ? false : super.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		// The stored view is always returned and convertView is ignored, so each position keeps
		// its own view.
		View v = mData.get(position);
		switch (type) {
		case TYPE_ITEM:

			if (position == 0) {
				// Each call replaces the fragment in the container with the first view's id,
				// committing even after state is saved. Clearing the click listener stops the row
				// from handling taps.
				AccountInfoBoxFragment infoBoxFragment = new AccountInfoBoxFragment();
				mActivity.getSupportFragmentManager()
						.beginTransaction()
						.replace(v.getId(), infoBoxFragment,
								AccountInfoBoxFragment.TAG).commitAllowingStateLoss();
				v.setOnClickListener(null);
			} else {

				TextView tv = (TextView) v.findViewById(R.id.text1);
				if (tv != null) {
					if (position == mSelectedPosition)
						tv.setTypeface(null, Typeface.BOLD);
					else
						tv.setTypeface(null, Typeface.NORMAL);
				}
			}

			break;

		default:
			break;
		}

		return v;
	}

}
