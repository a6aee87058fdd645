/*
 * Builds one row per sales scheme on the payment screen, showing the scheme's resolution, the
 * platforms it plays on, its credit price and a go button. The platform text depends first on
 * whether the product type is EST, and then on which ResolutionType matches the resolution string.
 * When the scheme is not yet entitled, the go button passes the scheme's flattened id to the
 * RentMovieCallbacks given at construction. Entitled schemes get an already-purchased label
 * instead.
 */
package com.privizo.hermes.android.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.privizo.hermes.android.R;
import com.privizo.hermes.android.fragment.MovieDetailFragment;
import com.privizo.hermes.model.SalesSchemeModel;

import hnk.lib.tlb.ThaiLineBreakingTextView;

import java.util.ArrayList;
import java.util.List;

public class SalesSchemePaymentAdapter extends BaseAdapter {

	private FragmentActivity mActivity;
	private LayoutInflater mInflater;
	private RentMovieCallbacks mCallback;
	
	private List<SalesSchemeModel> mSalesSchemeList = new ArrayList<>();

	public SalesSchemePaymentAdapter(FragmentActivity activity, List<SalesSchemeModel> salesScheme,
			RentMovieCallbacks callback) {
		mInflater = LayoutInflater.from(activity);
		mActivity = activity;
		mCallback = callback;
		
		// The list is used by reference without a null check.
		mSalesSchemeList = salesScheme;
	}

	@Override
	public int getCount() {
		return mSalesSchemeList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSalesSchemeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.rent_movie_item, parent, false);

		final SalesSchemeModel model = mSalesSchemeList.get(position);

		// Resolution
		TextView resolution = (TextView) view.findViewById(R.id.resolution);
		resolution.setText(model.getResolution());

		// Supported Platform
		ThaiLineBreakingTextView platform = (ThaiLineBreakingTextView) view.findViewById(R.id.platform);
		// The SD platform text is the fallback, kept when no ResolutionType's type string matches
		// the resolution.
		String supportedPlatform = mActivity.getResources().getString(R.string.supported_platform) + "\n"
				+ mActivity.getResources().getString(R.string.sd_platform);
		// getProductType must be non-null here. EST is compared by enum name, while FREE_RENTAL
		// below is compared by getTypeName.
		if (!model.getProductType().equalsIgnoreCase(MovieDetailFragment.ProductType.EST.name())) {
			for (MovieDetailFragment.ResolutionType res : MovieDetailFragment.ResolutionType.values()) {
				// Resolution strings match case-insensitively, and the outer break stops at the
				// first matching constant. For example, "hd" picks HD and gives the all-platforms
				// text.
				if (res.getType().equalsIgnoreCase(model.getResolution())) {
					switch (res) {
					case SD:
						supportedPlatform = mActivity.getResources().getString(R.string.supported_platform) + "\n"
								+ mActivity.getResources().getString(R.string.sd_platform);
						break;
					case HD:
					case FULL_HD:
						supportedPlatform = mActivity.getResources().getString(R.string.supported_platform) + "\n"
								+ mActivity.getResources().getString(R.string.all_platforms);
						break;
					}
					break;
				}
			}
		} else {
			supportedPlatform = mActivity.getResources().getString(R.string.supported_platform) + "\n"
					+ mActivity.getResources().getString(R.string.est_platform);
		}
		platform.setText2(supportedPlatform);
		
		// Credit
		TextView credit = (TextView) view.findViewById(R.id.credit);
		// Discounted credit is used when non-zero, otherwise full credit: credit 15 with discount
		// 0 shows 15.
		int creditNumber = 0;
		if (mSalesSchemeList.get(position).getDiscountedCredit() == 0) {
			creditNumber = (int) model.getCredit();
		} else {
			creditNumber = (int) model.getDiscountedCredit();
		}
		if (mSalesSchemeList.get(position).getProductType()
				.equalsIgnoreCase(MovieDetailFragment.ProductType.FREE_RENTAL.getTypeName())) {
			// A free rental always shows the singular movie pass form, passing 1 as both quantity
			// and format argument, whatever the credit.
			credit.setText(mActivity.getResources().getQuantityString(R.plurals.movie_pass,
					1, 1));
		} else {
			credit.setText(mActivity.getResources().getQuantityString(R.plurals.credit,
					creditNumber, creditNumber));
		}

		// Go Button
		Button go = (Button) view.findViewById(R.id.button_go);
		go.setVisibility(View.GONE);
		if (model.getEntitled() == 0) {
			go.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The model is captured as final, so the listener reports this row's scheme
					// even after later rows are built.
					mCallback.onSalesSchemeSelected(model.getFlattenedMovieSalesSchemeId());
				}
			});
		} else {
			go.setText(R.string.already_purchased);
		}
		return view;
	}

	public static interface RentMovieCallbacks {
		void onSalesSchemeSelected(long salesSchemeId);
	}
}
