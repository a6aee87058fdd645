/*
 * Shows one banner image, built from a JSON string that newInstance stores in the fragment
 * arguments, and sends a click on it to BaseFragment's banner action. When the multiBanner
 * resource flag is set, the image gets side margins of a quarter of the screen width each.
 * BannerType holds the type strings that the click handling compares against a banner's type.
 */
package com.privizo.hermes.android.fragment;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.BannerModel;

public class BannerFragment extends Fragment {

	public static final String TAG = BannerFragment.class.getSimpleName();
	public static final String BANNER_JSON = "banner_json";

	private RelativeLayout mRootView;
	private ImageView mImageView;

	/**
	 * The JSON is kept in the arguments bundle, which the framework restores when it re-creates
	 * the fragment, and onCreateView reads it back from there.
	 */
	public static BannerFragment newInstance(String bannerJson) {
		BannerFragment fragment = new BannerFragment();
		Bundle args = new Bundle();
		args.putString(BANNER_JSON, bannerJson);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = (RelativeLayout) inflater.inflate(
				R.layout.fragment_banner, container, false);
		mImageView = (ImageView) mRootView.findViewById(R.id.network_image_view);
		if (getActivity() != null && getResources().getBoolean(th.co.movieplus.R.bool.multiBanner)) {
			WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			@SuppressWarnings("unused")
			int height = size.y;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	        // Left; Top; Right; Bottom
	        lp.setMargins(width / 4, 0, width / 4, 0);
	        mImageView.setLayoutParams(lp);
		}
		// The banner is parsed with the shared Gson instance, and the BANNER_JSON argument must
		// have been set through newInstance.
		BannerModel banner = WebServicesManager.getGson().fromJson(getArguments().getString(BANNER_JSON), BannerModel.class);
		// Load banner image from internet
		try {
			String thumbnailUrl = banner.getBannerImage();
			// An image is fetched only for a url that starts with "http"; any other value leaves
			// the image as it was inflated from the layout.
			if (mImageView != null && thumbnailUrl != null
					&& thumbnailUrl.startsWith("http")) {
				CommonUtil.loadImage(getActivity(), thumbnailUrl,
						th.co.movieplus.R.drawable.image_default_land, th.co.movieplus.R.drawable.image_default_land, mImageView);
			}
		} catch (Exception e) {
		}

		// The listener keeps the activity and the banner as they are when the view is created.
		mImageView.setOnClickListener(BaseFragment.getBannerOnClickListener(getActivity(), banner));
		return mRootView;
	}

	/**
	 * BaseFragment.bannerAction compares each constant's string to the banner type without regard
	 * to case.
	 */
	enum BannerType {
		MOVIE("movie"), FREE_MOVIE_TRIAL("free_movie_trial"), PROMOTION("promotion"),
		EXTERNAL_URL("external_url"), SVOD("svod");

		private String type;

		BannerType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}
}
