/*
 * Builds one button row per sales scheme for a movie's detail screen, choosing background, label
 * and detail text from the scheme's product type. For a TVOD rental, the credit shown is the
 * discounted credit when it is non-zero, otherwise the full credit. Rows whose type matches none
 * of MovieDetailFragment.ProductType's constants keep the layout's defaults. Rows with no product
 * type are made invisible.
 */
package com.privizo.hermes.android.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privizo.hermes.android.R;
import com.privizo.hermes.android.fragment.MovieDetailFragment;
import com.privizo.hermes.model.SalesSchemeModel;

import java.util.ArrayList;
import java.util.List;

public class SalesSchemeMovieDetailAdapter extends BaseAdapter {

	private FragmentActivity mActivity;
	private LayoutInflater mInflater;
	private RentMovieCallbacks mCallback;
	
	private List<SalesSchemeModel> mSalesSchemeList = new ArrayList<>();

	public SalesSchemeMovieDetailAdapter(FragmentActivity activity, List<SalesSchemeModel> salesScheme,
			RentMovieCallbacks callback) {
		mInflater = LayoutInflater.from(activity);
		mActivity = activity;
		mCallback = callback;
		
		// The list is taken by reference with no null check, so callers must pass a non-null list.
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
		View view = mInflater.inflate(R.layout.movie_detail_sales_scheme_button, parent, false);

		final SalesSchemeModel model = mSalesSchemeList.get(position);

		// Name
		TextView name = (TextView) view.findViewById(R.id.name);

		// Remaining Time
		TextView remainingTime = (TextView) view.findViewById(R.id.remaining_time);

		// Detail
		TextView detail = (TextView) view.findViewById(R.id.detail);

		// Credit 30 with discounted credit 20 gives 20, while discounted credit 0 falls back to
		// 30. The int cast drops any fractional part.
		int credit = 0;
		if (mSalesSchemeList.get(position).getDiscountedCredit() == 0) {
			credit = (int) model.getCredit();
		} else {
			credit = (int) model.getDiscountedCredit();
		}

		for (MovieDetailFragment.ProductType type : MovieDetailFragment.ProductType.values()) {
			// A null product type hides the row but keeps its space. The check repeats on each
			// pass, and the loop then ends with no match.
			if (model.getProductType() == null) {
				view.setVisibility(View.INVISIBLE);
			} else if (type.toString().equalsIgnoreCase(model.getProductType())) {
				switch (type) {
				case SVOD:
					view.setBackgroundResource(R.color.dark_grey);
					name.setText(R.string.svod_zone);
					name.setTextColor(mActivity.getResources().getColor(th.co.movieplus.R.color.white));

					detail.setText(mActivity.getResources().getString(R.string.more));
					detail.setTextColor(mActivity.getResources().getColor(R.color.grey));
					break;
				case FREE_RENTAL:
					view.setBackgroundResource(R.color.red);
					name.setText(R.string.free_rental);
					name.setTextColor(mActivity.getResources().getColor(th.co.movieplus.R.color.white));

					detail.setText(mActivity.getResources().getString(R.string.redeem));
					detail.setTextColor(mActivity.getResources().getColor(R.color.grey));
					break;
				// TRAILER sets no text colours, so the layout's colours stay.
				case TRAILER:
					view.setBackgroundResource(R.color.dark_grey);
					name.setText(R.string.see_trailer);
					
					detail.setText(mActivity.getResources().getString(R.string.play));
					break;
				case TVOD:
					// An entitled TVOD scheme shows the remaining minutes with the expire text and
					// a play label. Otherwise it shows the credit cost, with the plural form
					// chosen by the same credit count. Both branches need a non-null resolution
					// for toUpperCase.
					if (model.getEntitled() == 1) {
						name.setText(mActivity.getResources().getString(R.string.web_rent)
								+ " " + model.getResolution().toUpperCase());
						
						remainingTime.setText(model.getRemainMin() + " "
								+ mActivity.getResources().getString(R.string.expire)
								+ " ");
						
						detail.setText(mActivity.getResources().getString(R.string.play));
					} else {
						name.setText(mActivity.getResources().getString(R.string.web_rent)
								+ " " + model.getResolution().toUpperCase());
						
						detail.setText(mActivity.getResources().getQuantityString(R.plurals.credit,
								credit, credit));
						detail.setTextColor(mActivity.getResources().getColor(th.co.movieplus.R.color.black));
					}
					break;
				}

				return view;
			}
		}

		return view;
	}

	public static interface RentMovieCallbacks {
		void onSalesSchemeSelected(long salesSchemeId);
	}
}
