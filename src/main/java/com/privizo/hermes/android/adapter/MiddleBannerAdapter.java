/*
 * Shows each banner of a list as a single image view loaded from the banner's image link. A fresh
 * view is inflated for every call.
 */
package com.privizo.hermes.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privizo.hermes.android.R;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.BannerModel;

import java.util.List;

public class MiddleBannerAdapter extends BaseAdapter {

	private Activity mContext;
	private List<BannerModel> mBannerList;

	public MiddleBannerAdapter(Activity c, List<BannerModel> bannerList) {

		mContext = c;

		// The list is used as given, so it must not be null.
		mBannerList = bannerList;
	}

	@Override
	public BannerModel getItem(int position) {
		return mBannerList.get(position);
	}

	@Override
	public int getCount() {
		return mBannerList.size();
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as row ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The root of banner_image_view must be an ImageView, or this cast fails.
		ImageView view = (ImageView) mContext.getLayoutInflater().inflate(
		        R.layout.banner_image_view, parent, false);

		// The landscape placeholder shows while the banner image loads and when it fails.
		CommonUtil.loadImage(mContext, mBannerList.get(position)
		        .getBannerImage(), th.co.movieplus.R.drawable.image_default_land,
		         th.co.movieplus.R.drawable.image_default_land, view);

		return view;
	}
}
